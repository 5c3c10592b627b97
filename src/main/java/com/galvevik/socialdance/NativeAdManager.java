package com.galvevik.socialdance;

import android.content.Context;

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
}
