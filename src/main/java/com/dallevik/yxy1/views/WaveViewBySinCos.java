/*
 * Animates only while attached. Attaching sets running and invalidates, and each onDraw while
 * running advances the phase by 0.06 rad and posts the next frame. Detaching clears the flag, so
 * the chain of frames stops.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dallevik.yxy1.configs.YH_Config;

/** Moving translucent sine wave, filled below the curve; animates while attached. */
public class WaveViewBySinCos extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * A random start phase puts separate instances out of step with each other.
     */
    private float phase = (float) (Math.random() * 2 * Math.PI);
    private boolean running;

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The curve spans y from 0 to 2 × amp; for example, h 200 and movewaveHeight 60 give amp
        // 30, so y runs from 0 to 60.
        float amp = Math.min(YH_Config.movewaveHeight, h) / 2f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x < w + 4; x += 4) {
            // Samples every 4 px, clamping the last sample to w so the curve ends at the right
            // edge; for example, w 10 samples 0, 4, 8 and 10.
            float px = Math.min(x, w);
            path.lineTo(px, amp + amp * (float) Math.sin(2 * Math.PI * px / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        if (running) {
            phase = (phase + 0.06f) % (float) (2 * Math.PI);
            postInvalidateOnAnimation();
        }
    }
}
