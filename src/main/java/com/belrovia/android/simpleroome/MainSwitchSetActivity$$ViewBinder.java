/*
 * Connects the views of the MainSwitchSetActivity layout to the activity's fields, and releases
 * them again. bind resolves thirty-two resource ids in order and stores each result, casting all
 * but v_insert to the field's declared type; unbind nulls the same thirty-two fields. All state
 * lives in the target, so bind must follow inflation of the layout and precede any use of these
 * fields, while unbind ends that use.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets subclasses of MainSwitchSetActivity share this binder. Because fields
 * are written directly, they must be visible within this package.
 */
public class MainSwitchSetActivity$$ViewBinder<T extends MainSwitchSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run against source in the order written. The first required id that cannot be found
   * makes findRequiredView throw, which leaves every later field unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView receives a View that has already been found. The id and description are passed only
    // so that a type mismatch can be reported with the offending field named.
    target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
    target.gv_device = finder.castView((View) finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'"), R.id.gv_device, "field 'gv_device'");
    target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
    target.rl_device = finder.castView((View) finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'"), R.id.rl_device, "field 'rl_device'");
    target.et_device_name = finder.castView((View) finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'"), R.id.et_device_name, "field 'et_device_name'");
    target.tv_device_name_del = finder.castView((View) finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'"), R.id.tv_device_name_del, "field 'tv_device_name_del'");
    target.iv_device_img = finder.castView((View) finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'"), R.id.iv_device_img, "field 'iv_device_img'");
    target.rl_room = finder.castView((View) finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'"), R.id.rl_room, "field 'rl_room'");
    target.tv_room_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'"), R.id.tv_room_right, "field 'tv_room_right'");
    target.rl_switch_type = finder.castView((View) finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'"), R.id.rl_switch_type, "field 'rl_switch_type'");
    target.tv_switch_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'"), R.id.tv_switch_type, "field 'tv_switch_type'");
    target.rl_switch_state = finder.castView((View) finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'"), R.id.rl_switch_state, "field 'rl_switch_state'");
    target.tv_switch_state = finder.castView((View) finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'"), R.id.tv_switch_state, "field 'tv_switch_state'");
    target.rl_light = finder.castView((View) finder.findRequiredView(source, R.id.rl_light, "field 'rl_light'"), R.id.rl_light, "field 'rl_light'");
    target.tv_light = finder.castView((View) finder.findRequiredView(source, R.id.tv_light, "field 'tv_light'"), R.id.tv_light, "field 'tv_light'");
    target.rl_steer = finder.castView((View) finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'"), R.id.rl_steer, "field 'rl_steer'");
    target.tv_steer = finder.castView((View) finder.findRequiredView(source, R.id.tv_steer, "field 'tv_steer'"), R.id.tv_steer, "field 'tv_steer'");
    target.ll_set_infor = finder.castView((View) finder.findRequiredView(source, R.id.ll_set_infor, "field 'll_set_infor'"), R.id.ll_set_infor, "field 'll_set_infor'");
    // v_insert skips castView and takes the View straight from findRequiredView, so its field must
    // be typed as View or a supertype. The only check here is that the view exists.
    target.v_insert = finder.findRequiredView(source, R.id.v_insert, "field 'v_insert'");
    target.ll_function = finder.castView((View) finder.findRequiredView(source, R.id.ll_function, "field 'll_function'"), R.id.ll_function, "field 'll_function'");
    target.rl_function = finder.castView((View) finder.findRequiredView(source, R.id.rl_function, "field 'rl_function'"), R.id.rl_function, "field 'rl_function'");
    target.ll_distance = finder.castView((View) finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'"), R.id.ll_distance, "field 'll_distance'");
    target.rl_distance = finder.castView((View) finder.findRequiredView(source, R.id.rl_distance, "field 'rl_distance'"), R.id.rl_distance, "field 'rl_distance'");
    target.tv_distance_left = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance_left, "field 'tv_distance_left'"), R.id.tv_distance_left, "field 'tv_distance_left'");
    target.rl_firmware_version = finder.castView((View) finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'"), R.id.rl_firmware_version, "field 'rl_firmware_version'");
    target.tv_firmware_version = finder.castView((View) finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'"), R.id.tv_firmware_version, "field 'tv_firmware_version'");
    target.iv_version_tip = finder.castView((View) finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'"), R.id.iv_version_tip, "field 'iv_version_tip'");
    target.rl_info = finder.castView((View) finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'");
    target.tv_restore_factory_settings = finder.castView((View) finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"), R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    target.tv_del = finder.castView((View) finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'"), R.id.tv_del, "field 'tv_del'");
    target.ll_recovery = finder.castView((View) finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'"), R.id.ll_recovery, "field 'll_recovery'");
    // Being last, ll_del is assigned only when every preceding lookup has succeeded.
    target.ll_del = finder.castView((View) finder.findRequiredView(source, R.id.ll_del, "field 'll_del'"), R.id.ll_del, "field 'll_del'");
  }

  /**
   * Drops every view reference that bind created, so the activity does not keep the view tree
   * reachable. Afterwards these fields read as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.gv_device = null;
    target.tv_center = null;
    target.rl_device = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.iv_device_img = null;
    target.rl_room = null;
    target.tv_room_right = null;
    target.rl_switch_type = null;
    target.tv_switch_type = null;
    target.rl_switch_state = null;
    target.tv_switch_state = null;
    target.rl_light = null;
    target.tv_light = null;
    target.rl_steer = null;
    target.tv_steer = null;
    target.ll_set_infor = null;
    // v_insert is cleared like the cast fields, because unbind does not depend on how bind
    // obtained each view.
    target.v_insert = null;
    target.ll_function = null;
    target.rl_function = null;
    target.ll_distance = null;
    target.rl_distance = null;
    target.tv_distance_left = null;
    target.rl_firmware_version = null;
    target.tv_firmware_version = null;
    target.iv_version_tip = null;
    target.rl_info = null;
    target.tv_restore_factory_settings = null;
    target.tv_del = null;
    target.ll_recovery = null;
    // Any field added to bind needs its own null assignment here; otherwise that view stays
    // referenced after unbinding.
    target.ll_del = null;
  }
}
