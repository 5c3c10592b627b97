/*
 * Stand-in for the GS API library (com.gsfivest.service): not the real library.
 * Every request is a plain HTTP GET to the stand-in server (stubs/java/stubserver) at
 * "http://" + System property stubserver.address (default 127.0.0.1:18765).
 */
package com.gsfivest.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gsfivest.service.common.GSListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each call does its HTTP on the calling thread, then posts GSListener.onResult to the main looper:
 * gsvalue 0 with the body on HTTP 200, otherwise the HTTP status (or -1 when the request failed)
 * with the server's message (or the exception text).
 */
public class GSManager {
    public static final int IDX_VIDEO_INFO = 1001;
    public static final int IDX_APP_VERSION = 1002;
    public static final int IDX_PUSH_ID = 1003;

    public Context a;

    public GSManager() {
    }

    /** GET /gs/videoinfo: result = playable stream URL of the video. */
    public static void getVideoInfo(String videoId, GSListener l) {
        request(IDX_VIDEO_INFO, "/gs/videoinfo?id=" + encode(videoId), l);
    }

    /** GET /gs/appinfo: result = JSON {"app_ver":..., "notice":...}. */
    public void getAppVersion(GSListener l) {
        request(IDX_APP_VERSION, "/gs/appinfo", l);
    }

    /** GET /gs/push: registers the push id ("" when there is no token); the answer is the device uuid. */
    public void registerPushId(String pushId, final GSListener l) {
        request(IDX_PUSH_ID, "/gs/push?id=" + encode(pushId), new GSListener() {
            @Override
            public void onResult(int idx, int gsvalue, String resultvalue) {
                // The device uuid the server gives is kept in the app's default preferences.
                if (gsvalue == 0) {
                    PreferenceManager.getDefaultSharedPreferences(a).edit().putString("uuid", resultvalue).apply();
                }
                l.onResult(idx, gsvalue, resultvalue);
            }
        });
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void request(final int idx, String path, final GSListener l) {
        int gsvalue;
        String resultvalue;
        try {
            URL url = new URL("http://" + System.getProperty("stubserver.address", "127.0.0.1:18765") + path);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            try {
                int code = con.getResponseCode();
                InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                }
                resultvalue = body.toString("UTF-8");
                gsvalue = code == HttpURLConnection.HTTP_OK ? 0 : code;
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            gsvalue = -1;
            resultvalue = e.toString();
        }
        if (DebugLog.IS_LOG) {
            Log.d("GSManager", idx + " " + path + " -> " + gsvalue + " " + resultvalue);
        }
        final int value = gsvalue;
        final String result = resultvalue;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onResult(idx, value, result);
            }
        });
    }
}
