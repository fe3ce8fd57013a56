/*
 * Shows a full-width dialog anchored at the bottom of the window. It has a title bar with left and
 * right buttons, a scrollable center that a subclass fills through getCenterView, and a confirm
 * button that can switch to a loading state. The setters only store values, and onCreate copies
 * them into the views, so they must be called before the dialog is first created. showLoading
 * masks the dialog and blocks back presses and outside touches. It also schedules clearRunnable to
 * undo this after ten seconds, unless clearLoading or dismiss removes it first.
 */
package com.belrovia.android.simpleroome.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.util.UIUtil;

public abstract class BottomSureBaseDialog extends Dialog {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_left)
    TextView tv_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.sv_center)
    ScrollView sv_center;
    @Bind(R.id.ll_center)
    LinearLayout ll_center;
    @Bind(R.id.btn_sure)
    Button btn_sure;
    @Bind(R.id.ll_loading)
    LinearLayout ll_loading;
    @Bind(R.id.v_mask)
    View v_mask;//遮罩

    /**
     * Cast to Activity in the delayed height check and in clearLoading, so those paths need an
     * Activity context.
     */
    protected Context mContext;
    /**
     * A null title becomes empty text, and null side labels keep the layout's text. A null
     * mBottomStr makes the button fall back to R.string.complete when loading is cleared.
     */
    private String mTitle, mLeftStr, mRightStr, mBottomStr;
    /**
     * False by default, so the right button is gone unless setShowRight(true) comes before
     * onCreate.
     */
    private boolean showRight;

    /**
     * Created in onCreate, so showLoading, clearLoading and dismiss need onCreate to have run
     * first.
     */
    private Handler handler;

    public BottomSureBaseDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;
    }

    /**
     * Called once from onCreate; the result is added to ll_center, so it must not already have a
     * parent.
     */
    protected abstract View getCenterView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the overridden setContentView, which binds every field; all view access below
        // depends on it.
        setContentView(R.layout.dialog_base_bottom_sure);
        handler = new Handler();

        tv_title.setText(mTitle == null ? "" : mTitle);
        ll_center.addView(getCenterView());
        btn_sure.setOnClickListener(bottomClickListener);
        rl_left.setOnClickListener(leftClickListener);
        rl_right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        rl_right.setOnClickListener(rightClickListener);
        if (mLeftStr != null) {
            tv_left.setText(mLeftStr);
        }
        if (mRightStr != null) {
            tv_right.setText(mRightStr);
        }
        // The 800 ms delay lets layout measure sv_center, whose getHeight is zero before the first
        // layout pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int screenHeight = UIUtil.getScreenHeight((Activity) mContext);
                screenHeight -= UIUtil.getStatusbarHeight(mContext);
                int houseInfoHeight = UIUtil.dip2px(mContext,150);
                //判断整体高度是否超出屏幕
                if(sv_center.getHeight() + houseInfoHeight > screenHeight){
                    //整体高度超出屏幕
                    ViewGroup.LayoutParams layoutParams = sv_center.getLayoutParams();
                    // Only shrinks the scroll view. With a 1920 px screen, a 60 px status bar and
                    // dip2px returning 450, the limit is 1860; a 1500 px center gives 1950 > 1860,
                    // so the height becomes 1860 − 450 = 1410.
                    layoutParams.height = screenHeight - houseInfoHeight;
                    sv_center.setLayoutParams(layoutParams);
                }
            }
        }, 800);
    }

    public void setCurrentTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setLeftStr(String mLeftStr) {
        this.mLeftStr = mLeftStr;
    }

    public void setRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    public void setBottomStr(String bottomStr) {
        this.mBottomStr = bottomStr;
    }

    /**
     * onCreate attaches whichever listener is held at that moment; a replacement set later never
     * reaches the view, and it dismisses only if it calls dismiss itself.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setBottomClickListener(View.OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Timeout path for showLoading: it restores the same idle state as clearLoading, but it runs
     * on the handler rather than through runOnUiThread.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            v_mask.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            BottomSureBaseDialog.this.setCanceledOnTouchOutside(true);
            btn_sure.setText(mBottomStr == null
                    ? mContext.getResources().getString(R.string.complete)
                    : mBottomStr);
            handler.removeCallbacks(clearRunnable);
        }
    };
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Loading is read from the mask's visibility rather than kept as a flag, so showLoading, both
     * clear paths and onBackPressed all agree through v_mask.
     */
    public boolean getIsLoading() {
        return v_mask.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // Repeated calls while loading do nothing, so only one ten-second timeout is pending at a
        // time.
        if (v_mask.getVisibility() == View.GONE) {
            v_mask.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.VISIBLE);
            btn_sure.setText("");
            BottomSureBaseDialog.this.setCanceledOnTouchOutside(false);
            // 1000 * 10 ms is 10 s; if clearLoading is not called within that, clearRunnable
            // resets the state itself.
            handler.postDelayed(clearRunnable, 1000 * 10);
        }
    }

    /**
     * 清除加载动画
     */
    public void clearLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v_mask.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                BottomSureBaseDialog.this.setCanceledOnTouchOutside(true);
                btn_sure.setText(mBottomStr == null
                        ? mContext.getResources().getString(R.string.complete)
                        : mBottomStr);
            }
        });
        // The view reset is posted through runOnUiThread, so this can be called off the UI thread,
        // while the pending timeout is removed at once.
        handler.removeCallbacks(clearRunnable);
    }

    @Override
    public void dismiss() {
        // Cancels the timeout so clearRunnable does not touch the views of a dismissed dialog.
        handler.removeCallbacks(clearRunnable);
        super.dismiss();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // All three overloads position the window and then bind, so any way of setting content
        // leaves the fields ready.
        setPosition();
        ButterKnife.bind(this);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setPosition();
        ButterKnife.bind(this);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setPosition();
        ButterKnife.bind(this);
    }
    /**
     * Anchors the window at bottom-left and sets its width to the display width in pixels.
     */
    private void setPosition(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before binding; while the mask shows, back is
        // swallowed, matching setCanceledOnTouchOutside(false) in showLoading.
        if (v_mask != null) {
            if (v_mask.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        super.onBackPressed();
    }
}
