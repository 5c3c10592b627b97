/*
 * Tap handler for recent-search rows that reports the captured position with "선택" or "삭제" through
 * the two-argument onItemClick.
 */
package com.galvevik.socialdance.viewholder;

import android.view.View;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public final class RecentSearchHolderClickListener  implements View.OnClickListener {
    public final int classId;
    public final ListOnItemClickListener listener;
    public final int pos;

    public RecentSearchHolderClickListener(ListOnItemClickListener listener, int pos, int id) {
        classId = id;
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 sends "선택"; id 1, used by the delete icon, and any other id send "삭제".
        switch (classId) {
            case 0: {
                listener.onItemClick(pos, "선택");
                break;
            }
            default: {
                listener.onItemClick(pos, "삭제");
                break;
            }
        }
    }

}
