/*
 * Looks up the title, three section containers with a list in each, and the complete button by
 * resource id and stores them in the activity's fields. Each ll_ container is paired with the
 * rv_list_ of the same number; the activity hides a container when its list has no scenes.
 * ButterKnife's findRequiredView throws if any id is absent, so a layout missing one fails at bind
 * time rather than later. unbind clears the same eight fields so the activity no longer holds the
 * views.
 */
package com.belrovia.android.simpleroome.customkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZbCustomKeySceneActivity$$ViewBinder<T extends ZbCustomKeySceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // The three container/list pairs are bound in order 1, 2, 3, matching the three scene groups
    // the activity fills.
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = (LinearLayout) finder.castView(view, R.id.ll_1, "field 'll_1'");
    view = finder.findRequiredView(source, R.id.rv_list_1, "field 'rv_list_1'");
    target.rv_list_1 = (RecyclerView) finder.castView(view, R.id.rv_list_1, "field 'rv_list_1'");
    view = finder.findRequiredView(source, R.id.ll_2, "field 'll_2'");
    target.ll_2 = (LinearLayout) finder.castView(view, R.id.ll_2, "field 'll_2'");
    view = finder.findRequiredView(source, R.id.rv_list_2, "field 'rv_list_2'");
    target.rv_list_2 = (RecyclerView) finder.castView(view, R.id.rv_list_2, "field 'rv_list_2'");
    view = finder.findRequiredView(source, R.id.ll_3, "field 'll_3'");
    target.ll_3 = (LinearLayout) finder.castView(view, R.id.ll_3, "field 'll_3'");
    view = finder.findRequiredView(source, R.id.rv_list_3, "field 'rv_list_3'");
    target.rv_list_3 = (RecyclerView) finder.castView(view, R.id.rv_list_3, "field 'rv_list_3'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    // The button is bound last; its enabled state is driven by the activity's scene selection.
    target.btn_complete = (Button) finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here; a new bound field must be added to both methods.
    target.tv_center = null;
    target.ll_1 = null;
    target.rv_list_1 = null;
    target.ll_2 = null;
    target.rv_list_2 = null;
    target.ll_3 = null;
    target.rv_list_3 = null;
    target.btn_complete = null;
  }
}
