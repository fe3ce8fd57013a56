/*
 * ButterKnife binder that fills BaseDevTimerListActivity's tv_center and rv_list from the source
 * view. findRequiredView fails if either id is absent, and unbind sets both fields back to null.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseDevTimerListActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.base.BaseDevTimerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
  }

  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rv_list = null;
  }
}
