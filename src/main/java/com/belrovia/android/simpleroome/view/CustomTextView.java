/*
 * mText is the one SpannableString on show; every span is added to it, and the text is then set
 * again so the view shows the new styling.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text can have ranges set in bold or in another colour. setCtText starts a new
 * text; each setCTBolds/setCTColors call adds one more styled range to it. A range that does not
 * lie within the text (such as one starting at -1) is left unstyled.
 */
public class CustomTextView extends TextView {

    private SpannableString mText = new SpannableString("");

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCtText(String text) {
        // A new SpannableString drops every earlier span; null becomes empty text.
        mText = new SpannableString(text == null ? "" : text);
        setText(mText);
    }

    public void setCtText(int resId) {
        setCtText(getResources().getString(resId));
    }

    public void setCTBolds(int start, int end) {
        addSpan(new StyleSpan(Typeface.BOLD), start, end);
    }

    public void setCTColors(int start, int end, int color) {
        addSpan(new ForegroundColorSpan(color), start, end);
    }

    private void addSpan(Object span, int start, int end) {
        // Ranges are end-exclusive indices into the current text: with "Hello" (length 5), 0 to 5
        // is styled, while 3 to 6 or 2 to 2 is ignored.
        if (start < 0 || end > mText.length() || start >= end) {
            return;
        }
        mText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set again after each span so the change reaches the text the view shows.
        setText(mText);
    }
}
