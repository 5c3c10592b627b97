/*
 * Click handler that turns a numeric id, fixed when HomeHolder binds a row, into a call on the
 * adapter listener. The call carries the row position, a slot index 0–3 and an action string. Ids
 * 0 and 8–10 go to slot 0, 11–14 to slot 1, 1–3 and any unlisted id to slot 2, and 4–7 to slot 3.
 */
package com.galvevik.socialdance.viewholder;

import android.view.View;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;

public final class HomeHolderClickListener implements View.OnClickListener {
    /**
     * Selects the switch case; it is set once in the constructor and cannot change afterwards.
     */
    public final int classId;
    public final ListOnItemClickListener listener;
    /**
     * Row position captured at bind time and passed unchanged to the callback.
     */
    public final int pos;

    public HomeHolderClickListener(ListOnItemClickListener listener, int pos, int id) {
        classId = id;
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        // Example: id 13 reports (pos, 1, "예약"). An id outside 0–14, such as -1, reaches the
        // default and reports (pos, 2, "시작").
        switch (classId) {
            case 0: {
                listener.onItemClick(pos, 0, "시작");
                break;
            }
            case 1: {
                listener.onItemClick(pos, 2, "시작");
                break;
            }
            case 2: {
                listener.onItemClick(pos, 2, "예약");
                break;
            }
            case 3: {
                listener.onItemClick(pos, 2, "추가");
                break;
            }
            case 4: {
                listener.onItemClick(pos, 3, "시작");
                break;
            }
            case 5: {
                listener.onItemClick(pos, 3, "시작");
                break;
            }
            case 6: {
                listener.onItemClick(pos, 3, "예약");
                break;
            }
            case 7: {
                listener.onItemClick(pos, 3, "추가");
                break;
            }
            case 8: {
                listener.onItemClick(pos, 0, "시작");
                break;
            }
            case 9: {
                listener.onItemClick(pos, 0, "예약");
                break;
            }
            case 10: {
                listener.onItemClick(pos, 0, "추가");
                break;
            }
            case 11: {
                listener.onItemClick(pos, 1, "시작");
                break;
            }
            case 12: {
                listener.onItemClick(pos, 1, "시작");
                break;
            }
            case 13: {
                listener.onItemClick(pos, 1, "예약");
                break;
            }
            case 14: {
                listener.onItemClick(pos, 1, "추가");
                break;
            }
            default: {
                listener.onItemClick(pos, 2, "시작");
                break;
            }
        }
    }

}
