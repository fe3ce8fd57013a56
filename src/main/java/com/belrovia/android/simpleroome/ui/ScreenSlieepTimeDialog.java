/*
 * Bottom-anchored, full-width dialog with a single hour wheel for picking a time within a range
 * that may wrap past midnight. Callers set titles, listeners, the starting hour and min/max before
 * the dialog is shown, because initView, run from onCreate, reads those fields once to build the
 * views. The wheel works in indices counted from min. The scroll listener turns the index back
 * into an hour of the day, which getmCurrentTime1 returns. Both default buttons only dismiss.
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
import com.belrovia.android.simpleroome.datepicker.adapter.ScreenSleepWheelAdapter;

public class ScreenSlieepTimeDialog extends Dialog {
    private Context mContext = null;

    private String mLetfStr;
    private String mCenterStr;
    private String mRightStr;
    /**
     * Label passed to the wheel adapter; it is empty by default.
     */
    private String mTime1 = "";

    /**
     * Selected hour, 0 to 23 after any scroll. Set it before showing to choose the wheel's
     * starting position.
     */
    private int mCurrentTime1;

    private int min;
    private int max;
    private RelativeLayout rl_top_left;
    private RelativeLayout rl_top_right;
    private TextView tv_top_left;
    private TextView tv_top_right;
    private TextView tv_top_center;
    private WheelView v_time_1;

    //取消
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    //确认
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    //滑轮监听
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Index plus min, taken mod 24, gives the hour: with min 20, index 6 gives 26 % 24 =
            // 2. The value is updated only when a scroll ends, so if the user never scrolls, the
            // preset value is kept.
            mCurrentTime1 = (v_time_1.getCurrentItem() + min) % 24;
        }
    };


    public ScreenSlieepTimeDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }
    public ScreenSlieepTimeDialog(Context context, int min, int max) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
        this.min = min;
        this.max = max;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_screen_sleep);
        initView();
    }

    private void initView() {
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        v_time_1 = (WheelView) findViewById(R.id.v_time_1);

        // Null fields keep the layout's own texts.
        if (mLetfStr != null)
            tv_top_left.setText(mLetfStr);
        if (mCenterStr != null)
            tv_top_center.setText(mCenterStr);
        if (mRightStr != null)
            tv_top_right.setText(mRightStr);
        // The listeners are attached here once, so calling setmLeftListener or setmRightListener
        // after onCreate does not change the buttons.
        rl_top_left.setOnClickListener(mLeftListener);
        rl_top_right.setOnClickListener(mRightListener);

        initTime();
        setPosition();
    }

    private void initTime() {
        ScreenSleepWheelAdapter adapter = new ScreenSleepWheelAdapter(mContext, min, max, "%02d");
        adapter.setLabel(mTime1);
        v_time_1.setViewAdapter(adapter);
        v_time_1.setVisibleItems(7);
        // Hours before min are treated as belonging to the next day. With min 20 and mCurrentTime1
        // 2, the index is 2 + 24 - 20 = 6, which is the inverse of the scroll listener's mod 24.
        v_time_1.setCurrentItem(((mCurrentTime1<min?(mCurrentTime1+24):mCurrentTime1)-min));
        v_time_1.addScrollingListener(scrollListener);
    }

    public void setmLetfStr(String mLetfStr) {
        this.mLetfStr = mLetfStr;
    }
    public void setmCenterStr(String mCenterStr) {
        this.mCenterStr = mCenterStr;
    }
    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }
    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }
    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }
    public void setmTime1(String mTime1) {
        this.mTime1 = mTime1;
    }
    public void setmCurrentTime1(int mCurrentTime1) {
        this.mCurrentTime1 = mCurrentTime1;
    }
    public int getmCurrentTime1() {
        return mCurrentTime1;
    }


    private void setPosition(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the bottom-left and stretches it to the screen width in pixels.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    public int getMin() {
        return min;
    }

    /**
     * Takes effect only if called before the dialog is created, since initTime reads min once.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
