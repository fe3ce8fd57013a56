/*
 * Binds the delay fragment's twelve view fields to views in its layout by resource id, and clears
 * them again, through ButterKnife's ViewBinder contract. bind must run before the fragment touches
 * any of these fields, and after unbind every one of them is null.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseDeviceDelayFragment$$ViewBinder<T extends BaseDeviceDelayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup goes through findRequiredView, so a layout lacking one of these ids fails here
    // instead of leaving a null field; the quoted string names the field in that failure message.
    View view;
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    // castView converts the found view to the field's declared type, so a layout view of a
    // different class fails at bind time rather than later.
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.lav_delay_time, "field 'lav_delay_time'");
    target.lav_delay_time = finder.castView(view, R.id.lav_delay_time, "field 'lav_delay_time'");
    view = finder.findRequiredView(source, R.id.lav_delay_time_bottom, "field 'lav_delay_time_bottom'");
    target.lav_delay_time_bottom = finder.castView(view, R.id.lav_delay_time_bottom, "field 'lav_delay_time_bottom'");
    view = finder.findRequiredView(source, R.id.tv_time_1, "field 'tv_time_1'");
    target.tv_time_1 = finder.castView(view, R.id.tv_time_1, "field 'tv_time_1'");
    view = finder.findRequiredView(source, R.id.tv_time_1_index, "field 'tv_time_1_index'");
    target.tv_time_1_index = finder.castView(view, R.id.tv_time_1_index, "field 'tv_time_1_index'");
    view = finder.findRequiredView(source, R.id.tv_time_2, "field 'tv_time_2'");
    target.tv_time_2 = finder.castView(view, R.id.tv_time_2, "field 'tv_time_2'");
    view = finder.findRequiredView(source, R.id.tv_time_2_index, "field 'tv_time_2_index'");
    target.tv_time_2_index = finder.castView(view, R.id.tv_time_2_index, "field 'tv_time_2_index'");
    view = finder.findRequiredView(source, R.id.tv_time_3, "field 'tv_time_3'");
    target.tv_time_3 = finder.castView(view, R.id.tv_time_3, "field 'tv_time_3'");
    view = finder.findRequiredView(source, R.id.tv_time_3_index, "field 'tv_time_3_index'");
    target.tv_time_3_index = finder.castView(view, R.id.tv_time_3_index, "field 'tv_time_3_index'");
    view = finder.findRequiredView(source, R.id.tv_delay_status, "field 'tv_delay_status'");
    target.tv_delay_status = finder.castView(view, R.id.tv_delay_status, "field 'tv_delay_status'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the view hierarchy be released once the fragment's view is
    // gone; code reading these fields afterwards sees null.
    target.rl_bg = null;
    target.iv_icon = null;
    target.tv_status = null;
    target.lav_delay_time = null;
    target.lav_delay_time_bottom = null;
    target.tv_time_1 = null;
    target.tv_time_1_index = null;
    target.tv_time_2 = null;
    target.tv_time_2_index = null;
    target.tv_time_3 = null;
    target.tv_time_3_index = null;
    target.tv_delay_status = null;
  }
}
