/*
 * Looks up 36 child views by resource id and stores each in the field of the same name on a
 * SwitchCalibrationNormalActivity, and can later clear those fields. The library's Finder searches
 * whatever source object it is given, and its cast step turns each found View into the declared
 * field type. bind has to run before the activity reads any of these fields, and unbind sets each
 * field that bind assigned back to null, so the two methods must list the same fields. A missing
 * id or a view of the wrong type stops binding with an exception rather than leaving a field null.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The generic bound lets this binder fill a subclass of the activity too, since it only writes
 * fields reachable through that type.
 */
public class SwitchCalibrationNormalActivity$$ViewBinder<T extends SwitchCalibrationNormalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and its value matters only between a find and the
    // matching cast.
    View view;
    // The order of the pairs only decides which fields are already set when a lookup fails,
    // because each lookup depends on nothing but source and its own id.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
    target.tv_high_steer_top = finder.castView(view, R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
    view = finder.findRequiredView(source, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
    target.tv_high_steer_top_tip = finder.castView(view, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_switch_state, "field 'll_switch_state'");
    target.ll_switch_state = finder.castView(view, R.id.ll_switch_state, "field 'll_switch_state'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
    target.tv_bottom = finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
    target.btn_1 = finder.castView(view, R.id.btn_1, "field 'btn_1'");
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'");
    target.btn_2 = finder.castView(view, R.id.btn_2, "field 'btn_2'");
    // The step-one ids follow a numbering in which ll_step1_N is followed by N cb/tv pairs with
    // matching suffixes. Keep that pairing intact when adding or removing entries.
    view = finder.findRequiredView(source, R.id.rl_step1, "field 'rl_step1'");
    target.rl_step1 = finder.castView(view, R.id.rl_step1, "field 'rl_step1'");
    view = finder.findRequiredView(source, R.id.iv_step1_bg, "field 'iv_step1_bg'");
    target.iv_step1_bg = finder.castView(view, R.id.iv_step1_bg, "field 'iv_step1_bg'");
    view = finder.findRequiredView(source, R.id.ll_step1_1, "field 'll_step1_1'");
    target.ll_step1_1 = finder.castView(view, R.id.ll_step1_1, "field 'll_step1_1'");
    view = finder.findRequiredView(source, R.id.cb_step1_1_1, "field 'cb_step1_1_1'");
    target.cb_step1_1_1 = finder.castView(view, R.id.cb_step1_1_1, "field 'cb_step1_1_1'");
    view = finder.findRequiredView(source, R.id.tv_step1_1_1, "field 'tv_step1_1_1'");
    target.tv_step1_1_1 = finder.castView(view, R.id.tv_step1_1_1, "field 'tv_step1_1_1'");
    view = finder.findRequiredView(source, R.id.ll_step1_2, "field 'll_step1_2'");
    target.ll_step1_2 = finder.castView(view, R.id.ll_step1_2, "field 'll_step1_2'");
    view = finder.findRequiredView(source, R.id.cb_step1_2_1, "field 'cb_step1_2_1'");
    target.cb_step1_2_1 = finder.castView(view, R.id.cb_step1_2_1, "field 'cb_step1_2_1'");
    view = finder.findRequiredView(source, R.id.tv_step1_2_1, "field 'tv_step1_2_1'");
    target.tv_step1_2_1 = finder.castView(view, R.id.tv_step1_2_1, "field 'tv_step1_2_1'");
    view = finder.findRequiredView(source, R.id.cb_step1_2_2, "field 'cb_step1_2_2'");
    target.cb_step1_2_2 = finder.castView(view, R.id.cb_step1_2_2, "field 'cb_step1_2_2'");
    view = finder.findRequiredView(source, R.id.tv_step1_2_2, "field 'tv_step1_2_2'");
    target.tv_step1_2_2 = finder.castView(view, R.id.tv_step1_2_2, "field 'tv_step1_2_2'");
    view = finder.findRequiredView(source, R.id.ll_step1_3, "field 'll_step1_3'");
    target.ll_step1_3 = finder.castView(view, R.id.ll_step1_3, "field 'll_step1_3'");
    view = finder.findRequiredView(source, R.id.cb_step1_3_1, "field 'cb_step1_3_1'");
    target.cb_step1_3_1 = finder.castView(view, R.id.cb_step1_3_1, "field 'cb_step1_3_1'");
    view = finder.findRequiredView(source, R.id.tv_step1_3_1, "field 'tv_step1_3_1'");
    target.tv_step1_3_1 = finder.castView(view, R.id.tv_step1_3_1, "field 'tv_step1_3_1'");
    view = finder.findRequiredView(source, R.id.cb_step1_3_2, "field 'cb_step1_3_2'");
    target.cb_step1_3_2 = finder.castView(view, R.id.cb_step1_3_2, "field 'cb_step1_3_2'");
    view = finder.findRequiredView(source, R.id.tv_step1_3_2, "field 'tv_step1_3_2'");
    target.tv_step1_3_2 = finder.castView(view, R.id.tv_step1_3_2, "field 'tv_step1_3_2'");
    view = finder.findRequiredView(source, R.id.cb_step1_3_3, "field 'cb_step1_3_3'");
    target.cb_step1_3_3 = finder.castView(view, R.id.cb_step1_3_3, "field 'cb_step1_3_3'");
    view = finder.findRequiredView(source, R.id.tv_step1_3_3, "field 'tv_step1_3_3'");
    target.tv_step1_3_3 = finder.castView(view, R.id.tv_step1_3_3, "field 'tv_step1_3_3'");
    // A field added to the activity needs a new find-and-cast pair here and a matching null
    // assignment in unbind, or it will keep its reference after unbind.
    view = finder.findRequiredView(source, R.id.rl_step2, "field 'rl_step2'");
    target.rl_step2 = finder.castView(view, R.id.rl_step2, "field 'rl_step2'");
    view = finder.findRequiredView(source, R.id.sb_top, "field 'sb_top'");
    target.sb_top = finder.castView(view, R.id.sb_top, "field 'sb_top'");
    view = finder.findRequiredView(source, R.id.sb_bottom, "field 'sb_bottom'");
    target.sb_bottom = finder.castView(view, R.id.sb_bottom, "field 'sb_bottom'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'");
    target.cb_power = finder.castView(view, R.id.cb_power, "field 'cb_power'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = finder.findRequiredView(source, R.id.la_top, "field 'la_top'");
    target.la_top = finder.castView(view, R.id.la_top, "field 'la_top'");
    view = finder.findRequiredView(source, R.id.la_bottom, "field 'la_bottom'");
    target.la_bottom = finder.castView(view, R.id.la_bottom, "field 'la_bottom'");
  }

  /**
   * Drops the view references held by the target. It does no lookups, so it cannot fail on a
   * missing view, and calling it a second time only assigns null again.
   */
  @Override
  public void unbind(T target) {
    // The order mirrors bind one-for-one, which makes it easy to check that no bound field is left
    // holding a view.
    target.tv_center = null;
    target.rl_right = null;
    target.tv_right = null;
    target.rl_left = null;
    target.tv_high_steer_top = null;
    target.tv_high_steer_top_tip = null;
    target.ll_bottom = null;
    target.ll_switch_state = null;
    target.tv_bottom = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.rl_step1 = null;
    target.iv_step1_bg = null;
    target.ll_step1_1 = null;
    target.cb_step1_1_1 = null;
    target.tv_step1_1_1 = null;
    target.ll_step1_2 = null;
    target.cb_step1_2_1 = null;
    target.tv_step1_2_1 = null;
    target.cb_step1_2_2 = null;
    target.tv_step1_2_2 = null;
    target.ll_step1_3 = null;
    target.cb_step1_3_1 = null;
    target.tv_step1_3_1 = null;
    target.cb_step1_3_2 = null;
    target.tv_step1_3_2 = null;
    target.cb_step1_3_3 = null;
    target.tv_step1_3_3 = null;
    target.rl_step2 = null;
    target.sb_top = null;
    target.sb_bottom = null;
    target.rl_check = null;
    target.cb_power = null;
    target.tv_check = null;
    target.la_top = null;
    // la_bottom is the last field that bind assigns, so after this line none of the 36 bound
    // fields refers to a view.
    target.la_bottom = null;
  }
}
