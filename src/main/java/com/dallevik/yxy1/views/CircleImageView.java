/*
 * onSizeChanged rebuilds a circular clip inside the padding, and onDraw clips the canvas to it
 * around ImageView's own drawing.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Round avatar: the drawable is clipped to a circle, so any Drawable type works. */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER is ImageView's default scale type. Switching to CENTER_CROP fills the square
        // so the circle has no empty edges, while any other explicitly set type is kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cw = w - getPaddingLeft() - getPaddingRight();
        float ch = h - getPaddingTop() - getPaddingBottom();
        clip.reset();
        // For 100 × 80 px with no padding, the centre is (50, 40) and the radius is 40.
        clip.addCircle(getPaddingLeft() + cw / 2f, getPaddingTop() + ch / 2f, Math.min(cw, ch) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
