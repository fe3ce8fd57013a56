/*
 * Attaches the five layout views of a BaseDeviceControlActivity to its package-visible fields,
 * then releases them. bind finds each id in the source through the finder and casts it to the
 * field's widget type. unbind sets the same five fields to null.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseDeviceControlActivity$$ViewBinder<T extends BaseDeviceControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when a required id is
    // missing from the layout or its view has another type.
    view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = (View) finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = (RelativeLayout) finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_click_outside_tip, "field 'tv_click_outside_tip'");
    target.tv_click_outside_tip = (TextView) finder.castView(view, R.id.tv_click_outside_tip, "field 'tv_click_outside_tip'");
    view = (View) finder.findRequiredView(source, R.id.fl_frg_container, "field 'fl_frg_container'");
    target.fl_frg_container = (FrameLayout) finder.castView(view, R.id.fl_frg_container, "field 'fl_frg_container'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the target no longer holds references to
   * views of a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.rl_top = null;
    target.rl_left = null;
    target.tv_click_outside_tip = null;
    target.fl_frg_container = null;
    target.ll_bottom = null;
  }
}
