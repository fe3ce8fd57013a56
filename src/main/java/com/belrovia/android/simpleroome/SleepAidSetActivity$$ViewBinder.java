/*
 * Binds the six views of the sleep-aid settings screen to the activity's fields, and clears them
 * again. bind looks up each view by id in the given source and casts it to the field's declared
 * type. unbind sets the same fields to null, so the target no longer holds the views.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class SleepAidSetActivity$$ViewBinder<T extends SleepAidSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If the layout lacks one of these ids, Butter Knife fails with the
   * quoted field name in its message instead of leaving a null field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sleep_volume, "field 'tv_sleep_volume'");
    target.tv_sleep_volume = finder.castView(view, R.id.tv_sleep_volume, "field 'tv_sleep_volume'");
    view = finder.findRequiredView(source, R.id.sb_sleep_volume, "field 'sb_sleep_volume'");
    target.sb_sleep_volume = finder.castView(view, R.id.sb_sleep_volume, "field 'sb_sleep_volume'");
    view = finder.findRequiredView(source, R.id.tv_brightness, "field 'tv_brightness'");
    target.tv_brightness = finder.castView(view, R.id.tv_brightness, "field 'tv_brightness'");
    view = finder.findRequiredView(source, R.id.sb_bulb_brightness, "field 'sb_bulb_brightness'");
    target.sb_bulb_brightness = finder.castView(view, R.id.sb_bulb_brightness, "field 'sb_bulb_brightness'");
    view = finder.findRequiredView(source, R.id.sb_screen_brightness, "field 'sb_screen_brightness'");
    target.sb_screen_brightness = finder.castView(view, R.id.sb_screen_brightness, "field 'sb_screen_brightness'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
  }

  @Override
  public void unbind(T target) {
    target.tv_sleep_volume = null;
    target.sb_sleep_volume = null;
    target.tv_brightness = null;
    target.sb_bulb_brightness = null;
    target.sb_screen_brightness = null;
    target.btn_sure = null;
  }
}
