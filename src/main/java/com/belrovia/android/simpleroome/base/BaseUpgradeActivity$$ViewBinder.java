/*
 * Connects BaseUpgradeActivity's view fields to the views of its layout through ButterKnife. bind
 * looks up each view by id inside source, casts it to the field's declared type and stores it on
 * the target. unbind sets the same fields back to null. The fields handled here must match the
 * activity's @Bind fields one for one.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseUpgradeActivity$$ViewBinder<T extends BaseUpgradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted field description
    // goes into that error message. So a layout lacking any of these ids fails here, at bind time,
    // rather than later when the field is used.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_center_1, "field 'rl_center_1'");
    target.rl_center_1 = finder.castView(view, R.id.rl_center_1, "field 'rl_center_1'");
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'sb_progress'");
    target.sb_progress = finder.castView(view, R.id.sb_progress, "field 'sb_progress'");
    view = finder.findRequiredView(source, R.id.ctv_progress, "field 'ctv_progress'");
    target.ctv_progress = finder.castView(view, R.id.ctv_progress, "field 'ctv_progress'");
    view = finder.findRequiredView(source, R.id.rl_center_2, "field 'rl_center_2'");
    target.rl_center_2 = finder.castView(view, R.id.rl_center_2, "field 'rl_center_2'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.btn_go_main, "field 'btn_go_main'");
    target.btn_go_main = finder.castView(view, R.id.btn_go_main, "field 'btn_go_main'");
  }

  /**
   * Clearing every field drops the activity's references to the views once they are released.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.tv_center = null;
    target.rl_center_1 = null;
    target.sb_progress = null;
    target.ctv_progress = null;
    target.rl_center_2 = null;
    target.rv_list = null;
    target.ll_bottom = null;
    target.btn_go_main = null;
  }
}
