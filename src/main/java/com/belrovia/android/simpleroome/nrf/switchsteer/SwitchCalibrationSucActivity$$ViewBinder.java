/*
 * Connects the views of a SwitchCalibrationSucActivity layout to that activity's fields through a
 * ButterKnife Finder, and disconnects them again. bind looks up each of eighteen views by resource
 * id in source, casts it and assigns it to the matching field. unbind sets the same eighteen
 * fields to null. The activity must not read these fields before bind runs, and it gets null from
 * them after unbind.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import com.belrovia.android.simpleroome.R;

public class SwitchCalibrationSucActivity$$ViewBinder<T extends SwitchCalibrationSucActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with the cast that follows it, because the one local view is reused and
   * overwritten by the next lookup. findRequiredView reports an absent id using the quoted field
   * description. castView converts the view to the declared type of the field being assigned. A
   * layout that lacks any one of these ids therefore stops binding at that point, and later fields
   * are left unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
    target.btn_1 = finder.castView(view, R.id.btn_1, "field 'btn_1'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.rl_icon, "field 'rl_icon'");
    target.rl_icon = finder.castView(view, R.id.rl_icon, "field 'rl_icon'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.rrl_on_off, "field 'rrl_on_off'");
    target.rrl_on_off = finder.castView(view, R.id.rrl_on_off, "field 'rrl_on_off'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.rl_on, "field 'rl_on'");
    target.rl_on = finder.castView(view, R.id.rl_on, "field 'rl_on'");
    view = finder.findRequiredView(source, R.id.cb_on, "field 'cb_on'");
    target.cb_on = finder.castView(view, R.id.cb_on, "field 'cb_on'");
    view = finder.findRequiredView(source, R.id.tv_on, "field 'tv_on'");
    target.tv_on = finder.castView(view, R.id.tv_on, "field 'tv_on'");
    view = finder.findRequiredView(source, R.id.rl_off, "field 'rl_off'");
    target.rl_off = finder.castView(view, R.id.rl_off, "field 'rl_off'");
    view = finder.findRequiredView(source, R.id.tv_on_off, "field 'tv_on_off'");
    target.tv_on_off = finder.castView(view, R.id.tv_on_off, "field 'tv_on_off'");
    view = finder.findRequiredView(source, R.id.cb_off, "field 'cb_off'");
    target.cb_off = finder.castView(view, R.id.cb_off, "field 'cb_off'");
    view = finder.findRequiredView(source, R.id.tv_off, "field 'tv_off'");
    target.tv_off = finder.castView(view, R.id.tv_off, "field 'tv_off'");
  }

  /**
   * Clears exactly the fields that bind filled, so the activity holds no view references after
   * unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.btn_1 = null;
    target.tv_top = null;
    target.rl_icon = null;
    target.rl_bg = null;
    target.iv_icon = null;
    target.pb_loading = null;
    target.tv_status = null;
    target.rrl_on_off = null;
    target.tv_right = null;
    target.iv_left = null;
    target.rl_on = null;
    target.cb_on = null;
    target.tv_on = null;
    target.rl_off = null;
    target.tv_on_off = null;
    target.cb_off = null;
    target.tv_off = null;
  }
}
