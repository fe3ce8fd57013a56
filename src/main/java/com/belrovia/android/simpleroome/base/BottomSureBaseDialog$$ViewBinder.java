/*
 * Wires the layout views of a BottomSureBaseDialog into its fields and later clears them. bind
 * looks up each id in source with findRequiredView, then casts the view to the field's declared
 * type. unbind sets the same ten fields back to null. The dialog reaches this class through
 * ButterKnife.bind(this) in its setContentView overrides, so the fields are usable only after
 * content has been set.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BottomSureBaseDialog$$ViewBinder<T extends com.belrovia.android.simpleroome.base.BottomSureBaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when the id is missing, so a layout without
    // rl_left fails here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.sv_center, "field 'sv_center'");
    target.sv_center = finder.castView(view, R.id.sv_center, "field 'sv_center'");
    view = finder.findRequiredView(source, R.id.ll_center, "field 'll_center'");
    target.ll_center = finder.castView(view, R.id.ll_center, "field 'll_center'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = finder.castView(view, R.id.ll_loading, "field 'll_loading'");
    // v_mask is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.v_mask, "field 'v_mask'");
    target.v_mask = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigns, so adding a binding means adding its matching null
    // here.
    target.rl_left = null;
    target.tv_left = null;
    target.tv_title = null;
    target.rl_right = null;
    target.tv_right = null;
    target.sv_center = null;
    target.ll_center = null;
    target.btn_sure = null;
    target.ll_loading = null;
    target.v_mask = null;
  }
}
