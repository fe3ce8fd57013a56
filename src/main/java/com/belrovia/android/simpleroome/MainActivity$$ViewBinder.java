/*
 * Binds MainActivity's eighteen view fields to the views under a given source and clears them
 * again. bind looks up each id through the ButterKnife Finder and casts it to the field's declared
 * type. A missing id or a view of the wrong type throws inside bind, and the quoted field name
 * appears in the error. unbind nulls the same fields.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches and target is the activity whose fields are filled.
   * Fields are assigned in the order listed, so a failure on one view stops binding and leaves
   * every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding is a lookup followed by a cast. findRequiredView throws rather than returning
    // null when the id is absent. The description string names the field in the message if either
    // step fails.
    view = finder.findRequiredView(source, R.id.fl_frg_container, "field 'fl_frg_container'");
    target.fl_frg_container = finder.castView(view, R.id.fl_frg_container, "field 'fl_frg_container'");
    view = finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'");
    target.rl_home = finder.castView(view, R.id.rl_home, "field 'rl_home'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.rl_situation, "field 'rl_situation'");
    target.rl_situation = finder.castView(view, R.id.rl_situation, "field 'rl_situation'");
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rl_mine'");
    target.rl_mine = finder.castView(view, R.id.rl_mine, "field 'rl_mine'");
    view = finder.findRequiredView(source, R.id.ib_home, "field 'ib_home'");
    target.ib_home = finder.castView(view, R.id.ib_home, "field 'ib_home'");
    view = finder.findRequiredView(source, R.id.ib_room, "field 'ib_room'");
    target.ib_room = finder.castView(view, R.id.ib_room, "field 'ib_room'");
    view = finder.findRequiredView(source, R.id.ib_situation, "field 'ib_situation'");
    target.ib_situation = finder.castView(view, R.id.ib_situation, "field 'ib_situation'");
    view = finder.findRequiredView(source, R.id.ib_mine, "field 'ib_mine'");
    target.ib_mine = finder.castView(view, R.id.ib_mine, "field 'ib_mine'");
    view = finder.findRequiredView(source, R.id.tv_home_red, "field 'tv_home_red'");
    target.tv_home_red = finder.castView(view, R.id.tv_home_red, "field 'tv_home_red'");
    view = finder.findRequiredView(source, R.id.tv_room_red, "field 'tv_room_red'");
    target.tv_room_red = finder.castView(view, R.id.tv_room_red, "field 'tv_room_red'");
    view = finder.findRequiredView(source, R.id.tv_situation_red, "field 'tv_situation_red'");
    target.tv_situation_red = finder.castView(view, R.id.tv_situation_red, "field 'tv_situation_red'");
    view = finder.findRequiredView(source, R.id.tv_mine_red, "field 'tv_mine_red'");
    target.tv_mine_red = finder.castView(view, R.id.tv_mine_red, "field 'tv_mine_red'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = finder.castView(view, R.id.tv_home, "field 'tv_home'");
    view = finder.findRequiredView(source, R.id.tv_room, "field 'tv_room'");
    target.tv_room = finder.castView(view, R.id.tv_room, "field 'tv_room'");
    view = finder.findRequiredView(source, R.id.tv_situation, "field 'tv_situation'");
    target.tv_situation = finder.castView(view, R.id.tv_situation, "field 'tv_situation'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.tab_item_container, "field 'tab_item_container'");
    target.tab_item_container = finder.castView(view, R.id.tab_item_container, "field 'tab_item_container'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds these views. Any field
   * read after this call is null.
   */
  @Override public void unbind(T target) {
    target.fl_frg_container = null;
    target.rl_home = null;
    target.rl_room = null;
    target.rl_situation = null;
    target.rl_mine = null;
    target.ib_home = null;
    target.ib_room = null;
    target.ib_situation = null;
    target.ib_mine = null;
    target.tv_home_red = null;
    target.tv_room_red = null;
    target.tv_situation_red = null;
    target.tv_mine_red = null;
    target.tv_home = null;
    target.tv_room = null;
    target.tv_situation = null;
    target.tv_mine = null;
    target.tab_item_container = null;
  }
}
