/*
 * Binds the activity's views by id: bind looks up eleven views in the source and stores each, cast
 * to its field's type, in the target's matching field, and unbind clears those same fields again.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BleSwitchSteerActivity$$ViewBinder<T extends BleSwitchSteerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field name as a description that Butter Knife reports if a required
   * view is absent; otherwise the same view variable is reused for every find-then-cast pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_l, "field 'rl_l'");
    target.rl_l = finder.castView(view, R.id.rl_l, "field 'rl_l'");
    view = finder.findRequiredView(source, R.id.rl_m, "field 'rl_m'");
    target.rl_m = finder.castView(view, R.id.rl_m, "field 'rl_m'");
    view = finder.findRequiredView(source, R.id.rl_h, "field 'rl_h'");
    target.rl_h = finder.castView(view, R.id.rl_h, "field 'rl_h'");
    view = finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'");
    target.cb_low = finder.castView(view, R.id.cb_low, "field 'cb_low'");
    view = finder.findRequiredView(source, R.id.cb_medium, "field 'cb_medium'");
    target.cb_medium = finder.castView(view, R.id.cb_medium, "field 'cb_medium'");
    view = finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'");
    target.cb_high = finder.castView(view, R.id.cb_high, "field 'cb_high'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
    view = finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'");
    target.rl_steer = finder.castView(view, R.id.rl_steer, "field 'rl_steer'");
    view = finder.findRequiredView(source, R.id.ll_steer, "field 'll_steer'");
    target.ll_steer = finder.castView(view, R.id.ll_steer, "field 'll_steer'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target no longer holds those views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.rl_l = null;
    target.rl_m = null;
    target.rl_h = null;
    target.cb_low = null;
    target.cb_medium = null;
    target.cb_high = null;
    target.btn_test = null;
    target.rl_steer = null;
    target.ll_steer = null;
  }
}
