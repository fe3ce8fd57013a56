package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * Centred dialog with a title, one text field and cancel/confirm buttons. Cancel closes it; the
 * confirm listener (setmRightListener) reads the text through getEt_textStr() and closes it
 * itself. Setters take effect when the dialog is first shown.
 */
public class EditDialog extends Dialog {

    private Context mContext;
    private EditText et_text;
    private String mTitle, mEditStr, mEdithintStr;
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public EditDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        int textColor = mContext.getResources().getColor(R.color.c_333333);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        layout.setBackground(background);

        TextView tv_title = new TextView(mContext);
        tv_title.setText(mTitle == null ? "" : mTitle);
        tv_title.setTextColor(textColor);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(padding, padding, padding, 0);
        layout.addView(tv_title);

        et_text = new EditText(mContext);
        et_text.setSingleLine(true);
        et_text.setTextColor(textColor);
        et_text.setHintTextColor(mContext.getResources().getColor(R.color.c_999999));
        et_text.setText(mEditStr == null ? "" : mEditStr);
        et_text.setHint(mEdithintStr);
        et_text.setSelection(et_text.getText().length());
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        etParams.setMargins(padding, padding / 2, padding, padding);
        layout.addView(et_text, etParams);

        layout.addView(line(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.addView(button(R.string.cancel, R.color.c_999999, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        buttons.addView(line(), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(button(R.string.sure, R.color.home, mRightListener),
                new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        layout.addView(buttons);

        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private View line() {
        View line = new View(mContext);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.c_e8e8e8));
        return line;
    }

    private TextView button(int text, int color, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(mContext.getResources().getColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmEditStr(String mEditStr) {
        this.mEditStr = mEditStr;
    }

    public void setmEdithintStr(String mEdithintStr) {
        this.mEdithintStr = mEdithintStr;
    }

    /**
     * Replaces the default dismiss, so the listener must dismiss the dialog itself.
     */
    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    /**
     * Text in the field now; empty before the dialog is shown.
     */
    public String getEt_textStr() {
        return et_text == null ? "" : et_text.getText().toString();
    }
}
