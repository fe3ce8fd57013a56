/*
 * Connects the delay-off screen's layout to its activity fields for ButterKnife. bind looks up
 * each required view by its resource id in the given source, casts it to the field's declared type
 * and stores it on the target. unbind clears the same twelve fields. bind needs the views to be
 * present in the source already, and after unbind the target's view fields are null until it is
 * bound again.
 */
package com.belrovia.android.simpleroome.customkey;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZbCustomKeyDelayOffActivity$$ViewBinder<T extends ZbCustomKeyDelayOffActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a view missing from the source makes the finder fail. The
    // quoted field description names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.cb_10, "field 'cb_10'");
    target.cb_10 = finder.castView(view, R.id.cb_10, "field 'cb_10'");
    view = finder.findRequiredView(source, R.id.cb_20, "field 'cb_20'");
    target.cb_20 = finder.castView(view, R.id.cb_20, "field 'cb_20'");
    view = finder.findRequiredView(source, R.id.cb_30, "field 'cb_30'");
    target.cb_30 = finder.castView(view, R.id.cb_30, "field 'cb_30'");
    view = finder.findRequiredView(source, R.id.cb_custom, "field 'cb_custom'");
    target.cb_custom = finder.castView(view, R.id.cb_custom, "field 'cb_custom'");
    view = finder.findRequiredView(source, R.id.v_time_1, "field 'v_time_1'");
    target.v_time_1 = finder.castView(view, R.id.v_time_1, "field 'v_time_1'");
    view = finder.findRequiredView(source, R.id.v_time_2, "field 'v_time_2'");
    target.v_time_2 = finder.castView(view, R.id.v_time_2, "field 'v_time_2'");
    view = finder.findRequiredView(source, R.id.ll_keys, "field 'll_keys'");
    target.ll_keys = finder.castView(view, R.id.ll_keys, "field 'll_keys'");
    view = finder.findRequiredView(source, R.id.cb_key1, "field 'cb_key1'");
    target.cb_key1 = finder.castView(view, R.id.cb_key1, "field 'cb_key1'");
    view = finder.findRequiredView(source, R.id.cb_key2, "field 'cb_key2'");
    target.cb_key2 = finder.castView(view, R.id.cb_key2, "field 'cb_key2'");
    view = finder.findRequiredView(source, R.id.cb_key3, "field 'cb_key3'");
    target.cb_key3 = finder.castView(view, R.id.cb_key3, "field 'cb_key3'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  @Override public void unbind(T target) {
    // Nulls every bound reference so the target no longer holds the views it was bound to.
    target.tv_center = null;
    target.cb_10 = null;
    target.cb_20 = null;
    target.cb_30 = null;
    target.cb_custom = null;
    target.v_time_1 = null;
    target.v_time_2 = null;
    target.ll_keys = null;
    target.cb_key1 = null;
    target.cb_key2 = null;
    target.cb_key3 = null;
    target.btn_complete = null;
  }
}
