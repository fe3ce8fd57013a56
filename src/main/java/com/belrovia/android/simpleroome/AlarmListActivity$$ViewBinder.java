/*
 * Connects the views of an alarm list screen to fields of AlarmListActivity, then releases them.
 * bind finds seventeen views by resource id in the given source, casts each one to the declared
 * type of its field and assigns it straight onto the activity. unbind sets the same seventeen
 * fields back to null. The fields are assigned directly from this package, so the activity must
 * not declare them private.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Butter Knife finds this binder by the activity's class name plus the $$ViewBinder suffix, so the
 * name must match the activity exactly; the bound T also lets subclasses of AlarmListActivity use
 * it.
 */
public class AlarmListActivity$$ViewBinder<T extends AlarmListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, such as the activity itself. findRequiredView throws
   * when an id is absent and castView throws when the view does not fit the field's type; both put
   * the quoted field description in their error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup. castView's target type is inferred from the
    // field being assigned, so changing a field's declared type in the activity changes what the
    // cast checks against.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rb_alarm_1, "field 'rb_alarm_1'");
    target.rb_alarm_1 = finder.castView(view, R.id.rb_alarm_1, "field 'rb_alarm_1'");
    view = finder.findRequiredView(source, R.id.rb_alarm_2, "field 'rb_alarm_2'");
    target.rb_alarm_2 = finder.castView(view, R.id.rb_alarm_2, "field 'rb_alarm_2'");
    view = finder.findRequiredView(source, R.id.sv_sleep_key, "field 'sv_sleep_key'");
    target.sv_sleep_key = finder.castView(view, R.id.sv_sleep_key, "field 'sv_sleep_key'");
    view = finder.findRequiredView(source, R.id.iv_sleep, "field 'iv_sleep'");
    target.iv_sleep = finder.castView(view, R.id.iv_sleep, "field 'iv_sleep'");
    view = finder.findRequiredView(source, R.id.tv_sleep, "field 'tv_sleep'");
    target.tv_sleep = finder.castView(view, R.id.tv_sleep, "field 'tv_sleep'");
    view = finder.findRequiredView(source, R.id.tv_sleep_time, "field 'tv_sleep_time'");
    target.tv_sleep_time = finder.castView(view, R.id.tv_sleep_time, "field 'tv_sleep_time'");
    view = finder.findRequiredView(source, R.id.tv_sleep_time_am_pm, "field 'tv_sleep_time_am_pm'");
    target.tv_sleep_time_am_pm = finder.castView(view, R.id.tv_sleep_time_am_pm, "field 'tv_sleep_time_am_pm'");
    view = finder.findRequiredView(source, R.id.sv_wakeup_key, "field 'sv_wakeup_key'");
    target.sv_wakeup_key = finder.castView(view, R.id.sv_wakeup_key, "field 'sv_wakeup_key'");
    view = finder.findRequiredView(source, R.id.iv_wakeup, "field 'iv_wakeup'");
    target.iv_wakeup = finder.castView(view, R.id.iv_wakeup, "field 'iv_wakeup'");
    view = finder.findRequiredView(source, R.id.tv_wakeup, "field 'tv_wakeup'");
    target.tv_wakeup = finder.castView(view, R.id.tv_wakeup, "field 'tv_wakeup'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_time, "field 'tv_wakeup_time'");
    target.tv_wakeup_time = finder.castView(view, R.id.tv_wakeup_time, "field 'tv_wakeup_time'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_time_am_pm, "field 'tv_wakeup_time_am_pm'");
    target.tv_wakeup_time_am_pm = finder.castView(view, R.id.tv_wakeup_time_am_pm, "field 'tv_wakeup_time_am_pm'");
    view = finder.findRequiredView(source, R.id.ap_picker, "field 'ap_picker'");
    target.ap_picker = finder.castView(view, R.id.ap_picker, "field 'ap_picker'");
    view = finder.findRequiredView(source, R.id.tv_all_time_h, "field 'tv_all_time_h'");
    target.tv_all_time_h = finder.castView(view, R.id.tv_all_time_h, "field 'tv_all_time_h'");
    view = finder.findRequiredView(source, R.id.tv_all_time_m, "field 'tv_all_time_m'");
    target.tv_all_time_m = finder.castView(view, R.id.tv_all_time_m, "field 'tv_all_time_m'");
    // Lookups run strictly in order, so if an earlier one throws, this field and any after it stay
    // unassigned while the fields before it already hold their views.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
  }

  /**
   * Nulls each field that bind assigned, one line per bound id, so the activity stops holding its
   * views; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.rb_alarm_1 = null;
    target.rb_alarm_2 = null;
    target.sv_sleep_key = null;
    target.iv_sleep = null;
    target.tv_sleep = null;
    target.tv_sleep_time = null;
    target.tv_sleep_time_am_pm = null;
    target.sv_wakeup_key = null;
    target.iv_wakeup = null;
    target.tv_wakeup = null;
    target.tv_wakeup_time = null;
    target.tv_wakeup_time_am_pm = null;
    target.ap_picker = null;
    target.tv_all_time_h = null;
    target.tv_all_time_m = null;
    target.rl_more = null;
  }
}
