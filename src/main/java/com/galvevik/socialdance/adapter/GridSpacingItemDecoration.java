/*
 * Sets each grid item's left and right offsets so columns get even gaps, with outer edge gaps
 * optional.
 */
package com.galvevik.socialdance.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // spanCount must be set nonzero before layout, because the modulo and divisions throw
        // ArithmeticException on zero.
        int column = position % spanCount;
        if (includeEdge) {
            // Example: spanCount 3, spacing 30, position 4 gives column 1, so left is 30-10=20 and
            // right is 60/3=20.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // With the same numbers and no edge, left is 10 and right is 10.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
