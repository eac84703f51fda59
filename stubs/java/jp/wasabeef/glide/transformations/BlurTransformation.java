// Stand-in for glide-transformations' BlurTransformation (Glide 3): downscale, then stack blur in Java.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * The blur always runs in Java, while the library's version uses RenderScript where the device
     * offers it.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        stackBlur(bitmap, radius);
        return bitmap;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    private static void stackBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        int[] result = new int[line.length];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line, result);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line, result);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Triangle-weighted average (weights 1..r+1..1) along one row or column, edges clamped.
     * Moving one step adds the r+1 pixels ahead and drops the r+1 pixels behind.
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int r, int[] line, int[] result) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
            result[i] = 0;
        }
        int div = (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0;
            int in = 0;
            int out = 0;
            for (int k = -r; k <= r; k++) {
                sum += (r + 1 - Math.abs(k)) * channel(line, k, n, shift);
            }
            for (int k = 1; k <= r + 1; k++) {
                in += channel(line, k, n, shift);
            }
            for (int k = -r; k <= 0; k++) {
                out += channel(line, k, n, shift);
            }
            for (int i = 0; i < n; i++) {
                result[i] |= (sum / div) << shift;
                sum += in - out;
                in += channel(line, i + r + 2, n, shift) - channel(line, i + 1, n, shift);
                out += channel(line, i + 1, n, shift) - channel(line, i - r, n, shift);
            }
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = result[i];
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        return (line[i < 0 ? 0 : (i >= n ? n - 1 : i)] >>> shift) & 0xff;
    }
}
