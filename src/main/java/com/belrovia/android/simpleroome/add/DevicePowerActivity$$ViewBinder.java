/*
 * Connects DevicePowerActivity's nine view fields to the views of its layout by id. bind finds
 * each required view in source and casts it to the field's declared type, and fails if a view is
 * absent or of the wrong class. unbind clears the same nine fields.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class DevicePowerActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.DevicePowerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text only names the field in the failure message. Each assignment is independent of
   * the others, so their order does not change the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_power, "field 'tv_power'");
    target.tv_power = finder.castView(view, R.id.tv_power, "field 'tv_power'");
    view = finder.findRequiredView(source, R.id.iv_power, "field 'iv_power'");
    target.iv_power = finder.castView(view, R.id.iv_power, "field 'iv_power'");
    view = finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'");
    target.cb_power = finder.castView(view, R.id.cb_power, "field 'cb_power'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch'");
    target.tv_switch = finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
  }

  /**
   * Clearing the fields drops the activity's references to its views. Any later use of them in
   * DevicePowerActivity, such as in a click handler, would throw a NullPointerException until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tv_power = null;
    target.iv_power = null;
    target.cb_power = null;
    target.btn_next = null;
    target.rl_check = null;
    target.tv_check = null;
    target.tv_1 = null;
    target.tv_switch = null;
    target.tv_center = null;
  }
}
