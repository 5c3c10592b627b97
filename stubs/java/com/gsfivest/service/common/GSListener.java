/*
 * Stand-in for the GS API library (com.gsfivest.service): not the real library.
 */
package com.gsfivest.service.common;

/**
 * Answer of one GSManager request, delivered on the main looper.
 * gsvalue 0 = success (resultvalue = the server's body); non-zero = failure (resultvalue = the message).
 */
public interface GSListener {
    void onResult(int idx, int gsvalue, String resultvalue);
}
