/*
 * Connects SearchConnectedDeviceActivity's fields to the views in its layout, one field per view
 * id. bind looks up each id in source and casts the view to the field's declared type, so a
 * missing view or one of the wrong class makes bind fail. unbind sets the same eleven fields back
 * to null, so the target no longer holds the views.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SearchConnectedDeviceActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.SearchConnectedDeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field in the error raised when that view
   * cannot be found or cast. The order of the lookups does not affect the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'btn_skip'");
    target.btn_skip = finder.castView(view, R.id.btn_skip, "field 'btn_skip'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.rl_center1, "field 'rl_center1'");
    target.rl_center1 = finder.castView(view, R.id.rl_center1, "field 'rl_center1'");
    view = finder.findRequiredView(source, R.id.rl_center2, "field 'rl_center2'");
    target.rl_center2 = finder.castView(view, R.id.rl_center2, "field 'rl_center2'");
    view = finder.findRequiredView(source, R.id.lv_devicelist, "field 'lv_devicelist'");
    target.lv_devicelist = finder.castView(view, R.id.lv_devicelist, "field 'lv_devicelist'");
    view = finder.findRequiredView(source, R.id.rl_scanning, "field 'rl_scanning'");
    target.rl_scanning = finder.castView(view, R.id.rl_scanning, "field 'rl_scanning'");
    view = finder.findRequiredView(source, R.id.lav_time, "field 'lav_time'");
    target.lav_time = finder.castView(view, R.id.lav_time, "field 'lav_time'");
  }

  /**
   * After this runs, every field is null, so the activity must not touch them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.tv_1 = null;
    target.tv_center = null;
    target.tv_time = null;
    target.btn_skip = null;
    target.tv_tip = null;
    target.tv_reason = null;
    target.rl_center1 = null;
    target.rl_center2 = null;
    target.lv_devicelist = null;
    target.rl_scanning = null;
    target.lav_time = null;
  }
}
