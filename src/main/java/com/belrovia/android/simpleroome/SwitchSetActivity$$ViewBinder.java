/*
 * Connects the views of SwitchSetActivity's screen to the activity's fields and later releases
 * them. bind runs one pass over 21 ids: it looks up each view in source, casts it to the field's
 * declared type and stores it on target. unbind sets the same 21 fields back to null. bind can
 * only succeed once a layout containing every one of these ids is in place. The fields hold views
 * only between a successful bind and the next unbind.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class SwitchSetActivity$$ViewBinder<T extends SwitchSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Searching source for the ids is left to the Finder, so this method holds no reference to
   * finder, target or source after it returns. All it leaves behind is the views stored in
   * target's fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is read only by the castView call right
    // after it.
    View view;
    // When an id is missing, findRequiredView throws instead of returning null, and the quoted
    // label names the field in the error. The fields already assigned stay set, so a layout
    // lacking rl_device would leave rl_right and tv_center bound and the other 18 fields
    // untouched.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    // castView takes its result type from the field it is assigned to, so the cast follows
    // rl_right's declared type. A view of an incompatible class fails here rather than later, when
    // the activity uses the field.
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'");
    target.rl_device = finder.castView(view, R.id.rl_device, "field 'rl_device'");
    view = finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'");
    target.iv_device_img = finder.castView(view, R.id.iv_device_img, "field 'iv_device_img'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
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
    view = finder.findRequiredView(source, R.id.rl_name_of_equipment, "field 'rl_name_of_equipment'");
    target.rl_name_of_equipment = finder.castView(view, R.id.rl_name_of_equipment, "field 'rl_name_of_equipment'");
    view = finder.findRequiredView(source, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
    target.tv_name_of_equipment = finder.castView(view, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
    view = finder.findRequiredView(source, R.id.rl_overtime, "field 'rl_overtime'");
    target.rl_overtime = finder.castView(view, R.id.rl_overtime, "field 'rl_overtime'");
    view = finder.findRequiredView(source, R.id.tv_overtime_second_title, "field 'tv_overtime_second_title'");
    target.tv_overtime_second_title = finder.castView(view, R.id.tv_overtime_second_title, "field 'tv_overtime_second_title'");
    view = finder.findRequiredView(source, R.id.tv_overtime, "field 'tv_overtime'");
    target.tv_overtime = finder.castView(view, R.id.tv_overtime, "field 'tv_overtime'");
    view = finder.findRequiredView(source, R.id.sv_overtime, "field 'sv_overtime'");
    target.sv_overtime = finder.castView(view, R.id.sv_overtime, "field 'sv_overtime'");
    view = finder.findRequiredView(source, R.id.ll_alexa, "field 'll_alexa'");
    target.ll_alexa = finder.castView(view, R.id.ll_alexa, "field 'll_alexa'");
    view = finder.findRequiredView(source, R.id.ll_scene, "field 'll_scene'");
    target.ll_scene = finder.castView(view, R.id.ll_scene, "field 'll_scene'");
    view = finder.findRequiredView(source, R.id.rl_scene, "field 'rl_scene'");
    target.rl_scene = finder.castView(view, R.id.rl_scene, "field 'rl_scene'");
  }

  /**
   * This needs no Finder or source because it only drops references. Afterward the target holds
   * none of the views. Every field bound above has to appear here too, or it would keep its view
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.rl_device = null;
    target.iv_device_img = null;
    target.tv_device_name = null;
    target.rl_room = null;
    target.iv_room_left = null;
    target.tv_room_right = null;
    target.rl_showfirst = null;
    target.sv_showfirst = null;
    target.rl_notice = null;
    target.sv_notice = null;
    target.rl_name_of_equipment = null;
    target.tv_name_of_equipment = null;
    target.rl_overtime = null;
    target.tv_overtime_second_title = null;
    target.tv_overtime = null;
    target.sv_overtime = null;
    target.ll_alexa = null;
    target.ll_scene = null;
    target.rl_scene = null;
  }
}
