/*
 * Connects the ten annotated view fields of ZbSwitchDistanceActivity to views in its layout and
 * releases them again. bind looks up each id in the source through the Finder, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same ten fields back to
 * null. Code that uses these fields needs bind to have run first, or they stay null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ZbSwitchDistanceActivity$$ViewBinder<T extends ZbSwitchDistanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fills one field. findRequiredView fails, naming the field from the given
   * description, if the id is absent from source. castView checks the view against the field's
   * type, so a layout change that removes or retypes one of these ids breaks binding here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_default, "field 'rl_default'");
    target.rl_default = finder.castView(view, R.id.rl_default, "field 'rl_default'");
    view = finder.findRequiredView(source, R.id.rl_enhance, "field 'rl_enhance'");
    target.rl_enhance = finder.castView(view, R.id.rl_enhance, "field 'rl_enhance'");
    view = finder.findRequiredView(source, R.id.cb_default, "field 'cb_default'");
    target.cb_default = finder.castView(view, R.id.cb_default, "field 'cb_default'");
    view = finder.findRequiredView(source, R.id.cb_enhance, "field 'cb_enhance'");
    target.cb_enhance = finder.castView(view, R.id.cb_enhance, "field 'cb_enhance'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
    view = finder.findRequiredView(source, R.id.tv_wifi_connect, "field 'tv_wifi_connect'");
    target.tv_wifi_connect = finder.castView(view, R.id.tv_wifi_connect, "field 'tv_wifi_connect'");
    view = finder.findRequiredView(source, R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'");
    target.tv_wifi_connect_state = finder.castView(view, R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'");
  }

  /**
   * Clears every field that bind set, so the target stops referencing the views once unbound. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.rl_default = null;
    target.rl_enhance = null;
    target.cb_default = null;
    target.cb_enhance = null;
    target.tv_tip = null;
    target.btn_test = null;
    target.tv_wifi_connect = null;
    target.tv_wifi_connect_state = null;
  }
}
