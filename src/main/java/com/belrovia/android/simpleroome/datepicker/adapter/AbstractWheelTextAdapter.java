/*
 * Builds and rebinds the item views of a wheel from a subclass's item count and getItemText.
 * getItem and getEmptyItem both make a view through getView when the wheel offers none to reuse,
 * find its TextView through getTextView and set the text, styling it only when the view was made
 * in code. Observers registered by the wheels are kept in a list and told of changes through
 * notifyDataChangedEvent, which subclasses call when what they show changes.
 */
package com.belrovia.android.simpleroome.datepicker.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text wheels: each item is a TextView showing getItemText(index). With no item layout
 * (itemResourceId == -1) the TextView is made in code and styled by configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Item resource id meaning "a TextView made in code".
     */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /**
     * An opaque ARGB colour and a size in sp, both applied only by configureTextView.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;

    // Item layout and the id of its TextView (0: the item view itself is the TextView)
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    protected int itemTextResourceId;

    // Left and right padding of the code-made item, in px
    private int padding;

    /**
     * Created on the first registration, so it stays null for an adapter that no wheel has
     * observed.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Text of the item at index, or null when index is out of range.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give no view at all, whatever convertView is.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // A new view is made only when the wheel passes none to reuse; a reused view is
                // simply rebound below.
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // A null text clears the view rather than leaving a reused view's old text in
                // place.
                textView.setText(text == null ? "" : text);
                // Styling is reapplied on every bind, so a padding change reaches code-made items
                // the next time they are bound; inflated layouts keep their own style.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // Empty slots use the same kind of view as real items, blank but styled the same way.
            textView.setText("");
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    /**
     * Left and right padding of each item, in px.
     */
    public void setPadding(int padding) {
        // Only stored: nothing is notified, so items already shown keep their old padding until
        // they are rebound.
        this.padding = padding;
    }

    /**
     * Styles a code-made item: one centred line in the default colour and size.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        // maxLines rather than singleLine: a single-line TextView scrolls sideways, and drawn
        // outside a window its centred text would land off the item.
        view.setMaxLines(1);
        view.setPadding(padding, 0, padding, 0);
    }

    /**
     * The TextView inside view: view itself for textResource 0, otherwise the child with that id.
     */
    protected TextView getTextView(View view, int textResource) {
        // With id 0 and a view that is not a TextView, no TextView is found, and getItem and
        // getEmptyItem then leave the view's text untouched.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    /**
     * A new item view: a TextView for TEXT_VIEW_ITEM_RESOURCE, nothing for 0, else the inflated
     * layout.
     */
    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case 0:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                // attachToRoot is false, so parent only supplies layout parameters and the view is
                // returned unattached.
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // Duplicates are not checked, so an observer added twice is told of each change twice;
        // List.remove in unregister drops only one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            // The list is walked directly, so an observer must not register or unregister from
            // within onChanged.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
