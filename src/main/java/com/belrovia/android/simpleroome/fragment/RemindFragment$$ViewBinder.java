/*
 * Binds the seven view fields of a RemindFragment to the views with matching ids, and clears them
 * again. bind finds each required view in the given source through the Finder, casts it to the
 * field's type and assigns it to the target. unbind nulls the same seven fields so the fragment no
 * longer holds its views. bind must run before any of these fields is read.
 */
package com.belrovia.android.simpleroome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RemindFragment$$ViewBinder<T extends RemindFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast passes a description naming the field, which ButterKnife puts in the
   * error it raises when that id is missing.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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

  /**
   * Clears exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_record = null;
    target.rv_list = null;
    target.tv_edit = null;
    target.tv_no_tip = null;
    target.tv_del_check = null;
    target.tv_del_read = null;
    target.srl_refresh = null;
  }
}
