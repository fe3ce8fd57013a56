// Stand-in for waveview's AudioWaveView (not served): draws the recorder's level samples (getRecList, filled
// by MP3Recorder.setDataList) as vertical bars, one per dp, around a centre line, redrawing while started.
// XML attribute (the app's attrs): waveColor (color, default white).
package com.shuyu.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AudioWaveView extends View {
    private final ArrayList<Short> mRecList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private boolean mPause;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        int id = context.getResources().getIdentifier("waveColor", "attr", context.getPackageName());
        if (id != 0 && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            mPaint.setColor(a.getColor(0, Color.WHITE));
            a.recycle();
        }
    }

    /** The list the recorder adds samples to; reads and writes are synchronized on it. */
    public ArrayList<Short> getRecList() {
        return mRecList;
    }

    public void startView() {
        mRunning = true;
        mPause = false;
        invalidate();
    }

    public void stopView() {
        mRunning = false;
        invalidate();
    }

    public void setPause(boolean pause) {
        mPause = pause;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getResources().getDisplayMetrics().density;
        float mid = getHeight() / 2f;
        mPaint.setStrokeWidth(Math.max(1, step / 2));
        canvas.drawLine(0, mid, getWidth(), mid, mPaint);
        synchronized (mRecList) {
            for (int i = 0; i < mRecList.size(); i++) {
                float h = mid * Math.abs(mRecList.get(i)) / 32768f;
                canvas.drawLine(i * step, mid - h, i * step, mid + h, mPaint);
            }
        }
        if (mRunning && !mPause) postInvalidateDelayed(50);
    }
}
