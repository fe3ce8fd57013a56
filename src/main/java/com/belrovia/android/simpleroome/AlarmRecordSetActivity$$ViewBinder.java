/*
 * Binds the alarm record screen's views to the activity's fields. bind looks up each view by id in
 * the source and casts it to the field's type, filling all eleven fields. unbind sets the same
 * eleven fields back to null, so the activity keeps no view references after unbinding.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class AlarmRecordSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmRecordSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and then casts it. The quoted field text appears only in
   * the error raised when the id is missing or the view has another type. A layout that lacks any
   * of these ids therefore fails here, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.rl_del, "field 'rl_del'");
    target.rl_del = finder.castView(view, R.id.rl_del, "field 'rl_del'");
    view = finder.findRequiredView(source, R.id.tv_name_del, "field 'tv_name_del'");
    target.tv_name_del = finder.castView(view, R.id.tv_name_del, "field 'tv_name_del'");
    view = finder.findRequiredView(source, R.id.sv_time, "field 'sv_time'");
    target.sv_time = finder.castView(view, R.id.sv_time, "field 'sv_time'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
    view = finder.findRequiredView(source, R.id.rl_change_data, "field 'rl_change_data'");
    target.rl_change_data = finder.castView(view, R.id.rl_change_data, "field 'rl_change_data'");
    view = finder.findRequiredView(source, R.id.tv_change_data, "field 'tv_change_data'");
    target.tv_change_data = finder.castView(view, R.id.tv_change_data, "field 'tv_change_data'");
    view = finder.findRequiredView(source, R.id.rl_change_time, "field 'rl_change_time'");
    target.rl_change_time = finder.castView(view, R.id.rl_change_time, "field 'rl_change_time'");
    view = finder.findRequiredView(source, R.id.tv_change_time, "field 'tv_change_time'");
    target.tv_change_time = finder.castView(view, R.id.tv_change_time, "field 'tv_change_time'");
  }

  /**
   * Clears every field that bind sets. A field added to bind needs a matching line here, or the
   * activity keeps holding that view.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_complete = null;
    target.et_name = null;
    target.rl_del = null;
    target.tv_name_del = null;
    target.sv_time = null;
    target.ll_time = null;
    target.rl_change_data = null;
    target.tv_change_data = null;
    target.rl_change_time = null;
    target.tv_change_time = null;
  }
}
