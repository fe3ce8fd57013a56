/*
 * Binds the nine views that the search-device screen uses to the matching fields of its target and
 * releases them again, using ButterKnife's Finder to look up each view by resource id and cast it
 * to the field's type.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseSearchDeviceActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.base.BaseSearchDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout missing any of these ids fails while binding, and the
    // quoted field name goes into that failure message.
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.rl_scanning, "field 'rl_scanning'");
    target.rl_scanning = finder.castView(view, R.id.rl_scanning, "field 'rl_scanning'");
    view = finder.findRequiredView(source, R.id.rrl_center1, "field 'rrl_center1'");
    target.rrl_center1 = finder.castView(view, R.id.rrl_center1, "field 'rrl_center1'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.lav_time, "field 'lav_time'");
    target.lav_time = finder.castView(view, R.id.lav_time, "field 'lav_time'");
    view = finder.findRequiredView(source, R.id.rl_center2, "field 'rl_center2'");
    target.rl_center2 = finder.castView(view, R.id.rl_center2, "field 'rl_center2'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
  }

  /**
   * Nulling every bound field lets the views be collected once the target no longer needs them,
   * and the target must not touch them after this call.
   */
  @Override
  public void unbind(T target) {
    target.tv_center = null;
    target.tv_1 = null;
    target.tv_desc = null;
    target.rl_scanning = null;
    target.rrl_center1 = null;
    target.tv_time = null;
    target.lav_time = null;
    target.rl_center2 = null;
    target.rv_list = null;
  }
}
