/*
 * Shows a 0-100 scale made of four weighted line segments, a draggable marker with the tv_open
 * label, and icons for the environment and suggested values, each offset to its percentage of
 * ll_center_line's width. The setters just store integers; refreshView or a set*View method
 * converts them into layout weights and left margins. Dragging begins only on the label, and each
 * move and the release convert x into a percentage that is kept only inside [mMin, mMax]; the
 * defaults min 100 and max 0 leave that range empty.
 */
package com.belrovia.android.simpleroome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * 开启灯光页面调整光感滑动条类
 */
public class LightPerceptionOpenView extends RelativeLayout implements View.OnTouchListener {
    /**
     * 滑块是否可以拖拽
     */
    private boolean isDrag = false;
    /**
     * 光感最小值
     */
    private int mMin = 100;
    /**
     * 光感最大值
     */
    private int mMax = 0;
    /**
     * 滑块位置的值
     */
    private int mCurrent = 50;
    /**
     * 环境光值
     */
    private int mEnvironment = 20;
    /**
     * 建议值
     */
    private int mSuggestions = 30;

    private Context mContext;
    private LayoutInflater inflater;

    private View mView;
    private RelativeLayout rl_view;
    private LinearLayout ll_center_line;
    private View v_left_unable;
    private View v_left;
    private View v_right;
    private View v_right_unable;
    private ImageView iv_environment;
    private ImageView iv_suggestions;
    private View v_point;
    private TextView tv_open;

    public LightPerceptionOpenView(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // With a null parent the root's layout attributes are ignored and the tree is not added to
        // this RelativeLayout, so a caller has to attach getView()'s result.
        mView = inflater.inflate(R.layout.layout_light_perception_open,
                null);
        rl_view = (RelativeLayout) mView.findViewById(R.id.rl_view);
        ll_center_line = (LinearLayout) mView
                .findViewById(R.id.ll_center_line);
        v_left_unable = mView.findViewById(R.id.v_left_unable);
        v_left = mView.findViewById(R.id.v_left);
        v_right = mView.findViewById(R.id.v_right);
        v_right_unable = mView.findViewById(R.id.v_right_unable);
        iv_environment = (ImageView) mView.findViewById(R.id.iv_environment);
        iv_suggestions = (ImageView) mView.findViewById(R.id.iv_suggestions);
        v_point = mView.findViewById(R.id.v_point);
        tv_open = (TextView) mView.findViewById(R.id.tv_open);
        rl_view.setOnTouchListener(this);

    }

    /**
     * All margins depend on getWidth(), which is 0 until the views are measured, so run this after
     * layout and after any setter change.
     */
    public void refreshView() {
        setCurrentView();
        setSuggestionsView();
        setEnvironmentView();
    }

    public void setCurrentView() {
        setLineView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_point
                .getLayoutParams();
        // Left margin centers the view on the value: a 300 px line, mCurrent 40 and a 30 px label
        // give 300*40/100 - 30/2 = 105.
        layoutParams.setMargins(ll_center_line.getWidth() * mCurrent / 100
                        - v_point.getWidth() / 2, 0, 0, 0);
        v_point.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) tv_open.getLayoutParams();
        layoutParams.setMargins(ll_center_line.getWidth() * mCurrent / 100
                        - tv_open.getWidth() / 2, 0, 0, 0);
        tv_open.setLayoutParams(layoutParams);
    }

    /**
     * Weights mMin, mCurrent - mMin, mMax - mCurrent and 100 - mMax always add to 100, so each
     * segment gets its share of the line; min 10, current 60, max 90 give 10, 50, 30, 10. Any
     * weight is negative unless mMin <= mCurrent <= mMax.
     */
    private void setLineView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, mMin);
        v_left_unable.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, mCurrent - mMin);
        v_left.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, mMax - mCurrent);
        v_right.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 100 - mMax);
        v_right_unable.setLayoutParams(layoutParams);
    }

    public void setSuggestionsView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_suggestions
                .getLayoutParams();
        layoutParams.setMargins(ll_center_line.getWidth() * mSuggestions
                        / 100 - iv_suggestions.getWidth() / 2, 0, 0, 0);
        iv_suggestions.setLayoutParams(layoutParams);
    }

    public void setEnvironmentView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_environment
                .getLayoutParams();
        layoutParams.setMargins(ll_center_line.getWidth() * mEnvironment
                        / 100 - iv_environment.getWidth() / 2, 0, 0, 0);
        iv_environment.setLayoutParams(layoutParams);
    }

    /**
     * Stored without checking the range or redrawing.
     */
    public void setCurrent(int value) {
        mCurrent = value;
    }

    public void setMax(int value) {
        mMax = value;
    }

    public void setMin(int value) {
        mMin = value;
    }

    public void setEnvironment(int value) {
        mEnvironment = value;
    }

    public void setSuggestions(int value) {
        mSuggestions = value;
    }

    public int getCurrent() {
        return mCurrent;
    }

    public View getView() {
        return mView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events from views other than rl_view go to RelativeLayout's interception logic instead.
        if (v.getId() != R.id.rl_view)
            return super.onInterceptTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the tv_open label clears the flag, so that gesture's moves and
                // release leave mCurrent alone.
                isDrag = isDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                    // Maps the touch x to a 0-100 value: with a 400 px line and x = 100, mCurrent
                    // becomes 25. A value outside [mMin, mMax] is ignored and mCurrent keeps the
                    // last valid position.
                    int upValue = x * 100 / ll_center_line.getWidth();
                    if (upValue >= mMin && upValue <= mMax) {
                        mCurrent = upValue;
                        setCurrentView();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    // Mapped like the release, so the marker tracks the finger and stays at the
                    // last in-range value when x maps past [mMin, mMax]; a zero line width makes
                    // this division throw ArithmeticException.
                    int moveValue = x * 100 / ll_center_line.getWidth();
                    if (moveValue >= mMin && moveValue <= mMax) {
                        mCurrent = moveValue;
                        setCurrentView();
                    }
                }
                break;
        }
        // Every event renews the request that ancestors leave the gesture to this view.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true for ACTION_DOWN is needed for rl_view to keep receiving MOVE and UP.
        return true;
    }

    private boolean isDrag(int x, int y) {
        int left = (int) tv_open
                .getX();
        int top = (int) tv_open
                .getY();
        // Bounds include the edges; tv_open.getX()/getY() are relative to its parent, while x and
        // y are relative to rl_view.
        if (x < left || x > left + tv_open.getWidth()
                || y < top || y > top + tv_open.getHeight())
            return false;
        else
            return true;
    }
}
