/*
 * Wires the views of a BTESwitchAddSuccessActivity screen to that activity's fields. bind finds
 * fourteen ids in the source, casts each view to its field's type and assigns it, and unbind sets
 * the same fourteen fields back to null. The activity's fields are therefore valid only from bind
 * until unbind, and the layout used as source must contain every one of the fourteen ids.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BTESwitchAddSuccessActivity$$ViewBinder<T extends BTESwitchAddSuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses the same find-then-cast pattern. A missing id or a view of the wrong class
   * stops binding with an error that quotes the field label string. Any fields after the failing
   * one, down to tv_switch_state at the end, are then left unassigned, so a partly bound activity
   * can hold nulls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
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
    view = finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'");
    target.rl_switch_type = finder.castView(view, R.id.rl_switch_type, "field 'rl_switch_type'");
    view = finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'");
    target.tv_switch_type = finder.castView(view, R.id.tv_switch_type, "field 'tv_switch_type'");
    view = finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'");
    target.rl_switch_state = finder.castView(view, R.id.rl_switch_state, "field 'rl_switch_state'");
    view = finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'");
    target.tv_switch_state = finder.castView(view, R.id.tv_switch_state, "field 'tv_switch_state'");
  }

  /**
   * Each line drops one view reference, so the order carries no meaning. The set of fields must
   * still match the fourteen assigned in bind, so that no view stays held by the activity after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.btn_complete = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.iv_device_img = null;
    target.et_device_name = null;
    target.tv_device_name_del = null;
    target.rl_room = null;
    target.tv_room_right = null;
    target.rl_switch_type = null;
    target.tv_switch_type = null;
    target.rl_switch_state = null;
    target.tv_switch_state = null;
  }
}
