/*
 * Wires a settings screen's widgets into the fields of the activity it is bound to, using
 * ButterKnife's binder contract. bind looks up 31 layout ids in the given source through the
 * Finder, casts each view to its field's declared type and stores it. unbind sets those same 31
 * fields back to null. ButterKnife calls bind first, once the layout is in place, and unbind after
 * that, so the activity stops holding view references. A field added on one side without the other
 * is either left unset or kept alive after unbinding.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter accepts the activity or any subclass of it, so one binder serves them all.
 * The fields are assigned directly, so each one must be visible from this package and must not be
 * private.
 */
public class NrfMainTMSwitchSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.nrf.NrfMainTMSwitchSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in a fixed order and stop at the first failure. A missing id makes
   * findRequiredView throw, which leaves any later fields unset. The source is passed to the
   * Finder as it stands, and the Finder decides how to search it for an id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every pair of calls. Each castView call receives the view from
    // the findRequiredView call just before it. The quoted string only names the field in the
    // exception message when a lookup or cast fails.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
    target.gv_device = finder.castView(view, R.id.gv_device, "field 'gv_device'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'");
    target.rl_device = finder.castView(view, R.id.rl_device, "field 'rl_device'");
    view = finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.et_device_name = finder.castView(view, R.id.et_device_name, "field 'et_device_name'");
    view = finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    target.tv_device_name_del = finder.castView(view, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    view = finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'");
    target.iv_device_img = finder.castView(view, R.id.iv_device_img, "field 'iv_device_img'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'");
    target.rl_switch_type = finder.castView(view, R.id.rl_switch_type, "field 'rl_switch_type'");
    view = finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'");
    target.tv_switch_type = finder.castView(view, R.id.tv_switch_type, "field 'tv_switch_type'");
    view = finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'");
    target.rl_switch_state = finder.castView(view, R.id.rl_switch_state, "field 'rl_switch_state'");
    view = finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'");
    target.tv_switch_state = finder.castView(view, R.id.tv_switch_state, "field 'tv_switch_state'");
    view = finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'");
    target.rl_steer = finder.castView(view, R.id.rl_steer, "field 'rl_steer'");
    view = finder.findRequiredView(source, R.id.tv_steer, "field 'tv_steer'");
    target.tv_steer = finder.castView(view, R.id.tv_steer, "field 'tv_steer'");
    // The ids in the layout must match the field names here exactly. Renaming an id without
    // updating this lookup makes bind fail with that field named in the message.
    view = finder.findRequiredView(source, R.id.ll_set_infor, "field 'll_set_infor'");
    target.ll_set_infor = finder.castView(view, R.id.ll_set_infor, "field 'll_set_infor'");
    view = finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'");
    target.rl_control = finder.castView(view, R.id.rl_control, "field 'rl_control'");
    view = finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'");
    target.tv_control = finder.castView(view, R.id.tv_control, "field 'tv_control'");
    view = finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'");
    target.ll_distance = finder.castView(view, R.id.ll_distance, "field 'll_distance'");
    view = finder.findRequiredView(source, R.id.rl_distance, "field 'rl_distance'");
    target.rl_distance = finder.castView(view, R.id.rl_distance, "field 'rl_distance'");
    view = finder.findRequiredView(source, R.id.tv_distance_left, "field 'tv_distance_left'");
    target.tv_distance_left = finder.castView(view, R.id.tv_distance_left, "field 'tv_distance_left'");
    view = finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    target.rl_firmware_version = finder.castView(view, R.id.rl_firmware_version, "field 'rl_firmware_version'");
    view = finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    target.tv_firmware_version = finder.castView(view, R.id.tv_firmware_version, "field 'tv_firmware_version'");
    view = finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'");
    target.iv_version_tip = finder.castView(view, R.id.iv_version_tip, "field 'iv_version_tip'");
    view = finder.findRequiredView(source, R.id.rl_power_saving, "field 'rl_power_saving'");
    target.rl_power_saving = finder.castView(view, R.id.rl_power_saving, "field 'rl_power_saving'");
    // castView infers its result type from the field it is assigned to. If the layout puts a
    // widget of a different class at this id, the cast fails at bind time with this field's name
    // in the error, not later when the field is used.
    view = finder.findRequiredView(source, R.id.sv_power_saving, "field 'sv_power_saving'");
    target.sv_power_saving = finder.castView(view, R.id.sv_power_saving, "field 'sv_power_saving'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'");
    target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    view = finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    target.tv_restore_factory_settings = finder.castView(view, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'");
    target.ll_recovery = finder.castView(view, R.id.ll_recovery, "field 'll_recovery'");
    // All 31 fields are filled by the time this last assignment returns normally. Code in the
    // activity can rely on them being non-null only after bind has finished.
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. After this call, any activity code
   * that still touches one of these fields sees null, so work that can run after unbinding has to
   * check for that.
   */
  @Override public void unbind(T target) {
    // Nulling the fields only drops the activity's references to the views. It does not detach
    // listeners or adapters that were set on those views elsewhere.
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
    target.rl_steer = null;
    target.tv_steer = null;
    target.ll_set_infor = null;
    target.rl_control = null;
    target.tv_control = null;
    target.ll_distance = null;
    target.rl_distance = null;
    target.tv_distance_left = null;
    target.rl_firmware_version = null;
    target.tv_firmware_version = null;
    target.iv_version_tip = null;
    target.rl_power_saving = null;
    target.sv_power_saving = null;
    target.rl_info = null;
    target.tv_restore_factory_settings = null;
    target.tv_del = null;
    target.ll_recovery = null;
    target.ll_del = null;
  }
}
