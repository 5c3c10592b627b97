/*
 * Stand-in for Google Mobile Ads (play-services-ads): not the real library. Ads are a service that is
 * not rebuilt here: this stand-in never fills an ad; every load reports a failure through the
 * caller's listener on the main looper, as the real service does on a phone without network.
 */
package com.google.android.gms.ads;

/** Ad events; the stand-in only ever calls onAdFailedToLoad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
