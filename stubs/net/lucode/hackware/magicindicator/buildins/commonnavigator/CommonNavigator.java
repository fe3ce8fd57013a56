// Stand-in for MagicIndicator (not served): a horizontally scrolling row of the adapter's titles with its
// indicator drawn behind them; the selected title is marked and scrolled to the pivot point of the strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout mContainer;
    private final LinearLayout mTitles;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mPosition;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContainer = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /**
     * Titles and indicator are built once here and the adapter is not observed, unlike the
     * library, whose adapter has notifyDataSetChanged to rebuild them; call setAdapter again after
     * the data changes.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mContainer.removeAllViews();
        mTitles.removeAllViews();
        mIndicator = null;
        if (adapter == null) return;
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            mTitles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) mContainer.addView((View) mIndicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mTitles, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        onPageSelected(Math.min(mPosition, Math.max(0, mTitles.getChildCount() - 1)));
    }

    public void onPageSelected(int position) {
        int count = mTitles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        onPageScrolled(position, 0);
    }

    public void onPageScrolled(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        int count = mTitles.getChildCount();
        if (position < 0 || position >= count) return;
        View from = mTitles.getChildAt(position);
        View to = position + 1 < count ? mTitles.getChildAt(position + 1) : from;
        for (int i = 0; i < count; i++) {
            float f = i == position ? 1 - offset : (i == position + 1 ? offset : 0);
            ((IPagerTitleView) mTitles.getChildAt(i)).onEnter(f);
        }
        RectF target = new RectF(from.getLeft() + (to.getLeft() - from.getLeft()) * offset, from.getTop(),
                from.getRight() + (to.getRight() - from.getRight()) * offset, from.getBottom());
        if (mIndicator != null) mIndicator.onPositionChanged(position, target);
        scrollTo((int) (target.centerX() - getWidth() * mScrollPivotX), 0);
    }

    /** Unless given a height, the strip measures to its titles (the indicator behind them would fill the screen). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mTitles.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mTitles.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAdapter != null) onPageScrolled(mPosition, mOffset);
    }
}
