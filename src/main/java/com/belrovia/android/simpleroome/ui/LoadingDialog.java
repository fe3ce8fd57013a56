/*
 * Builds the box in code: a rounded, translucent black vertical layout with a progress bar and a
 * result image in the same slot, only one of them visible at a time, above a white tip text. mTip
 * is kept across uses: setmTip stores it and shows it at once, and init, which the constructor
 * calls, shows that tip or the default text. A caller reusing one dialog after setIv_left calls
 * init to get the spinner back.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * Small dark box in the middle of the screen: a spinner over a tip ("please wait" unless set).
 * setIv_left swaps the spinner for a result icon, success for 0 and failure otherwise, and shows
 * the message; init() brings the spinner and the tip back.
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar pb_loading;
    private final ImageView iv_result;
    private final TextView tv_tip;
    /**
     * Custom tip that init restores; null means the default please-wait text.
     */
    private String mTip;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        int iconSize = (int) (40 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        pb_loading = new ProgressBar(context);
        layout.addView(pb_loading, new LinearLayout.LayoutParams(iconSize, iconSize));
        iv_result = new ImageView(context);
        // Marked GONE so it takes no room while the spinner is visible.
        iv_result.setVisibility(View.GONE);
        layout.addView(iv_result, new LinearLayout.LayoutParams(iconSize, iconSize));
        tv_tip = new TextView(context);
        tv_tip.setTextColor(Color.WHITE);
        tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_tip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (12 * density);
        layout.addView(tv_tip, tipParams);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close it, but Back still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Back to the spinner with the tip.
     */
    public void init() {
        pb_loading.setVisibility(View.VISIBLE);
        iv_result.setVisibility(View.GONE);
        // A tip stored by setmTip survives a result message replacing the text, so init brings it
        // back.
        tv_tip.setText(mTip != null ? mTip : getContext().getString(R.string.please_wait));
    }

    public void setmTip(String tip) {
        mTip = tip;
        // Shown at once, even while a result is displayed. Passing null makes later init calls
        // fall back to the default text.
        tv_tip.setText(tip);
    }

    /**
     * Shows the result: the success icon for err 0, the failure icon for any other value, with msg.
     */
    public void setIv_left(int err, String msg) {
        pb_loading.setVisibility(View.GONE);
        // Any non-zero err, negative ones included, shows the failure icon.
        iv_result.setImageResource(err == 0 ? R.mipmap.success : R.mipmap.failure);
        iv_result.setVisibility(View.VISIBLE);
        tv_tip.setText(msg);
    }
}
