/*
 * Tracks native ad load results for a manager's batch request and notifies its listener. Successes
 * increment manager.loadCnt, and the listener fires when the count reaches exactly 3.
 */
package com.galvevik.socialdance;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdManagerAdListener extends AdListener {
    public final NativeAdManager manager;
    public final NativeAdManager.OnNativeAdListener listener;

    public NativeAdManagerAdListener(NativeAdManager nativeAdManager, NativeAdManager.OnNativeAdListener onNativeAdListener) {
        this.manager = nativeAdManager;
        this.listener = onNativeAdListener;
    }

    public final void onAdLoaded() {
        manager.loadCnt++;
        // This relies on loadCnt being reset to 0 before each batch, as loadAd does.
        if (manager.loadCnt == 3) {
            listener.onComplete();
        }
    }

    public final void onAdClicked() {
    }

    public final void onAdClosed() {
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Each failure notifies the listener right away, whatever loadCnt is.
        listener.onComplete();
    }
}
