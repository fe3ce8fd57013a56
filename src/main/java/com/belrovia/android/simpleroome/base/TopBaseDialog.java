/*
 * Base for dialogs with a title bar, optional left and right buttons, and a center view supplied
 * by a subclass through getCenterView. The setters only store values. onCreate sets the layout
 * through the overridden setContentView, which positions the window and binds the views. initView
 * then copies the stored values and listeners into those views, so setters must run before the
 * dialog is created. Both side buttons are hidden unless enabled, and by default either one
 * dismisses the dialog.
 */
package com.belrovia.android.simpleroome.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public abstract class TopBaseDialog extends BaseDialog {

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
    @Bind(R.id.ll_center)
    LinearLayout ll_center;

    private String mTitle, mLeftStr, mRightStr;

    /**
     * Both default to false, so without setShowLeft or setShowRight only the title and center
     * show.
     */
    private boolean showLeft = false;
    private boolean showRight = false;

    public TopBaseDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
    }

    /**
     * Called once from initView; the returned view must not already have a parent, since it is
     * added to ll_center.
     */
    protected abstract View getCenterView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the overridden setContentView is what binds the
        // fields initView reads.
        setContentView(R.layout.dialog_base_top);
        initView();
    }

    private void initView() {
        rl_left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        // Null labels become empty text rather than keeping the layout's text.
        tv_left.setText(mLeftStr == null ? "" : mLeftStr);
        rl_left.setOnClickListener(leftClickListener);
        rl_right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        tv_right.setText(mRightStr == null ? "" : mRightStr);
        rl_right.setOnClickListener(rightClickListener);
        tv_title.setText(mTitle == null ? "" : mTitle);
        ll_center.addView(getCenterView());
    }

    public void setLeftStr(String leftStr) {
        this.mLeftStr = leftStr;
    }

    public void setRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * The listener is attached in initView, so one set after onCreate never reaches the button; it
     * dismisses only if it calls dismiss itself.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setPosition();
        // Binds after super.setContentView so the ids exist in the new content when
        // findRequiredView looks them up.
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
     * Anchors the window at bottom-left and sets its width to the display width, using mContext
     * inherited from BaseDialog.
     */
    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

}
