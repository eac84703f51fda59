/*
 * Every call reopens the same private preferences file through the given Context.
 */
package com.dallevik.yxy1.utils;

import android.content.Context;

/**
 * 本地保存的用户信息 (userid, true_name, token, username, userpsw ...), all in one private file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "yxy_config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a following
        // getString sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
