/*
 * Holds two public ad-state flags and a one-method completion callback.
 */
package com.galvevik.socialdance;

public class AppOpenAdManager
{
    public boolean isInterstitialAd = false;
    public boolean isBackground = false;

    public interface OnOpeningAdListener
    {
        void onComplete();
    }
}
