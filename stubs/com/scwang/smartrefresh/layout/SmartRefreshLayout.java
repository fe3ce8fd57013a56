// Stand-in for SmartRefreshLayout 1.x (not served): a frame around one content view. Pulling the content
// down when it is scrolled to the top starts a refresh, pulling it up at the bottom starts loading more; the
// listeners set by the code are called and the content stays pulled until finishRefresh/finishLoadMore.
// The header and footer are drawn as a grey arc.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = IDLE;
    private float mDownY;
    private boolean mDragging;
    private float mOffset;
    private final int mTouchSlop;
    private final float mTrigger;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Unlike the library, which turns loading more on when a load-more listener is set unless it
     * was switched off by hand, this stub leaves mEnableLoadMore unchanged, so
     * setEnableLoadMore(true) must still be called.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View c = content();
        return mEnableRefresh && c != null && !c.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View c = content();
        if (!mEnableLoadMore || c == null || c.canScrollVertically(1)) return false;
        return mEnableLoadMoreWhenContentNotFull || c.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != IDLE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != IDLE) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) / 2;
                if (dy > 0 && !canPullDown() || dy < 0 && !canPullUp()) dy = 0;
                setOffset(Math.max(-2 * mTrigger, Math.min(2 * mTrigger, dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTrigger) {
                    mState = REFRESHING;
                    setOffset(mTrigger);
                    if (mRefreshListener != null) mRefreshListener.onRefresh(this);
                } else if (mOffset <= -mTrigger) {
                    mState = LOADING;
                    setOffset(-mTrigger);
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
                } else {
                    setOffset(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View c = content();
        if (c != null) c.setTranslationY(offset);
        invalidate();
    }

    private void finish(final int state, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    mState = IDLE;
                    setOffset(0);
                }
            }
        }, Math.max(0, delayed));
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    @Override
    public void finishLoadMore() {
        finish(LOADING, 0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(LOADING, delayed);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // success is ignored in this stub; the library passes it on to the footer, which can then
        // show the load as failed.
        finish(LOADING, 0);
    }

    @Override
    public void finishLoadmore(int delayed) {
        finishLoadMore(delayed);
    }

    @Override
    public void finishLoadmore(boolean success) {
        finishLoadMore(success);
    }

    @Override
    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) return;
        float r = mTrigger / 5;
        float cy = mOffset > 0 ? mOffset / 2 : getHeight() + mOffset / 2;
        mArc.set(getWidth() / 2f - r, cy - r, getWidth() / 2f + r, cy + r);
        float sweep = Math.min(1f, Math.abs(mOffset) / mTrigger) * 300;
        float start = mState == IDLE ? -90 : (System.currentTimeMillis() % 1000) * 0.36f;
        canvas.drawArc(mArc, start, sweep, false, mPaint);
        if (mState != IDLE) postInvalidateOnAnimation();
    }
}
