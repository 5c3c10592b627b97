/*
 * Stand-in for Google Mobile Ads (play-services-ads): not the real library. Ads are a service that is
 * not rebuilt here: this stand-in never fills an ad; every load reports a failure through the
 * caller's listener on the main looper, as the real service does on a phone without network.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The failure every load reports here: no network, so no ad was filled. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final String NO_NETWORK = "Network error: no ad was filled.";

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
