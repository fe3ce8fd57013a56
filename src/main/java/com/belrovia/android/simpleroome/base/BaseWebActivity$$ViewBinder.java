/*
 * Binds BaseWebActivity's annotated view fields to its layout through ButterKnife. bind finds each
 * view by id in source, casts it to the field type and assigns it, and unbind clears the same
 * eight fields.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseWebActivity$$ViewBinder<T extends BaseWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes findRequiredView throw with the quoted field
    // description. castView likewise reports a view whose type doesn't match its field, such as
    // wv_web not being a WebView.
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rl_topbar'");
    target.rl_topbar = finder.castView(view, R.id.rl_topbar, "field 'rl_topbar'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.wv_web, "field 'wv_web'");
    target.wv_web = finder.castView(view, R.id.wv_web, "field 'wv_web'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btn_bottom'");
    target.btn_bottom = finder.castView(view, R.id.btn_bottom, "field 'btn_bottom'");
    view = finder.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    target.fl_video = finder.castView(view, R.id.fl_video, "field 'fl_video'");
  }

  /**
   * Nulling the fields keeps the activity from holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_topbar = null;
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.wv_web = null;
    target.ll_bottom = null;
    target.btn_bottom = null;
    target.fl_video = null;
  }
}
