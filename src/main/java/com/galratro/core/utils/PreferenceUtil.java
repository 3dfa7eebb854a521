/*
 * Reads and writes strings in one private preferences file. A missing key reads as an empty
 * string, and writes are applied in the background without waiting.
 */
package com.galratro.core.utils;

import android.content.Context;

public class PreferenceUtil {
    private static final String NAME = "zk_sdk";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
