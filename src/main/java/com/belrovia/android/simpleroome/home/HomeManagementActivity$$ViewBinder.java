/*
 * Connects the home-management screen's five view fields to views in its inflated layout. bind
 * finds each id with findRequiredView, which fails with the quoted field name when the id is
 * absent, then casts the view and assigns it to the target activity. unbind sets the same fields
 * back to null.
 */
package com.belrovia.android.simpleroome.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HomeManagementActivity$$ViewBinder<T extends HomeManagementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view and assigns it, cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.ll_homes, "field 'll_homes'");
    target.ll_homes = finder.castView(view, R.id.ll_homes, "field 'll_homes'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.rl_create, "field 'rl_create'");
    target.rl_create = finder.castView(view, R.id.rl_create, "field 'rl_create'");
    view = finder.findRequiredView(source, R.id.rl_join, "field 'rl_join'");
    target.rl_join = finder.castView(view, R.id.rl_join, "field 'rl_join'");
  }

  /**
   * The fields are unusable after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.ll_homes = null;
    target.rv_list = null;
    target.rl_create = null;
    target.rl_join = null;
  }
}
