/*
 * Attaches each widget of the people-off settings screen to the matching field of a
 * BulbPeopleOffActivity, and later clears those fields again. bind looks up every view by its
 * resource id and casts it to the field's declared widget type. unbind sets the same fields back
 * to null in the same order. The activity's code reads these fields without null checks, so a
 * layout that lacks any of these ids fails here with a clear error rather than later with a null
 * view.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

/**
 * The binder is typed on T, so it serves the activity or any subclass of it, and it writes
 * straight into the activity's package-visible fields.
 */
public class BulbPeopleOffActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.autocontrol.BulbPeopleOffActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the source has no view with the id, or the view found is not of
   * the cast type, the Finder raises an error. That error's message uses the quoted field
   * description, which names the field that could not be bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for each view found, holding it only long enough to cast it into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_auto_time, "field 'll_auto_time'");
    target.ll_auto_time = (LinearLayout) finder.castView(view, R.id.ll_auto_time, "field 'll_auto_time'");
    view = finder.findRequiredView(source, R.id.ll_time_set, "field 'll_time_set'");
    target.ll_time_set = (LinearLayout) finder.castView(view, R.id.ll_time_set, "field 'll_time_set'");
    view = finder.findRequiredView(source, R.id.ll_set_all, "field 'll_set_all'");
    target.ll_set_all = (LinearLayout) finder.castView(view, R.id.ll_set_all, "field 'll_set_all'");
    view = finder.findRequiredView(source, R.id.ll_set_all_auto_day_tip, "field 'll_set_all_auto_day_tip'");
    target.ll_set_all_auto_day_tip = (LinearLayout) finder.castView(view, R.id.ll_set_all_auto_day_tip, "field 'll_set_all_auto_day_tip'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity, "field 'll_sensitivity'");
    target.ll_sensitivity = (LinearLayout) finder.castView(view, R.id.ll_sensitivity, "field 'll_sensitivity'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity_set, "field 'll_sensitivity_set'");
    target.ll_sensitivity_set = (LinearLayout) finder.castView(view, R.id.ll_sensitivity_set, "field 'll_sensitivity_set'");
    view = finder.findRequiredView(source, R.id.ll_sensitivity_auto_off, "field 'll_sensitivity_auto_off'");
    target.ll_sensitivity_auto_off = (LinearLayout) finder.castView(view, R.id.ll_sensitivity_auto_off, "field 'll_sensitivity_auto_off'");
    view = finder.findRequiredView(source, R.id.ll_people_no_sensitivity_tip, "field 'll_people_no_sensitivity_tip'");
    target.ll_people_no_sensitivity_tip = (LinearLayout) finder.castView(view, R.id.ll_people_no_sensitivity_tip, "field 'll_people_no_sensitivity_tip'");
    view = finder.findRequiredView(source, R.id.ll_delay, "field 'll_delay'");
    target.ll_delay = (LinearLayout) finder.castView(view, R.id.ll_delay, "field 'll_delay'");
    view = finder.findRequiredView(source, R.id.ll_delay_set, "field 'll_delay_set'");
    target.ll_delay_set = (LinearLayout) finder.castView(view, R.id.ll_delay_set, "field 'll_delay_set'");
    view = finder.findRequiredView(source, R.id.tv_chose_delay_time, "field 'tv_chose_delay_time'");
    target.tv_chose_delay_time = (TextView) finder.castView(view, R.id.tv_chose_delay_time, "field 'tv_chose_delay_time'");
    // The four SwitchView fields are the switches whose opened state the activity reads when it
    // saves. They must be bound before any save can run.
    view = finder.findRequiredView(source, R.id.sv_key, "field 'sv_key'");
    target.sv_key = (SwitchView) finder.castView(view, R.id.sv_key, "field 'sv_key'");
    view = finder.findRequiredView(source, R.id.sv_time_key, "field 'sv_time_key'");
    target.sv_time_key = (SwitchView) finder.castView(view, R.id.sv_time_key, "field 'sv_time_key'");
    view = finder.findRequiredView(source, R.id.sv_sensitivity_key, "field 'sv_sensitivity_key'");
    target.sv_sensitivity_key = (SwitchView) finder.castView(view, R.id.sv_sensitivity_key, "field 'sv_sensitivity_key'");
    view = finder.findRequiredView(source, R.id.sv_delay_key, "field 'sv_delay_key'");
    target.sv_delay_key = (SwitchView) finder.castView(view, R.id.sv_delay_key, "field 'sv_delay_key'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = (RelativeLayout) finder.castView(view, R.id.rl_right, "field 'rl_right'");
    // The seek bar's progress is what the activity turns into a sensitivity level from 0 to 3.
    view = finder.findRequiredView(source, R.id.sb_sensitivity, "field 'sb_sensitivity'");
    target.sb_sensitivity = (BubbleSeekBar) finder.castView(view, R.id.sb_sensitivity, "field 'sb_sensitivity'");
    view = finder.findRequiredView(source, R.id.tv_tip_1, "field 'tv_tip_1'");
    target.tv_tip_1 = (TextView) finder.castView(view, R.id.tv_tip_1, "field 'tv_tip_1'");
    view = finder.findRequiredView(source, R.id.tv_tip_2, "field 'tv_tip_2'");
    target.tv_tip_2 = (TextView) finder.castView(view, R.id.tv_tip_2, "field 'tv_tip_2'");
  }

  /**
   * Nulls all 21 fields that bind assigned, so the target keeps no references to the views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ll_auto_time = null;
    target.ll_time_set = null;
    target.ll_set_all = null;
    target.ll_set_all_auto_day_tip = null;
    target.ll_sensitivity = null;
    target.ll_sensitivity_set = null;
    target.ll_sensitivity_auto_off = null;
    target.ll_people_no_sensitivity_tip = null;
    target.ll_delay = null;
    target.ll_delay_set = null;
    target.tv_chose_delay_time = null;
    target.sv_key = null;
    target.sv_time_key = null;
    target.sv_sensitivity_key = null;
    target.sv_delay_key = null;
    target.tv_time = null;
    target.tv_center = null;
    target.rl_right = null;
    target.sb_sensitivity = null;
    target.tv_tip_1 = null;
    target.tv_tip_2 = null;
  }
}
