/*
 * Lets a screen receive four-value UI updates and expose its BaseActivity.
 */
package com.galvevik.socialdance.base;

public interface HceUI {
    void onUpdateUI(int param1, int param2, String param3, String param4);
    BaseActivity getBaseActivity();
}
