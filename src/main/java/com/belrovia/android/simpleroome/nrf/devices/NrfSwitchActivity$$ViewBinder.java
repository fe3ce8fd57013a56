/*
 * Wires NrfSwitchActivity's view fields to views in a layout through ButterKnife. It binds the
 * same twenty-two ids, in the same order, as the NrfBaseSwitchActivity binder, but against
 * NrfSwitchActivity. bind searches the source for each id, casts the view to the field's type and
 * assigns it. unbind clears the fields afterward. The target must not read these fields before
 * bind has run.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * T is bounded by NrfSwitchActivity so its fields can be assigned directly, for that class or any
 * subclass.
 */
public class NrfSwitchActivity$$ViewBinder<T extends NrfSwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description in the message, if source lacks the id. One
    // missing id halts bind and leaves the remaining fields unassigned.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    // castView throws rather than assigning when the found view's class does not fit the field's
    // type.
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_switch, "field 'rl_switch'");
    target.rl_switch = finder.castView(view, R.id.rl_switch, "field 'rl_switch'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch'");
    target.tv_switch = finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
    view = finder.findRequiredView(source, R.id.rl_key, "field 'rl_key'");
    target.rl_key = finder.castView(view, R.id.rl_key, "field 'rl_key'");
    view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
    target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
    view = finder.findRequiredView(source, R.id.iv_key, "field 'iv_key'");
    target.iv_key = finder.castView(view, R.id.iv_key, "field 'iv_key'");
    view = finder.findRequiredView(source, R.id.iv_key1, "field 'iv_key1'");
    target.iv_key1 = finder.castView(view, R.id.iv_key1, "field 'iv_key1'");
    view = finder.findRequiredView(source, R.id.rl_switch_bg, "field 'rl_switch_bg'");
    target.rl_switch_bg = finder.castView(view, R.id.rl_switch_bg, "field 'rl_switch_bg'");
    view = finder.findRequiredView(source, R.id.rl_piano, "field 'rl_piano'");
    target.rl_piano = finder.castView(view, R.id.rl_piano, "field 'rl_piano'");
    view = finder.findRequiredView(source, R.id.ll_battery, "field 'll_battery'");
    target.ll_battery = finder.castView(view, R.id.ll_battery, "field 'll_battery'");
    // v_battery_top and v_battery_bottom skip castView and take the view as a plain View, so their
    // ids may name any view class.
    view = finder.findRequiredView(source, R.id.v_battery_top, "field 'v_battery_top'");
    target.v_battery_top = view;
    view = finder.findRequiredView(source, R.id.v_battery_bottom, "field 'v_battery_bottom'");
    target.v_battery_bottom = view;
    view = finder.findRequiredView(source, R.id.tv_battery, "field 'tv_battery'");
    target.tv_battery = finder.castView(view, R.id.tv_battery, "field 'tv_battery'");
    // The delay lookups come last; a failure on any earlier id leaves all of them unset.
    view = finder.findRequiredView(source, R.id.rl_delay, "field 'rl_delay'");
    target.rl_delay = finder.castView(view, R.id.rl_delay, "field 'rl_delay'");
    view = finder.findRequiredView(source, R.id.tv_delay_h, "field 'tv_delay_h'");
    target.tv_delay_h = finder.castView(view, R.id.tv_delay_h, "field 'tv_delay_h'");
    view = finder.findRequiredView(source, R.id.tv_time_h, "field 'tv_time_h'");
    target.tv_time_h = finder.castView(view, R.id.tv_time_h, "field 'tv_time_h'");
    view = finder.findRequiredView(source, R.id.tv_delay_m, "field 'tv_delay_m'");
    target.tv_delay_m = finder.castView(view, R.id.tv_delay_m, "field 'tv_delay_m'");
    view = finder.findRequiredView(source, R.id.tv_time_m, "field 'tv_time_m'");
    target.tv_time_m = finder.castView(view, R.id.tv_time_m, "field 'tv_time_m'");
    view = finder.findRequiredView(source, R.id.btn_delay, "field 'btn_delay'");
    target.btn_delay = finder.castView(view, R.id.btn_delay, "field 'btn_delay'");
    view = finder.findRequiredView(source, R.id.csb_delay, "field 'csb_delay'");
    target.csb_delay = finder.castView(view, R.id.csb_delay, "field 'csb_delay'");
  }

  /**
   * Nulls the same twenty-two fields that bind set, releasing the target's references to the views
   * until bind is called again.
   */
  @Override
  public void unbind(T target) {
    target.rl_right = null;
    target.rl_left = null;
    target.rl_switch = null;
    target.tv_switch = null;
    target.rl_key = null;
    target.tv_key = null;
    target.iv_device = null;
    target.iv_key = null;
    target.iv_key1 = null;
    target.rl_switch_bg = null;
    target.rl_piano = null;
    target.ll_battery = null;
    target.v_battery_top = null;
    target.v_battery_bottom = null;
    target.tv_battery = null;
    target.rl_delay = null;
    target.tv_delay_h = null;
    target.tv_time_h = null;
    target.tv_delay_m = null;
    target.tv_time_m = null;
    target.btn_delay = null;
    target.csb_delay = null;
  }
}
