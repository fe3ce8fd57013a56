/*
 * Attaches the views of AlarmScreenSleepActivity's layout to its seven view fields and detaches
 * them again. bind looks up each resource id in source through the ButterKnife Finder, then casts
 * the found view to the field's declared type before assigning it. unbind nulls the same seven
 * fields. Every lookup is required, so each id must already exist in the view hierarchy that
 * source holds.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class AlarmScreenSleepActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmScreenSleepActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each found view between the required lookup and the typed cast; a
    // missing id stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_screen_sleep, "field 'rl_screen_sleep'");
    target.rl_screen_sleep = finder.castView(view, R.id.rl_screen_sleep, "field 'rl_screen_sleep'");
    view = finder.findRequiredView(source, R.id.sv_screen_sleep, "field 'sv_screen_sleep'");
    target.sv_screen_sleep = finder.castView(view, R.id.sv_screen_sleep, "field 'sv_screen_sleep'");
    view = finder.findRequiredView(source, R.id.ll_screen_sleep, "field 'll_screen_sleep'");
    target.ll_screen_sleep = finder.castView(view, R.id.ll_screen_sleep, "field 'll_screen_sleep'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so any later use of them
   * throws a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.rl_screen_sleep = null;
    target.sv_screen_sleep = null;
    target.ll_screen_sleep = null;
    target.tv_start = null;
    target.tv_end = null;
  }
}
