/*
 * Shares one blurred picture between two activities through a static field, with a singleton
 * holding the tint settings, so alpha and colour persist between uses until changed. The picture
 * is written on a worker thread and read on the main thread, both under the class lock. execute
 * expects a laid-out window, though a zero-size one still yields a 1x1 picture.
 */
package com.belrovia.android.simpleroome.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Blurs the screen behind the next one. execute() takes a picture of the calling activity's
 * window, blurs it off the main thread, keeps it, and then calls back on the main thread, where the
 * caller starts the next activity. That activity calls setBackground(this) to use the kept picture
 * as its window background, tinted with the filter colour at the given alpha (0 to 255).
 * removeImageCache() drops the kept picture.
 */
public class BlurBehind {

    // The picture is taken at 1/8 of the window size and blurred by RADIUS pixels at that size.
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    private static BlurBehind sInstance;
    /**
     * Written by the blur thread, read by setBackground; kept until removeImageCache or the next
     * execute replaces it.
     */
    private static Bitmap sBlurred;

    /**
     * 0 by default, which makes the tint invisible.
     */
    private int mAlpha;
    private int mFilterColor = Color.TRANSPARENT;

    public static synchronized BlurBehind getInstance() {
        if (sInstance == null) {
            sInstance = new BlurBehind();
        }
        return sInstance;
    }

    public static synchronized void removeImageCache() {
        sBlurred = null;
    }

    public BlurBehind withAlpha(int alpha) {
        // Clamped: 300 becomes 255, -5 becomes 0.
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        mFilterColor = filterColor;
        return this;
    }

    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        // Example: a 1080 by 1920 window gives a 135 by 240 picture; Math.max keeps each side at
        // least 1 so createBitmap never gets a zero size.
        int width = Math.max(1, decor.getWidth() / SCALE), height = Math.max(1, decor.getHeight() / SCALE);
        final Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Scaling the canvas draws the whole window into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        // Drawn synchronously before the thread starts, so the picture shows the window as it is
        // at the call.
        decor.draw(canvas);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                blur(shot);
                synchronized (BlurBehind.class) {
                    // Published only after blur returns, so setBackground never sees a
                    // half-blurred picture.
                    sBlurred = shot;
                }
                // Posted to the main looper so the listener can start an activity or touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBlurComplete();
                        }
                    }
                });
            }
        }).start();
    }

    public void setBackground(Activity activity) {
        Bitmap blurred;
        synchronized (BlurBehind.class) {
            blurred = sBlurred;
        }
        if (blurred == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(activity.getResources(), blurred);
        // Only the red, green and blue of mFilterColor are used, its alpha replaced by mAlpha;
        // SRC_ATOP paints the tint over the picture while keeping the picture's own alpha.
        background.setColorFilter(Color.argb(mAlpha, Color.red(mFilterColor), Color.green(mFilterColor), Color.blue(mFilterColor)),
                PorterDuff.Mode.SRC_ATOP);
        activity.getWindow().setBackgroundDrawable(background);
    }

    /**
     * Box blur in place, a horizontal pass and then a vertical one, each pixel becoming the mean
     * of the pixels within RADIUS of it.
     */
    private static void blur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // First pass: h rows of w pixels one apart, rows w apart. Second pass swaps the roles: w
        // columns of h pixels w apart, columns 1 apart, writing back into pixels, which then go to
        // the bitmap.
        boxPass(pixels, out, w, h, 1, w);
        boxPass(out, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages along lines: `lines` lines of `length` pixels, `step` apart within a line and
     * `lineStep` apart between lines.
     */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts only pixels inside: with RADIUS 4, i
                // = 0 averages 5 pixels instead of 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // Unsigned shift, as >> would carry the sign of a top byte of 128 or more into
                    // the alpha sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Each sum is at most 9 × 255, so no overflow; dividing before shifting keeps each
                // mean inside its byte.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
