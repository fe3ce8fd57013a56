/*
 * Wires the views of the apply-approval screen into the activity's fields and releases them again.
 * bind looks up each of twelve ids in the given source, casts the view to the field's declared
 * type and assigns it. unbind sets the same twelve fields back to null. bind must run after the
 * layout is inflated, and the fields are only usable between bind and unbind.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HomeMessageAgreeActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.home.HomeMessageAgreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.ll_city_birthday, "field 'll_city_birthday'");
    target.ll_city_birthday = finder.castView(view, R.id.ll_city_birthday, "field 'll_city_birthday'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.tv_join_time, "field 'tv_join_time'");
    target.tv_join_time = finder.castView(view, R.id.tv_join_time, "field 'tv_join_time'");
    view = finder.findRequiredView(source, R.id.rl_leave_time, "field 'rl_leave_time'");
    target.rl_leave_time = finder.castView(view, R.id.rl_leave_time, "field 'rl_leave_time'");
    view = finder.findRequiredView(source, R.id.tv_leave_time, "field 'tv_leave_time'");
    target.tv_leave_time = finder.castView(view, R.id.tv_leave_time, "field 'tv_leave_time'");
    view = finder.findRequiredView(source, R.id.rl_role, "field 'rl_role'");
    target.rl_role = finder.castView(view, R.id.rl_role, "field 'rl_role'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  @Override
  public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.tv_right = null;
    target.tv_name = null;
    target.tv_birthday = null;
    target.ll_city_birthday = null;
    target.tv_msg = null;
    target.tv_join_time = null;
    target.rl_leave_time = null;
    target.tv_leave_time = null;
    target.rl_role = null;
    target.tv_type = null;
  }
}
