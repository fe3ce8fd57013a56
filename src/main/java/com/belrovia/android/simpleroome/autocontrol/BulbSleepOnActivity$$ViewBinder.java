/*
 * Binds the layout views of BulbSleepOnActivity into its fields and clears them again afterwards.
 * bind looks up each id in the source view hierarchy, casts the view to the field's declared type
 * and assigns it. unbind nulls the same 21 fields. The binder holds no state of its own, so one
 * instance can serve any target.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets one binder fill any BulbSleepOnActivity subclass, because every field it
 * touches is declared on BulbSleepOnActivity and stays visible to this same-package class.
 */
public class BulbSleepOnActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.autocontrol.BulbSleepOnActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair below first finds the view, then casts it to the field's type (LinearLayout,
    // SwitchView, TextView, RelativeLayout or BubbleSeekBar), so a layout view of the wrong class
    // also fails here.
    view = finder.findRequiredView(source, R.id.ll_auto_time, "field 'll_auto_time'");
    target.ll_auto_time = finder.castView(view, R.id.ll_auto_time, "field 'll_auto_time'");
    view = finder.findRequiredView(source, R.id.ll_time_set, "field 'll_time_set'");
    target.ll_time_set = finder.castView(view, R.id.ll_time_set, "field 'll_time_set'");
    view = finder.findRequiredView(source, R.id.ll_set_all, "field 'll_set_all'");
    target.ll_set_all = finder.castView(view, R.id.ll_set_all, "field 'll_set_all'");
    view = finder.findRequiredView(source, R.id.ll_set_all_auto_sleep_tip, "field 'll_set_all_auto_sleep_tip'");
    target.ll_set_all_auto_sleep_tip = finder.castView(view, R.id.ll_set_all_auto_sleep_tip, "field 'll_set_all_auto_sleep_tip'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity, "field 'll_sensitivity'");
    target.ll_sensitivity = finder.castView(view, R.id.ll_sensitivity, "field 'll_sensitivity'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity_set, "field 'll_sensitivity_set'");
    target.ll_sensitivity_set = finder.castView(view, R.id.ll_sensitivity_set, "field 'll_sensitivity_set'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity_auto_off, "field 'll_sensitivity_auto_off'");
    target.ll_sensitivity_auto_off = finder.castView(view, R.id.ll_sensitivity_auto_off, "field 'll_sensitivity_auto_off'");
    view = finder.findRequiredView(source, R.id.ll_people_no_sensitivity_tip, "field 'll_people_no_sensitivity_tip'");
    target.ll_people_no_sensitivity_tip = finder.castView(view, R.id.ll_people_no_sensitivity_tip, "field 'll_people_no_sensitivity_tip'");
    view = finder.findRequiredView(source, R.id.ll_delay, "field 'll_delay'");
    target.ll_delay = finder.castView(view, R.id.ll_delay, "field 'll_delay'");
    view = finder.findRequiredView(source, R.id.ll_delay_set, "field 'll_delay_set'");
    target.ll_delay_set = finder.castView(view, R.id.ll_delay_set, "field 'll_delay_set'");
    // The four switch fields are bound here; the activity reads their opened state when it saves
    // and when it reacts to clicks.
    view = finder.findRequiredView(source, R.id.sv_key, "field 'sv_key'");
    target.sv_key = finder.castView(view, R.id.sv_key, "field 'sv_key'");
    view = finder.findRequiredView(source, R.id.sv_time_key, "field 'sv_time_key'");
    target.sv_time_key = finder.castView(view, R.id.sv_time_key, "field 'sv_time_key'");
    view = finder.findRequiredView(source, R.id.sv_sensitivity_key, "field 'sv_sensitivity_key'");
    target.sv_sensitivity_key = finder.castView(view, R.id.sv_sensitivity_key, "field 'sv_sensitivity_key'");
    view = finder.findRequiredView(source, R.id.sv_delay_key, "field 'sv_delay_key'");
    target.sv_delay_key = finder.castView(view, R.id.sv_delay_key, "field 'sv_delay_key'");
    view = finder.findRequiredView(source, R.id.tv_chose_delay_time, "field 'tv_chose_delay_time'");
    target.tv_chose_delay_time = finder.castView(view, R.id.tv_chose_delay_time, "field 'tv_chose_delay_time'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    // The sensitivity seek bar is bound like the others; its progress listener is attached later
    // by the activity.
    view = finder.findRequiredView(source, R.id.sb_sensitivity, "field 'sb_sensitivity'");
    target.sb_sensitivity = finder.castView(view, R.id.sb_sensitivity, "field 'sb_sensitivity'");
    view = finder.findRequiredView(source, R.id.tv_tip_1, "field 'tv_tip_1'");
    target.tv_tip_1 = finder.castView(view, R.id.tv_tip_1, "field 'tv_tip_1'");
    view = finder.findRequiredView(source, R.id.tv_tip_2, "field 'tv_tip_2'");
    target.tv_tip_2 = finder.castView(view, R.id.tv_tip_2, "field 'tv_tip_2'");
  }

  @Override
  public void unbind(T target) {
    target.ll_auto_time = null;
    target.ll_time_set = null;
    target.ll_set_all = null;
    target.ll_set_all_auto_sleep_tip = null;
    target.ll_sensitivity = null;
    target.ll_sensitivity_set = null;
    target.ll_sensitivity_auto_off = null;
    target.ll_people_no_sensitivity_tip = null;
    target.ll_delay = null;
    target.ll_delay_set = null;
    target.sv_key = null;
    target.sv_time_key = null;
    target.sv_sensitivity_key = null;
    target.sv_delay_key = null;
    target.tv_chose_delay_time = null;
    target.tv_time = null;
    target.tv_center = null;
    target.rl_right = null;
    target.sb_sensitivity = null;
    target.tv_tip_1 = null;
    target.tv_tip_2 = null;
  }
}
