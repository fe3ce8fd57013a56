/*
 * Connects each view field of the Wi-Fi connect activity to its view in the inflated layout, and
 * clears those fields again. `bind` looks up each required view id in `source` through the
 * ButterKnife `Finder`, then casts it to the field's declared type and stores it on `target`.
 * `unbind` sets the same fields back to null. `bind` must run only once the layout holding all
 * these ids is in place, because every lookup is a required one.
 */
package com.belrovia.android.simpleroome.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;

/**
 * Holds no state of its own, so one instance can bind any number of targets. Each call works only
 * on the target and source passed in.
 */
public class BaseWiFiConnectActivity$$ViewBinder<T extends BaseWiFiConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. The quoted field name in each call is used in the failure message
    // when a view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // The same find-then-cast pair repeats for all 22 fields. A view added to the activity needs a
    // pair here and a matching null in `unbind`.
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.rl_center1, "field 'rl_center1'");
    target.rl_center1 = (RelativeLayout) finder.castView(view, R.id.rl_center1, "field 'rl_center1'");
    view = finder.findRequiredView(source, R.id.lav_time, "field 'lav_time'");
    // This is the animation view that the activity's `setStep`, `addList` and `onDestroy` play and
    // cancel.
    target.lav_time = (LottieAnimationView) finder.castView(view, R.id.lav_time, "field 'lav_time'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.rl_center2, "field 'rl_center2'");
    target.rl_center2 = (RelativeLayout) finder.castView(view, R.id.rl_center2, "field 'rl_center2'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.pb_1, "field 'pb_1'");
    // The four progress bars, four check boxes and four progress labels bound below form the
    // four-stage progress row that `setStep` toggles.
    target.pb_1 = (ProgressBar) finder.castView(view, R.id.pb_1, "field 'pb_1'");
    view = finder.findRequiredView(source, R.id.pb_2, "field 'pb_2'");
    target.pb_2 = (ProgressBar) finder.castView(view, R.id.pb_2, "field 'pb_2'");
    view = finder.findRequiredView(source, R.id.pb_3, "field 'pb_3'");
    target.pb_3 = (ProgressBar) finder.castView(view, R.id.pb_3, "field 'pb_3'");
    view = finder.findRequiredView(source, R.id.pb_4, "field 'pb_4'");
    target.pb_4 = (ProgressBar) finder.castView(view, R.id.pb_4, "field 'pb_4'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = (CheckBox) finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = (CheckBox) finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = (CheckBox) finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = (CheckBox) finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.tv_progress_1, "field 'tv_progress_1'");
    target.tv_progress_1 = (TextView) finder.castView(view, R.id.tv_progress_1, "field 'tv_progress_1'");
    view = finder.findRequiredView(source, R.id.tv_progress_2, "field 'tv_progress_2'");
    target.tv_progress_2 = (TextView) finder.castView(view, R.id.tv_progress_2, "field 'tv_progress_2'");
    view = finder.findRequiredView(source, R.id.tv_progress_3, "field 'tv_progress_3'");
    target.tv_progress_3 = (TextView) finder.castView(view, R.id.tv_progress_3, "field 'tv_progress_3'");
    view = finder.findRequiredView(source, R.id.tv_progress_4, "field 'tv_progress_4'");
    target.tv_progress_4 = (TextView) finder.castView(view, R.id.tv_progress_4, "field 'tv_progress_4'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
    target.tv_id = (TextView) finder.castView(view, R.id.tv_id, "field 'tv_id'");
  }

  /**
   * Sets to null all 22 fields that `bind` filled, in the same order, so the target keeps no view
   * references afterwards. Any later read of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.tv_center = null;
    target.tv_1 = null;
    target.tv_reason = null;
    target.rl_center1 = null;
    target.lav_time = null;
    target.tv_time = null;
    target.rl_center2 = null;
    target.rv_list = null;
    target.ll_bottom = null;
    target.pb_1 = null;
    target.pb_2 = null;
    target.pb_3 = null;
    target.pb_4 = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.tv_progress_1 = null;
    target.tv_progress_2 = null;
    target.tv_progress_3 = null;
    target.tv_progress_4 = null;
    target.tv_id = null;
  }
}
