/*
 * Binds the six annotated views of BulbOvertimeOffActivity to its fields by resource id, and
 * releases them again. bind looks up each id in the source through the finder, which requires the
 * view to be present, then casts it to the field's type. The quoted string names the field in any
 * error message. unbind nulls the same six fields so the activity stops holding the views, so both
 * methods must list the same fields.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BulbOvertimeOffActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.autocontrol.BulbOvertimeOffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_key, "field 'rl_key'");
    target.rl_key = finder.castView(view, R.id.rl_key, "field 'rl_key'");
    view = finder.findRequiredView(source, R.id.sv_key, "field 'sv_key'");
    target.sv_key = finder.castView(view, R.id.sv_key, "field 'sv_key'");
    view = finder.findRequiredView(source, R.id.ll_overtime_time, "field 'll_overtime_time'");
    target.ll_overtime_time = finder.castView(view, R.id.ll_overtime_time, "field 'll_overtime_time'");
    view = finder.findRequiredView(source, R.id.tv_overtime, "field 'tv_overtime'");
    target.tv_overtime = finder.castView(view, R.id.tv_overtime, "field 'tv_overtime'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
  }

  @Override
  public void unbind(T target) {
    target.rl_key = null;
    target.sv_key = null;
    target.ll_overtime_time = null;
    target.tv_overtime = null;
    target.tv_center = null;
    target.rl_right = null;
  }
}
