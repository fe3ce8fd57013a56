/*
 * Wires NrfBulbActicity's view fields to views in a layout through ButterKnife. bind searches the
 * given source for forty-four resource ids, one after another, casts each found view to its
 * field's type and assigns it to the target. unbind then clears all forty-four fields. The ids
 * cover switch rows, brightness, the cv_ series, delay and wakeup controls. Several of them, such
 * as rl_right, rl_left, iv_device, rl_delay, tv_time_m, btn_delay and csb_delay, are the same ids
 * the two switch binders use. Each screen's layout must contain its own views under those ids.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Bounding T by NrfBulbActicity lets bind and unbind assign that class's fields directly for it or
 * any subclass.
 */
public class NrfBulbActicity$$ViewBinder<T extends NrfBulbActicity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: a missing id makes findRequiredView throw with the quoted
    // field description, ending bind with only the earlier fields set.
    view = finder.findRequiredView(source, R.id.rl_brightness, "field 'rl_brightness'");
    // castView matches the view to the field's declared type and throws instead of assigning when
    // the classes do not fit. Unlike the switch binders, every field in this binder goes through
    // castView.
    target.rl_brightness = finder.castView(view, R.id.rl_brightness, "field 'rl_brightness'");
    view = finder.findRequiredView(source, R.id.rl_color, "field 'rl_color'");
    target.rl_color = finder.castView(view, R.id.rl_color, "field 'rl_color'");
    view = finder.findRequiredView(source, R.id.rl_delay, "field 'rl_delay'");
    target.rl_delay = finder.castView(view, R.id.rl_delay, "field 'rl_delay'");
    view = finder.findRequiredView(source, R.id.rl_wakeup, "field 'rl_wakeup'");
    target.rl_wakeup = finder.castView(view, R.id.rl_wakeup, "field 'rl_wakeup'");
    // The three switch rows and their three text fields are bound as separate ids, so each row
    // must exist in the layout even if it is hidden.
    view = finder.findRequiredView(source, R.id.rl_switch1, "field 'rl_switch1'");
    target.rl_switch1 = finder.castView(view, R.id.rl_switch1, "field 'rl_switch1'");
    view = finder.findRequiredView(source, R.id.rl_switch2, "field 'rl_switch2'");
    target.rl_switch2 = finder.castView(view, R.id.rl_switch2, "field 'rl_switch2'");
    view = finder.findRequiredView(source, R.id.rl_switch3, "field 'rl_switch3'");
    target.rl_switch3 = finder.castView(view, R.id.rl_switch3, "field 'rl_switch3'");
    view = finder.findRequiredView(source, R.id.tv_switch1, "field 'tv_switch1'");
    target.tv_switch1 = finder.castView(view, R.id.tv_switch1, "field 'tv_switch1'");
    view = finder.findRequiredView(source, R.id.tv_switch2, "field 'tv_switch2'");
    target.tv_switch2 = finder.castView(view, R.id.tv_switch2, "field 'tv_switch2'");
    view = finder.findRequiredView(source, R.id.tv_switch3, "field 'tv_switch3'");
    target.tv_switch3 = finder.castView(view, R.id.tv_switch3, "field 'tv_switch3'");
    // rl_right and rl_left use the same ids as in the switch binders; R.id values are app-wide, so
    // the match is by id only, not by shared view instances.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_brightness, "field 'tv_brightness'");
    target.tv_brightness = finder.castView(view, R.id.tv_brightness, "field 'tv_brightness'");
    view = finder.findRequiredView(source, R.id.vsb_brightness, "field 'vsb_brightness'");
    target.vsb_brightness = finder.castView(view, R.id.vsb_brightness, "field 'vsb_brightness'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
    // The cv_ lookups run in id order cv_move, cv_sure, then cv_0 through cv_6. That is nine
    // views, each of which must be present.
    view = finder.findRequiredView(source, R.id.cv_move, "field 'cv_move'");
    target.cv_move = finder.castView(view, R.id.cv_move, "field 'cv_move'");
    view = finder.findRequiredView(source, R.id.cv_sure, "field 'cv_sure'");
    target.cv_sure = finder.castView(view, R.id.cv_sure, "field 'cv_sure'");
    view = finder.findRequiredView(source, R.id.cv_0, "field 'cv_0'");
    target.cv_0 = finder.castView(view, R.id.cv_0, "field 'cv_0'");
    view = finder.findRequiredView(source, R.id.cv_1, "field 'cv_1'");
    target.cv_1 = finder.castView(view, R.id.cv_1, "field 'cv_1'");
    view = finder.findRequiredView(source, R.id.cv_2, "field 'cv_2'");
    target.cv_2 = finder.castView(view, R.id.cv_2, "field 'cv_2'");
    view = finder.findRequiredView(source, R.id.cv_3, "field 'cv_3'");
    target.cv_3 = finder.castView(view, R.id.cv_3, "field 'cv_3'");
    view = finder.findRequiredView(source, R.id.cv_4, "field 'cv_4'");
    target.cv_4 = finder.castView(view, R.id.cv_4, "field 'cv_4'");
    view = finder.findRequiredView(source, R.id.cv_5, "field 'cv_5'");
    target.cv_5 = finder.castView(view, R.id.cv_5, "field 'cv_5'");
    view = finder.findRequiredView(source, R.id.cv_6, "field 'cv_6'");
    target.cv_6 = finder.castView(view, R.id.cv_6, "field 'cv_6'");
    view = finder.findRequiredView(source, R.id.iv_color_more, "field 'iv_color_more'");
    target.iv_color_more = finder.castView(view, R.id.iv_color_more, "field 'iv_color_more'");
    view = finder.findRequiredView(source, R.id.re_color, "field 're_color'");
    target.re_color = finder.castView(view, R.id.re_color, "field 're_color'");
    view = finder.findRequiredView(source, R.id.rl_color_more, "field 'rl_color_more'");
    target.rl_color_more = finder.castView(view, R.id.rl_color_more, "field 'rl_color_more'");
    // From here the delay fields are bound, then the wakeup fields. Because lookups are
    // sequential, a missing wakeup id leaves all delay fields already assigned.
    view = finder.findRequiredView(source, R.id.tv_delay_time, "field 'tv_delay_time'");
    target.tv_delay_time = finder.castView(view, R.id.tv_delay_time, "field 'tv_delay_time'");
    view = finder.findRequiredView(source, R.id.tv_time_m, "field 'tv_time_m'");
    target.tv_time_m = finder.castView(view, R.id.tv_time_m, "field 'tv_time_m'");
    view = finder.findRequiredView(source, R.id.tv_0, "field 'tv_0'");
    target.tv_0 = finder.castView(view, R.id.tv_0, "field 'tv_0'");
    view = finder.findRequiredView(source, R.id.tv_15, "field 'tv_15'");
    target.tv_15 = finder.castView(view, R.id.tv_15, "field 'tv_15'");
    view = finder.findRequiredView(source, R.id.tv_30, "field 'tv_30'");
    target.tv_30 = finder.castView(view, R.id.tv_30, "field 'tv_30'");
    view = finder.findRequiredView(source, R.id.tv_45, "field 'tv_45'");
    target.tv_45 = finder.castView(view, R.id.tv_45, "field 'tv_45'");
    view = finder.findRequiredView(source, R.id.btn_delay, "field 'btn_delay'");
    target.btn_delay = finder.castView(view, R.id.btn_delay, "field 'btn_delay'");
    view = finder.findRequiredView(source, R.id.csb_delay, "field 'csb_delay'");
    target.csb_delay = finder.castView(view, R.id.csb_delay, "field 'csb_delay'");
    // The wakeup fields come in two parallel sets, suffixed 1 and 2, each a months text, a time
    // text and an sv_ view. They are followed by ll_wakeup and the two rl_wakeup_ rows.
    view = finder.findRequiredView(source, R.id.tv_months1, "field 'tv_months1'");
    target.tv_months1 = finder.castView(view, R.id.tv_months1, "field 'tv_months1'");
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
    target.tv_time1 = finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
    view = finder.findRequiredView(source, R.id.sv_wakeup1, "field 'sv_wakeup1'");
    target.sv_wakeup1 = finder.castView(view, R.id.sv_wakeup1, "field 'sv_wakeup1'");
    view = finder.findRequiredView(source, R.id.tv_months2, "field 'tv_months2'");
    target.tv_months2 = finder.castView(view, R.id.tv_months2, "field 'tv_months2'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view = finder.findRequiredView(source, R.id.sv_wakeup2, "field 'sv_wakeup2'");
    target.sv_wakeup2 = finder.castView(view, R.id.sv_wakeup2, "field 'sv_wakeup2'");
    view = finder.findRequiredView(source, R.id.ll_wakeup, "field 'll_wakeup'");
    target.ll_wakeup = finder.castView(view, R.id.ll_wakeup, "field 'll_wakeup'");
    view = finder.findRequiredView(source, R.id.rl_wakeup_1, "field 'rl_wakeup_1'");
    target.rl_wakeup_1 = finder.castView(view, R.id.rl_wakeup_1, "field 'rl_wakeup_1'");
    view = finder.findRequiredView(source, R.id.rl_wakeup_2, "field 'rl_wakeup_2'");
    target.rl_wakeup_2 = finder.castView(view, R.id.rl_wakeup_2, "field 'rl_wakeup_2'");
  }

  /**
   * Sets the forty-four fields bind assigned to null in the same order, so the target no longer
   * holds these views. Reads afterwards see null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.rl_brightness = null;
    target.rl_color = null;
    target.rl_delay = null;
    target.rl_wakeup = null;
    target.rl_switch1 = null;
    target.rl_switch2 = null;
    target.rl_switch3 = null;
    target.tv_switch1 = null;
    target.tv_switch2 = null;
    target.tv_switch3 = null;
    target.rl_right = null;
    target.rl_left = null;
    target.tv_brightness = null;
    target.vsb_brightness = null;
    target.iv_device = null;
    target.cv_move = null;
    target.cv_sure = null;
    target.cv_0 = null;
    target.cv_1 = null;
    target.cv_2 = null;
    target.cv_3 = null;
    target.cv_4 = null;
    target.cv_5 = null;
    target.cv_6 = null;
    target.iv_color_more = null;
    target.re_color = null;
    target.rl_color_more = null;
    target.tv_delay_time = null;
    target.tv_time_m = null;
    target.tv_0 = null;
    target.tv_15 = null;
    target.tv_30 = null;
    target.tv_45 = null;
    target.btn_delay = null;
    target.csb_delay = null;
    target.tv_months1 = null;
    target.tv_time1 = null;
    target.sv_wakeup1 = null;
    target.tv_months2 = null;
    target.tv_time2 = null;
    target.sv_wakeup2 = null;
    target.ll_wakeup = null;
    target.rl_wakeup_1 = null;
    target.rl_wakeup_2 = null;
  }
}
