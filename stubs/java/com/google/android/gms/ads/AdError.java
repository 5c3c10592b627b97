/*
 * Stand-in for Google Mobile Ads (play-services-ads): not the real library. Ads are a service that is
 * not rebuilt here: this stand-in never fills an ad; every load reports a failure through the
 * caller's listener on the main looper, as the real service does on a phone without network.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
