/*
 * Makes every scroll last mDuration milliseconds, 250 unless setDuration is called, by replacing
 * the duration passed to startScroll.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** Scroller whose scrolls all take a fixed duration. */
public class ChangeSpeedScroller extends Scroller {
    private int mDuration = 250;

    public ChangeSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored here.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
