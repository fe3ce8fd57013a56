/*
 * Connects the five view fields of a MessageCenterActivity to views found by resource id in the
 * given source, casting each one to its field's declared type. The quoted field name goes with
 * each lookup as its description, and unbind later clears the same fields.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
  }

  /**
   * Sets every bound field back to null, so the activity stops referring to these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.srl_refresh = null;
    target.rv_list = null;
  }
}
