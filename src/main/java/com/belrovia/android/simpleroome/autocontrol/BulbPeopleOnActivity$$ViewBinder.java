/*
 * Connects the activity's nine view fields to the views in its layout, then clears them again.
 * bind finds each view by resource id in the source object, casts it to the field's declared type
 * and assigns it to the target. unbind sets the same nine fields back to null.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BulbPeopleOnActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.autocontrol.BulbPeopleOnActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the source, the finder raises an error that
   * names the field through the given description string, so a null view never reaches the
   * activity from here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is cast and stored before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.ll_basic, "field 'll_basic'");
    target.ll_basic = finder.castView(view, R.id.ll_basic, "field 'll_basic'");
    view = finder.findRequiredView(source, R.id.ll_time_set, "field 'll_time_set'");
    target.ll_time_set = finder.castView(view, R.id.ll_time_set, "field 'll_time_set'");
    view = finder.findRequiredView(source, R.id.sv_key, "field 'sv_key'");
    target.sv_key = finder.castView(view, R.id.sv_key, "field 'sv_key'");
    view = finder.findRequiredView(source, R.id.sv_time_key, "field 'sv_time_key'");
    target.sv_time_key = finder.castView(view, R.id.sv_time_key, "field 'sv_time_key'");
    view = finder.findRequiredView(source, R.id.tv_set_all_auto_day_tip, "field 'tv_set_all_auto_day_tip'");
    target.tv_set_all_auto_day_tip = finder.castView(view, R.id.tv_set_all_auto_day_tip, "field 'tv_set_all_auto_day_tip'");
    view = finder.findRequiredView(source, R.id.tv_set_all, "field 'tv_set_all'");
    target.tv_set_all = finder.castView(view, R.id.tv_set_all, "field 'tv_set_all'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds references to these
   * views.
   */
  @Override public void unbind(T target) {
    target.ll_basic = null;
    target.ll_time_set = null;
    target.sv_key = null;
    target.sv_time_key = null;
    target.tv_set_all_auto_day_tip = null;
    target.tv_set_all = null;
    target.tv_time = null;
    target.tv_center = null;
    target.rl_right = null;
  }
}
