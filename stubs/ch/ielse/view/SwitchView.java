// Stand-in for ch.ielse SwitchView (not served): an on/off toggle. A tap flips the state and then calls the
// click listener, which reads the new state with isOpened(). On is drawn as a green track with the knob on
// the right, off as a grey track with the knob on the left; the track is at most 51x31 dp, centred in the view.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFE5E5E5;

    private boolean mOpened;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        setOpened(!mOpened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec), resolveSize((int) (31 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cw <= 0 || ch <= 0) return;
        // The track keeps a switch's size (51x31 dp at most) centred in a taller touch area.
        float d = getResources().getDisplayMetrics().density;
        float w = Math.min(cw, 51 * d);
        float h = Math.min(ch, 31 * d);
        float r = h / 2;
        float left = getPaddingLeft() + (cw - w) / 2;
        float top = getPaddingTop() + (ch - h) / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOpened ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mOpened ? mRect.right - r : mRect.left + r;
        canvas.drawCircle(cx, mRect.centerY(), r - h / 16, mPaint);
    }
}
