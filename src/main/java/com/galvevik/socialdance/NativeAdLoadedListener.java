/*
 * Adds each native ad the ad loader delivers to the owning manager's mNativeAds list, ready for
 * later display.
 */
package com.galvevik.socialdance;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;

    public NativeAdLoadedListener(NativeAdManager nativeAdManager) {
        this.manager = nativeAdManager;
    }

    public final void onNativeAdLoaded(NativeAd nativeAd) {
        manager.mNativeAds.add(nativeAd);
    }
}
