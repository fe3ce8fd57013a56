/*
 * Connects the nine widget fields of WakeUpDeviceActivity to views looked up by resource id, and
 * clears them again. bind must run against a source that already holds the inflated layout, since
 * each lookup is by id within it, and unbind drops every reference so the target no longer holds
 * its views.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class WakeUpDeviceActivity$$ViewBinder<T extends WakeUpDeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and then cast to its declared type. findRequiredView raises an error
   * carrying the quoted field description when an id is absent, so a layout lacking any of these
   * nine ids fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_device, "field 'tv_wakeup_device'");
    target.tv_wakeup_device = finder.castView(view, R.id.tv_wakeup_device, "field 'tv_wakeup_device'");
    view = finder.findRequiredView(source, R.id.iv_wake_up_device, "field 'iv_wake_up_device'");
    target.iv_wake_up_device = finder.castView(view, R.id.iv_wake_up_device, "field 'iv_wake_up_device'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = finder.findRequiredView(source, R.id.cb_wakeup, "field 'cb_wakeup'");
    target.cb_wakeup = finder.castView(view, R.id.cb_wakeup, "field 'cb_wakeup'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.tv_hp_tip, "field 'tv_hp_tip'");
    target.tv_hp_tip = finder.castView(view, R.id.tv_hp_tip, "field 'tv_hp_tip'");
  }

  /**
   * Sets every field bound above back to null, in the same order; any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_1 = null;
    target.tv_wakeup_device = null;
    target.iv_wake_up_device = null;
    target.rl_check = null;
    target.tv_check = null;
    target.cb_wakeup = null;
    target.btn_next = null;
    target.tv_hp_tip = null;
  }
}
