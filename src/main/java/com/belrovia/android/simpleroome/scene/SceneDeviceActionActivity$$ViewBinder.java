/*
 * Wires a SceneDeviceActionActivity to its views: bind finds 10 views in source by ID and stores
 * each, cast to its field type, in the target field of the same name, and unbind sets those 10
 * fields to null. The target may use them only after bind and before unbind.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneDeviceActionActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.scene.SceneDeviceActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_left is bound first; a missing or wrongly typed rl_left leaves all ten fields unset.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
    view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
    target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
    view = finder.findRequiredView(source, R.id.tv_brightness, "field 'tv_brightness'");
    target.tv_brightness = finder.castView(view, R.id.tv_brightness, "field 'tv_brightness'");
    view = finder.findRequiredView(source, R.id.vsb_brightness, "field 'vsb_brightness'");
    target.vsb_brightness = finder.castView(view, R.id.vsb_brightness, "field 'vsb_brightness'");
    view = finder.findRequiredView(source, R.id.rl_brightness, "field 'rl_brightness'");
    target.rl_brightness = finder.castView(view, R.id.rl_brightness, "field 'rl_brightness'");
    view = finder.findRequiredView(source, R.id.rl_switch_bg, "field 'rl_switch_bg'");
    target.rl_switch_bg = finder.castView(view, R.id.rl_switch_bg, "field 'rl_switch_bg'");
    view = finder.findRequiredView(source, R.id.iv_key, "field 'iv_key'");
    target.iv_key = finder.castView(view, R.id.iv_key, "field 'iv_key'");
    // iv_key1 is a separate ID and field from iv_key, and each is looked up on its own.
    view = finder.findRequiredView(source, R.id.iv_key1, "field 'iv_key1'");
    target.iv_key1 = finder.castView(view, R.id.iv_key1, "field 'iv_key1'");
    view = finder.findRequiredView(source, R.id.rl_key, "field 'rl_key'");
    target.rl_key = finder.castView(view, R.id.rl_key, "field 'rl_key'");
  }

  @Override
  public void unbind(T target) {
    target.rl_left = null;
    target.iv_device = null;
    target.tv_key = null;
    target.tv_brightness = null;
    target.vsb_brightness = null;
    target.rl_brightness = null;
    target.rl_switch_bg = null;
    target.iv_key = null;
    target.iv_key1 = null;
    target.rl_key = null;
  }
}
