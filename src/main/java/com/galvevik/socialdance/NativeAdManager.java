package com.galvevik.socialdance;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Keeps the ad list and load count shared by its listeners.
 */
public class NativeAdManager {
    public String adUnitId;
    /**
     * Raised by NativeAdManagerAdListener; reaching exactly 3 reports completion.
     */
    public int loadCnt;
    public Context mContext;
    public ArrayList mNativeAds;

    public interface OnNativeAdListener{
        void onComplete();
    }

    /**
     * Requests up to three native ads. Each delivered ad lands in mNativeAds; the listener hears
     * onComplete after the third load or on the first failure (NativeAdManagerAdListener).
     */
    public void loadAd(OnNativeAdListener listener) {
        loadCnt = 0;
        AdLoader adLoader = new AdLoader.Builder(mContext, adUnitId)
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdManagerAdListener(this, listener))
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }
}
