/*
 * Fills AddSuccessActivity's 45 view fields from a given source and empties them again. bind is a
 * straight sequence of lookup, cast and assign, one pair per field, with no branching, so its
 * order is the order in which the fields become set. unbind clears the same 45 fields in the same
 * order. The two lists must change together when a view is added or removed: a field missing from
 * unbind keeps its old view, and a field missing from bind is never set.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Binds the views of AddSuccessActivity to its fields by resource id and clears them again. The
 * fields are written directly, so each one must be non-private and reachable from the
 * com.belrovia.android.simpleroome.add package. Ids come from com.belrovia.android.simpleroome.R because
 * the activity lives in a subpackage.
 */
public class AddSuccessActivity$$ViewBinder<T extends AddSuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The only state bind leaves behind is in target's fields; finder and source are used just for
   * the duration of this call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds only the most recent lookup; each result is read once by the castView right after it.
    View view;
    // A missing id makes findRequiredView throw rather than return null, and the quoted label
    // names the field in the message. Because fields are assigned one at a time, a failure partway
    // leaves target partly bound. For example, if tv_location1, the 20th lookup, were absent, the
    // 19 fields before it would be set and the 25 after it would not be touched.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    // castView takes its type from the field it is assigned to, so changing a field's declared
    // type changes this cast without editing the line. A view of an incompatible class fails here,
    // at bind time, rather than when the activity first uses it.
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'");
    target.iv_device_img = finder.castView(view, R.id.iv_device_img, "field 'iv_device_img'");
    view = finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.et_device_name = finder.castView(view, R.id.et_device_name, "field 'et_device_name'");
    view = finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    target.tv_device_name_del = finder.castView(view, R.id.tv_device_name_del, "field 'tv_device_name_del'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.sv_showfirst, "field 'sv_showfirst'");
    target.sv_showfirst = finder.castView(view, R.id.sv_showfirst, "field 'sv_showfirst'");
    view = finder.findRequiredView(source, R.id.ll_control, "field 'll_control'");
    target.ll_control = finder.castView(view, R.id.ll_control, "field 'll_control'");
    view = finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'");
    target.rl_control = finder.castView(view, R.id.rl_control, "field 'rl_control'");
    view = finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'");
    target.tv_control = finder.castView(view, R.id.tv_control, "field 'tv_control'");
    view = finder.findRequiredView(source, R.id.sv_smart, "field 'sv_smart'");
    target.sv_smart = finder.castView(view, R.id.sv_smart, "field 'sv_smart'");
    view = finder.findRequiredView(source, R.id.ll_light_auto, "field 'll_light_auto'");
    target.ll_light_auto = finder.castView(view, R.id.ll_light_auto, "field 'll_light_auto'");
    view = finder.findRequiredView(source, R.id.ll_light, "field 'll_light'");
    target.ll_light = finder.castView(view, R.id.ll_light, "field 'll_light'");
    view = finder.findRequiredView(source, R.id.ll_switch, "field 'll_switch'");
    target.ll_switch = finder.castView(view, R.id.ll_switch, "field 'll_switch'");
    view = finder.findRequiredView(source, R.id.ll_auto, "field 'll_auto'");
    target.ll_auto = finder.castView(view, R.id.ll_auto, "field 'll_auto'");
    // tv_location, tv_location1 and tv_location2 are three separate required ids. A layout that
    // provides only some of them fails at the first one it lacks.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_location1, "field 'tv_location1'");
    target.tv_location1 = finder.castView(view, R.id.tv_location1, "field 'tv_location1'");
    view = finder.findRequiredView(source, R.id.tv_location2, "field 'tv_location2'");
    target.tv_location2 = finder.castView(view, R.id.tv_location2, "field 'tv_location2'");
    view = finder.findRequiredView(source, R.id.tv_sleep_mode_tip, "field 'tv_sleep_mode_tip'");
    target.tv_sleep_mode_tip = finder.castView(view, R.id.tv_sleep_mode_tip, "field 'tv_sleep_mode_tip'");
    view = finder.findRequiredView(source, R.id.iv_location1, "field 'iv_location1'");
    target.iv_location1 = finder.castView(view, R.id.iv_location1, "field 'iv_location1'");
    view = finder.findRequiredView(source, R.id.iv_location2, "field 'iv_location2'");
    target.iv_location2 = finder.castView(view, R.id.iv_location2, "field 'iv_location2'");
    view = finder.findRequiredView(source, R.id.rl_location1, "field 'rl_location1'");
    target.rl_location1 = finder.castView(view, R.id.rl_location1, "field 'rl_location1'");
    view = finder.findRequiredView(source, R.id.rl_location2, "field 'rl_location2'");
    target.rl_location2 = finder.castView(view, R.id.rl_location2, "field 'rl_location2'");
    view = finder.findRequiredView(source, R.id.rl_sleep_mode_setting, "field 'rl_sleep_mode_setting'");
    target.rl_sleep_mode_setting = finder.castView(view, R.id.rl_sleep_mode_setting, "field 'rl_sleep_mode_setting'");
    view = finder.findRequiredView(source, R.id.ll_switch_more, "field 'll_switch_more'");
    target.ll_switch_more = finder.castView(view, R.id.ll_switch_more, "field 'll_switch_more'");
    view = finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'");
    target.rl_switch_type = finder.castView(view, R.id.rl_switch_type, "field 'rl_switch_type'");
    view = finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'");
    target.tv_switch_type = finder.castView(view, R.id.tv_switch_type, "field 'tv_switch_type'");
    view = finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'");
    target.rl_switch_state = finder.castView(view, R.id.rl_switch_state, "field 'rl_switch_state'");
    view = finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'");
    target.tv_switch_state = finder.castView(view, R.id.tv_switch_state, "field 'tv_switch_state'");
    // rl_l, rl_m and rl_h are bound before cb_low, cb_medium and cb_high. Nothing in this binder
    // links a row to a checkbox; each is an independent lookup into its own field.
    view = finder.findRequiredView(source, R.id.rl_l, "field 'rl_l'");
    target.rl_l = finder.castView(view, R.id.rl_l, "field 'rl_l'");
    view = finder.findRequiredView(source, R.id.rl_m, "field 'rl_m'");
    target.rl_m = finder.castView(view, R.id.rl_m, "field 'rl_m'");
    view = finder.findRequiredView(source, R.id.rl_h, "field 'rl_h'");
    target.rl_h = finder.castView(view, R.id.rl_h, "field 'rl_h'");
    view = finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'");
    target.cb_low = finder.castView(view, R.id.cb_low, "field 'cb_low'");
    view = finder.findRequiredView(source, R.id.cb_medium, "field 'cb_medium'");
    target.cb_medium = finder.castView(view, R.id.cb_medium, "field 'cb_medium'");
    view = finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'");
    target.cb_high = finder.castView(view, R.id.cb_high, "field 'cb_high'");
    // The buttons are only stored here. This binder attaches no listeners to any of the 45 views.
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
    view = finder.findRequiredView(source, R.id.btn_steer, "field 'btn_steer'");
    target.btn_steer = finder.castView(view, R.id.btn_steer, "field 'btn_steer'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = finder.castView(view, R.id.tv_test, "field 'tv_test'");
    view = finder.findRequiredView(source, R.id.btn_test_default, "field 'btn_test_default'");
    target.btn_test_default = finder.castView(view, R.id.btn_test_default, "field 'btn_test_default'");
    view = finder.findRequiredView(source, R.id.ll_test_btn, "field 'll_test_btn'");
    target.ll_test_btn = finder.castView(view, R.id.ll_test_btn, "field 'll_test_btn'");
    view = finder.findRequiredView(source, R.id.ll_test, "field 'll_test'");
    target.ll_test = finder.castView(view, R.id.ll_test, "field 'll_test'");
    // btn_complete is the 45th and last lookup, so it is non-null after bind only if every earlier
    // view was found and cast.
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  /**
   * Clearing needs no Finder or source because it only drops references. After this, any code that
   * dereferences these fields before the next bind gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.iv_device_img = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.rl_room = null;
    target.tv_room_right = null;
    target.sv_showfirst = null;
    target.ll_control = null;
    target.rl_control = null;
    target.tv_control = null;
    target.sv_smart = null;
    target.ll_light_auto = null;
    target.ll_light = null;
    target.ll_switch = null;
    target.ll_auto = null;
    target.tv_location = null;
    target.tv_location1 = null;
    target.tv_location2 = null;
    target.tv_sleep_mode_tip = null;
    target.iv_location1 = null;
    target.iv_location2 = null;
    target.rl_location1 = null;
    target.rl_location2 = null;
    target.rl_sleep_mode_setting = null;
    target.ll_switch_more = null;
    target.rl_switch_type = null;
    target.tv_switch_type = null;
    target.rl_switch_state = null;
    target.tv_switch_state = null;
    target.rl_l = null;
    target.rl_m = null;
    target.rl_h = null;
    target.cb_low = null;
    target.cb_medium = null;
    target.cb_high = null;
    target.btn_test = null;
    target.btn_steer = null;
    target.tv_test = null;
    target.btn_test_default = null;
    target.ll_test_btn = null;
    target.ll_test = null;
    // The last field cleared matches the last one bound, a quick check that the two lists still
    // line up.
    target.btn_complete = null;
  }
}
