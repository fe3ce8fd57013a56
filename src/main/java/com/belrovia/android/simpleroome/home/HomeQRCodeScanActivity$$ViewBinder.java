/*
 * Binds the scan screen's title, album button and scanner view into the activity's fields, casting
 * each found view to the field's type. unbind nulls the same four fields.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HomeQRCodeScanActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.home.HomeQRCodeScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    // The scanner view is bound from the zxingview id to the field mQRCodeView, which is why the
    // two names differ.
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
    target.mQRCodeView = finder.castView(view, R.id.zxingview, "field 'mQRCodeView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_center = null;
    target.tv_right = null;
    target.rl_right = null;
    target.mQRCodeView = null;
  }
}
