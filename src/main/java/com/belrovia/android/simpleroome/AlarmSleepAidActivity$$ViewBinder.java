/*
 * Connects the activity's container field to its layout: bind finds the required view by id in the
 * source, casts it to FrameLayout and stores it on the target, and unbind clears that field again.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * 闹钟睡眠辅助自动生成类
 */
public class AlarmSleepAidActivity$$ViewBinder<T extends AlarmSleepAidActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // View: R.id.fl_frg_container
        view = (View) finder.findRequiredView(source, R.id.fl_frg_container, "field 'fl_frg_container'");
        target.fl_frg_container = (FrameLayout) finder.castView(view, R.id.fl_frg_container, "field 'fl_frg_container'");

    }

    @Override
    public void unbind(T target) {
        target.fl_frg_container = null;
    }
}
