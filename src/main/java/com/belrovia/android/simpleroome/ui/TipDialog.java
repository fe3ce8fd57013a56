/*
 * Shows a tip dialog with a title and a message, plus either a left and a right action or a single
 * center action, chosen with setOneBottom. Setters store texts, color resource ids, listeners and
 * the message gravity, and initView applies them once in onCreate, so they must be set before the
 * dialog is first shown. Unset strings keep the layout's text, a color of 0 keeps the layout's
 * color, and each default listener only dismisses the dialog.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * 带标题 可另一边左右所对齐
 * */
public class TipDialog extends Dialog {

    private LinearLayout ll_1,ll_2;

    private String mTitle;
    private String mTipStr;
    private String mBottomLeftStr;
    private String mBottomCenterStr;
    private String mBottomRightStr;
    private TextView tv_title,tv_tip;
    private TextView tv_left,tv_center,tv_right;
    /**
     * These hold color resource ids, which initView resolves through getColor; 0 means keep the
     * layout's color.
     */
    private int mLeftColor,mCenterColor,mRightColor;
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
    private View.OnClickListener mCenterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * false wires tv_left and tv_right. true shows ll_1, hides ll_2, and wires only tv_center.
     */
    private boolean isOneBottom = false;
    private Context mContext=null;
    /**
     * Applied to tv_tip before any text is set; the default centers the message.
     */
    private int mTipGravity = Gravity.CENTER;

    public TipDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);

        initView();
    }

    private void initView() {
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setGravity(mTipGravity);
        if (mTitle!=null){
            tv_title.setText(mTitle);
        }

        if (mTipStr!=null){
            tv_tip.setText(mTipStr);
        }

        // In two-button mode the visibility of ll_1 and ll_2 is left as the layout defines it.
        if (!isOneBottom){
            if (mBottomLeftStr!=null){
                tv_left.setText(mBottomLeftStr);
            }
            if (mLeftColor!=0){
                tv_left.setTextColor(mContext.getResources().getColor(mLeftColor));
            }
            if (mBottomRightStr!=null){
                tv_right.setText(mBottomRightStr);
            }
            if (mRightColor!=0){
                tv_right.setTextColor(mContext.getResources().getColor(mRightColor));
            }
            tv_left.setOnClickListener(mLeftListener);
            tv_right.setOnClickListener(mRightListener);
        } else{
            // One-button mode: ll_1 is forced visible and ll_2 removed from the layout, so only
            // the center action shows.
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            if (mBottomCenterStr!=null){
                tv_center.setText(mBottomCenterStr);
            }
            if (mCenterColor!=0){
                tv_center.setTextColor(mContext.getResources().getColor(mCenterColor));
            }

            tv_center.setOnClickListener(mCenterListener);
        }
    }

    public void setmTipStr(String mTipStr) {
        this.mTipStr = mTipStr;
    }
    public void setmBottomLeftStr(String mBottomLeftStr) {
        this.mBottomLeftStr = mBottomLeftStr;
    }
    public void setmBottomCenterStr(String mBottomCenterStr) {
        this.mBottomCenterStr = mBottomCenterStr;
    }
    public void setmBottomRightStr(String mBottomRightStr) {
        this.mBottomRightStr = mBottomRightStr;
    }
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    /**
     * A replacement listener takes over from the default dismissal, so it must dismiss the dialog
     * itself if the dialog should close. Like the other setters, it must be called before onCreate
     * to be attached.
     */
    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }
    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }
    public void setmCenterListener(View.OnClickListener mCenterListener) {
        this.mCenterListener = mCenterListener;
    }

    public void setOneBottom(boolean oneBottom) {
        isOneBottom = oneBottom;
    }

    /**
     * Expects a color resource id, not a color value, because initView passes it to getColor.
     */
    public void setLeftColor(int leftColor) {
        mLeftColor = leftColor;
    }

    public void setmCenterColor(int centerColor) {
        mCenterColor = centerColor;
    }

    public void setRightColor(int rightColor) {
        mRightColor = rightColor;
    }

    /**
     * Takes Gravity constants, e.g. Gravity.LEFT to left-align the message text.
     */
    public void setmTipGravity(int mTipGravity) {
        this.mTipGravity = mTipGravity;
    }
}
