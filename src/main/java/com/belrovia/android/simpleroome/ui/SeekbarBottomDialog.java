/*
 * Bottom-anchored, full-width dialog with a cancel/confirm title bar, an optional image and a
 * standard SeekBar. Setters store the titles, listeners, image resource and starting progress.
 * initView applies them once when the dialog is created, so they must be called before it is
 * shown. getProgress reads the bar directly and therefore needs the dialog to have been created.
 * Both default buttons only dismiss.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

public class SeekbarBottomDialog extends Dialog {
    private Context mContext = null;

    private String mLetfStr;
    private String mCenterStr;
    private String mRightStr;
    private int mCurrentProgress;

    /**
     * Drawable resource id for iv_img. The default of 0 means no image.
     */
    private int mImg;

    private RelativeLayout rl_top_left;
    private RelativeLayout rl_top_right;
    private TextView tv_top_left;
    private TextView tv_top_right;
    private TextView tv_top_center;
    private ImageView iv_img;
    private SeekBar sb_progress;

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

    public SeekbarBottomDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_seekbar);
        initView();
    }

    private void initView() {
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);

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

        // Any positive value is taken as a resource id. A value of 0 or below hides the image with
        // GONE, so it takes no space.
        if (mImg > 0) {
            iv_img.setVisibility(View.VISIBLE);
            iv_img.setImageDrawable(mContext.getResources().getDrawable(mImg));
        } else
            iv_img.setVisibility(View.GONE);

        // SeekBar clamps the value to its range: with max 100, a starting value of 150 shows as
        // 100.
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
     * Returns the bar's live value, not mCurrentProgress. sb_progress is null until onCreate runs.
     */
    public int getProgress(){
        return sb_progress.getProgress();
    }

    public void setmImg(int mImg) {
        this.mImg = mImg;
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    /**
     * Bottom-left gravity, with the width set to the display width in pixels, stretches the dialog
     * across the bottom of the screen.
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
