/*
 * Connects a NewSceneFragment to its views: bind finds each required view by id in source, casts
 * it to the field's type and assigns it, and unbind nulls the same ten fields.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class NewSceneFragment$$ViewBinder<T extends NewSceneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class stops binding with an error naming the field, and
   * fields bound before it stay assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.srl_refresh = finder.castView((View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
    target.sv_all = finder.castView((View) finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'"), R.id.sv_all, "field 'sv_all'");
    target.ll_add_scene = finder.castView((View) finder.findRequiredView(source, R.id.ll_add_scene, "field 'll_add_scene'"), R.id.ll_add_scene, "field 'll_add_scene'");
    target.btn_add_scene = finder.castView((View) finder.findRequiredView(source, R.id.btn_add_scene, "field 'btn_add_scene'"), R.id.btn_add_scene, "field 'btn_add_scene'");
    // Time, manual and action sections are each bound as a title view followed by its list view;
    // the list ids use the spelling secne, which must match the layout ids exactly.
    target.tv_list_time_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_time_title, "field 'tv_list_time_title'"), R.id.tv_list_time_title, "field 'tv_list_time_title'");
    target.rv_time_secne_list = finder.castView((View) finder.findRequiredView(source, R.id.rv_time_secne_list, "field 'rv_time_secne_list'"), R.id.rv_time_secne_list, "field 'rv_time_secne_list'");
    target.tv_list_manual_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_manual_title, "field 'tv_list_manual_title'"), R.id.tv_list_manual_title, "field 'tv_list_manual_title'");
    target.rv_manual_secne_list = finder.castView((View) finder.findRequiredView(source, R.id.rv_manual_secne_list, "field 'rv_manual_secne_list'"), R.id.rv_manual_secne_list, "field 'rv_manual_secne_list'");
    target.tv_list_action_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_action_title, "field 'tv_list_action_title'"), R.id.tv_list_action_title, "field 'tv_list_action_title'");
    target.rv_action_secne_list = finder.castView((View) finder.findRequiredView(source, R.id.rv_action_secne_list, "field 'rv_action_secne_list'"), R.id.rv_action_secne_list, "field 'rv_action_secne_list'");
  }

  /**
   * Clears all ten fields bound above so the fragment drops its view references; it mirrors bind
   * line for line.
   */
  @Override
  public void unbind(T target) {
    target.srl_refresh = null;
    target.sv_all = null;
    target.ll_add_scene = null;
    target.btn_add_scene = null;
    target.tv_list_time_title = null;
    target.rv_time_secne_list = null;
    target.tv_list_manual_title = null;
    target.rv_manual_secne_list = null;
    target.tv_list_action_title = null;
    target.rv_action_secne_list = null;
  }
}
