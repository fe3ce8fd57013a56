/*
 * Binds the six view fields of ZbSwitchKeyFunctionActivity to their layout views and clears them
 * again. bind looks up each view by its resource id, casts it to the field's type and stores it on
 * the target. unbind sets each of those fields back to null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ZbSwitchKeyFunctionActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.ZbSwitchKeyFunctionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field uses findRequiredView, so a view id missing from the layout fails here with the
   * quoted field name, not later as a null field. castView checks the view against the declared
   * TextView or RelativeLayout type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'");
    target.rl_control = (RelativeLayout) finder.castView(view, R.id.rl_control, "field 'rl_control'");
    view = finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'");
    target.tv_control = (TextView) finder.castView(view, R.id.tv_control, "field 'tv_control'");
    view = finder.findRequiredView(source, R.id.rl_function, "field 'rl_function'");
    target.rl_function = (RelativeLayout) finder.castView(view, R.id.rl_function, "field 'rl_function'");
    view = finder.findRequiredView(source, R.id.tv_function_left, "field 'tv_function_left'");
    target.tv_function_left = (TextView) finder.castView(view, R.id.tv_function_left, "field 'tv_function_left'");
    view = finder.findRequiredView(source, R.id.tv_function, "field 'tv_function'");
    target.tv_function = (TextView) finder.castView(view, R.id.tv_function, "field 'tv_function'");
  }

  /**
   * Nulls the same six fields that bind sets, so the target keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_control = null;
    target.tv_control = null;
    target.rl_function = null;
    target.tv_function_left = null;
    target.tv_function = null;
  }
}
