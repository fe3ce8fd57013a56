/*
 * BubbleSeekBar still handles touch, range and snapping. This class overrides onProgressEvent to
 * feed its own listener, including the DOWN event the base drops and the fromUser flag, and
 * overrides onDraw and drawThumb to add images. A listener set through the BubbleSeekBar type is
 * never called, because the overriding dispatch reads only mListener. setProgress from code
 * arrives with fromUser false.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Section seek bar of the switch key-height screens. Besides the BubbleSeekBar drawing it can show
 * a thumb image, and a marker image above the track at one section (the saved setting). Its
 * listener also hears when a touch starts and whether a change came from the user.
 */
public class HighSwithSeekBar extends BubbleSeekBar {

    private Drawable mThumb;
    private Drawable mMarker;
    /**
     * Section index of the marker, turned into a position through sectionValue, so the marker
     * follows the section count and range.
     */
    private int mMarkerIndex;
    private OnProgressChangedListener mListener;

    public interface OnProgressChangedListener {

        void onProgressChanged(int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);

        void getProgressOnActionDown(int progress, float progressFloat);
    }

    public HighSwithSeekBar(Context context) {
        super(context);
    }

    public HighSwithSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * Colour of the track up to the thumb.
     */
    public void setTrackColor(int color) {
        // Reuses the base second track colour, which also colours the section dots up to the thumb
        // and the round thumb.
        setSecondTrackColor(color);
    }

    /**
     * Image drawn as the thumb, at its own size, in place of the round thumb.
     */
    public void setThumb(Drawable thumb) {
        mThumb = thumb;
        invalidate();
    }

    /**
     * Shows marker above the track at section index.
     */
    public void setCurrentAngle(Drawable marker, int index) {
        mMarker = marker;
        mMarkerIndex = index;
        invalidate();
    }

    @Override
    protected void onProgressEvent(int event, boolean fromUser) {
        if (mListener == null) {
            return;
        }
        switch (event) {
            case EVENT_CHANGED:
                mListener.onProgressChanged(getProgress(), getProgressFloat(), fromUser);
                break;
            case EVENT_DOWN:
                mListener.getProgressOnActionDown(getProgress(), getProgressFloat());
                break;
            case EVENT_UP:
                mListener.getProgressOnActionUp(getProgress(), getProgressFloat());
                break;
            case EVENT_FINALLY:
                mListener.getProgressOnFinally(getProgress(), getProgressFloat());
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMarker != null) {
            int w = mMarker.getIntrinsicWidth(), h = mMarker.getIntrinsicHeight();
            int x = Math.round(valueToX(sectionValue(mMarkerIndex)));
            // The marker's bottom edge sits at the top of the round thumb's radius, whatever image
            // the thumb uses.
            int bottom = Math.round(trackCenterY() - thumbRadius());
            // x + w - w / 2 keeps the full width for odd sizes: width 15 gives left x - 7 and
            // right x + 8.
            mMarker.setBounds(x - w / 2, bottom - h, x + w - w / 2, bottom);
            mMarker.draw(canvas);
        }
    }

    @Override
    protected void drawThumb(Canvas canvas, float cx, float cy) {
        if (mThumb == null) {
            // Without an image the round thumb of the base class is drawn.
            super.drawThumb(canvas, cx, cy);
            return;
        }
        int w = mThumb.getIntrinsicWidth(), h = mThumb.getIntrinsicHeight();
        // The image is centred on the thumb point at its intrinsic size, with the same odd-size
        // split as the marker.
        mThumb.setBounds(Math.round(cx) - w / 2, Math.round(cy) - h / 2, Math.round(cx) + w - w / 2, Math.round(cy) + h - h / 2);
        mThumb.draw(canvas);
    }
}
