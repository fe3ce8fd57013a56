/*
 * Builds its whole content in code: a frame holding one rounded, white-outlined text button
 * anchored to the bottom centre. The window is transparent and full-screen, so whatever lies
 * behind it shows through. Because the dialog is not cancelable, the listener passed to setClick
 * is the only way out. Without that call the user cannot close it.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * Clear full-screen layer shown over a guide highlight, with only an "I know" button near the
 * bottom. It cannot be cancelled: the button's listener (setClick) closes it and the guide.
 */
public class Iknow extends Dialog {

    private final TextView tv_know;

    public Iknow(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixel sizes below are dp values multiplied by this factor; at density 2, 32dp of padding
        // becomes 64px.
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout layout = new FrameLayout(context);
        tv_know = new TextView(context);
        tv_know.setText(R.string.i_know);
        tv_know.setTextColor(Color.WHITE);
        tv_know.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_know.setGravity(Gravity.CENTER);
        tv_know.setPadding((int) (32 * density), (int) (10 * density), (int) (32 * density), (int) (10 * density));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(22 * density);
        // The stroke is at least 1 pixel, so at density 0.75 the border does not truncate to a
        // width of 0.
        border.setStroke((int) Math.max(1, density), Color.WHITE);
        tv_know.setBackground(border);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (80 * density);
        layout.addView(tv_know, params);
        setContentView(layout);

        Window window = getWindow();
        // A transparent window background removes the default dialog frame, leaving only the
        // button visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The guide underneath already dims the screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither the Back key nor a touch outside dismisses it.
        setCancelable(false);
    }

    public void setClick(View.OnClickListener listener) {
        tv_know.setOnClickListener(listener);
    }
}
