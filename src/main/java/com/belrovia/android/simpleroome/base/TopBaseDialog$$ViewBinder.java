/*
 * Binds the six title-bar and center views of a TopBaseDialog and clears them on unbind. Each id
 * is found with findRequiredView and cast to the field's declared type. A layout that lacks an id,
 * or holds a view of another type there, therefore fails during bind.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class TopBaseDialog$$ViewBinder<T extends com.belrovia.android.simpleroome.base.TopBaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    // ll_center receives the subclass view in TopBaseDialog.initView, so it must be bound before
    // initView runs.
    view = finder.findRequiredView(source, R.id.ll_center, "field 'll_center'");
    target.ll_center = finder.castView(view, R.id.ll_center, "field 'll_center'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the six fields bind assigns; there is no mask or loading view in this dialog.
    target.rl_left = null;
    target.tv_left = null;
    target.tv_title = null;
    target.rl_right = null;
    target.tv_right = null;
    target.ll_center = null;
  }
}
