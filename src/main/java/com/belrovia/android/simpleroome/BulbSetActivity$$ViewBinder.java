/*
 * Wires the views of the BulbSetActivity layout into the activity's fields, and later releases
 * them. bind looks up each of thirty-nine fields by its resource id, in the order written, and
 * casts each result to the field's type; unbind sets the same thirty-nine fields back to null. The
 * binder keeps no state of its own, since all state lives in the target activity. So bind must run
 * after the layout is in place and before any code reads these fields, and unbind ends their valid
 * use.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter accepts any subclass of BulbSetActivity, so a subclass can be bound by this
 * same code. Because the fields are written directly, they must be reachable from this package and
 * cannot be private.
 */
public class BulbSetActivity$$ViewBinder<T extends BulbSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches (for an activity, normally the activity itself), and
   * target is the object that receives the views. If a required view is absent, findRequiredView
   * throws and bind stops at that field, so fields assigned before it stay set and fields after it
   * keep their previous values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line does only one lookup. findRequiredView resolves the id once, and castView just
    // converts that View to the field's declared type. The id and the quoted description are used
    // only to build the exception message if the type does not match, so keep the description
    // equal to the field name when renaming.
    target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
    target.iv_device_img = finder.castView((View) finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'"), R.id.iv_device_img, "field 'iv_device_img'");
    target.et_device_name = finder.castView((View) finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'"), R.id.et_device_name, "field 'et_device_name'");
    target.tv_device_name_del = finder.castView((View) finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'"), R.id.tv_device_name_del, "field 'tv_device_name_del'");
    target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
    target.rl_room = finder.castView((View) finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'"), R.id.rl_room, "field 'rl_room'");
    target.iv_room_left = finder.castView((View) finder.findRequiredView(source, R.id.iv_room_left, "field 'iv_room_left'"), R.id.iv_room_left, "field 'iv_room_left'");
    target.tv_room_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'"), R.id.tv_room_right, "field 'tv_room_right'");
    // Each id is looked up in the inflated hierarchy the finder searches. If a layout holds two
    // views with the same id, the platform's id lookup returns whichever one it finds first, not
    // necessarily the one intended.
    target.rl_showfirst = finder.castView((View) finder.findRequiredView(source, R.id.rl_showfirst, "field 'rl_showfirst'"), R.id.rl_showfirst, "field 'rl_showfirst'");
    target.sv_showfirst = finder.castView((View) finder.findRequiredView(source, R.id.sv_showfirst, "field 'sv_showfirst'"), R.id.sv_showfirst, "field 'sv_showfirst'");
    target.rl_notice = finder.castView((View) finder.findRequiredView(source, R.id.rl_notice, "field 'rl_notice'"), R.id.rl_notice, "field 'rl_notice'");
    target.sv_notice = finder.castView((View) finder.findRequiredView(source, R.id.sv_notice, "field 'sv_notice'"), R.id.sv_notice, "field 'sv_notice'");
    target.sv_all_smart = finder.castView((View) finder.findRequiredView(source, R.id.sv_all_smart, "field 'sv_all_smart'"), R.id.sv_all_smart, "field 'sv_all_smart'");
    target.ll_all_smart = finder.castView((View) finder.findRequiredView(source, R.id.ll_all_smart, "field 'll_all_smart'"), R.id.ll_all_smart, "field 'll_all_smart'");
    target.ll_autoset_new = finder.castView((View) finder.findRequiredView(source, R.id.ll_autoset_new, "field 'll_autoset_new'"), R.id.ll_autoset_new, "field 'll_autoset_new'");
    target.rl_people_interaction = finder.castView((View) finder.findRequiredView(source, R.id.rl_people_interaction, "field 'rl_people_interaction'"), R.id.rl_people_interaction, "field 'rl_people_interaction'");
    target.rl_light_interaction = finder.castView((View) finder.findRequiredView(source, R.id.rl_light_interaction, "field 'rl_light_interaction'"), R.id.rl_light_interaction, "field 'rl_light_interaction'");
    target.rl_people_on = finder.castView((View) finder.findRequiredView(source, R.id.rl_people_on, "field 'rl_people_on'"), R.id.rl_people_on, "field 'rl_people_on'");
    target.tv_people_on = finder.castView((View) finder.findRequiredView(source, R.id.tv_people_on, "field 'tv_people_on'"), R.id.tv_people_on, "field 'tv_people_on'");
    target.rl_people_off = finder.castView((View) finder.findRequiredView(source, R.id.rl_people_off, "field 'rl_people_off'"), R.id.rl_people_off, "field 'rl_people_off'");
    target.tv_people_off = finder.castView((View) finder.findRequiredView(source, R.id.tv_people_off, "field 'tv_people_off'"), R.id.tv_people_off, "field 'tv_people_off'");
    target.rl_sleep_off = finder.castView((View) finder.findRequiredView(source, R.id.rl_sleep_off, "field 'rl_sleep_off'"), R.id.rl_sleep_off, "field 'rl_sleep_off'");
    target.tv_sleep_off = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_off, "field 'tv_sleep_off'"), R.id.tv_sleep_off, "field 'tv_sleep_off'");
    target.rl_sleep_on = finder.castView((View) finder.findRequiredView(source, R.id.rl_sleep_on, "field 'rl_sleep_on'"), R.id.rl_sleep_on, "field 'rl_sleep_on'");
    target.tv_sleep_on = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_on, "field 'tv_sleep_on'"), R.id.tv_sleep_on, "field 'tv_sleep_on'");
    target.rl_light_on = finder.castView((View) finder.findRequiredView(source, R.id.rl_light_on, "field 'rl_light_on'"), R.id.rl_light_on, "field 'rl_light_on'");
    target.tv_light_on = finder.castView((View) finder.findRequiredView(source, R.id.tv_light_on, "field 'tv_light_on'"), R.id.tv_light_on, "field 'tv_light_on'");
    target.rl_firmware_version = finder.castView((View) finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'"), R.id.rl_firmware_version, "field 'rl_firmware_version'");
    target.tv_firmware_version = finder.castView((View) finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'"), R.id.tv_firmware_version, "field 'tv_firmware_version'");
    target.iv_version_tip = finder.castView((View) finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'"), R.id.iv_version_tip, "field 'iv_version_tip'");
    target.rl_info = finder.castView((View) finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'");
    target.tv_restore_factory_settings = finder.castView((View) finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"), R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    target.tv_del = finder.castView((View) finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'"), R.id.tv_del, "field 'tv_del'");
    target.ll_alexa = finder.castView((View) finder.findRequiredView(source, R.id.ll_alexa, "field 'll_alexa'"), R.id.ll_alexa, "field 'll_alexa'");
    target.rl_wifi_connect = finder.castView((View) finder.findRequiredView(source, R.id.rl_wifi_connect, "field 'rl_wifi_connect'"), R.id.rl_wifi_connect, "field 'rl_wifi_connect'");
    target.ll_scene = finder.castView((View) finder.findRequiredView(source, R.id.ll_scene, "field 'll_scene'"), R.id.ll_scene, "field 'll_scene'");
    target.rl_scene = finder.castView((View) finder.findRequiredView(source, R.id.rl_scene, "field 'rl_scene'"), R.id.rl_scene, "field 'rl_scene'");
    target.ll_del = finder.castView((View) finder.findRequiredView(source, R.id.ll_del, "field 'll_del'"), R.id.ll_del, "field 'll_del'");
    // This is the last lookup. Because lookups run strictly in order, a missing ll_recovery view
    // is reported only after every earlier field has already been assigned.
    target.ll_recovery = finder.castView((View) finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'"), R.id.ll_recovery, "field 'll_recovery'");
  }

  /**
   * Clears every reference that bind set, so the activity no longer holds views once its layout is
   * gone. After this call, any read of these fields yields null until bind runs again.
   */
  @Override public void unbind(T target) {
    // Each assignment here is independent and cannot fail, so the order of these lines has no
    // effect on the result.
    target.tv_center = null;
    target.iv_device_img = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.rl_right = null;
    target.rl_room = null;
    target.iv_room_left = null;
    target.tv_room_right = null;
    target.rl_showfirst = null;
    target.sv_showfirst = null;
    target.rl_notice = null;
    target.sv_notice = null;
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
    target.ll_alexa = null;
    target.rl_wifi_connect = null;
    target.ll_scene = null;
    target.rl_scene = null;
    target.ll_del = null;
    // A field added to bind needs a matching null assignment here; otherwise its view stays
    // referenced after unbind.
    target.ll_recovery = null;
  }
}
