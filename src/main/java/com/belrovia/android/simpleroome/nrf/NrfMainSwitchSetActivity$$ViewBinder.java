/*
 * Binds the widgets of a switch-settings layout to fields of the activity and later releases them.
 * bind searches source through the finder for 35 ids, casts all but one of the views to their
 * fields' types and stores them on the activity. unbind returns those same 35 fields to null. All
 * lookups and error reports happen in the finder, so the class keeps no state, and bind must
 * finish before code reads these fields. Compared with NrfMainBaseSwitchSetActivity$$ViewBinder,
 * it also binds rl_light, tv_light and v_insert, and it binds ll_power_saving where that class
 * binds rl_power_saving.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBGridView;

/**
 * The bound on T lets subclasses of the activity reuse this binder through their inherited fields.
 * Those fields must not be private, since this class writes them directly.
 */
public class NrfMainSwitchSetActivity$$ViewBinder<T extends NrfMainSwitchSetActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * The finder decides how source is searched. findRequiredView throws rather than returning null
   * when an id is absent, and castView throws when the view's class does not match the field. The
   * "field 'x'" strings only name the field in those messages.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T activity, Object source)
  {
    // A failure on any line aborts bind there. Fields above it are already set and fields below it
    // are untouched, so a layout missing one id leaves the activity partly bound.
    activity.rl_right = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'"));
    activity.gv_device = ((LBGridView)finder.castView((View)finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'"), R.id.gv_device, "field 'gv_device'"));
    activity.tv_center = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'"));
    activity.rl_device = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'"), R.id.rl_device, "field 'rl_device'"));
    activity.et_device_name = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'"), R.id.et_device_name, "field 'et_device_name'"));
    activity.tv_device_name_del = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'"), R.id.tv_device_name_del, "field 'tv_device_name_del'"));
    activity.iv_device_img = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'"), R.id.iv_device_img, "field 'iv_device_img'"));
    activity.rl_room = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'"), R.id.rl_room, "field 'rl_room'"));
    activity.tv_room_right = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'"), R.id.tv_room_right, "field 'tv_room_right'"));
    activity.rl_switch_type = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'"), R.id.rl_switch_type, "field 'rl_switch_type'"));
    activity.tv_switch_type = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'"), R.id.tv_switch_type, "field 'tv_switch_type'"));
    activity.rl_switch_state = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'"), R.id.rl_switch_state, "field 'rl_switch_state'"));
    activity.tv_switch_state = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'"), R.id.tv_switch_state, "field 'tv_switch_state'"));
    // rl_light and tv_light are required lookups, so a layout used with this activity must contain
    // both ids.
    activity.rl_light = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_light, "field 'rl_light'"), R.id.rl_light, "field 'rl_light'"));
    activity.tv_light = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_light, "field 'tv_light'"), R.id.tv_light, "field 'tv_light'"));
    activity.rl_steer = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'"), R.id.rl_steer, "field 'rl_steer'"));
    activity.tv_steer = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_steer, "field 'tv_steer'"), R.id.tv_steer, "field 'tv_steer'"));
    activity.ll_set_infor = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_set_infor, "field 'll_set_infor'"), R.id.ll_set_infor, "field 'll_set_infor'"));
    // v_insert is declared as a plain View, so castView is skipped and any widget under this id is
    // accepted. Only its presence is checked.
    activity.v_insert = ((View)finder.findRequiredView(source, R.id.v_insert, "field 'v_insert'"));
    activity.ll_control = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_control, "field 'll_control'"), R.id.ll_control, "field 'll_control'"));
    activity.rl_control = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'"), R.id.rl_control, "field 'rl_control'"));
    activity.tv_control = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'"), R.id.tv_control, "field 'tv_control'"));
    activity.ll_distance = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'"), R.id.ll_distance, "field 'll_distance'"));
    activity.rl_distance = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_distance, "field 'rl_distance'"), R.id.rl_distance, "field 'rl_distance'"));
    activity.tv_distance_left = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_distance_left, "field 'tv_distance_left'"), R.id.tv_distance_left, "field 'tv_distance_left'"));
    // The power-saving row is a LinearLayout here, so a RelativeLayout under this id would fail
    // the cast.
    activity.ll_power_saving = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_power_saving, "field 'll_power_saving'"), R.id.ll_power_saving, "field 'll_power_saving'"));
    // SwitchView is from the ch.ielse.view library. Any other widget class under this id makes
    // castView throw.
    activity.sv_power_saving = ((SwitchView)finder.castView((View)finder.findRequiredView(source, R.id.sv_power_saving, "field 'sv_power_saving'"), R.id.sv_power_saving, "field 'sv_power_saving'"));
    activity.rl_firmware_version = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'"), R.id.rl_firmware_version, "field 'rl_firmware_version'"));
    activity.tv_firmware_version = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'"), R.id.tv_firmware_version, "field 'tv_firmware_version'"));
    activity.iv_version_tip = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'"), R.id.iv_version_tip, "field 'iv_version_tip'"));
    activity.rl_info = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'"));
    activity.tv_restore_factory_settings = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"), R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"));
    activity.tv_del = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'"), R.id.tv_del, "field 'tv_del'"));
    activity.ll_recovery = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'"), R.id.ll_recovery, "field 'll_recovery'"));
    // Only once this final lookup succeeds are all 35 fields guaranteed to be non-null.
    activity.ll_del = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_del, "field 'll_del'"), R.id.ll_del, "field 'll_del'"));
  }

  /**
   * Mirrors bind field for field, in the same order, and does nothing else. It does not check
   * whether bind ran, so an early or repeated call only writes nulls.
   */
  @Override
  public void unbind(T activity)
  {
    // Clearing each reference stops the activity from keeping its old views reachable through
    // these fields.
    activity.rl_right = null;
    activity.gv_device = null;
    activity.tv_center = null;
    activity.rl_device = null;
    activity.et_device_name = null;
    activity.tv_device_name_del = null;
    activity.iv_device_img = null;
    activity.rl_room = null;
    activity.tv_room_right = null;
    activity.rl_switch_type = null;
    activity.tv_switch_type = null;
    activity.rl_switch_state = null;
    activity.tv_switch_state = null;
    activity.rl_light = null;
    activity.tv_light = null;
    activity.rl_steer = null;
    activity.tv_steer = null;
    activity.ll_set_infor = null;
    // v_insert is cleared like the other fields, even though bind stored it without a cast.
    activity.v_insert = null;
    activity.ll_control = null;
    activity.rl_control = null;
    activity.tv_control = null;
    activity.ll_distance = null;
    activity.rl_distance = null;
    activity.tv_distance_left = null;
    activity.ll_power_saving = null;
    activity.sv_power_saving = null;
    activity.rl_firmware_version = null;
    activity.tv_firmware_version = null;
    activity.iv_version_tip = null;
    activity.rl_info = null;
    activity.tv_restore_factory_settings = null;
    activity.tv_del = null;
    activity.ll_recovery = null;
    // Any field added to bind needs a matching null assignment here, or it keeps its view after
    // unbind.
    activity.ll_del = null;
  }
}
