/*
 * Binds the ten views of the on/off device layout into the fields of a BaseDeviceOnOffFragment,
 * and clears them again. bind does a required lookup by id for each field, which fails with the
 * given field description if the id is missing, and casts the result to the field's type. unbind
 * sets the same ten fields back to null.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * T may be BaseDeviceOnOffFragment or any subclass, so one binder serves every on/off screen.
 */
public class BaseDeviceOnOffFragment$$ViewBinder<T extends BaseDeviceOnOffFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup searches under source by id, and the string only names the field in the failure
    // message.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.rrl_on_off_btn, "field 'rrl_on_off_btn'");
    target.rrl_on_off_btn = finder.castView(view, R.id.rrl_on_off_btn, "field 'rrl_on_off_btn'");
    view = finder.findRequiredView(source, R.id.rrl_on_off, "field 'rrl_on_off'");
    target.rrl_on_off = finder.castView(view, R.id.rrl_on_off, "field 'rrl_on_off'");
    view = finder.findRequiredView(source, R.id.ll_battery, "field 'll_battery'");
    target.ll_battery = finder.castView(view, R.id.ll_battery, "field 'll_battery'");
    view = finder.findRequiredView(source, R.id.v_battery, "field 'v_battery'");
    // v_battery is declared as a plain View, so the lookup result is stored directly with no cast.
    target.v_battery = view;
    view = finder.findRequiredView(source, R.id.rl_single, "field 'rl_single'");
    target.rl_single = finder.castView(view, R.id.rl_single, "field 'rl_single'");
    view = finder.findRequiredView(source, R.id.iv_single, "field 'iv_single'");
    target.iv_single = finder.castView(view, R.id.iv_single, "field 'iv_single'");
  }

  @Override
  public void unbind(T target) {
    target.rl_bg = null;
    target.iv_icon = null;
    target.pb_loading = null;
    target.tv_status = null;
    target.rrl_on_off_btn = null;
    target.rrl_on_off = null;
    target.ll_battery = null;
    target.v_battery = null;
    target.rl_single = null;
    target.iv_single = null;
  }
}
