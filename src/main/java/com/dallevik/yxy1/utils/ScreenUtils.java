package com.dallevik.yxy1.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配: sizes are given in px of a 1242 px wide design and scaled to the portrait screen.
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH = 1242f;
    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int toPx(int designPx) {
        return Math.round(designPx * screenWidth / DESIGN_WIDTH);
    }

    /** Portrait screen width in px. */
    public static int getSWidth() {
        return screenWidth;
    }

    /** Portrait screen height in px. */
    public static int getSHeight() {
        return screenHeight;
    }
}
