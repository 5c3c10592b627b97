/*
 * Tap handler for playlist file rows that maps an id to an action string and reports it with the
 * captured position.
 */
package com.galvevik.socialdance.viewholder;

import android.view.View;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public final class PLFilesHolderClickListener implements View.OnClickListener {
    public final int classId;
    public final ListOnItemClickListener listener;
    public final int pos;

    public PLFilesHolderClickListener(ListOnItemClickListener listener, int pos, int id) {
        classId = id;
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 have their own cases; 2 and any other id fall to the default and send "예약".
        switch (classId) {
            case 0: {
                listener.onItemClick(pos, "시작");
                break;
            }
            case 1: {
                listener.onItemClick(pos, "삭제");
                break;
            }
            default: {
                listener.onItemClick(pos, "예약");
                break;
            }
        }
    }

}
