/*
 * Connects an activity's fields to views in its layout and clears them again. bind looks up 38
 * view ids in turn through the finder, casts each found view to its field's declared type and
 * assigns it on the target; unbind nulls those same 38 fields. No other state is shared: the
 * target's fields are written directly, so they must be reachable from this package. The fields
 * hold views only between a successful bind and the matching unbind.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.belrovia.android.simpleroome.R;

/**
 * T may be NrfBulbSetActivity or any subclass, so the same binder serves a subclass instance whose
 * fields are reached through that type.
 */
public class NrfBulbSetActivity$$ViewBinder<T extends NrfBulbSetActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws if the id is missing from source, and the
   * quoted string names the field in that message. The ids are handled in a fixed sequence, so an
   * exception at, for instance, the fifth id leaves the first four fields assigned and the other
   * 34 unassigned.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Holds only the latest lookup result; each value is consumed by the cast right after it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // castView takes its result type from the field on the left, so a view whose class does not
    // match that field fails here during bind rather than later in the activity.
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'");
    target.rl_device = finder.castView(view, R.id.rl_device, "field 'rl_device'");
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
    view = finder.findRequiredView(source, R.id.rl_notice, "field 'rl_notice'");
    target.rl_notice = finder.castView(view, R.id.rl_notice, "field 'rl_notice'");
    view = finder.findRequiredView(source, R.id.sv_notice, "field 'sv_notice'");
    target.sv_notice = finder.castView(view, R.id.sv_notice, "field 'sv_notice'");
    view = finder.findRequiredView(source, R.id.sv_all_smart, "field 'sv_all_smart'");
    target.sv_all_smart = finder.castView(view, R.id.sv_all_smart, "field 'sv_all_smart'");
    view = finder.findRequiredView(source, R.id.ll_all_smart, "field 'll_all_smart'");
    target.ll_all_smart = finder.castView(view, R.id.ll_all_smart, "field 'll_all_smart'");
    view = finder.findRequiredView(source, R.id.ll_autoset_new, "field 'll_autoset_new'");
    target.ll_autoset_new = finder.castView(view, R.id.ll_autoset_new, "field 'll_autoset_new'");
    view = finder.findRequiredView(source, R.id.rl_people_interaction, "field 'rl_people_interaction'");
    target.rl_people_interaction = finder.castView(view, R.id.rl_people_interaction, "field 'rl_people_interaction'");
    view = finder.findRequiredView(source, R.id.rl_light_interaction, "field 'rl_light_interaction'");
    target.rl_light_interaction = finder.castView(view, R.id.rl_light_interaction, "field 'rl_light_interaction'");
    // Several settings rows come as a container plus a text view, for example rl_people_on with
    // tv_people_on; each half is a separate required lookup, so removing either id from the layout
    // stops binding even if the other remains.
    view = finder.findRequiredView(source, R.id.rl_people_on, "field 'rl_people_on'");
    target.rl_people_on = finder.castView(view, R.id.rl_people_on, "field 'rl_people_on'");
    view = finder.findRequiredView(source, R.id.tv_people_on, "field 'tv_people_on'");
    target.tv_people_on = finder.castView(view, R.id.tv_people_on, "field 'tv_people_on'");
    view = finder.findRequiredView(source, R.id.rl_people_off, "field 'rl_people_off'");
    target.rl_people_off = finder.castView(view, R.id.rl_people_off, "field 'rl_people_off'");
    view = finder.findRequiredView(source, R.id.tv_people_off, "field 'tv_people_off'");
    target.tv_people_off = finder.castView(view, R.id.tv_people_off, "field 'tv_people_off'");
    view = finder.findRequiredView(source, R.id.rl_sleep_off, "field 'rl_sleep_off'");
    target.rl_sleep_off = finder.castView(view, R.id.rl_sleep_off, "field 'rl_sleep_off'");
    view = finder.findRequiredView(source, R.id.tv_sleep_off, "field 'tv_sleep_off'");
    target.tv_sleep_off = finder.castView(view, R.id.tv_sleep_off, "field 'tv_sleep_off'");
    view = finder.findRequiredView(source, R.id.rl_sleep_on, "field 'rl_sleep_on'");
    target.rl_sleep_on = finder.castView(view, R.id.rl_sleep_on, "field 'rl_sleep_on'");
    view = finder.findRequiredView(source, R.id.tv_sleep_on, "field 'tv_sleep_on'");
    target.tv_sleep_on = finder.castView(view, R.id.tv_sleep_on, "field 'tv_sleep_on'");
    view = finder.findRequiredView(source, R.id.rl_light_on, "field 'rl_light_on'");
    target.rl_light_on = finder.castView(view, R.id.rl_light_on, "field 'rl_light_on'");
    view = finder.findRequiredView(source, R.id.tv_light_on, "field 'tv_light_on'");
    target.tv_light_on = finder.castView(view, R.id.tv_light_on, "field 'tv_light_on'");
    // rl_firmware_version, tv_firmware_version and iv_version_tip are three independent required
    // ids; a missing id or a type mismatch in any of them raises the error with that field's name.
    view = finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    target.rl_firmware_version = finder.castView(view, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    view = finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    target.tv_firmware_version = finder.castView(view, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    view = finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'");
    target.iv_version_tip = finder.castView(view, R.id.iv_version_tip, "field 'iv_version_tip'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'");
    target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    view = finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    target.tv_restore_factory_settings = finder.castView(view, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.ll_scene, "field 'll_scene'");
    target.ll_scene = finder.castView(view, R.id.ll_scene, "field 'll_scene'");
    view = finder.findRequiredView(source, R.id.rl_scene, "field 'rl_scene'");
    target.rl_scene = finder.castView(view, R.id.rl_scene, "field 'rl_scene'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
    // This is the final lookup, so returning from bind means all 38 ids were found and cast
    // successfully.
    view = finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'");
    target.ll_recovery = finder.castView(view, R.id.ll_recovery, "field 'll_recovery'");
  }

  /**
   * Nulls the same 38 fields bind assigned, listed in bind's order, dropping the target's
   * references to views of a layout that is being discarded; code reading them afterwards sees
   * null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.rl_device = null;
    target.iv_device_img = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.rl_room = null;
    target.iv_room_left = null;
    target.tv_room_right = null;
    target.rl_showfirst = null;
    target.sv_showfirst = null;
    target.rl_notice = null;
    target.sv_notice = null;
    // Each assignment here is independent, so the order of clearing has no effect; keeping it
    // parallel to bind only makes the two lists easy to compare when a field is added or removed.
    target.sv_all_smart = null;
    target.ll_all_smart = null;
    target.ll_autoset_new = null;
    target.rl_people_interaction = null;
    target.rl_light_interaction = null;
    target.rl_people_on = null;
    target.tv_people_on = null;
    target.rl_people_off = null;
    target.tv_people_off = null;
    target.rl_sleep_off = null;
    target.tv_sleep_off = null;
    target.rl_sleep_on = null;
    target.tv_sleep_on = null;
    target.rl_light_on = null;
    target.tv_light_on = null;
    target.rl_firmware_version = null;
    target.tv_firmware_version = null;
    target.iv_version_tip = null;
    target.rl_info = null;
    target.tv_restore_factory_settings = null;
    target.tv_del = null;
    target.ll_scene = null;
    target.rl_scene = null;
    target.ll_del = null;
    target.ll_recovery = null;
  }
}
