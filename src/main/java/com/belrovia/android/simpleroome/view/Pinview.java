/*
 * Builds a horizontal row of single-character number EditTexts and keeps them in mBoxes, which
 * createBoxes replaces whenever the length changes. Each box has a text watcher that moves the
 * focus forward and checks for a full code, and a key listener that steps back on delete; both
 * reach the other boxes through the mBoxes field. getValue joins the boxes' text in order.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Row of one-digit boxes for a verification code (4 unless set), splitWidth px apart. A digit
 * moves the focus to the next box and delete in an empty box goes back one. When every box holds
 * a digit, the listener hears onDataEntered; getValue() is the digits in order.
 */
public class Pinview extends LinearLayout {

    private static final int BOX_DP = 42;
    private static final int BORDER_COLOR = 0xFFCCCCCC;
    private static final int TEXT_COLOR = 0xFF333333;

    private int mPinLength = 4;
    private int mSplitWidth;
    /**
     * Never null: it is empty until createBoxes fills it, so getValue and setSplitWidth work on
     * zero boxes.
     */
    private EditText[] mBoxes = new EditText[0];
    private PinViewEventListener mListener;

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mSplitWidth = dp(8);
        createBoxes();
    }

    public void setPinLength(int pinLength) {
        // Lengths below 1 become 1; rebuilding discards the boxes and any digits typed in them.
        mPinLength = Math.max(1, pinLength);
        createBoxes();
    }

    public int getPinLength() {
        return mPinLength;
    }

    public void setSplitWidth(int splitWidth) {
        mSplitWidth = Math.max(0, splitWidth);
        // Starts at 1 because the first box never has a left margin; setLayoutParams makes the new
        // margin take effect.
        for (int i = 1; i < mBoxes.length; i++) {
            LayoutParams params = (LayoutParams) mBoxes[i].getLayoutParams();
            params.leftMargin = mSplitWidth;
            mBoxes[i].setLayoutParams(params);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        mListener = listener;
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : mBoxes) {
            value.append(box.getText());
        }
        return value.toString();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 42 dp at density 2.625 is 110.25, giving 110.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void createBoxes() {
        // Old boxes are removed before the new array is filled, so the layout only ever holds the
        // current boxes.
        removeAllViews();
        mBoxes = new EditText[mPinLength];
        for (int i = 0; i < mPinLength; i++) {
            final int index = i;
            final EditText box = new EditText(getContext());
            LayoutParams params = new LayoutParams(dp(BOX_DP), dp(BOX_DP));
            params.leftMargin = i == 0 ? 0 : mSplitWidth;
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setTextColor(TEXT_COLOR);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box accepts at most one character, so a value of full length means every box
            // holds a digit.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), BORDER_COLOR);
            box.setBackground(border);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A cleared box, such as the one the delete handling below empties, moves no
                    // focus and reports nothing.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box keeps the focus once it is filled.
                    if (index < mBoxes.length - 1) {
                        mBoxes[index + 1].requestFocus();
                    }
                    // fromUser is passed as true on every such report.
                    if (getValue().length() == mPinLength && mListener != null) {
                        mListener.onDataEntered(Pinview.this, true);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete in an empty box clears the box before it and focuses it, and
                    // returning true consumes the key. In a box that still holds a digit, false is
                    // returned, so the EditText deletes its own digit.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && box.getText().length() == 0 && index > 0) {
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            mBoxes[i] = box;
            addView(box);
        }
    }
}
