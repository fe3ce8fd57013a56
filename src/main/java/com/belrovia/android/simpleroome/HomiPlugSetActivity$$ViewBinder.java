/*
 * Links the twenty-four views of HomiPlugSetActivity to its fields, and releases them again. The
 * list matches the GatewaySetActivity binder's twenty-one fields, plus ll_timers, rl_timers and
 * sv_screen_on placed between switch_show and rl_wifi_connect. bind resolves each id in source
 * through the finder, casts the view to the field's declared type and stores it on target. unbind
 * nulls the same fields in the same order.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class HomiPlugSetActivity$$ViewBinder<T extends HomiPlugSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks an id, or holds a view of another type there,
   * the finder throws with the quoted field name. bind then stops part way, with earlier fields
   * already set and later ones still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup and only hands the view on to the next castView.
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    // The description string must name the field being set, because it is the text that appears in
    // the error if this id is missing or mistyped.
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
    view = finder.findRequiredView(source, R.id.tv_top_product, "field 'tv_top_product'");
    target.tv_top_product = finder.castView(view, R.id.tv_top_product, "field 'tv_top_product'");
    view = finder.findRequiredView(source, R.id.tv_dev_id, "field 'tv_dev_id'");
    target.tv_dev_id = finder.castView(view, R.id.tv_dev_id, "field 'tv_dev_id'");
    view = finder.findRequiredView(source, R.id.tv_dev_version, "field 'tv_dev_version'");
    target.tv_dev_version = finder.castView(view, R.id.tv_dev_version, "field 'tv_dev_version'");
    view = finder.findRequiredView(source, R.id.tv_can_update, "field 'tv_can_update'");
    target.tv_can_update = finder.castView(view, R.id.tv_can_update, "field 'tv_can_update'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view = finder.findRequiredView(source, R.id.tv_name_right, "field 'tv_name_right'");
    target.tv_name_right = finder.castView(view, R.id.tv_name_right, "field 'tv_name_right'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.switch_show, "field 'switch_show'");
    target.switch_show = finder.castView(view, R.id.switch_show, "field 'switch_show'");
    // The three timer and screen entries are required like the rest, so this class needs a layout
    // that holds these three ids as well as the ones the gateway binder uses.
    view = finder.findRequiredView(source, R.id.ll_timers, "field 'll_timers'");
    target.ll_timers = finder.castView(view, R.id.ll_timers, "field 'll_timers'");
    view = finder.findRequiredView(source, R.id.rl_timers, "field 'rl_timers'");
    target.rl_timers = finder.castView(view, R.id.rl_timers, "field 'rl_timers'");
    view = finder.findRequiredView(source, R.id.sv_screen_on, "field 'sv_screen_on'");
    // castView infers its type from sv_screen_on's declared type in the activity, so the view with
    // this id must be of that type or the cast throws.
    target.sv_screen_on = finder.castView(view, R.id.sv_screen_on, "field 'sv_screen_on'");
    view = finder.findRequiredView(source, R.id.rl_wifi_connect, "field 'rl_wifi_connect'");
    target.rl_wifi_connect = finder.castView(view, R.id.rl_wifi_connect, "field 'rl_wifi_connect'");
    view = finder.findRequiredView(source, R.id.rl_use_help, "field 'rl_use_help'");
    target.rl_use_help = finder.castView(view, R.id.rl_use_help, "field 'rl_use_help'");
    view = finder.findRequiredView(source, R.id.rl_device_info, "field 'rl_device_info'");
    target.rl_device_info = finder.castView(view, R.id.rl_device_info, "field 'rl_device_info'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rl_update'");
    target.rl_update = finder.castView(view, R.id.rl_update, "field 'rl_update'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view = finder.findRequiredView(source, R.id.iv_version_tip, "field 'iv_version_tip'");
    target.iv_version_tip = finder.castView(view, R.id.iv_version_tip, "field 'iv_version_tip'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.btn_recovery, "field 'btn_recovery'");
    target.btn_recovery = finder.castView(view, R.id.btn_recovery, "field 'btn_recovery'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
  }

  /**
   * Nulls all twenty-four fields, so the activity must not use these views after this call until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.tv_center = null;
    target.iv_device = null;
    target.tv_top_product = null;
    target.tv_dev_id = null;
    target.tv_dev_version = null;
    target.tv_can_update = null;
    target.rl_name = null;
    target.tv_name_right = null;
    target.rl_room = null;
    target.tv_room_right = null;
    target.switch_show = null;
    // The three extra fields are cleared at the same point in the order where bind set them.
    target.ll_timers = null;
    target.rl_timers = null;
    target.sv_screen_on = null;
    target.rl_wifi_connect = null;
    target.rl_use_help = null;
    target.rl_device_info = null;
    target.rl_update = null;
    target.tv_update = null;
    target.iv_version_tip = null;
    target.ll_bottom = null;
    target.btn_recovery = null;
    target.btn_del = null;
  }
}
