/*
 * Wheel adapter for a run of consecutive integers from minValue to maxValue, one item per value,
 * wrapped modulo 24 and rendered with an optional format string. getItem inflates or reuses a row
 * and fills its text view from getItemText with label appended, or shows zeroLabel for a first
 * item that reads "00". Both labels are set after construction through the two setters.
 */
package com.belrovia.android.simpleroome.datepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScreenSleepWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * The default max value of numeric wheel view.
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value of numeric wheel view.
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;


    // 自定义的标签
    private String label;
    private String zeroLabel;

    /**
     * Constructor
     */
    public ScreenSleepWheelAdapter(Context context) {
        // The default range is 0 to 9, which gives ten items.
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public ScreenSleepWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public ScreenSleepWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Values wrap at 24: with minValue 20, index 5 gives 25 % 24 = 1.
            value %= 24;
            // Without a format, 1 renders as "1"; with "%02d" it renders as "01".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count, so 0 to 9 gives 10; indexes outside 0 to count-1 make both getters
        // return null.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            // A null cachedView means there is no row to reuse, so one is inflated from
            // itemResourceId.
            if (cachedView == null) {
                cachedView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(cachedView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }

                // zeroLabel replaces only the first item and only when its text is exactly "00",
                // which needs a format such as "%02d" and a first value of 0 or 24; otherwise
                // label is appended to the text.
                if (zeroLabel != null && index == 0 && text.toString().equals("00")) {
                    textView.setText(zeroLabel);
                } else {
                    textView.setText(text + label);
                }

                // configureTextView is applied only when itemResourceId is -1.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return cachedView;
        }
        return null;
    }

    /**
     * 标签
     */
    public void setLabel(String label){
        this.label = label;
    }

    /**
     * 零的标签
     */
    public void setZeroLabel(String zeroLabel){
        this.zeroLabel = zeroLabel;
    }
}
