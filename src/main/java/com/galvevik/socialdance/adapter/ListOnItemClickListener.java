package com.galvevik.socialdance.adapter;

/**
 * Each click carries a row position and an action; one overload also carries the slot within the row.
 */
public interface ListOnItemClickListener {
    void onItemClick(int position, int subPosition, String action);
    void onItemClick(int position, String action);
}
