/*
 * Binds the brightness fragment's view fields to the views of an inflated layout, and clears them
 * again. bind looks up each of ten required ids in the source, casts the view it finds to the
 * field's declared type and assigns it. unbind sets the same ten fields back to null. bind must
 * run after the layout exists and before any field is read; after unbind the fields must not be
 * used.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public class BaseDeviceBrightnessFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.base.control.BaseDeviceBrightnessFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and its error names
    // the quoted field; castView likewise reports the field when the view has a different class.
    view = (View) finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = (RelativeLayout) finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = (View) finder.findRequiredView(source, R.id.rrl_brightness_bg, "field 'rrl_brightness_bg'");
    target.rrl_brightness_bg = (RatioRelativeLayout) finder.castView(view, R.id.rrl_brightness_bg, "field 'rrl_brightness_bg'");
    view = (View) finder.findRequiredView(source, R.id.vsb_brightness, "field 'vsb_brightness'");
    target.vsb_brightness = (VerticalSeekBar) finder.castView(view, R.id.vsb_brightness, "field 'vsb_brightness'");
    view = (View) finder.findRequiredView(source, R.id.ll_battery, "field 'll_battery'");
    target.ll_battery = (LinearLayout) finder.castView(view, R.id.ll_battery, "field 'll_battery'");
    view = (View) finder.findRequiredView(source, R.id.v_battery, "field 'v_battery'");
    // No cast is needed here because v_battery is declared as a plain View.
    target.v_battery = view;
    view = (View) finder.findRequiredView(source, R.id.rl_single, "field 'rl_single'");
    target.rl_single = (RelativeLayout) finder.castView(view, R.id.rl_single, "field 'rl_single'");
    view = (View) finder.findRequiredView(source, R.id.iv_single, "field 'iv_single'");
    target.iv_single = (ImageView) finder.castView(view, R.id.iv_single, "field 'iv_single'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the view tree after teardown;
    // this list must stay in step with the assignments in bind.
    target.rl_bg = null;
    target.iv_icon = null;
    target.pb_loading = null;
    target.tv_status = null;
    target.rrl_brightness_bg = null;
    target.vsb_brightness = null;
    target.ll_battery = null;
    target.v_battery = null;
    target.rl_single = null;
    target.iv_single = null;
  }
}
