/*
 * Connects a NewSceneSetActivity to its layout: bind looks up 28 views by resource ID in source
 * and stores each in the field of target with the same name, and unbind clears those same 28
 * fields back to null. The Finder decides how source is searched, so this class only chooses which
 * ID goes into which field. bind must run before the activity reads any of these fields. After
 * unbind they are null again, and they stay unusable until bind is called once more.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * One binder per target type; T may be NewSceneSetActivity or a subclass, so the subclass inherits
 * these field assignments.
 */
public class NewSceneSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.scene.NewSceneSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from findRequiredView into the cast
    // or assignment on the next line.
    View view;
    // findRequiredView fails for a missing ID rather than returning null, and the quoted
    // description names the field in that error, so each ID in this layout is mandatory.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    // castView converts the found View to the declared type of rl_right, inferred from the
    // assignment, and fails with the same field description if the view has another type.
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_name_img, "field 'rl_name_img'");
    target.rl_name_img = finder.castView(view, R.id.rl_name_img, "field 'rl_name_img'");
    view = finder.findRequiredView(source, R.id.iv_situation_img, "field 'iv_situation_img'");
    target.iv_situation_img = finder.castView(view, R.id.iv_situation_img, "field 'iv_situation_img'");
    view = finder.findRequiredView(source, R.id.tv_situation_name, "field 'tv_situation_name'");
    target.tv_situation_name = finder.castView(view, R.id.tv_situation_name, "field 'tv_situation_name'");
    view = finder.findRequiredView(source, R.id.ll_use, "field 'll_use'");
    target.ll_use = finder.castView(view, R.id.ll_use, "field 'll_use'");
    view = finder.findRequiredView(source, R.id.sv_use, "field 'sv_use'");
    target.sv_use = finder.castView(view, R.id.sv_use, "field 'sv_use'");
    view = finder.findRequiredView(source, R.id.sv_show, "field 'sv_show'");
    target.sv_show = finder.castView(view, R.id.sv_show, "field 'sv_show'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    view = finder.findRequiredView(source, R.id.tv_scene_time, "field 'tv_scene_time'");
    target.tv_scene_time = finder.castView(view, R.id.tv_scene_time, "field 'tv_scene_time'");
    view = finder.findRequiredView(source, R.id.ll_master_dev, "field 'll_master_dev'");
    target.ll_master_dev = finder.castView(view, R.id.ll_master_dev, "field 'll_master_dev'");
    view = finder.findRequiredView(source, R.id.rl_master_dev, "field 'rl_master_dev'");
    target.rl_master_dev = finder.castView(view, R.id.rl_master_dev, "field 'rl_master_dev'");
    view = finder.findRequiredView(source, R.id.tv_master_dev, "field 'tv_master_dev'");
    target.tv_master_dev = finder.castView(view, R.id.tv_master_dev, "field 'tv_master_dev'");
    view = finder.findRequiredView(source, R.id.rl_situation_device, "field 'rl_situation_device'");
    target.rl_situation_device = finder.castView(view, R.id.rl_situation_device, "field 'rl_situation_device'");
    view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
    target.gv_device = finder.castView(view, R.id.gv_device, "field 'gv_device'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.ll_device_show, "field 'll_device_show'");
    target.ll_device_show = finder.castView(view, R.id.ll_device_show, "field 'll_device_show'");
    view = finder.findRequiredView(source, R.id.rl_test, "field 'rl_test'");
    target.rl_test = finder.castView(view, R.id.rl_test, "field 'rl_test'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = finder.castView(view, R.id.tv_test, "field 'tv_test'");
    view = finder.findRequiredView(source, R.id.ll_show, "field 'll_show'");
    target.ll_show = finder.castView(view, R.id.ll_show, "field 'll_show'");
    view = finder.findRequiredView(source, R.id.ll_show_target, "field 'll_show_target'");
    target.ll_show_target = finder.castView(view, R.id.ll_show_target, "field 'll_show_target'");
    // No castView here, so the v_use_shade field must be declared with a type a plain View can be
    // assigned to; v_show_shade below is handled the same way.
    view = finder.findRequiredView(source, R.id.v_use_shade, "field 'v_use_shade'");
    target.v_use_shade = view;
    view = finder.findRequiredView(source, R.id.v_show_shade, "field 'v_show_shade'");
    target.v_show_shade = view;
    // Like every lookup above, a missing tv_dev_null view stops bind before tv_dev_tip is
    // assigned.
    view = finder.findRequiredView(source, R.id.tv_dev_null, "field 'tv_dev_null'");
    target.tv_dev_null = finder.castView(view, R.id.tv_dev_null, "field 'tv_dev_null'");
    view = finder.findRequiredView(source, R.id.tv_dev_tip, "field 'tv_dev_tip'");
    target.tv_dev_tip = finder.castView(view, R.id.tv_dev_tip, "field 'tv_dev_tip'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned, so each binding added to bind needs a matching null
    // here.
    target.rl_right = null;
    target.rl_left = null;
    target.tv_center = null;
    target.rl_name_img = null;
    target.iv_situation_img = null;
    target.tv_situation_name = null;
    target.ll_use = null;
    target.sv_use = null;
    target.sv_show = null;
    target.ll_time = null;
    target.rl_time = null;
    target.tv_scene_time = null;
    target.ll_master_dev = null;
    target.rl_master_dev = null;
    target.tv_master_dev = null;
    target.rl_situation_device = null;
    target.gv_device = null;
    target.ll_del = null;
    target.tv_del = null;
    target.ll_device_show = null;
    target.rl_test = null;
    target.tv_test = null;
    target.ll_show = null;
    target.ll_show_target = null;
    target.v_use_shade = null;
    target.v_show_shade = null;
    target.tv_dev_null = null;
    // Last field cleared; after this line no field filled by bind still points at a view.
    target.tv_dev_tip = null;
  }
}
