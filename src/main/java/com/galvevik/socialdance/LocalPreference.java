package com.galvevik.socialdance;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes settings as strings into the default shared preferences, where every reader looks.
 */
public class LocalPreference {

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
