/*
 * Builds a bottom-docked dialog that spans the full screen width. It has an optional title, an
 * optional tip, up to two confirm rows and a cancel row that is always shown. Setters only store
 * values. onCreate inflates the layout, and initView applies the values once, so every setter must
 * run before the first show. Texts, colors and sizes left null or 0 keep what the layout defines,
 * and a size is applied, in sp, only when the matching text is also set. The three default
 * listeners only dismiss the dialog, and a listener passed in replaces that behavior.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

public class IosBottomTip extends Dialog {

    private String mTitle;
    private TextView tv_title, tv_tip;
    private LinearLayout ll_confirm, ll_confirm_1;
    private TextView tv_confirm, tv_confirm_1, tv_bottom;

    /**
     * Used for the screen width in setPosition and for color lookups in initView.
     */
    private Context mContext = null;

    /**
     * Colors are color resource ids resolved with Resources.getColor; 0 keeps the layout color.
     */
    private int mCancelColor;
    private int mConfirmColor, mConfirm1Color;
    private String mCancel;
    private String mTip;

    /**
     * Default cancel action. setmCancelListener replaces it, so a custom listener must call
     * dismiss itself for the dialog to close.
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * Default action of the first confirm row, replaced by setmConfirmListener.
     */
    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Default action of the second confirm row, replaced by setmConfirmListener1 and attached only
     * when showConfirm1 is true.
     */
    private View.OnClickListener mConfirmListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Visibility switches with their defaults: the tip and the first confirm row are shown, and
     * the second confirm row stays hidden until setShowConfirm1(true).
     */
    private boolean showTip = true;
    private boolean showConfirm = true;
    private boolean showConfirm1 = false;

    private String mConfirm;

    private String mConfirm1;

    public IosBottomTip(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_bottom_tip);
        initView();
    }

    /**
     * Runs once from onCreate, after setContentView, so findViewById can find the inflated views.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_tip = findViewById(R.id.tv_tip);
        ll_confirm = findViewById(R.id.ll_confirm);
        tv_confirm = findViewById(R.id.tv_confirm);
        ll_confirm_1 = findViewById(R.id.ll_confirm_1);
        tv_confirm_1 = findViewById(R.id.tv_confirm_1);
        tv_bottom = findViewById(R.id.tv_bottom);

        // Docks the window at the bottom at full width each time the dialog is created.
        setPosition();
        // A null title removes tv_title entirely. The title size is applied only together with a
        // title, so setmTitleSize(18) with no title has no effect.
        if (mTitle != null) {
            tv_title.setText(mTitle);
            if (mTitleSize != 0) {
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            }
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // With showTip true but mTip null, the tip view stays visible with the layout's own text.
        if (showTip) {
            tv_tip.setVisibility(View.VISIBLE);
            if (mTip != null) {
                tv_tip.setText(mTip);
                if (mTipSize != 0) {
                    tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTipSize);
                }
            }
        } else {
            tv_tip.setVisibility(View.GONE);
        }

        // A hidden confirm row gets no text, color or listener, so its setters have no effect
        // while showConfirm is false.
        if (showConfirm) {
            ll_confirm.setVisibility(View.VISIBLE);
            if (mConfirm != null) {
                tv_confirm.setText(mConfirm);
                if (mConfirmSize != 0) {
                    tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfirmSize);
                }
            }
            // The color is applied independently of the text, so a color alone recolors the
            // layout's default label.
            if (mConfirmColor != 0) {
                tv_confirm.setTextColor(mContext.getResources().getColor(mConfirmColor));
            }
            tv_confirm.setOnClickListener(mConfirmListener);
        } else {
            ll_confirm.setVisibility(View.GONE);
        }
        if (showConfirm1) {
            ll_confirm_1.setVisibility(View.VISIBLE);
            if (mConfirm1 != null) {
                tv_confirm_1.setText(mConfirm1);
                if (mConfirm1Size != 0) {
                    tv_confirm_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfirm1Size);
                }
            }
            if (mConfirm1Color != 0) {
                tv_confirm_1.setTextColor(mContext.getResources().getColor(mConfirm1Color));
            }
            tv_confirm_1.setOnClickListener(mConfirmListener1);
        } else {
            ll_confirm_1.setVisibility(View.GONE);
        }

        // The cancel row has no show flag: it is always visible and always gets mCancelListener.
        if (mCancel != null) {
            tv_bottom.setText(mCancel);
            if (mCancelSize != 0) {
                tv_bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelSize);
            }
        }
        if (mCancelColor != 0) {
            tv_bottom.setTextColor(mContext.getResources().getColor(mCancelColor));
        }
        tv_bottom.setOnClickListener(mCancelListener);
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmCancel(String mCancel) {
        this.mCancel = mCancel;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setmConfirm(String mConfirm) {
        this.mConfirm = mConfirm;
    }

    public void setShowConfirm1(boolean showConfirm1) {
        this.showConfirm1 = showConfirm1;
    }

    public void setmConfirm1(String mConfirm1) {
        this.mConfirm1 = mConfirm1;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setmTip(String mTip) {
        this.mTip = mTip;
    }

    public void setmCancelListener(View.OnClickListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setmConfirmListener(View.OnClickListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    public void setmConfirmListener1(View.OnClickListener mConfirmListener1) {
        this.mConfirmListener1 = mConfirmListener1;
    }

    public void setmCancelColor(int mCancelColor) {
        this.mCancelColor = mCancelColor;
    }

    public void setmConfirmColor(int mConfirmColor) {
        this.mConfirmColor = mConfirmColor;
    }

    public void setmConfirm1Color(int mConfirm1Color) {
        this.mConfirm1Color = mConfirm1Color;
    }

    //设置在底部显示
    private void setPosition() {
        // BOTTOM | LEFT gravity pins the window to the lower edge. The width is set to
        // displayMetrics.widthPixels, so the dialog spans the screen, for example 1080 px on a
        // 1080-pixel-wide display. setAttributes applies the changed lp back to the window.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int gravity = Gravity.BOTTOM | Gravity.LEFT;
        window.setGravity(gravity);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    /**
     * Text sizes in sp for each view; 0 keeps the layout size.
     */
    private int mCancelSize;
    private int mConfirm1Size;
    private int mTipSize;
    private int mTitleSize;
    private int mConfirmSize;

    public void setmCancelSize(int mCancelSize) {
        this.mCancelSize = mCancelSize;
    }

    public void setmConfirm1Size(int mConfirm1Size) {
        this.mConfirm1Size = mConfirm1Size;
    }

    public void setmTipSize(int mTipSize) {
        this.mTipSize = mTipSize;
    }

    public void setmTitleSize(int mTitleSize) {
        this.mTitleSize = mTitleSize;
    }

    public void setmConfirmSize(int mConfirmSize) {
        this.mConfirmSize = mConfirmSize;
    }
}
