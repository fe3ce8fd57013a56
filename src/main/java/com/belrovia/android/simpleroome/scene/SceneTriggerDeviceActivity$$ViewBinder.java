/*
 * Binds seven view fields of a SceneTriggerDeviceActivity to views found by id, and nulls them on
 * unbind. Bind must run after the layout exists and before the activity touches these fields.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneTriggerDeviceActivity$$ViewBinder<T extends SceneTriggerDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the id is missing from source;
    // castView then matches the view to the field's type.
    view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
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
    // tv_scene_ble_tip is also required, so a layout without it fails here.
    view = finder.findRequiredView(source, R.id.tv_scene_ble_tip, "field 'tv_scene_ble_tip'");
    target.tv_scene_ble_tip = finder.castView(view, R.id.tv_scene_ble_tip, "field 'tv_scene_ble_tip'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field keeps the activity from referencing views after unbind.
    target.sv_all = null;
    target.ll_all_device = null;
    target.rl_right = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.tv_scene_ble_tip = null;
  }
}
