/*
 * Connects NightLightFragment's annotated view fields to the views in its inflated layout, and
 * later clears them. ButterKnife.bind(this, view) in NightLightFragment.onCreateView calls bind,
 * with that layout's root as the source. Each field is looked up by its R.id and assigned to the
 * target. unbind releases all twelve references.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class NightLightFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.NightLightFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails at bind
   * time with the quoted field name in the message. A missing view is never left as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared field type, such as LinearLayout or
    // VerticalSeekBar. A layout whose view has a different class fails here instead of at first
    // use.
    view = finder.findRequiredView(source, R.id.ll_1_2, "field 'll_1_2'");
    target.ll_1_2 = finder.castView(view, R.id.ll_1_2, "field 'll_1_2'");
    view = finder.findRequiredView(source, R.id.rl_brightness, "field 'rl_brightness'");
    target.rl_brightness = finder.castView(view, R.id.rl_brightness, "field 'rl_brightness'");
    view = finder.findRequiredView(source, R.id.ll_brightness, "field 'll_brightness'");
    target.ll_brightness = finder.castView(view, R.id.ll_brightness, "field 'll_brightness'");
    view = finder.findRequiredView(source, R.id.iv_brightness, "field 'iv_brightness'");
    target.iv_brightness = finder.castView(view, R.id.iv_brightness, "field 'iv_brightness'");
    view = finder.findRequiredView(source, R.id.tv_brightness, "field 'tv_brightness'");
    target.tv_brightness = finder.castView(view, R.id.tv_brightness, "field 'tv_brightness'");
    view = finder.findRequiredView(source, R.id.vsb_brightness, "field 'vsb_brightness'");
    target.vsb_brightness = finder.castView(view, R.id.vsb_brightness, "field 'vsb_brightness'");
    view = finder.findRequiredView(source, R.id.rl_volume, "field 'rl_volume'");
    target.rl_volume = finder.castView(view, R.id.rl_volume, "field 'rl_volume'");
    view = finder.findRequiredView(source, R.id.ll_volume, "field 'll_volume'");
    target.ll_volume = finder.castView(view, R.id.ll_volume, "field 'll_volume'");
    view = finder.findRequiredView(source, R.id.iv_volume, "field 'iv_volume'");
    target.iv_volume = finder.castView(view, R.id.iv_volume, "field 'iv_volume'");
    view = finder.findRequiredView(source, R.id.tv_volume, "field 'tv_volume'");
    target.tv_volume = finder.castView(view, R.id.tv_volume, "field 'tv_volume'");
    view = finder.findRequiredView(source, R.id.vsb_volume, "field 'vsb_volume'");
    target.vsb_volume = finder.castView(view, R.id.vsb_volume, "field 'vsb_volume'");
    view = finder.findRequiredView(source, R.id.v_space_1, "field 'v_space_1'");
    // v_space_1 is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.v_space_1 = view;
  }

  /**
   * Clears the same twelve fields that bind sets. After this call the fragment's view fields are
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ll_1_2 = null;
    target.rl_brightness = null;
    target.ll_brightness = null;
    target.iv_brightness = null;
    target.tv_brightness = null;
    target.vsb_brightness = null;
    target.rl_volume = null;
    target.ll_volume = null;
    target.iv_volume = null;
    target.tv_volume = null;
    target.vsb_volume = null;
    target.v_space_1 = null;
  }
}
