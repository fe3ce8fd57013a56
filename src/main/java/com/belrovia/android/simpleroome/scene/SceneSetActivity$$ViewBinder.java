/*
 * Wires the views of a SceneSetActivity layout into that activity's fields and clears them again.
 * bind runs a fixed sequence of lookups, each finding a view by resource id in source and then
 * casting it to the target field's type. unbind later sets every one of those fields back to null.
 * The two methods must list the same fields, and bind must run before the activity touches any of
 * them.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBGridView;

/**
 * Typed on T so one binder serves SceneSetActivity and its subclasses. Each target field it writes
 * must be visible from this package, so none of them can be private.
 */
public class SceneSetActivity$$ViewBinder<T extends SceneSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, and castView throws if the found view
   * does not match the field's type. Either way bind stops, and fields after the failing step stay
   * unset. The quoted string names the field in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused: each pair of lines looks up one id and assigns the cast
    // result, so no pair depends on another.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_name_img, "field 'rl_name_img'");
    target.rl_name_img = finder.castView(view, R.id.rl_name_img, "field 'rl_name_img'");
    view = finder.findRequiredView(source, R.id.rl_ble_connecting_time, "field 'rl_ble_connecting_time'");
    target.rl_ble_connecting_time = finder.castView(view, R.id.rl_ble_connecting_time, "field 'rl_ble_connecting_time'");
    view = finder.findRequiredView(source, R.id.iv_situation_img, "field 'iv_situation_img'");
    target.iv_situation_img = finder.castView(view, R.id.iv_situation_img, "field 'iv_situation_img'");
    view = finder.findRequiredView(source, R.id.tv_situation_name, "field 'tv_situation_name'");
    target.tv_situation_name = finder.castView(view, R.id.tv_situation_name, "field 'tv_situation_name'");
    view = finder.findRequiredView(source, R.id.ll_use, "field 'll_use'");
    target.ll_use = finder.castView(view, R.id.ll_use, "field 'll_use'");
    // sv_use and sv_show, like the other fields, get their checked type from the target field's
    // declaration through castView's type inference.
    view = finder.findRequiredView(source, R.id.sv_use, "field 'sv_use'");
    target.sv_use = finder.castView(view, R.id.sv_use, "field 'sv_use'");
    view = finder.findRequiredView(source, R.id.sv_show, "field 'sv_show'");
    target.sv_show = finder.castView(view, R.id.sv_show, "field 'sv_show'");
    view = finder.findRequiredView(source, R.id.rl_situation_device, "field 'rl_situation_device'");
    target.rl_situation_device = finder.castView(view, R.id.rl_situation_device, "field 'rl_situation_device'");
    view = finder.findRequiredView(source, R.id.rl_situation_condition, "field 'rl_situation_condition'");
    target.rl_situation_condition = finder.castView(view, R.id.rl_situation_condition, "field 'rl_situation_condition'");
    view = finder.findRequiredView(source, R.id.tv_situation_condition, "field 'tv_situation_condition'");
    target.tv_situation_condition = finder.castView(view, R.id.tv_situation_condition, "field 'tv_situation_condition'");
    view = finder.findRequiredView(source, R.id.ll_trigger_condition, "field 'll_trigger_condition'");
    target.ll_trigger_condition = finder.castView(view, R.id.ll_trigger_condition, "field 'll_trigger_condition'");
    view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
    target.gv_device = finder.castView(view, R.id.gv_device, "field 'gv_device'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.rl_test, "field 'rl_test'");
    target.rl_test = finder.castView(view, R.id.rl_test, "field 'rl_test'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = finder.castView(view, R.id.tv_test, "field 'tv_test'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat'");
    target.tv_repeat = finder.castView(view, R.id.tv_repeat, "field 'tv_repeat'");
    view = finder.findRequiredView(source, R.id.iv_time_next, "field 'iv_time_next'");
    target.iv_time_next = finder.castView(view, R.id.iv_time_next, "field 'iv_time_next'");
    view = finder.findRequiredView(source, R.id.ll_device_show, "field 'll_device_show'");
    target.ll_device_show = finder.castView(view, R.id.ll_device_show, "field 'll_device_show'");
    // No castView here: the found View is stored as is. This compiles only because v_use_shade,
    // and v_show_shade below, are declared as View or a supertype.
    view = finder.findRequiredView(source, R.id.v_use_shade, "field 'v_use_shade'");
    target.v_use_shade = view;
    view = finder.findRequiredView(source, R.id.v_show_shade, "field 'v_show_shade'");
    target.v_show_shade = view;
    view = finder.findRequiredView(source, R.id.ll_show, "field 'll_show'");
    target.ll_show = finder.castView(view, R.id.ll_show, "field 'll_show'");
    view = finder.findRequiredView(source, R.id.ll_show_target, "field 'll_show_target'");
    target.ll_show_target = finder.castView(view, R.id.ll_show_target, "field 'll_show_target'");
    // Last binding. Any field added to bind needs a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.tv_dev_null, "field 'tv_dev_null'");
    target.tv_dev_null = finder.castView(view, R.id.tv_dev_null, "field 'tv_dev_null'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity stops holding view
   * references once unbound. After this call those fields must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.rl_left = null;
    target.rl_name_img = null;
    target.rl_ble_connecting_time = null;
    target.iv_situation_img = null;
    target.tv_situation_name = null;
    target.ll_use = null;
    target.sv_use = null;
    target.sv_show = null;
    target.rl_situation_device = null;
    target.rl_situation_condition = null;
    target.tv_situation_condition = null;
    target.ll_trigger_condition = null;
    target.gv_device = null;
    target.ll_del = null;
    target.tv_del = null;
    target.rl_test = null;
    target.tv_test = null;
    target.tv_center = null;
    target.tv_repeat = null;
    target.iv_time_next = null;
    target.ll_device_show = null;
    target.v_use_shade = null;
    target.v_show_shade = null;
    target.ll_show = null;
    target.ll_show_target = null;
    target.tv_dev_null = null;
  }
}
