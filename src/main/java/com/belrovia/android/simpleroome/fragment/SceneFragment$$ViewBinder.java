/*
 * Connects SceneFragment's five annotated view fields to a layout and later clears them. bind
 * looks each view up by id in the given source and casts it into the matching field on the target.
 * unbind sets the same five fields back to null.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.SceneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field in that error, so a layout missing any of these views fails here.
    view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
    target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
    view = finder.findRequiredView(source, R.id.ll_situation_desc, "field 'll_situation_desc'");
    target.ll_situation_desc = finder.castView(view, R.id.ll_situation_desc, "field 'll_situation_desc'");
    view = finder.findRequiredView(source, R.id.tv_all_situation, "field 'tv_all_situation'");
    target.tv_all_situation = finder.castView(view, R.id.tv_all_situation, "field 'tv_all_situation'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
    view = finder.findRequiredView(source, R.id.rv_secne_list, "field 'rv_secne_list'");
    target.rv_secne_list = finder.castView(view, R.id.rv_secne_list, "field 'rv_secne_list'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.sv_all = null;
    target.ll_situation_desc = null;
    target.tv_all_situation = null;
    target.btn_add = null;
    target.rv_secne_list = null;
  }
}
