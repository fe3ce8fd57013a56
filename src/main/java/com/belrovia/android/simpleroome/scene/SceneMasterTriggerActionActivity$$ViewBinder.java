/*
 * Connects the activity's four view fields to their layout views through the ButterKnife finder.
 * Each view is looked up as required and cast to the field's declared type. unbind clears the same
 * four fields so the activity no longer holds those views.
 */
package com.belrovia.android.simpleroome.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneMasterTriggerActionActivity$$ViewBinder<T extends SceneMasterTriggerActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout without one of these ids fails at bind time
    // and does not leave a null field; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind, in the same order, so the two methods must be kept in
    // step when a binding is added.
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.rv_list = null;
  }
}
