/*
 * Connects RoomSetActivity's ten view fields to the views of its layout and later releases them.
 * bind looks up each view by resource id in the given source, casts it to the field's declared
 * type and stores it on the target. unbind sets the same ten fields back to null, so it belongs
 * after the last use of those views.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class RoomSetActivity$$ViewBinder<T extends RoomSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with the quoted
   * field name instead of leaving a null field. No lookup depends on another, so their order
   * carries no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.rl_room_type, "field 'rl_room_type'");
    target.rl_room_type = finder.castView(view, R.id.rl_room_type, "field 'rl_room_type'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'll_del'");
    target.ll_del = finder.castView(view, R.id.ll_del, "field 'll_del'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view = finder.findRequiredView(source, R.id.rl_hot, "field 'rl_hot'");
    target.rl_hot = finder.castView(view, R.id.rl_hot, "field 'rl_hot'");
  }

  /**
   * Clears exactly the fields bind set, so any access to them after this gives null.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.rl_name = null;
    target.et_name = null;
    target.rl_room_type = null;
    target.tv_type = null;
    target.ll_del = null;
    target.tv_del = null;
    target.tv_center = null;
    target.tv_clear = null;
    target.rl_hot = null;
  }
}
