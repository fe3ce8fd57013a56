/*
 * Binds and releases six view fields of a SmartAlarmFragment for ButterKnife. bind looks up each
 * id under source and stores the view in the matching field of target. unbind sets those same six
 * fields back to null, so the fragment stops holding its old views.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SmartAlarmFragment$$ViewBinder<T extends SmartAlarmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, and castView converts the view to the field's
    // declared type. The quoted field text is what both calls name in their error messages.
    View view;
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
    target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
    view = finder.findRequiredView(source, R.id.tv_no_tip, "field 'tv_no_tip'");
    target.tv_no_tip = finder.castView(view, R.id.tv_no_tip, "field 'tv_no_tip'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
  }

  @Override
  public void unbind(T target) {
    target.ll_top = null;
    target.ll_img = null;
    target.rv_list = null;
    target.iv_add = null;
    target.tv_no_tip = null;
    target.srl_refresh = null;
  }
}
