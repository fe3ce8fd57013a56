/*
 * Binds the seven splash-screen views (the test buttons and their container, the logo area, the ad
 * pager, its skip button and the dot row) to the activity's fields, and clears them in unbind.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes every id mandatory, so each must exist in the layout even when the
   * activity later hides the view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_test, "field 'll_test'");
    target.ll_test = finder.castView(view, R.id.ll_test, "field 'll_test'");
    view = finder.findRequiredView(source, R.id.btn_nor, "field 'btn_nor'");
    target.btn_nor = finder.castView(view, R.id.btn_nor, "field 'btn_nor'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
    view = finder.findRequiredView(source, R.id.rl_logo, "field 'rl_logo'");
    target.rl_logo = finder.castView(view, R.id.rl_logo, "field 'rl_logo'");
    view = finder.findRequiredView(source, R.id.vp_ad, "field 'vp_ad'");
    target.vp_ad = finder.castView(view, R.id.vp_ad, "field 'vp_ad'");
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'btn_skip'");
    target.btn_skip = finder.castView(view, R.id.btn_skip, "field 'btn_skip'");
    view = finder.findRequiredView(source, R.id.ll_point, "field 'll_point'");
    target.ll_point = finder.castView(view, R.id.ll_point, "field 'll_point'");
  }

  /**
   * Nulling the fields drops the target's references to the views. The fields match those set in
   * bind, one for one.
   */
  @Override
  public void unbind(T target) {
    target.ll_test = null;
    target.btn_nor = null;
    target.btn_test = null;
    target.rl_logo = null;
    target.vp_ad = null;
    target.btn_skip = null;
    target.ll_point = null;
  }
}
