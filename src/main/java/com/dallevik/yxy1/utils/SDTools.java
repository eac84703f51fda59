/*
 * Returns true only when external storage is mounted writable; read-only media gives false.
 */
package com.dallevik.yxy1.utils;

import android.os.Environment;

public class SDTools {
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
