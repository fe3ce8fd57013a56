/*
 * Binds the views of BaseSwitchMainSetActivity's layout to that activity's fields through
 * ButterKnife, and later clears them. bind looks up sixty view ids in the given source, casts each
 * view it finds to the declared type of the matching field, and stores it on the target. unbind
 * sets the same sixty fields back to null, in the same order. The binder keeps no state of its
 * own; everything lives in the target's fields. So bind has to run once the views exist in source,
 * and unbind runs when the target should let go of them.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import com.belrovia.android.simpleroome.R;

/**
 * The bound type T must be BaseSwitchMainSetActivity or a subclass, because every statement writes
 * straight to that class's fields, which therefore cannot be private.
 */
public class BaseSwitchMainSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.base.BaseSwitchMainSetActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Fills the fields strictly one after another, and nothing is caught. The first id that is
   * missing from source, or whose view has the wrong class, aborts the method. Fields assigned
   * before it stay set and later ones are left as they were. For example, if tv_dev_id cannot be
   * found, rl_left through tv_top_product are already set and tv_dev_version onward are unchanged.
   * Source is typed as Object because the finder decides how it is searched.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference reused for every lookup; it only carries a view from
    // findRequiredView to the cast and assignment that follow.
    View view;
    // Every pair follows the same rule. findRequiredView never returns null: if the id is absent,
    // it fails with the quoted description, here "field 'rl_left'". castView then converts the
    // view to the field's declared type, inferred from the assignment, and fails with the same
    // description if the view is of another class.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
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
    // Changing a field's type in the activity needs no edit here, since castView takes its target
    // type from the assignment, but the layout's view under that id must then be of the new type.
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.rl_piano_type, "field 'rl_piano_type'");
    target.rl_piano_type = finder.castView(view, R.id.rl_piano_type, "field 'rl_piano_type'");
    view = finder.findRequiredView(source, R.id.tv_piano_right, "field 'tv_piano_right'");
    target.tv_piano_right = finder.castView(view, R.id.tv_piano_right, "field 'tv_piano_right'");
    view = finder.findRequiredView(source, R.id.rl_status_type, "field 'rl_status_type'");
    target.rl_status_type = finder.castView(view, R.id.rl_status_type, "field 'rl_status_type'");
    view = finder.findRequiredView(source, R.id.tv_status_right, "field 'tv_status_right'");
    target.tv_status_right = finder.castView(view, R.id.tv_status_right, "field 'tv_status_right'");
    view = finder.findRequiredView(source, R.id.ll_control_distance, "field 'll_control_distance'");
    target.ll_control_distance = finder.castView(view, R.id.ll_control_distance, "field 'll_control_distance'");
    view = finder.findRequiredView(source, R.id.rl_control_type, "field 'rl_control_type'");
    target.rl_control_type = finder.castView(view, R.id.rl_control_type, "field 'rl_control_type'");
    view = finder.findRequiredView(source, R.id.tv_control_right, "field 'tv_control_right'");
    target.tv_control_right = finder.castView(view, R.id.tv_control_right, "field 'tv_control_right'");
    // Stored without castView because this field is a plain View, so any view found under this id
    // fits and no type check can fail.
    view = finder.findRequiredView(source, R.id.v_line_control_distance, "field 'v_line_control_distance'");
    target.v_line_control_distance = view;
    view = finder.findRequiredView(source, R.id.rl_distance, "field 'rl_distance'");
    target.rl_distance = finder.castView(view, R.id.rl_distance, "field 'rl_distance'");
    view = finder.findRequiredView(source, R.id.tv_distance_left, "field 'tv_distance_left'");
    target.tv_distance_left = finder.castView(view, R.id.tv_distance_left, "field 'tv_distance_left'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.rl_steer, "field 'rl_steer'");
    target.rl_steer = finder.castView(view, R.id.rl_steer, "field 'rl_steer'");
    // These ids are required like all the others. None of the sixty lookups is optional, so a
    // layout that lacks any one of them cannot be bound by this class at all.
    view = finder.findRequiredView(source, R.id.ll_light_control, "field 'll_light_control'");
    target.ll_light_control = finder.castView(view, R.id.ll_light_control, "field 'll_light_control'");
    view = finder.findRequiredView(source, R.id.rl_light_control, "field 'rl_light_control'");
    target.rl_light_control = finder.castView(view, R.id.rl_light_control, "field 'rl_light_control'");
    view = finder.findRequiredView(source, R.id.tv_light_auto, "field 'tv_light_auto'");
    target.tv_light_auto = finder.castView(view, R.id.tv_light_auto, "field 'tv_light_auto'");
    view = finder.findRequiredView(source, R.id.ll_19_switch, "field 'll_19_switch'");
    target.ll_19_switch = finder.castView(view, R.id.ll_19_switch, "field 'll_19_switch'");
    view = finder.findRequiredView(source, R.id.rl_custom_key, "field 'rl_custom_key'");
    target.rl_custom_key = finder.castView(view, R.id.rl_custom_key, "field 'rl_custom_key'");
    view = finder.findRequiredView(source, R.id.tv_custom_key_tip, "field 'tv_custom_key_tip'");
    target.tv_custom_key_tip = finder.castView(view, R.id.tv_custom_key_tip, "field 'tv_custom_key_tip'");
    view = finder.findRequiredView(source, R.id.rl_19_tips, "field 'rl_19_tips'");
    target.rl_19_tips = finder.castView(view, R.id.rl_19_tips, "field 'rl_19_tips'");
    // The switch is cast like every other view. Its field's declared type alone decides which
    // widget class the layout must place under this id.
    view = finder.findRequiredView(source, R.id.ll_power_save, "field 'll_power_save'");
    target.ll_power_save = finder.castView(view, R.id.ll_power_save, "field 'll_power_save'");
    view = finder.findRequiredView(source, R.id.rl_power_save, "field 'rl_power_save'");
    target.rl_power_save = finder.castView(view, R.id.rl_power_save, "field 'rl_power_save'");
    view = finder.findRequiredView(source, R.id.switch_power_save, "field 'switch_power_save'");
    target.switch_power_save = finder.castView(view, R.id.switch_power_save, "field 'switch_power_save'");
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
    view = finder.findRequiredView(source, R.id.ll_keys, "field 'll_keys'");
    target.ll_keys = finder.castView(view, R.id.ll_keys, "field 'll_keys'");
    // Three blocks follow, for keys 1, 2 and 3. Each binds six ids in the same order: rl_key_n,
    // iv_key_n, tv_key_n_room, tv_key_n_name, tv_key_n_status, rl_key_n_loading. A field added to
    // one block here also needs its own null assignment in unbind to stay symmetric.
    view = finder.findRequiredView(source, R.id.rl_key_1, "field 'rl_key_1'");
    target.rl_key_1 = finder.castView(view, R.id.rl_key_1, "field 'rl_key_1'");
    view = finder.findRequiredView(source, R.id.iv_key_1, "field 'iv_key_1'");
    target.iv_key_1 = finder.castView(view, R.id.iv_key_1, "field 'iv_key_1'");
    view = finder.findRequiredView(source, R.id.tv_key_1_room, "field 'tv_key_1_room'");
    target.tv_key_1_room = finder.castView(view, R.id.tv_key_1_room, "field 'tv_key_1_room'");
    view = finder.findRequiredView(source, R.id.tv_key_1_name, "field 'tv_key_1_name'");
    target.tv_key_1_name = finder.castView(view, R.id.tv_key_1_name, "field 'tv_key_1_name'");
    view = finder.findRequiredView(source, R.id.tv_key_1_status, "field 'tv_key_1_status'");
    target.tv_key_1_status = finder.castView(view, R.id.tv_key_1_status, "field 'tv_key_1_status'");
    view = finder.findRequiredView(source, R.id.rl_key_1_loading, "field 'rl_key_1_loading'");
    target.rl_key_1_loading = finder.castView(view, R.id.rl_key_1_loading, "field 'rl_key_1_loading'");
    // Same six lookups as key 1 with the 2 suffix. Each writes a distinct field, so the blocks
    // cannot share code without changing the target's fields.
    view = finder.findRequiredView(source, R.id.rl_key_2, "field 'rl_key_2'");
    target.rl_key_2 = finder.castView(view, R.id.rl_key_2, "field 'rl_key_2'");
    view = finder.findRequiredView(source, R.id.iv_key_2, "field 'iv_key_2'");
    target.iv_key_2 = finder.castView(view, R.id.iv_key_2, "field 'iv_key_2'");
    view = finder.findRequiredView(source, R.id.tv_key_2_room, "field 'tv_key_2_room'");
    target.tv_key_2_room = finder.castView(view, R.id.tv_key_2_room, "field 'tv_key_2_room'");
    view = finder.findRequiredView(source, R.id.tv_key_2_name, "field 'tv_key_2_name'");
    target.tv_key_2_name = finder.castView(view, R.id.tv_key_2_name, "field 'tv_key_2_name'");
    view = finder.findRequiredView(source, R.id.tv_key_2_status, "field 'tv_key_2_status'");
    target.tv_key_2_status = finder.castView(view, R.id.tv_key_2_status, "field 'tv_key_2_status'");
    view = finder.findRequiredView(source, R.id.rl_key_2_loading, "field 'rl_key_2_loading'");
    target.rl_key_2_loading = finder.castView(view, R.id.rl_key_2_loading, "field 'rl_key_2_loading'");
    // The third key block. If any of its ids fails, keys 1 and 2 are already fully bound while
    // ll_bottom and the buttons are not.
    view = finder.findRequiredView(source, R.id.rl_key_3, "field 'rl_key_3'");
    target.rl_key_3 = finder.castView(view, R.id.rl_key_3, "field 'rl_key_3'");
    view = finder.findRequiredView(source, R.id.iv_key_3, "field 'iv_key_3'");
    target.iv_key_3 = finder.castView(view, R.id.iv_key_3, "field 'iv_key_3'");
    view = finder.findRequiredView(source, R.id.tv_key_3_room, "field 'tv_key_3_room'");
    target.tv_key_3_room = finder.castView(view, R.id.tv_key_3_room, "field 'tv_key_3_room'");
    view = finder.findRequiredView(source, R.id.tv_key_3_name, "field 'tv_key_3_name'");
    target.tv_key_3_name = finder.castView(view, R.id.tv_key_3_name, "field 'tv_key_3_name'");
    view = finder.findRequiredView(source, R.id.tv_key_3_status, "field 'tv_key_3_status'");
    target.tv_key_3_status = finder.castView(view, R.id.tv_key_3_status, "field 'tv_key_3_status'");
    view = finder.findRequiredView(source, R.id.rl_key_3_loading, "field 'rl_key_3_loading'");
    target.rl_key_3_loading = finder.castView(view, R.id.rl_key_3_loading, "field 'rl_key_3_loading'");
    // The last three ids. Only when all sixty lookups succeed does every field listed in unbind
    // hold a view of its declared type on return.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.btn_recovery, "field 'btn_recovery'");
    target.btn_recovery = finder.castView(view, R.id.btn_recovery, "field 'btn_recovery'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
  }

  /**
   * Drops the target's references to its views by setting each of the sixty fields to null, in the
   * order bind filled them. It does not check whether bind ran and does not touch the views
   * themselves, so calling it twice, or before bind, simply leaves the fields null. Any later code
   * on the target that reads these fields without a null check would then throw
   * NullPointerException.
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
    target.rl_piano_type = null;
    target.tv_piano_right = null;
    target.rl_status_type = null;
    target.tv_status_right = null;
    target.ll_control_distance = null;
    target.rl_control_type = null;
    target.tv_control_right = null;
    // Cleared like the others even though bind stored it without a cast; a field's type makes no
    // difference to unbinding.
    target.v_line_control_distance = null;
    target.rl_distance = null;
    target.tv_distance_left = null;
    target.tv_distance = null;
    target.rl_steer = null;
    target.ll_light_control = null;
    target.rl_light_control = null;
    target.tv_light_auto = null;
    target.ll_19_switch = null;
    target.rl_custom_key = null;
    target.tv_custom_key_tip = null;
    target.rl_19_tips = null;
    target.ll_power_save = null;
    target.rl_power_save = null;
    target.switch_power_save = null;
    target.rl_use_help = null;
    target.rl_device_info = null;
    target.rl_update = null;
    target.tv_update = null;
    target.iv_version_tip = null;
    // The key-row fields that follow mirror the three blocks in bind, six per key, so all eighteen
    // are released together with their container.
    target.ll_keys = null;
    target.rl_key_1 = null;
    target.iv_key_1 = null;
    target.tv_key_1_room = null;
    target.tv_key_1_name = null;
    target.tv_key_1_status = null;
    target.rl_key_1_loading = null;
    target.rl_key_2 = null;
    target.iv_key_2 = null;
    target.tv_key_2_room = null;
    target.tv_key_2_name = null;
    target.tv_key_2_status = null;
    target.rl_key_2_loading = null;
    target.rl_key_3 = null;
    target.iv_key_3 = null;
    target.tv_key_3_room = null;
    target.tv_key_3_name = null;
    target.tv_key_3_status = null;
    target.rl_key_3_loading = null;
    target.ll_bottom = null;
    target.btn_recovery = null;
    // The last field cleared. This list must stay in step with bind, because a field that is bound
    // but never cleared keeps its view reachable from the target after unbind.
    target.btn_del = null;
  }
}
