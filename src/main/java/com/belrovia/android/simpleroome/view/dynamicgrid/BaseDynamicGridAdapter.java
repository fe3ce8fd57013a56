/*
 * Holds a private list that starts as a copy of the caller's items and is changed only by
 * reorderItems. DynamicGridView calls reorderItems as the dragged cell passes over others. The
 * list change is published through notifyDataSetChanged, so subclasses only have to build the cell
 * views.
 */
package com.belrovia.android.simpleroome.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a DynamicGridView. It keeps its own copy of the items, in which a drag moves an
 * item from one position to another; every item may be moved.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final List<Object> mItems = new ArrayList<>();
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mItems.addAll(items);
        mColumnCount = columnCount;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever it is moved.
        return position;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // A move with either position out of range is ignored, and no refresh is sent.
        if (originalPosition >= 0 && originalPosition < mItems.size() && newPosition >= 0 && newPosition < mItems.size()) {
            // The item is taken out first and then inserted. For example, [A,B,C,D] moved from 0
            // to 2 becomes [B,C,D] and then [B,C,A,D], which leaves A at index 2.
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
