/*
 * Wires the switch-settings screen's widgets to fields of the activity and later releases them.
 * bind looks up each of 32 layout ids in source through the finder, casts the view it finds to the
 * field's declared type and stores it on the activity. unbind sets the same 32 fields back to
 * null. The finder does all the searching and error reporting, so this class holds no state of its
 * own. bind must finish before the activity reads any of these fields, and after unbind they read
 * as null.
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
 * T is bounded by the activity type, so one binder serves that activity and any subclass of it,
 * writing to the fields the subclass inherits. Because this class assigns the fields directly,
 * they cannot be private.
 */
public class NrfMainBaseSwitchSetActivity$$ViewBinder<T extends NrfMainBaseSwitchSetActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * source is typed Object because the finder, not this method, knows how to search it. Each line
   * pairs findRequiredView, which fails instead of returning null when the id is absent, with
   * castView, which checks the view against the field's type. The "field 'x'" text only labels
   * those failure messages.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T activity, Object source)
  {
    // If any lookup throws, bind stops at that line. Fields assigned above it stay set and those
    // below keep their earlier values, so a layout missing one id leaves a partial bind.
    activity.rl_right = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'"));
    // LBGridView is a class in this project's view package, so the view under this id must be that
    // class or a subclass of it for the cast to pass.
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
    activity.rl_steer = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'"), R.id.rl_steer, "field 'rl_steer'"));
    activity.tv_steer = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_steer, "field 'tv_steer'"), R.id.tv_steer, "field 'tv_steer'"));
    // A container and the views inside it are bound as separate fields, and neither lookup depends
    // on the other.
    activity.ll_set_infor = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_set_infor, "field 'll_set_infor'"), R.id.ll_set_infor, "field 'll_set_infor'"));
    activity.ll_control = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_control, "field 'll_control'"), R.id.ll_control, "field 'll_control'"));
    activity.rl_control = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'"), R.id.rl_control, "field 'rl_control'"));
    activity.tv_control = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'"), R.id.tv_control, "field 'tv_control'"));
    activity.ll_distance = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'"), R.id.ll_distance, "field 'll_distance'"));
    activity.rl_distance = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_distance, "field 'rl_distance'"), R.id.rl_distance, "field 'rl_distance'"));
    activity.tv_distance_left = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_distance_left, "field 'tv_distance_left'"), R.id.tv_distance_left, "field 'tv_distance_left'"));
    activity.rl_firmware_version = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_firmware_version, "field 'rl_firmware_version'"), R.id.rl_firmware_version, "field 'rl_firmware_version'"));
    activity.tv_firmware_version = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_firmware_version, "field 'tv_firmware_version'"), R.id.tv_firmware_version, "field 'tv_firmware_version'"));
    activity.iv_version_tip = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'"), R.id.iv_version_tip, "field 'iv_version_tip'"));
    activity.rl_power_saving = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_power_saving, "field 'rl_power_saving'"), R.id.rl_power_saving, "field 'rl_power_saving'"));
    // SwitchView comes from the ch.ielse.view library, so the cast fails if the layout puts any
    // other switch widget under this id.
    activity.sv_power_saving = ((SwitchView)finder.castView((View)finder.findRequiredView(source, R.id.sv_power_saving, "field 'sv_power_saving'"), R.id.sv_power_saving, "field 'sv_power_saving'"));
    activity.rl_info = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'"));
    activity.tv_restore_factory_settings = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"), R.id.tv_restore_factory_settings, "field 'tv_restore_factory_settings'"));
    activity.tv_del = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'"), R.id.tv_del, "field 'tv_del'"));
    activity.ll_recovery = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_recovery, "field 'll_recovery'"), R.id.ll_recovery, "field 'll_recovery'"));
    // Only after this last lookup returns are all 32 fields non-null.
    activity.ll_del = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_del, "field 'll_del'"), R.id.ll_del, "field 'll_del'"));
  }

  /**
   * Clears each field that bind sets, in the same order, and touches nothing else. It does not
   * check whether bind ran, so calling it first or twice only writes nulls.
   */
  @Override
  public void unbind(T activity)
  {
    // Once these references are cleared, the activity no longer keeps its old views reachable
    // through these fields.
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
    activity.rl_steer = null;
    activity.tv_steer = null;
    activity.ll_set_infor = null;
    activity.ll_control = null;
    activity.rl_control = null;
    activity.tv_control = null;
    activity.ll_distance = null;
    activity.rl_distance = null;
    activity.tv_distance_left = null;
    activity.rl_firmware_version = null;
    activity.tv_firmware_version = null;
    activity.iv_version_tip = null;
    activity.rl_power_saving = null;
    activity.sv_power_saving = null;
    activity.rl_info = null;
    activity.tv_restore_factory_settings = null;
    activity.tv_del = null;
    activity.ll_recovery = null;
    // Any field added to bind needs a matching line here, or it keeps its view after unbind.
    activity.ll_del = null;
  }
}
