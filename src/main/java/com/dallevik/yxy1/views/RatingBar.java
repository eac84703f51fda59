/*
 * onSizeChanged builds one star path for the first of five equal cells. onDraw reuses that path
 * for each cell by translating the canvas, drawing a grey star and then the same star in amber,
 * clipped to the filled share of its width. setStar clamps to 0..5 and redraws, so a fractional
 * rating partly fills one star.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Row of five stars, the first {@link #setStar(float)} of them filled. */
public class RatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float stars;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        stars = Math.max(0f, Math.min(5f, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 20 dp cells across and one cell high; resolveSize lets the parent's limits
        // win.
        int cell = Math.round(20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(cell * 5, widthMeasureSpec), resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = w / 5f;
        float r = Math.min(cell, h) / 2f * 0.9f;
        star.reset();
        // Ten vertices, one every 36 degrees starting from the top, alternating between the outer
        // radius r and the inner radius 0.382 r.
        for (int k = 0; k < 10; k++) {
            double a = Math.toRadians(-90 + k * 36);
            float rr = k % 2 == 0 ? r : r * 0.382f;
            float x = cell / 2f + rr * (float) Math.cos(a);
            float y = h / 2f + rr * (float) Math.sin(a);
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < 5; i++) {
            int save = canvas.save();
            canvas.translate(i * cell, 0);
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // With stars 3.5, cells 0 to 2 get 1, cell 3 gets 0.5, and cell 4 gets -0.5 and stays
            // grey.
            float fill = Math.min(1f, stars - i);
            if (fill > 0) {
                float left = cell / 2f - r;
                canvas.clipRect(left, 0, left + 2 * r * fill, getHeight());
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
            }
            canvas.restoreToCount(save);
        }
    }
}
