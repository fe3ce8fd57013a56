/*
 * Binds and releases the seven SmartRemindFragment fields that carry @Bind, for ButterKnife. bind
 * runs when the fragment calls ButterKnife.bind in onCreateView: it looks up each id under source
 * and stores the view in the matching field. unbind nulls the same seven fields, so the fragment
 * no longer holds the views after they are released.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SmartRemindFragment$$ViewBinder<T extends SmartRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted field text in its message when the id is missing from the
    // inflated layout, so frg_remind_smart must contain all seven ids.
    View view;
    view = finder.findRequiredView(source, R.id.iv_record, "field 'iv_record'");
    target.iv_record = finder.castView(view, R.id.iv_record, "field 'iv_record'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.tv_no_tip, "field 'tv_no_tip'");
    target.tv_no_tip = finder.castView(view, R.id.tv_no_tip, "field 'tv_no_tip'");
    view = finder.findRequiredView(source, R.id.tv_del_check, "field 'tv_del_check'");
    target.tv_del_check = finder.castView(view, R.id.tv_del_check, "field 'tv_del_check'");
    view = finder.findRequiredView(source, R.id.tv_del_read, "field 'tv_del_read'");
    target.tv_del_read = finder.castView(view, R.id.tv_del_read, "field 'tv_del_read'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the views themselves are not touched.
    target.iv_record = null;
    target.rv_list = null;
    target.tv_edit = null;
    target.tv_no_tip = null;
    target.tv_del_check = null;
    target.tv_del_read = null;
    target.srl_refresh = null;
  }
}
