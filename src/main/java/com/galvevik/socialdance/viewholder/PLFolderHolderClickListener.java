/*
 * Tap handler for playlist folder rows that reports the bound position with the action string
 * chosen by its id.
 */
package com.galvevik.socialdance.viewholder;

import android.view.View;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public final class PLFolderHolderClickListener implements View.OnClickListener {
    public final int classId;
    public final ListOnItemClickListener listener;
    public final int pos;

    public PLFolderHolderClickListener(ListOnItemClickListener listener, int pos, int id) {
        classId = id;
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 sends "상세" and 1 sends "이름변경"; 2 or any other id falls to the default and sends
        // "삭제".
        switch (classId) {
            case 0: {
                listener.onItemClick(pos, "상세");
                break;
            }
            case 1: {
                listener.onItemClick(pos, "이름변경");
                break;
            }
            default: {
                listener.onItemClick(pos, "삭제");
                break;
            }
        }
    }

}
