/*
 * Shows a dialog with a title, an optional tip text and image, and either two bottom buttons (left
 * and right) or one center button. Callers store values through the setters and then show the
 * dialog. onCreate inflates the layout, and initView copies the stored values into the views once,
 * so setters called after the first show have no visible effect. Any value left null or 0 keeps
 * whatever the layout defines. Each button's default listener only dismisses the dialog, and a
 * listener passed in replaces it outright.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

public class ImageDialog extends Dialog {
    private LinearLayout ll_1, ll_2;
    private TextView tv_title, tv_left, tv_right, tv_center, tv_tip;
    private ImageView iv_tip;

    private String mTipStr;
    /**
     * Drawable resource id for iv_tip; 0 means none was set and the layout's own image is kept.
     */
    private int mTipImg;
    private String mBottomLeftStr;  //左侧按钮的字符串
    private String mBottomRightStr;     //右侧按钮
    private String mBottomCenterStr;    //中间按钮
    /**
     * The three colors are color resource ids, resolved through Resources.getColor in initView,
     * not packed color values; 0 keeps the layout color.
     */
    private int mRightColor;
    private int mLeftColor;
    private int mCenterColor;
    private String mTitle;
    /**
     * Default left action. setmLeftListener swaps in another listener, and that listener must call
     * dismiss itself if the dialog should close.
     */
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };  //左侧点击事件
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };//右侧按钮的点击事件

    private View.OnClickListener mCenterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };//中间按钮点击事件
    /**
     * Picks the button layout: false fills tv_left and tv_right, true shows ll_1 with the center
     * button and hides ll_2.
     */
    private boolean isOneBottom = false;
    private Context mContext = null;

    public ImageDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        initView();
    }

    /**
     * Runs only from onCreate, after setContentView, because findViewById needs the inflated
     * layout.
     */
    private void initView() {
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        tv_title = findViewById(R.id.tv_title);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        tv_center = findViewById(R.id.tv_center);
        tv_tip = findViewById(R.id.tv_tip);
        iv_tip = findViewById(R.id.iv_tip);

        // A null title leaves the layout's title text in place.
        if (mTitle != null) {
            tv_title.setText(mTitle);
        }
        // A null tip removes tv_tip with GONE so it takes no space, while the image view is never
        // hidden here.
        if (mTipStr != null) {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(mTipStr);
        } else {
            tv_tip.setVisibility(View.GONE);
        }
        if (mTipImg != 0) {
            iv_tip.setImageDrawable(mContext.getResources().getDrawable(mTipImg));
        }

        // In two-button mode ll_1 and ll_2 keep the visibility given in the layout, since only the
        // one-button branch switches them. The center fields are ignored in this branch, and the
        // left and right fields are ignored in the other.
        if (!isOneBottom) {
            if (mBottomLeftStr != null) {
                tv_left.setText(mBottomLeftStr);
            }
            if (mLeftColor != 0) {
                tv_left.setTextColor(mContext.getResources().getColor(mLeftColor));
            }

            if (mBottomRightStr != null) {
                tv_right.setText(mBottomRightStr);
            }
            if (mRightColor != 0) {
                tv_right.setTextColor(mContext.getResources().getColor(mRightColor));
            }

            // Listeners are read at this moment, so setmLeftListener and setmRightListener must be
            // called before the dialog is first shown.
            tv_left.setOnClickListener(mLeftListener);
            tv_right.setOnClickListener(mRightListener);
        } else {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            if (mBottomCenterStr != null) {
                tv_center.setText(mBottomCenterStr);
            }
            if (mCenterColor != 0) {
                tv_center.setTextColor(mContext.getResources().getColor(mCenterColor));
            }
            // The center button gets mCenterListener only in one-button mode, so
            // setmCenterListener matters only when setOneBottom(true) was called.
            tv_center.setOnClickListener(mCenterListener);
        }


    }

    public void setmTipStr(String mTipStr) {
        this.mTipStr = mTipStr;
    }

    public void setmTipImg(int mTipImg) {
        this.mTipImg = mTipImg;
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

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmCenterListener(View.OnClickListener mCenterListener) {
        this.mCenterListener = mCenterListener;
    }

    /**
     * Read only in initView, so it must be set before the first show.
     */
    public void setOneBottom(boolean oneBottom) {
        isOneBottom = oneBottom;
    }

    public void setLeftColor(int mLeftColor) {
        this.mLeftColor = mLeftColor;
    }

    public void setmCenterColor(int mCenterColor) {
        this.mCenterColor = mCenterColor;
    }

    public void setRightColor(int mRightColor) {
        this.mRightColor = mRightColor;
    }
}
