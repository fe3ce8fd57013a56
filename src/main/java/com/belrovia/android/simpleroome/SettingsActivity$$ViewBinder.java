/*
 * Copies the views of the settings screen into the matching fields of the activity and clears them
 * again. bind looks up each id in the source through the finder and requires every view to exist.
 * It then casts each view to the type its field declares and stores it on the target. unbind sets
 * the same twenty fields back to null. The target's fields are assigned directly, so they must
 * stay non-private and in this package.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

/**
 * The binder is generic over the activity type, so any subclass of SettingsActivity is bound with
 * the same lookups and casts.
 */
public class SettingsActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.SettingsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If one of the twenty ids is missing from the source hierarchy,
   * binding stops with an error whose text names that field, and the fields after it stay unset.
   * The view variable is reused for each id, and castView turns it into the type the target field
   * declares before the assignment.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_safe, "field 'rl_safe'");
    target.rl_safe = finder.castView(view, R.id.rl_safe, "field 'rl_safe'");
    view = finder.findRequiredView(source, R.id.rl_updates, "field 'rl_updates'");
    target.rl_updates = finder.castView(view, R.id.rl_updates, "field 'rl_updates'");
    view = finder.findRequiredView(source, R.id.tv_updates, "field 'tv_updates'");
    target.tv_updates = finder.castView(view, R.id.tv_updates, "field 'tv_updates'");
    view = finder.findRequiredView(source, R.id.tv_login_out, "field 'tv_login_out'");
    target.tv_login_out = finder.castView(view, R.id.tv_login_out, "field 'tv_login_out'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rl_about'");
    target.rl_about = finder.castView(view, R.id.rl_about, "field 'rl_about'");
    view = finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx'");
    target.ll_wx = finder.castView(view, R.id.ll_wx, "field 'll_wx'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rl_wx'");
    target.rl_wx = finder.castView(view, R.id.rl_wx, "field 'rl_wx'");
    view = finder.findRequiredView(source, R.id.tv_wx, "field 'tv_wx'");
    target.tv_wx = finder.castView(view, R.id.tv_wx, "field 'tv_wx'");
    view = finder.findRequiredView(source, R.id.btn_days_jia, "field 'btn_days_jia'");
    target.btn_days_jia = finder.castView(view, R.id.btn_days_jia, "field 'btn_days_jia'");
    view = finder.findRequiredView(source, R.id.tv_days, "field 'tv_days'");
    target.tv_days = finder.castView(view, R.id.tv_days, "field 'tv_days'");
    view = finder.findRequiredView(source, R.id.btn_days_jian, "field 'btn_days_jian'");
    target.btn_days_jian = finder.castView(view, R.id.btn_days_jian, "field 'btn_days_jian'");
    view = finder.findRequiredView(source, R.id.btn_repeat_jia, "field 'btn_repeat_jia'");
    target.btn_repeat_jia = finder.castView(view, R.id.btn_repeat_jia, "field 'btn_repeat_jia'");
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat'");
    target.tv_repeat = finder.castView(view, R.id.tv_repeat, "field 'tv_repeat'");
    view = finder.findRequiredView(source, R.id.btn_repeat_jian, "field 'btn_repeat_jian'");
    target.btn_repeat_jian = finder.castView(view, R.id.btn_repeat_jian, "field 'btn_repeat_jian'");
    view = finder.findRequiredView(source, R.id.btn_h_jia, "field 'btn_h_jia'");
    target.btn_h_jia = finder.castView(view, R.id.btn_h_jia, "field 'btn_h_jia'");
    view = finder.findRequiredView(source, R.id.tv_h, "field 'tv_h'");
    target.tv_h = finder.castView(view, R.id.tv_h, "field 'tv_h'");
    view = finder.findRequiredView(source, R.id.btn_h_jian, "field 'btn_h_jian'");
    target.btn_h_jian = finder.castView(view, R.id.btn_h_jian, "field 'btn_h_jian'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
    // tv_time is the last view bound. It receives the formatted timestamp that the btn_sure
    // handler in the activity computes.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Releases every view reference that bind set, so the activity holds no views after unbinding.
   * Any handler that still runs afterwards and reads one of these fields, such as a counter button
   * reading tv_days, sees null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_safe = null;
    target.rl_updates = null;
    target.tv_updates = null;
    target.tv_login_out = null;
    target.rl_about = null;
    target.ll_wx = null;
    target.rl_wx = null;
    target.tv_wx = null;
    target.btn_days_jia = null;
    target.tv_days = null;
    target.btn_days_jian = null;
    target.btn_repeat_jia = null;
    target.tv_repeat = null;
    target.btn_repeat_jian = null;
    target.btn_h_jia = null;
    target.tv_h = null;
    target.btn_h_jian = null;
    target.btn_sure = null;
    target.tv_time = null;
  }
}
