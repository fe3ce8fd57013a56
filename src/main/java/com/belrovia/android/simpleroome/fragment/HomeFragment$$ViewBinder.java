/*
 * ButterKnife binder that finds the views of a HomeFragment layout by resource id and assigns each
 * one to the HomeFragment field of the same name. bind looks up each view with findRequiredView,
 * which fails with the given field description when the id is absent, then casts it to the field's
 * type with castView. unbind sets the same fields back to null so the fragment stops holding those
 * views. The two methods must stay in step: a field added to bind also needs to be cleared in
 * unbind.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.dynamicgrid.DynamicGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup before each cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_common_device, "field 'tv_common_device'");
    target.tv_common_device = (TextView) finder.castView(view, R.id.tv_common_device, "field 'tv_common_device'");
    view = finder.findRequiredView(source, R.id.ll_situation_1, "field 'll_situation_1'");
    target.ll_situation_1 = (LinearLayout) finder.castView(view, R.id.ll_situation_1, "field 'll_situation_1'");
    view = finder.findRequiredView(source, R.id.ll_situation_2, "field 'll_situation_2'");
    target.ll_situation_2 = (LinearLayout) finder.castView(view, R.id.ll_situation_2, "field 'll_situation_2'");
    view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
    target.gv_device = (DynamicGridView) finder.castView(view, R.id.gv_device, "field 'gv_device'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = (ImageView) finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_mes, "field 'iv_mes'");
    target.iv_mes = (ImageView) finder.castView(view, R.id.iv_mes, "field 'iv_mes'");
    view = finder.findRequiredView(source, R.id.iv_new_tip, "field 'iv_new_tip'");
    target.iv_new_tip = (ImageView) finder.castView(view, R.id.iv_new_tip, "field 'iv_new_tip'");
    view = finder.findRequiredView(source, R.id.rl_mes, "field 'rl_mes'");
    target.rl_mes = (RelativeLayout) finder.castView(view, R.id.rl_mes, "field 'rl_mes'");
    view = finder.findRequiredView(source, R.id.tv_home_name, "field 'tv_home_name'");
    target.tv_home_name = (TextView) finder.castView(view, R.id.tv_home_name, "field 'tv_home_name'");
    view = finder.findRequiredView(source, R.id.tv_situation, "field 'tv_situation'");
    target.tv_situation = (TextView) finder.castView(view, R.id.tv_situation, "field 'tv_situation'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.btn_add = (Button) finder.castView(view, R.id.btn_add, "field 'btn_add'");
    view = finder.findRequiredView(source, R.id.cb_del, "field 'cb_del'");
    // Last lookup; every id here has a matching null assignment in unbind.
    target.cb_del = (CheckBox) finder.castView(view, R.id.cb_del, "field 'cb_del'");
  }

  @Override
  public void unbind(T target) {
    target.srl_refresh = null;
    target.tv_desc = null;
    target.tv_common_device = null;
    target.ll_situation_1 = null;
    target.ll_situation_2 = null;
    target.gv_device = null;
    target.iv_right = null;
    target.iv_left = null;
    target.iv_mes = null;
    target.iv_new_tip = null;
    target.rl_mes = null;
    target.tv_home_name = null;
    target.tv_situation = null;
    target.btn_add = null;
    target.cb_del = null;
  }
}
