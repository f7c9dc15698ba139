package com.syrarel.umooc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /** Largest thumbnail a share message takes. */
    private static final int THUMB_LIMIT = 32 * 1024;

    /** The file-storage query that serves a remote image slimmed down. */
    public static String getLim() {
        return "?imageslim";
    }

    /** The file-storage query that serves a remote image as a w x h thumbnail. */
    public static String getThumb(int width, int height) {
        return String.format("?imageView2/1/w/%d/h/%d", width, height);
    }

    /**
     * A blurred copy of what the view shows now, drawn at a quarter of its size; null while the
     * view has no size.
     */
    public static Bitmap blur(View view) {
        int width = view.getWidth() / 4;
        int height = view.getHeight() / 4;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.25f, 0.25f);
        view.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, 4);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Two passes (rows, then columns) of a box blur of the given radius. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean rows = pass == 0;
            int lines = rows ? height : width;
            int length = rows ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int p = pixels[rows ? line * width + k : k * width + line];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                    out[rows ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }
    }

    /** The bitmap as JPEG bytes, at falling quality until they fit a share thumbnail (32 KB). */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_LIMIT && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** A width x height copy of the bitmap with a border of the given width and colour. */
    public static Bitmap getOutlineBitmap(int width, int height, int strokeWidth, int color, Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        float half = strokeWidth / 2f;
        canvas.drawRect(half, half, width - half, height - half, paint);
        return result;
    }
}
