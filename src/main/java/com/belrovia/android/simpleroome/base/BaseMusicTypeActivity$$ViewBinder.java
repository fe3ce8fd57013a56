/*
 * Binds the title bar's right-hand container, its label and the centre title of a
 * BaseMusicTypeActivity, failing on any missing or mistyped id, and nulls those three fields on
 * unbind.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseMusicTypeActivity$$ViewBinder<T extends BaseMusicTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
  }

  /**
   * Once these fields are null, setTitleName in BaseMusicTypeActivity looks the views up again
   * with findViewById.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
  }
}
