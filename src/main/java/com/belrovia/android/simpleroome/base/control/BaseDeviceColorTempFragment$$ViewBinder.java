/*
 * Binds the colour-temperature fragment's six view fields to the inflated layout, and clears them
 * again. bind finds each required id in the source and casts it to the field's type, failing with
 * the quoted field name when the id is absent or the view has the wrong class. unbind nulls the
 * same six fields so the fragment keeps no views after teardown.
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

public class BaseDeviceColorTempFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.base.control.BaseDeviceColorTempFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = (RelativeLayout) finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = (View) finder.findRequiredView(source, R.id.rl_color_temp_bg, "field 'rl_color_temp_bg'");
    target.rl_color_temp_bg = (RelativeLayout) finder.castView(view, R.id.rl_color_temp_bg, "field 'rl_color_temp_bg'");
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // ll_color_temp must be a LinearLayout, because the fragment sets its weight sum and fills it
    // with colour blocks.
    view = (View) finder.findRequiredView(source, R.id.ll_color_temp, "field 'll_color_temp'");
    target.ll_color_temp = (LinearLayout) finder.castView(view, R.id.ll_color_temp, "field 'll_color_temp'");
  }

  @Override
  public void unbind(T target) {
    target.rl_bg = null;
    target.rl_color_temp_bg = null;
    target.iv_icon = null;
    target.pb_loading = null;
    target.tv_status = null;
    target.ll_color_temp = null;
  }
}
