/*
 * Copies eight views of a RoomManagementActivity layout into the activity's fields by id: the
 * header title and right-hand button, the two room lists, the add row, the tip text and the
 * user-room block. unbind sets the same eight fields back to null, after which the activity must
 * not touch them until it is bound again.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class RoomManagementActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.RoomManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent from the
    // layout, so every one of these ids must exist there.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    // ll_rooms and ll_rooms_default are the two containers that the activity's setRooms clears and
    // refills.
    view = finder.findRequiredView(source, R.id.ll_rooms, "field 'll_rooms'");
    target.ll_rooms = finder.castView(view, R.id.ll_rooms, "field 'll_rooms'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view = finder.findRequiredView(source, R.id.tv_room_tip, "field 'tv_room_tip'");
    target.tv_room_tip = finder.castView(view, R.id.tv_room_tip, "field 'tv_room_tip'");
    view = finder.findRequiredView(source, R.id.ll_room_user, "field 'll_room_user'");
    target.ll_room_user = finder.castView(view, R.id.ll_room_user, "field 'll_room_user'");
    view = finder.findRequiredView(source, R.id.ll_rooms_default, "field 'll_rooms_default'");
    target.ll_rooms_default = finder.castView(view, R.id.ll_rooms_default, "field 'll_rooms_default'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity no longer holds references to the views.
    target.rl_right = null;
    target.tv_center = null;
    target.tv_right = null;
    target.ll_rooms = null;
    target.rl_add = null;
    target.tv_room_tip = null;
    target.ll_room_user = null;
    target.ll_rooms_default = null;
  }
}
