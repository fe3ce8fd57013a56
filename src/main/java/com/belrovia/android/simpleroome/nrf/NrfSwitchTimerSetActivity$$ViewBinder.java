/*
 * Copies views from an inflated layout into the fields of a NrfSwitchTimerSetActivity and later
 * clears them, in the ButterKnife ViewBinder form. bind runs once per view id: it looks the view
 * up in source, casts it to the field's type and stores it on the target. unbind sets the same
 * fields back to null. It must run after the layout is set, or the lookups have nothing to find.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;

public class NrfSwitchTimerSetActivity$$ViewBinder<T extends NrfSwitchTimerSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the fifteen ids uses findRequiredView, so a layout that lacks one of these ids makes
   * binding fail at once rather than leaving a null field. castView converts the found View to the
   * declared field type, such as TextView, SwitchView or CheckBox. The description string names
   * the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.sv_enable, "field 'sv_enable'");
    target.sv_enable = finder.castView(view, R.id.sv_enable, "field 'sv_enable'");
    view = finder.findRequiredView(source, R.id.rl_on_off, "field 'rl_on_off'");
    target.rl_on_off = finder.castView(view, R.id.rl_on_off, "field 'rl_on_off'");
    view = finder.findRequiredView(source, R.id.tv_on_off, "field 'tv_on_off'");
    target.tv_on_off = finder.castView(view, R.id.tv_on_off, "field 'tv_on_off'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
    target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
    target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
    target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");
  }

  /**
   * Nulls the same fifteen fields that bind set, so the activity stops holding its views once it
   * is unbound. Touching any of these fields after this call gives null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.tv_right = null;
    target.sv_enable = null;
    target.rl_on_off = null;
    target.tv_on_off = null;
    target.rl_time = null;
    target.tv_time = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.cb_5 = null;
    target.cb_6 = null;
    target.cb_7 = null;
  }
}
