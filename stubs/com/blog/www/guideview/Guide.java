// Stand-in for guideview (not served): an overlay over the whole activity that dims everything but the target
// view (a rounded hole) and places the components beside it, until dismissed.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder mBuilder;
    private boolean mShouldCheckLocInWindow = true;
    private MaskView mMask;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    /** true (the default): the guide is not shown when the target lies outside the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mMask != null || mBuilder.mTarget == null) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootLoc = new int[2], loc = new int[2];
        root.getLocationInWindow(rootLoc);
        mBuilder.mTarget.getLocationInWindow(loc);
        Rect target = new Rect(loc[0] - rootLoc[0], loc[1] - rootLoc[1], 0, 0);
        target.right = target.left + mBuilder.mTarget.getWidth();
        target.bottom = target.top + mBuilder.mTarget.getHeight();
        if (mShouldCheckLocInWindow && !target.intersect(0, 0, root.getWidth(), root.getHeight())) return;
        mMask = new MaskView(activity, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.mComponents) {
            View view = component.getView(inflater);
            view.setTag(component);
            mMask.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(mMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mBuilder.mListener != null) mBuilder.mListener.onShown();
    }

    public void dismiss() {
        if (mMask == null) return;
        ViewGroup parent = (ViewGroup) mMask.getParent();
        if (parent != null) parent.removeView(mMask);
        mMask = null;
        if (mBuilder.mListener != null) mBuilder.mListener.onDismiss();
    }

    private class MaskView extends FrameLayout {
        private final Rect mTarget;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final float mDensity;

        MaskView(Context context, Rect target) {
            super(context);
            mTarget = target;
            mDensity = getResources().getDisplayMetrics().density;
            mPaint.setColor(mBuilder.mAlpha << 24);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                int x = mTarget.left, y = mTarget.top;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT: x = mTarget.left - w; break;
                    case Component.ANCHOR_RIGHT: x = mTarget.right; break;
                    case Component.ANCHOR_TOP: y = mTarget.top - h; break;
                    case Component.ANCHOR_BOTTOM: y = mTarget.bottom; break;
                }
                boolean side = c.getAnchor() == Component.ANCHOR_LEFT || c.getAnchor() == Component.ANCHOR_RIGHT;
                if (c.getAnchor() != Component.ANCHOR_OVER) {
                    int start = side ? mTarget.top : mTarget.left;
                    int end = side ? mTarget.bottom - h : mTarget.right - w;
                    int pos = c.getFitPosition() == Component.FIT_END ? end
                            : c.getFitPosition() == Component.FIT_CENTER ? (start + end) / 2 : start;
                    if (side) y = pos; else x = pos;
                }
                x += (int) (c.getXOffset() * mDensity);
                y += (int) (c.getYOffset() * mDensity);
                child.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            mPath.reset();
            // The hole is always a rounded rectangle, and a corner of 0 gives a plain one. The
            // library can also cut a circular hole around the target.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!mBuilder.mOverlayTarget) {
                float pad = mBuilder.mPadding * mDensity, corner = mBuilder.mCorner * mDensity;
                RectF hole = new RectF(mTarget.left - pad, mTarget.top - pad, mTarget.right + pad, mTarget.bottom + pad);
                mPath.addRoundRect(hole, corner, corner, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only touches on the mask are handled here, so the back key does not dismiss this
            // guide. The library dismisses on back when auto-dismiss is set.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && mBuilder.mAutoDismiss) dismiss();
            return !mBuilder.mOutsideTouchable;
        }
    }
}
