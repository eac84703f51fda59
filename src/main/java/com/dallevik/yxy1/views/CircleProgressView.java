/*
 * Each onDraw paints four things in order: a disc whose radius is half the shorter side, a full
 * track ring in preProgressColor, a clockwise arc from the top in progressColor covering value
 * percent, and the text value% in the centre. The chained setters only store colours and sizes and
 * do not invalidate; setValue is the only method that triggers a redraw.
 */
package com.dallevik.yxy1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Progress ring on a filled disc with "N%" in the centre. */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int textColor = Color.BLACK;
    private int circleBackground = Color.WHITE;
    private int preProgressColor = Color.LTGRAY;
    private int progressColor = Color.GREEN;
    private int progressWidth = 10;
    /**
     * Fraction of the disc radius at which the ring's outer edge lies.
     */
    private float paddingscale = 0.8f;
    private int value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView setTextColor(int color) {
        textColor = color;
        return this;
    }

    public CircleProgressView setCircleBackgroud(int color) {
        circleBackground = color;
        return this;
    }

    public CircleProgressView setPreProgress(int color) {
        preProgressColor = color;
        return this;
    }

    /**
     * Sets the arc colour; the percentage itself comes from setValue.
     */
    public CircleProgressView setProgress(int color) {
        progressColor = color;
        return this;
    }

    public CircleProgressView setProdressWidth(int px) {
        progressWidth = px;
        return this;
    }

    public CircleProgressView setPaddingscale(float scale) {
        paddingscale = scale;
        return this;
    }

    public void setValue(int percent) {
        value = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackground);
        canvas.drawCircle(cx, cy, r, paint);

        // This is the radius of the stroke's centre line. For a 200 × 200 view, r = 100, scale 0.8
        // and width 10 give 75, so the stroke spans 70 to 80.
        float ring = r * paddingscale - progressWidth / 2f;
        oval.set(cx - ring, cy - ring, cx + ring, cy + ring);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(preProgressColor);
        canvas.drawCircle(cx, cy, ring, paint);
        paint.setColor(progressColor);
        // The sweep is clamped to 0..100 percent, so 150 draws a full circle; the start angle of
        // -90 degrees is twelve o'clock.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(100, value)) / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(ring * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are centred on cy.
        canvas.drawText(value + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
