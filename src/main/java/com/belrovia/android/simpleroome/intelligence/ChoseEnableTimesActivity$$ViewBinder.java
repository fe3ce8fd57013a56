/*
 * Copies the 16 views of the enable-times screen into ChoseEnableTimesActivity's fields and clears
 * them on unbind. Each field is looked up by ID through the finder and cast to the field's
 * declared type. The activity's @Bind fields must match this list, and the activity's code assumes
 * all of them are non-null after binding.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * This binder is bound to ChoseEnableTimesActivity or a subclass, and only writes package-visible
 * fields declared there.
 */
public class ChoseEnableTimesActivity$$ViewBinder<T extends ChoseEnableTimesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing ID or a wrong widget type throws, with the quoted field name
   * in the message. The seven day checkboxes and the complete button are bound here before the
   * activity attaches its click listener to them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_start_am_pm, "field 'tv_start_am_pm'");
    target.tv_start_am_pm = finder.castView(view, R.id.tv_start_am_pm, "field 'tv_start_am_pm'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_am_pm, "field 'tv_end_am_pm'");
    target.tv_end_am_pm = finder.castView(view, R.id.tv_end_am_pm, "field 'tv_end_am_pm'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    // ap_time is cast to the type of the ap_time field, an AlarmPicker. A layout element of any
    // other type under this ID fails the cast here.
    view = finder.findRequiredView(source, R.id.ap_time, "field 'ap_time'");
    target.ap_time = finder.castView(view, R.id.ap_time, "field 'ap_time'");
    view = finder.findRequiredView(source, R.id.tv_hour, "field 'tv_hour'");
    target.tv_hour = finder.castView(view, R.id.tv_hour, "field 'tv_hour'");
    view = finder.findRequiredView(source, R.id.tv_minute, "field 'tv_minute'");
    target.tv_minute = finder.castView(view, R.id.tv_minute, "field 'tv_minute'");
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
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  /**
   * Clears the same 16 fields that bind assigns. The two lists must be kept in step when a view is
   * added or removed.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_start_am_pm = null;
    target.tv_start_time = null;
    target.tv_end_am_pm = null;
    target.tv_end_time = null;
    target.ap_time = null;
    target.tv_hour = null;
    target.tv_minute = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.cb_5 = null;
    target.cb_6 = null;
    target.cb_7 = null;
    target.btn_complete = null;
  }
}
