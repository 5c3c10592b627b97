package com.galvevik.socialdance.adapter;

/**
 * Each click carries a cmd and key; one overload also carries a row position.
 */
public interface ListOnItemClickListener {
    void onItemClick(int cmd, int position, String key);
    void onItemClick(int cmd, String key);
}
