/*
 * Animates two squares on one square path by drawing from the elapsed time. Each draw derives a
 * phase from uptime, draws both cubes half a lap apart, and, while running, calls invalidateSelf
 * to ask for the next frame. start and stop only flip the running flag and set the start time;
 * when stopped, phase 0 freezes the cubes at opposite corners.
 */
package com.belrovia.android.simpleroome.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Busy indicator drawable: two small squares chase each other round the corners of the bounds,
 * turning and shrinking to half size on the way, one lap every 1.8 s. A progress bar starts it as
 * its indeterminate drawable.
 */
public class MyWanderingCubes extends Drawable implements Animatable {

    private static final long DURATION = 1800;
    private static final int COLOR = 0xFF22B9EC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mStartTime;
    private boolean mRunning;

    public MyWanderingCubes() {
        mPaint.setColor(COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        // Example: 2700 ms after start, 2700 % 1800 = 900, so the phase is 0.5.
        float phase = mRunning ? ((SystemClock.uptimeMillis() - mStartTime) % DURATION) / (float) DURATION : 0f;
        drawCube(canvas, bounds, size, phase);
        drawCube(canvas, bounds, size, (phase + 0.5f) % 1f);
        if (mRunning) {
            invalidateSelf();
        }
    }

    /**
     * One cube at phase 0..1 of its lap: a quarter lap per side, clockwise from the top left.
     */
    private void drawCube(Canvas canvas, Rect bounds, int size, float phase) {
        float cube = size / 4f;
        // travel is the size less one cube, so a cube at a far corner still ends inside the
        // square.
        float travel = size - cube;
        // Example: phase 0.3 gives side 1 and t 0.2, so the cube is on the right edge a fifth of
        // the way down.
        int side = (int) (phase * 4);
        float t = phase * 4 - side;
        float x, y;
        switch (side) {
            case 0:
                x = t * travel;
                y = 0;
                break;
            case 1:
                x = travel;
                y = t * travel;
                break;
            case 2:
                x = (1 - t) * travel;
                y = travel;
                break;
            default:
                x = 0;
                y = (1 - t) * travel;
                break;
        }
        // Half size in the middle of each side, full size at the corners.
        float scale = 1f - 0.5f * (float) Math.sin(t * Math.PI);
        float half = cube * scale / 2;
        // The square path is centred in the bounds when they are not square; cx and cy are the
        // cube's centre.
        float cx = bounds.left + (bounds.width() - size) / 2f + x + cube / 2;
        float cy = bounds.top + (bounds.height() - size) / 2f + y + cube / 2;
        // The rotation, one full turn per lap about the cube's own centre, is undone by restore so
        // it does not carry over to the other cube.
        canvas.save();
        canvas.rotate(phase * 360f, cx, cy);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, mPaint);
        canvas.restore();
    }

    @Override
    public void start() {
        // A second start while running keeps the old start time, so the animation does not jump.
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
