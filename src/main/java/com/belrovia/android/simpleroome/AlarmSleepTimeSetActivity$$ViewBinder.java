/*
 * Connects an AlarmSleepTimeSetActivity to the views of its layout and disconnects it again, using
 * the ButterKnife Finder to resolve each resource id. bind fills every annotated view field of the
 * activity, and unbind sets those same fields back to null, so the two methods have to list the
 * same fields. The layout holding these ids must already be on the source when bind runs.
 */
package com.belrovia.android.simpleroome;

import butterknife.ButterKnife;

public class AlarmSleepTimeSetActivity$$ViewBinder<T extends AlarmSleepTimeSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one. findRequiredView fails with an exception naming the field,
   * taken from the quoted description string, when the id is absent from the source. castView then
   * converts the found View to the field's declared type, so a layout whose id points at a
   * different widget class fails here rather than later in the activity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tv_center = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
    target.rl_right = finder.castView(finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
    target.tv_right = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
    // v_topbar_line is declared as a plain View, so no cast step is needed.
    target.v_topbar_line = finder.findRequiredView(source, R.id.v_topbar_line, "field 'v_topbar_line'");
    target.tv_ap_pm = finder.castView(finder.findRequiredView(source, R.id.tv_ap_pm, "field 'tv_ap_pm'"), R.id.tv_ap_pm, "field 'tv_ap_pm'");
    target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
    target.tv_time_tip = finder.castView(finder.findRequiredView(source, R.id.tv_time_tip, "field 'tv_time_tip'"), R.id.tv_time_tip, "field 'tv_time_tip'");
    // The seven day checkboxes are bound one by one, and their identity matters to the activity,
    // which maps cb_1 to cb_7 onto bits 1 to 7 of the repeat mask.
    target.cb_1 = finder.castView(finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'"), R.id.cb_1, "field 'cb_1'");
    target.cb_2 = finder.castView(finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'"), R.id.cb_2, "field 'cb_2'");
    target.cb_3 = finder.castView(finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'"), R.id.cb_3, "field 'cb_3'");
    target.cb_4 = finder.castView(finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'"), R.id.cb_4, "field 'cb_4'");
    target.cb_5 = finder.castView(finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'"), R.id.cb_5, "field 'cb_5'");
    target.cb_6 = finder.castView(finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'"), R.id.cb_6, "field 'cb_6'");
    target.cb_7 = finder.castView(finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'"), R.id.cb_7, "field 'cb_7'");
    target.rl_sleep_key = finder.castView(finder.findRequiredView(source, R.id.rl_sleep_key, "field 'rl_sleep_key'"), R.id.rl_sleep_key, "field 'rl_sleep_key'");
    target.iv_sleep_key = finder.castView(finder.findRequiredView(source, R.id.iv_sleep_key, "field 'iv_sleep_key'"), R.id.iv_sleep_key, "field 'iv_sleep_key'");
    target.sv_sleep_key = finder.castView(finder.findRequiredView(source, R.id.sv_sleep_key, "field 'sv_sleep_key'"), R.id.sv_sleep_key, "field 'sv_sleep_key'");
    target.rl_bedtime_hint = finder.castView(finder.findRequiredView(source, R.id.rl_bedtime_hint, "field 'rl_bedtime_hint'"), R.id.rl_bedtime_hint, "field 'rl_bedtime_hint'");
    target.tv_bedtime_hint = finder.castView(finder.findRequiredView(source, R.id.tv_bedtime_hint, "field 'tv_bedtime_hint'"), R.id.tv_bedtime_hint, "field 'tv_bedtime_hint'");
    target.rl_hint_volume = finder.castView(finder.findRequiredView(source, R.id.rl_hint_volume, "field 'rl_hint_volume'"), R.id.rl_hint_volume, "field 'rl_hint_volume'");
    target.tv_hint_volume = finder.castView(finder.findRequiredView(source, R.id.tv_hint_volume, "field 'tv_hint_volume'"), R.id.tv_hint_volume, "field 'tv_hint_volume'");
    target.sv_sleep_light_hint = finder.castView(finder.findRequiredView(source, R.id.sv_sleep_light_hint, "field 'sv_sleep_light_hint'"), R.id.sv_sleep_light_hint, "field 'sv_sleep_light_hint'");
  }

  /**
   * Dropping every reference lets the views be released once the activity's view hierarchy goes
   * away. Any later access to these fields from the activity would hit null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.tv_right = null;
    target.v_topbar_line = null;
    target.tv_ap_pm = null;
    target.tv_time = null;
    target.tv_time_tip = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.cb_5 = null;
    target.cb_6 = null;
    target.cb_7 = null;
    target.rl_sleep_key = null;
    target.iv_sleep_key = null;
    target.sv_sleep_key = null;
    target.rl_bedtime_hint = null;
    target.tv_bedtime_hint = null;
    target.rl_hint_volume = null;
    target.tv_hint_volume = null;
    target.sv_sleep_light_hint = null;
  }
}
