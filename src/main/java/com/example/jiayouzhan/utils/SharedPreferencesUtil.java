package com.example.jiayouzhan.utils;

import android.content.Context;

/** App settings (such as the first-open flag) in the "config" preferences file. */
public class SharedPreferencesUtil {
    private static final String NAME = "config";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
