/*
 * Attaches the views of AlarmSetActivity's layout to its view fields and detaches them again. bind
 * walks the fields in a fixed order, looking up each resource id in source through the ButterKnife
 * Finder and, for all but one, casting the view to the field's declared type. unbind sets every
 * one of those fields back to null. All lookups are required, so every id must exist in the layout
 * the activity shows.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class AlarmSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run one after another, so if an id is missing the exception stops binding; fields
   * before it stay assigned and the rest keep their old values.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The rl_right and tv_center ids are also bound by AlarmScreenSleepActivity's binder, so both
    // activities' layouts must declare them.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // The string passed with each id names the field in the error raised when the view is missing
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'");
    target.iv_device_img = finder.castView(view, R.id.iv_device_img, "field 'iv_device_img'");
    view = finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.et_device_name = finder.castView(view, R.id.et_device_name, "field 'et_device_name'");
    view = finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    target.tv_device_name_del = finder.castView(view, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.iv_room_left, "field 'iv_room_left'");
    target.iv_room_left = finder.castView(view, R.id.iv_room_left, "field 'iv_room_left'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.rl_showfirst, "field 'rl_showfirst'");
    target.rl_showfirst = finder.castView(view, R.id.rl_showfirst, "field 'rl_showfirst'");
    view = finder.findRequiredView(source, R.id.sv_showfirst, "field 'sv_showfirst'");
    target.sv_showfirst = finder.castView(view, R.id.sv_showfirst, "field 'sv_showfirst'");
    // Each switch and its detail views are bound as a group, such as sv_ratio with ll_ratio and
    // sb_ratio, and each member of a group is looked up on its own.
    view = finder.findRequiredView(source, R.id.ll_auto_ratio, "field 'll_auto_ratio'");
    target.ll_auto_ratio = finder.castView(view, R.id.ll_auto_ratio, "field 'll_auto_ratio'");
    view = finder.findRequiredView(source, R.id.sv_ratio, "field 'sv_ratio'");
    target.sv_ratio = finder.castView(view, R.id.sv_ratio, "field 'sv_ratio'");
    view = finder.findRequiredView(source, R.id.ll_ratio, "field 'll_ratio'");
    target.ll_ratio = finder.castView(view, R.id.ll_ratio, "field 'll_ratio'");
    view = finder.findRequiredView(source, R.id.sb_ratio, "field 'sb_ratio'");
    target.sb_ratio = finder.castView(view, R.id.sb_ratio, "field 'sb_ratio'");
    view = finder.findRequiredView(source, R.id.ll_brightness, "field 'll_brightness'");
    target.ll_brightness = finder.castView(view, R.id.ll_brightness, "field 'll_brightness'");
    view = finder.findRequiredView(source, R.id.sv_brightness, "field 'sv_brightness'");
    target.sv_brightness = finder.castView(view, R.id.sv_brightness, "field 'sv_brightness'");
    // Here the id is sv_auto but the field is sv_auto_close, and the error text names the field,
    // so a missing view is reported as 'sv_auto_close'.
    view = finder.findRequiredView(source, R.id.sv_auto, "field 'sv_auto_close'");
    target.sv_auto_close = finder.castView(view, R.id.sv_auto, "field 'sv_auto_close'");
    view = finder.findRequiredView(source, R.id.ll_close_speed, "field 'll_close_speed'");
    target.ll_close_speed = finder.castView(view, R.id.ll_close_speed, "field 'll_close_speed'");
    view = finder.findRequiredView(source, R.id.sb_close_speed, "field 'sb_close_speed'");
    target.sb_close_speed = finder.castView(view, R.id.sb_close_speed, "field 'sb_close_speed'");
    // Four switches bound with no ll_ or sb_ view of their own.
    view = finder.findRequiredView(source, R.id.sv_hot, "field 'sv_hot'");
    target.sv_hot = finder.castView(view, R.id.sv_hot, "field 'sv_hot'");
    view = finder.findRequiredView(source, R.id.sv_tell_hour, "field 'sv_tell_hour'");
    target.sv_tell_hour = finder.castView(view, R.id.sv_tell_hour, "field 'sv_tell_hour'");
    view = finder.findRequiredView(source, R.id.sv_24_hour, "field 'sv_24_hour'");
    target.sv_24_hour = finder.castView(view, R.id.sv_24_hour, "field 'sv_24_hour'");
    view = finder.findRequiredView(source, R.id.sv_auto_date, "field 'sv_auto_date'");
    target.sv_auto_date = finder.castView(view, R.id.sv_auto_date, "field 'sv_auto_date'");
    // v_screen_sleep_top_line is assigned the found view without castView, so no type check is
    // made; since this compiles, the field's type is View or a supertype.
    view = finder.findRequiredView(source, R.id.v_screen_sleep_top_line, "field 'v_screen_sleep_top_line'");
    target.v_screen_sleep_top_line = view;
    // rl_screen_sleep shares its id with the row bound in AlarmScreenSleepActivity, but each
    // binder resolves it in its own layout.
    view = finder.findRequiredView(source, R.id.rl_screen_sleep, "field 'rl_screen_sleep'");
    target.rl_screen_sleep = finder.castView(view, R.id.rl_screen_sleep, "field 'rl_screen_sleep'");
    view = finder.findRequiredView(source, R.id.tv_screen_sleep_time, "field 'tv_screen_sleep_time'");
    target.tv_screen_sleep_time = finder.castView(view, R.id.tv_screen_sleep_time, "field 'tv_screen_sleep_time'");
    view = finder.findRequiredView(source, R.id.rl_wifi_connect, "field 'rl_wifi_connect'");
    target.rl_wifi_connect = finder.castView(view, R.id.rl_wifi_connect, "field 'rl_wifi_connect'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'");
    target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    view = finder.findRequiredView(source, R.id.rl_file_manager, "field 'rl_file_manager'");
    target.rl_file_manager = finder.castView(view, R.id.rl_file_manager, "field 'rl_file_manager'");
    view = finder.findRequiredView(source, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
    target.tv_name_of_equipment = finder.castView(view, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
    // The firmware row, its text and iv_version_tip are bound as three separate required lookups.
    view = finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    target.rl_firmware_version = finder.castView(view, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    view = finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    target.tv_firmware_version = finder.castView(view, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    view = finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'");
    target.iv_version_tip = finder.castView(view, R.id.iv_version_tip, "field 'iv_version_tip'");
    // The last two pairs each bind an ll_ view with a tv_ view: ll_recovery with
    // tv_restore_factory_settings, and ll_del with tv_del.
    view = finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'");
    target.ll_recovery = finder.castView(view, R.id.ll_recovery, "field 'll_recovery'");
    view = finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    target.tv_restore_factory_settings = finder.castView(view, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
  }

  /**
   * Nulls the same 37 fields that bind set, in the same order, so the activity holds no view
   * references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.iv_device_img = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.rl_room = null;
    target.iv_room_left = null;
    target.tv_room_right = null;
    target.rl_showfirst = null;
    target.sv_showfirst = null;
    target.ll_auto_ratio = null;
    target.sv_ratio = null;
    target.ll_ratio = null;
    target.sb_ratio = null;
    target.ll_brightness = null;
    target.sv_brightness = null;
    target.sv_auto_close = null;
    target.ll_close_speed = null;
    target.sb_close_speed = null;
    target.sv_hot = null;
    target.sv_tell_hour = null;
    target.sv_24_hour = null;
    target.sv_auto_date = null;
    target.v_screen_sleep_top_line = null;
    target.rl_screen_sleep = null;
    target.tv_screen_sleep_time = null;
    target.rl_wifi_connect = null;
    target.rl_info = null;
    target.rl_file_manager = null;
    target.tv_name_of_equipment = null;
    target.rl_firmware_version = null;
    target.tv_firmware_version = null;
    target.iv_version_tip = null;
    target.ll_recovery = null;
    target.tv_restore_factory_settings = null;
    target.ll_del = null;
    target.tv_del = null;
  }
}
