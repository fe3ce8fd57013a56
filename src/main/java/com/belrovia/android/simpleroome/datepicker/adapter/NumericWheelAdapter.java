/*
 * Maps item indexes to numbers counted up from minValue, formatting each with the optional format
 * or as a plain integer. Strings, a label suffix and a zero label can override what is drawn.
 * getItemText gives the base text, and getItem decorates the bound TextView afterwards. Each
 * setter notifies the observing wheels so that the items already shown are rebound.
 */
package com.belrovia.android.simpleroome.datepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric wheel from minValue to maxValue inclusive, each item followed by the label. Strings, when
 * set, are shown in place of the numbers (item i shows strings[i]); a zero label replaces the text
 * of the value 0.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Nothing orders these: with maxValue below minValue the count is zero or negative, and every
     * index is out of range.
     */
    private int minValue;
    private int maxValue;

    // format of the numbers, e.g. "%02d"
    private String format;

    private String label;
    private String zeroLabel;
    private String[] strings;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // A strings array shorter than the count covers only the first items; the rest fall
            // back to numbers.
            if (strings != null && index < strings.length) {
                return strings[index];
            }
            int value = minValue + index;
            // E.g. minValue 1, index 4 and format "%02d" give value 5 and the text "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count: 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        TextView textView = view == null ? null : getTextView(view, itemTextResourceId);
        if (textView != null) {
            // The zero label replaces the whole text and skips the label, and it is ignored while
            // strings are set. E.g. with minValue -5, index 5 is value 0 and shows zeroLabel;
            // index 6 with label "s" shows "1s".
            if (zeroLabel != null && minValue + index == 0 && strings == null) {
                textView.setText(zeroLabel);
            } else if (label != null) {
                // The label is appended to whatever getItemText produced, including text taken
                // from strings.
                textView.setText(textView.getText() + label);
            }
        }
        return view;
    }

    /**
     * 标签
     */
    public void setLabel(String label) {
        this.label = label;
        notifyDataChangedEvent();
    }

    /**
     * 零的标签
     */
    public void setZeroLabel(String zeroLabel) {
        this.zeroLabel = zeroLabel;
        notifyDataChangedEvent();
    }

    /**
     * Texts shown in place of the numbers, by item index.
     */
    public void setStrings(String[] strings) {
        this.strings = strings;
        notifyDataChangedEvent();
    }
}
