// Stand-in for pavlospt CircleView (not served): a filled circle with an outline. XML attributes (the app's
// attrs): fillColor (color), strokeColor (color), strokeWidth (dimension); setFillColor changes the fill.
package com.github.pavlospt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFillColor = Color.WHITE;
    private int mStrokeColor = Color.TRANSPARENT;
    private float mStrokeWidth;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = styled(context, attrs, "fillColor");
        if (a != null) { mFillColor = a.getColor(0, mFillColor); a.recycle(); }
        a = styled(context, attrs, "strokeColor");
        if (a != null) { mStrokeColor = a.getColor(0, mStrokeColor); a.recycle(); }
        a = styled(context, attrs, "strokeWidth");
        if (a != null) { mStrokeWidth = a.getDimension(0, mStrokeWidth); a.recycle(); }
    }

    private static TypedArray styled(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    /**
     * Only the filled disc and its outline are drawn. The library's CircleView also draws its
     * title and subtitle text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mStrokeWidth, mPaint);
        if (mStrokeWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mStrokeWidth / 2, mPaint);
        }
    }
}
