/*
 * Fills eight view fields of a SceneTriggerDefaultDeviceActivity from its layout, then clears them
 * again. ButterKnife calls bind with the activity (or another view source) once the layout is
 * inflated, and calls unbind when the views are released. The fields are read by the activity only
 * between those two calls.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneTriggerDefaultDeviceActivity$$ViewBinder<T extends SceneTriggerDefaultDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView looks up the id inside source and fails with an error naming the quoted
    // field if it is absent, so a layout missing sv_all stops binding here.
    view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
    // castView converts the found View to the declared type of target.sv_all, failing with the
    // same field description if the types do not match.
    target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
    view = finder.findRequiredView(source, R.id.ll_all_device, "field 'll_all_device'");
    target.ll_all_device = finder.castView(view, R.id.ll_all_device, "field 'll_all_device'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.ll_current, "field 'll_current'");
    target.ll_current = finder.castView(view, R.id.ll_current, "field 'll_current'");
    view = finder.findRequiredView(source, R.id.ll_default_device, "field 'll_default_device'");
    target.ll_default_device = finder.castView(view, R.id.ll_default_device, "field 'll_default_device'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is set back to null so the activity stops holding views after
    // unbinding.
    target.sv_all = null;
    target.ll_all_device = null;
    target.rl_right = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.ll_current = null;
    target.ll_default_device = null;
  }
}
