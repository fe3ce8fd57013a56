/*
 * Shows a full-width dialog pinned to the bottom of the screen, with two looping number wheels
 * that each run from 0 up to a maximum (59 unless changed) and are shown padded to two digits. The
 * setters only store titles, wheel labels, starting positions, maxima and click listeners in
 * fields. onCreate calls initView, which reads those fields once, so the setters must run before
 * the dialog is first shown. When either wheel stops scrolling, both positions are copied into
 * mCurrentTime1 and mCurrentTime2, which the getters return. Both default button listeners only
 * dismiss the dialog.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;

public class TimeDialog extends Dialog {

    private Context mContext = null;
    private RelativeLayout rl_bg;
    private RelativeLayout rl_top_left;
    private RelativeLayout rl_top_right;
    private TextView tv_top_left;
    private TextView tv_top_right;
    private TextView tv_top_center;
    private Button btn_sure;

    private WheelView v_time_1;
    private WheelView v_time_2;

    private String mLetfStr;
    private String mCenterStr;
    private String mRightStr;

    /**
     * Labels passed to each wheel's adapter in initTime; they stay empty unless set.
     */
    private String mTime1 = "";
    private String mTime2 = "";

    private int mCurrentTime1;
    private int mCurrentTime2;

    /**
     * Inclusive upper bounds of the wheels, so 59 yields the items 0 through 59.
     */
    private int MaxtTime1 = 59;
    private int MaxtTime2 = 59;

    /**
     * The default handler only closes the dialog. A replacement from setmLeftListener takes effect
     * only if it is set before initView attaches the object held at that moment.
     */
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public TimeDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        initView();
    }

    private void initView() {
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);

        v_time_1 = (WheelView) findViewById(R.id.v_time_1);
        v_time_2 = (WheelView) findViewById(R.id.v_time_2);

        // A null string leaves the text defined in the layout untouched.
        if (mLetfStr != null) {
            tv_top_left.setText(mLetfStr);
        }
        if (mCenterStr != null) {
            tv_top_center.setText(mCenterStr);
        }
        // The right string labels both the top-right cell and btn_sure.
        if (mRightStr != null) {
            tv_top_right.setText(mRightStr);
            btn_sure.setText(mRightStr);
        }

        rl_top_left.setOnClickListener(mLeftListener);
        rl_top_right.setOnClickListener(mRightListener);
        // The top-right cell is hidden even though it has a listener, so btn_sure, which shares
        // mRightListener, is the visible confirm control.
        rl_top_right.setVisibility(View.INVISIBLE);
        btn_sure.setOnClickListener(mRightListener);

        initTime();
        setPosition();
    }

    private void initTime() {
        // The "%02d" format pads single digits, so 5 is shown as "05".
        NumericWheelAdapter mAdapter_Time1 = new NumericWheelAdapter(mContext, 0, MaxtTime1, "%02d");
        mAdapter_Time1.setLabel(mTime1);
        v_time_1.setViewAdapter(mAdapter_Time1);
        v_time_1.setCyclic(true);//是否可循环滑动
        v_time_1.setVisibleItems(7);
        v_time_1.setCurrentItem(mCurrentTime1);
        // 添加滚动事件
        v_time_1.addScrollingListener(scrollListener);

        NumericWheelAdapter mAdapter_Time2 = new NumericWheelAdapter(mContext, 0, MaxtTime2, "%02d");
        mAdapter_Time2.setLabel(mTime2);
        v_time_2.setViewAdapter(mAdapter_Time2);
        v_time_2.setCyclic(true);//是否可循环滑动
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(mCurrentTime2);
        // 添加滚动事件
        v_time_2.addScrollingListener(scrollListener);
    }

    private OnWheelScrollListener scrollListener = new OnWheelScrollListener
            () {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        // Both fields are refreshed whenever either wheel stops, so the stored pair always matches
        // both wheels. Until the first scroll ends, the getters return the values given to the
        // setters.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            mCurrentTime1 = v_time_1.getCurrentItem();
            mCurrentTime2 = v_time_2.getCurrentItem();
        }
    };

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

    public void setmTime2(String mTime2) {
        this.mTime2 = mTime2;
    }

    public void setmCurrentTime1(int mCurrentTime1) {
        this.mCurrentTime1 = mCurrentTime1;
    }

    public void setmCurrentTime2(int mCurrentTime2) {
        this.mCurrentTime2 = mCurrentTime2;
    }

    /**
     * Anchors the window at the bottom-left and sets its width to the screen's width in pixels, so
     * it spans the display. The height is left as the window attributes already had it.
     */
    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams wmParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wmParams.width = dm.widthPixels;
        window.setAttributes(wmParams);
    }

    /**
     * Returns wheel 1's position as recorded at the last finished scroll, or the value passed to
     * setmCurrentTime1 if no scroll has finished.
     */
    public int getmCurrentTime1() {
        return mCurrentTime1;
    }

    public int getmCurrentTime2() {
        return mCurrentTime2;
    }

    /**
     * Read only in initTime, so a value set after the dialog is first created does not change the
     * wheel's range.
     */
    public void setMaxtTime1(int maxtTime1) {
        MaxtTime1 = maxtTime1;
    }

    public void setMaxtTime2(int maxtTime2) {
        MaxtTime2 = maxtTime2;
    }
}
