// Stand-in for CircleSeekBar (not served): a ring showing progress. The reached part is an arc from the top,
// clockwise, of curProcess/maxProcess of the circle. XML attributes (declared in the app's attrs):
// maxProcess (integer, default 100), reachedColor, unreachedColor (colors), ringWidth (dimension).
package io.feeeei.circleseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only the ring, with no thumb and no touch handling, so the user cannot drag the progress,
 * unlike the library's seek bar, which follows touches.
 */
public class CircleSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mMaxProcess = 100;
    private int mCurProcess;
    private int mReachedColor = 0xFFFF2D55;
    private int mUnreachedColor = 0xFFE5E5E5;
    private float mRingWidth;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 4 * getResources().getDisplayMetrics().density;
        TypedArray a = styled(context, attrs, "maxProcess");
        if (a != null) { mMaxProcess = a.getInt(0, mMaxProcess); a.recycle(); }
        a = styled(context, attrs, "reachedColor");
        if (a != null) { mReachedColor = a.getColor(0, mReachedColor); a.recycle(); }
        a = styled(context, attrs, "unreachedColor");
        if (a != null) { mUnreachedColor = a.getColor(0, mUnreachedColor); a.recycle(); }
        a = styled(context, attrs, "ringWidth");
        if (a != null) { mRingWidth = a.getDimension(0, mRingWidth); a.recycle(); }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    private static TypedArray styled(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public int getCurProcess() {
        return mCurProcess;
    }

    public void setCurProcess(int curProcess) {
        mCurProcess = Math.max(0, Math.min(mMaxProcess, curProcess));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingWidth / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRing.set(left + half, top + half, left + size - half, top + size - half);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mUnreachedColor);
        canvas.drawOval(mRing, mPaint);
        mPaint.setColor(mReachedColor);
        canvas.drawArc(mRing, -90, mMaxProcess > 0 ? 360f * mCurProcess / mMaxProcess : 0, false, mPaint);
    }
}
