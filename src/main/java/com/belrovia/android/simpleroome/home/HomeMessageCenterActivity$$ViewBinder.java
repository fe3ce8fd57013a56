/*
 * Connects the activity's two view fields to its layout: bind looks up tv_center and rv_list by
 * id, requiring each view to exist, and casts them to TextView and RecyclerView; unbind sets both
 * fields to null so the activity no longer references those views.
 */
package com.belrovia.android.simpleroome.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HomeMessageCenterActivity$$ViewBinder<T extends HomeMessageCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field \'tv_center\'");
        target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field \'tv_center\'");
        view = (View) finder.findRequiredView(source, R.id.rv_list, "field \'rv_list\'");
        target.rv_list = (RecyclerView) finder.castView(view, R.id.rv_list, "field \'rv_list\'");
    }

    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.rv_list = null;
    }
}
