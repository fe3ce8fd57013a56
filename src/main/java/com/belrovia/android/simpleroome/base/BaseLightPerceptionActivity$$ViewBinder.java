/*
 * Copies references to the light-perception screen's widgets from an inflated view hierarchy into
 * fields of a BaseLightPerceptionActivity, and clears them again. ButterKnife calls bind with a
 * Finder, which looks up each resource id in the source and casts the found view to the field's
 * declared type. unbind nulls the same fields. The binder assigns the fields directly from the
 * same package, so each bound field must be at least package-visible on the activity. The two
 * methods must stay in step: a field added to bind but not to unbind stays set after unbinding.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Generic in T so that any subclass of BaseLightPerceptionActivity can use this one binder; every
 * field written below must be reachable through that base type.
 */
public class BaseLightPerceptionActivity$$ViewBinder<T extends BaseLightPerceptionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds all fields in one fixed pass. findRequiredView reports a missing id and castView reports
   * a wrong widget type, each naming the field through its third argument. A layout lacking any of
   * these ids therefore fails at bind time rather than later through a null field. source is
   * whatever the Finder searches for views, such as the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single local view is reused. Each pair of lines looks up one id, then casts and stores it,
    // and no pair depends on another, so their order does not change the result.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.cb_open, "field 'cb_open'");
    target.cb_open = finder.castView(view, R.id.cb_open, "field 'cb_open'");
    view = finder.findRequiredView(source, R.id.cb_close, "field 'cb_close'");
    target.cb_close = finder.castView(view, R.id.cb_close, "field 'cb_close'");
    // The key area is a container followed by three parallel groups for N = 1, 2 and 3: row, check
    // image, icon, room, name and status. Adding another key needs a new group here and matching
    // nulls in unbind.
    view = finder.findRequiredView(source, R.id.ll_keys, "field 'll_keys'");
    target.ll_keys = finder.castView(view, R.id.ll_keys, "field 'll_keys'");
    view = finder.findRequiredView(source, R.id.rl_key_1, "field 'rl_key_1'");
    target.rl_key_1 = finder.castView(view, R.id.rl_key_1, "field 'rl_key_1'");
    view = finder.findRequiredView(source, R.id.iv_key_1_check, "field 'iv_key_1_check'");
    target.iv_key_1_check = finder.castView(view, R.id.iv_key_1_check, "field 'iv_key_1_check'");
    view = finder.findRequiredView(source, R.id.iv_key_1, "field 'iv_key_1'");
    target.iv_key_1 = finder.castView(view, R.id.iv_key_1, "field 'iv_key_1'");
    view = finder.findRequiredView(source, R.id.tv_key_1_room, "field 'tv_key_1_room'");
    target.tv_key_1_room = finder.castView(view, R.id.tv_key_1_room, "field 'tv_key_1_room'");
    view = finder.findRequiredView(source, R.id.tv_key_1_name, "field 'tv_key_1_name'");
    target.tv_key_1_name = finder.castView(view, R.id.tv_key_1_name, "field 'tv_key_1_name'");
    view = finder.findRequiredView(source, R.id.tv_key_1_status, "field 'tv_key_1_status'");
    target.tv_key_1_status = finder.castView(view, R.id.tv_key_1_status, "field 'tv_key_1_status'");
    view = finder.findRequiredView(source, R.id.rl_key_2, "field 'rl_key_2'");
    target.rl_key_2 = finder.castView(view, R.id.rl_key_2, "field 'rl_key_2'");
    view = finder.findRequiredView(source, R.id.iv_key_2_check, "field 'iv_key_2_check'");
    target.iv_key_2_check = finder.castView(view, R.id.iv_key_2_check, "field 'iv_key_2_check'");
    view = finder.findRequiredView(source, R.id.iv_key_2, "field 'iv_key_2'");
    target.iv_key_2 = finder.castView(view, R.id.iv_key_2, "field 'iv_key_2'");
    view = finder.findRequiredView(source, R.id.tv_key_2_room, "field 'tv_key_2_room'");
    target.tv_key_2_room = finder.castView(view, R.id.tv_key_2_room, "field 'tv_key_2_room'");
    view = finder.findRequiredView(source, R.id.tv_key_2_name, "field 'tv_key_2_name'");
    target.tv_key_2_name = finder.castView(view, R.id.tv_key_2_name, "field 'tv_key_2_name'");
    view = finder.findRequiredView(source, R.id.tv_key_2_status, "field 'tv_key_2_status'");
    target.tv_key_2_status = finder.castView(view, R.id.tv_key_2_status, "field 'tv_key_2_status'");
    view = finder.findRequiredView(source, R.id.rl_key_3, "field 'rl_key_3'");
    target.rl_key_3 = finder.castView(view, R.id.rl_key_3, "field 'rl_key_3'");
    view = finder.findRequiredView(source, R.id.iv_key_3_check, "field 'iv_key_3_check'");
    target.iv_key_3_check = finder.castView(view, R.id.iv_key_3_check, "field 'iv_key_3_check'");
    view = finder.findRequiredView(source, R.id.iv_key_3, "field 'iv_key_3'");
    target.iv_key_3 = finder.castView(view, R.id.iv_key_3, "field 'iv_key_3'");
    view = finder.findRequiredView(source, R.id.tv_key_3_room, "field 'tv_key_3_room'");
    target.tv_key_3_room = finder.castView(view, R.id.tv_key_3_room, "field 'tv_key_3_room'");
    view = finder.findRequiredView(source, R.id.tv_key_3_name, "field 'tv_key_3_name'");
    target.tv_key_3_name = finder.castView(view, R.id.tv_key_3_name, "field 'tv_key_3_name'");
    view = finder.findRequiredView(source, R.id.tv_key_3_status, "field 'tv_key_3_status'");
    target.tv_key_3_status = finder.castView(view, R.id.tv_key_3_status, "field 'tv_key_3_status'");
    view = finder.findRequiredView(source, R.id.tv_key_tip, "field 'tv_key_tip'");
    target.tv_key_tip = finder.castView(view, R.id.tv_key_tip, "field 'tv_key_tip'");
    view = finder.findRequiredView(source, R.id.tv_perception_title, "field 'tv_perception_title'");
    target.tv_perception_title = finder.castView(view, R.id.tv_perception_title, "field 'tv_perception_title'");
    // From here on the widgets belong to the enable switch and to the close, open, time, other and
    // algorithm setting sections; each is a separate required field.
    view = finder.findRequiredView(source, R.id.switch_enable, "field 'switch_enable'");
    target.switch_enable = finder.castView(view, R.id.switch_enable, "field 'switch_enable'");
    view = finder.findRequiredView(source, R.id.ll_close_set, "field 'll_close_set'");
    target.ll_close_set = finder.castView(view, R.id.ll_close_set, "field 'll_close_set'");
    view = finder.findRequiredView(source, R.id.rl_close_bar, "field 'rl_close_bar'");
    target.rl_close_bar = finder.castView(view, R.id.rl_close_bar, "field 'rl_close_bar'");
    view = finder.findRequiredView(source, R.id.ll_open_set, "field 'll_open_set'");
    target.ll_open_set = finder.castView(view, R.id.ll_open_set, "field 'll_open_set'");
    view = finder.findRequiredView(source, R.id.rl_open_bar, "field 'rl_open_bar'");
    target.rl_open_bar = finder.castView(view, R.id.rl_open_bar, "field 'rl_open_bar'");
    view = finder.findRequiredView(source, R.id.ll_open_time, "field 'll_open_time'");
    target.ll_open_time = finder.castView(view, R.id.ll_open_time, "field 'll_open_time'");
    view = finder.findRequiredView(source, R.id.rl_use_time, "field 'rl_use_time'");
    target.rl_use_time = finder.castView(view, R.id.rl_use_time, "field 'rl_use_time'");
    view = finder.findRequiredView(source, R.id.tv_use_time, "field 'tv_use_time'");
    target.tv_use_time = finder.castView(view, R.id.tv_use_time, "field 'tv_use_time'");
    view = finder.findRequiredView(source, R.id.rl_open_time, "field 'rl_open_time'");
    target.rl_open_time = finder.castView(view, R.id.rl_open_time, "field 'rl_open_time'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'");
    target.tv_open_time = finder.castView(view, R.id.tv_open_time, "field 'tv_open_time'");
    view = finder.findRequiredView(source, R.id.ll_other_set, "field 'll_other_set'");
    target.ll_other_set = finder.castView(view, R.id.ll_other_set, "field 'll_other_set'");
    // The three level boxes are bound as independent fields, and any grouping between them is left
    // to the activity.
    view = finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'");
    target.cb_low = finder.castView(view, R.id.cb_low, "field 'cb_low'");
    view = finder.findRequiredView(source, R.id.cb_middle, "field 'cb_middle'");
    target.cb_middle = finder.castView(view, R.id.cb_middle, "field 'cb_middle'");
    view = finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'");
    target.cb_high = finder.castView(view, R.id.cb_high, "field 'cb_high'");
    view = finder.findRequiredView(source, R.id.tv_algorithm_title, "field 'tv_algorithm_title'");
    target.tv_algorithm_title = finder.castView(view, R.id.tv_algorithm_title, "field 'tv_algorithm_title'");
    view = finder.findRequiredView(source, R.id.ll_algorithm_set, "field 'll_algorithm_set'");
    target.ll_algorithm_set = finder.castView(view, R.id.ll_algorithm_set, "field 'll_algorithm_set'");
    view = finder.findRequiredView(source, R.id.btn_algorithm_set, "field 'btn_algorithm_set'");
    target.btn_algorithm_set = finder.castView(view, R.id.btn_algorithm_set, "field 'btn_algorithm_set'");
    view = finder.findRequiredView(source, R.id.tv_algorithm_tip, "field 'tv_algorithm_tip'");
    target.tv_algorithm_tip = finder.castView(view, R.id.tv_algorithm_tip, "field 'tv_algorithm_tip'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  /**
   * Drops the references set by bind so the target no longer holds its views. It only writes
   * fields: it does not detach listeners or change the views, and on a target that was never bound
   * it just writes nulls.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.cb_open = null;
    target.cb_close = null;
    target.ll_keys = null;
    target.rl_key_1 = null;
    target.iv_key_1_check = null;
    target.iv_key_1 = null;
    target.tv_key_1_room = null;
    target.tv_key_1_name = null;
    target.tv_key_1_status = null;
    target.rl_key_2 = null;
    target.iv_key_2_check = null;
    target.iv_key_2 = null;
    target.tv_key_2_room = null;
    target.tv_key_2_name = null;
    target.tv_key_2_status = null;
    target.rl_key_3 = null;
    target.iv_key_3_check = null;
    target.iv_key_3 = null;
    target.tv_key_3_room = null;
    target.tv_key_3_name = null;
    target.tv_key_3_status = null;
    target.tv_key_tip = null;
    target.tv_perception_title = null;
    target.switch_enable = null;
    target.ll_close_set = null;
    target.rl_close_bar = null;
    target.ll_open_set = null;
    target.rl_open_bar = null;
    target.ll_open_time = null;
    target.rl_use_time = null;
    target.tv_use_time = null;
    target.rl_open_time = null;
    target.tv_open_time = null;
    target.ll_other_set = null;
    target.cb_low = null;
    target.cb_middle = null;
    target.cb_high = null;
    target.tv_algorithm_title = null;
    target.ll_algorithm_set = null;
    target.btn_algorithm_set = null;
    target.tv_algorithm_tip = null;
    target.btn_complete = null;
  }
}
