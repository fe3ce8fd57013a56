/*
 * Subclasses bind rows from getEntity, and each change method sends the matching notify call.
 * Whole-list changes use notifyDataSetChanged, and single appends use the item-level
 * notifications, so only the affected row is redrawn.
 */
package com.realsil.sdk.core.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of entities. The list is copied, so later changes to the
 * caller's list do not show until it is set again; null gives an empty list.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private final List<T> entities = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (list != null) {
            entities.addAll(list);
        }
    }

    public T getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setEntityList(List<T> list) {
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the entity at the end, or replaces an equal entity already in the list in place.
     */
    public void appendEntity(T entity) {
        // indexOf uses T's equals. With identity equals only the same object is replaced in place;
        // with value equals an equal but new object replaces the old one at its index.
        int index = entities.indexOf(entity);
        if (index >= 0) {
            entities.set(index, entity);
            notifyItemChanged(index);
        } else {
            entities.add(entity);
            // After the add, the new item sits at size - 1.
            notifyItemInserted(entities.size() - 1);
        }
    }
}
