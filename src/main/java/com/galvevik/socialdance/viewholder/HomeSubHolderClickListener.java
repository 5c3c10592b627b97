/*
 * Tap handler for single-video rows that reports the captured position and an action string
 * through the two-argument onItemClick.
 */
package com.galvevik.socialdance.viewholder;

import android.view.View;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public final class HomeSubHolderClickListener implements View.OnClickListener {
    public final int classId;
    public final ListOnItemClickListener listener;
    public final int pos;

    public HomeSubHolderClickListener(ListOnItemClickListener listener, int pos, int id) {
        classId = id;
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 sends "시작"; every other id, such as the 1 used by ChannelPLHolder, sends "상세".
        switch (classId) {
            case 0: {
                listener.onItemClick(pos, "시작");
                break;
            }
            default: {
                listener.onItemClick(pos, "상세");
                break;
            }
        }
    }

}
