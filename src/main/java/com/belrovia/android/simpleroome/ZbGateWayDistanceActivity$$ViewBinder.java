/*
 * Connects the nine view fields of ZbGateWayDistanceActivity to the views with matching ids in its
 * layout, and later releases them. bind looks up each id in the given source, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same nine fields back to
 * null. Every lookup goes through findRequiredView, so if the layout lacks any of these ids,
 * binding fails instead of leaving that field null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ZbGateWayDistanceActivity$$ViewBinder<T extends ZbGateWayDistanceActivity> implements ViewBinder<T> {
  /**
   * The quoted text passed with each id names the target field; it only describes which binding
   * went wrong if the lookup or the cast fails.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_wifi_connect, "field 'tv_wifi_connect'");
    target.tv_wifi_connect = finder.castView(view, R.id.tv_wifi_connect, "field 'tv_wifi_connect'");
    view = finder.findRequiredView(source, R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'");
    target.tv_wifi_connect_state = finder.castView(view, R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'");
    view = finder.findRequiredView(source, R.id.rl_default, "field 'rl_default'");
    target.rl_default = finder.castView(view, R.id.rl_default, "field 'rl_default'");
    view = finder.findRequiredView(source, R.id.iv_default_select, "field 'iv_default_select'");
    target.iv_default_select = finder.castView(view, R.id.iv_default_select, "field 'iv_default_select'");
    view = finder.findRequiredView(source, R.id.rl_enhance, "field 'rl_enhance'");
    target.rl_enhance = finder.castView(view, R.id.rl_enhance, "field 'rl_enhance'");
    view = finder.findRequiredView(source, R.id.iv_enhance_select, "field 'iv_enhance_select'");
    target.iv_enhance_select = finder.castView(view, R.id.iv_enhance_select, "field 'iv_enhance_select'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  /**
   * Clears exactly the fields that bind sets, so the target stops holding view references once the
   * layout is gone. The fields must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_wifi_connect = null;
    target.tv_wifi_connect_state = null;
    target.rl_default = null;
    target.iv_default_select = null;
    target.rl_enhance = null;
    target.iv_enhance_select = null;
    target.btn_test = null;
    target.btn_complete = null;
  }
}
