/*
 * Bottom-anchored, full-width dialog with one cyclic numeric wheel under a header of left and
 * right buttons and a centre title. Range, unit, zero label, start value, texts and listeners are
 * read once in onCreate, so the setters must run before the dialog is first shown. The wheel works
 * in item indexes offset by the minimum, and each finished scroll maps the index back to a value
 * that getmCurrenValue returns.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;

/**
 * 类描述：底部单个滚轮
 */

public class SingleRollerDialog extends Dialog {
    private Context mContext = null;
    private RelativeLayout rl_top_left, rl_top_right;
    private TextView tv_top_left, tv_top_right, tv_top_center;
    private String mLetfStr, mCenterStr, mRightStr;
    private WheelView v_roller;
    private String mUnit = "";
    /**
     * Wheel bounds, 0 to 90 by default; mMixNum is also the offset between a wheel item index and
     * the value it stands for.
     */
    private int mMaxNum = 90;
    private int mMixNum = 0;
    /**
     * Default header actions only dismiss; a listener from setmLeftListener or setmRightListener
     * replaces this and must dismiss itself if the dialog should close.
     */
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    /**
     * Holds a value, not a wheel index; it seeds the start position and is rewritten after each
     * finished scroll.
     */
    private int mCurrenValue;
    private String mZeroLabel;

    public SingleRollerDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_roller);
        initView();
    }

    private void initView() {
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        v_roller = (WheelView) findViewById(R.id.v_roller);

        // Header texts keep the layout's defaults unless a string was set beforehand.
        if (mLetfStr != null)
            tv_top_left.setText(mLetfStr);
        if (mCenterStr != null)
            tv_top_center.setText(mCenterStr);
        if (mRightStr != null)
            tv_top_right.setText(mRightStr);
        // Whichever listeners are stored at this moment are attached; setting them later has no
        // effect on the header.
        rl_top_left.setOnClickListener(mLeftListener);
        rl_top_right.setOnClickListener(mRightListener);
        initWhell();
        setPosition();
    }

    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Index back to value: with mMixNum 5 and item 7 selected, 12 is stored. Nothing
            // changes until a scroll ends, so a dialog that is never scrolled returns the value
            // given to setmCurrenValue.
            mCurrenValue = v_roller.getCurrentItem() + mMixNum;
        }
    };

    /**
     * 初始化滚轮
     */
    private void initWhell() {
        NumericWheelAdapter numericstefAdapter = new NumericWheelAdapter(mContext, mMixNum, mMaxNum, "%02d");
        numericstefAdapter.setLabel(mUnit);
        // A null or empty zero label keeps the adapter's default text.
        if (mZeroLabel != null && !"".equals(mZeroLabel)) {
            numericstefAdapter.setZeroLabel(mZeroLabel);
        }
        v_roller.setViewAdapter(numericstefAdapter);
        // Scrolling past mMaxNum wraps around to mMixNum.
        v_roller.setCyclic(true);
        v_roller.setVisibleItems(7);
        // Start index is value minus minimum, e.g. value 12 with minimum 5 selects item 7.
        v_roller.setCurrentItem(mCurrenValue - mMixNum);
        v_roller.addScrollingListener(scrollListener);
    }

    /**
     * 设置宽度
     */
    private void setPosition() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus the display's pixel width makes the dialog a full-width bottom
        // sheet.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    public void setmCenterStr(String mCenterStr) {
        this.mCenterStr = mCenterStr;
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    public void setmMixNum(int mMixNum) {
        this.mMixNum = mMixNum;
    }

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    public void setmLetfStr(String mLetfStr) {
        this.mLetfStr = mLetfStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    public void setmCurrenValue(int mCurrenValue) {
        this.mCurrenValue = mCurrenValue;
    }

    public int getmCurrenValue() {
        return mCurrenValue;
    }

    public void setmZeroLabel(String mZeroLabel) {
        this.mZeroLabel = mZeroLabel;
    }
}
