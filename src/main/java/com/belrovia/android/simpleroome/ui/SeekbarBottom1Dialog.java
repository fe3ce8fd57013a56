/*
 * Bottom-anchored, full-width dialog with a cancel/confirm title bar and a BubbleSeekBar. Setters
 * store the titles, listeners, starting progress and the visibility of the progress row. initView
 * applies them once when the dialog is created, so they must be set before it is shown.
 * getProgress then reads the live bar value, which requires that the dialog has been created. Both
 * default buttons only dismiss.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

public class SeekbarBottom1Dialog extends Dialog {
    private Context mContext = null;

    private String mLetfStr;
    private String mCenterStr;
    /**
     * -1 means unset, and initView then leaves ll_progress with the layout's visibility. Any other
     * value is used as a View visibility constant.
     */
    private int visibility = -1;
    private String mRightStr;
    /**
     * Starting value pushed into the bar in initView; later moves by the user do not update it.
     */
    private int mCurrentProgress;

    private RelativeLayout rl_top_left;
    private RelativeLayout rl_top_right;
    private LinearLayout ll_progress;
    private TextView tv_top_left;
    private TextView tv_top_right;
    private TextView tv_top_center;
    private BubbleSeekBar sb_progress;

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

    public SeekbarBottom1Dialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_seekbar1);
        initView();
    }

    private void initView() {
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        sb_progress = (BubbleSeekBar) findViewById(R.id.sb_progress);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

        if(visibility != -1)
            ll_progress.setVisibility(visibility);
        // Null fields keep the layout's own texts.
        if (mLetfStr != null)
            tv_top_left.setText(mLetfStr);
        if (mCenterStr != null)
            tv_top_center.setText(mCenterStr);
        if (mRightStr != null)
            tv_top_right.setText(mRightStr);
        // The listeners are attached once here, so listener setters called after creation have no
        // effect.
        rl_top_left.setOnClickListener(mLeftListener);
        rl_top_right.setOnClickListener(mRightListener);

        sb_progress.setProgress(mCurrentProgress);

        setPosition();
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmLetfStr(String mLetfStr) {
        this.mLetfStr = mLetfStr;
    }

    public void setmCenterStr(String mCenterStr) {
        this.mCenterStr = mCenterStr;
    }

    public void setmCurrentProgress(int mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;
    }
    /**
     * Reads the bar itself rather than mCurrentProgress, so it reflects the user's drag.
     * sb_progress is null until onCreate runs.
     */
    public int getProgress(){
        return sb_progress.getProgress();
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    /**
     * Pass View.VISIBLE, INVISIBLE or GONE before showing; passing -1 returns the row to the
     * layout default.
     */
    public void setProgressVisibility(int progressVisibility) {
        this.visibility = progressVisibility;
    }

    /**
     * Bottom-left gravity, with the width set to the display width in pixels, makes the dialog
     * span the bottom edge of the screen.
     */
    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }
}
