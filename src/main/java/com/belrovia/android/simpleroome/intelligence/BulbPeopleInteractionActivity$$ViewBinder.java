/*
 * Copies the views of BulbPeopleInteractionActivity's layout into that activity's fields and
 * clears them again. ButterKnife calls bind with a Finder and a source to search. bind looks up 24
 * IDs, casts each view and stores it in the field of the same name. unbind sets those same 24
 * fields back to null. Between the two calls the activity reads its views from these fields.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets the same binder fill any subclass of BulbPeopleInteractionActivity,
 * because only fields declared on that class are touched.
 */
public class BulbPeopleInteractionActivity$$ViewBinder<T extends BulbPeopleInteractionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the ID is not found under source. castView throws if the view is
   * not of the field's declared type. In both cases the quoted text names the field in the error,
   * so a layout that drops or retypes one of these IDs fails here at bind time, not later on first
   * use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each result is consumed by the cast on the following
    // line before the next lookup overwrites it.
    View view;
    // Each find-and-cast pair is independent of the others. Reordering them changes only which
    // missing view is reported first.
    view = finder.findRequiredView(source, R.id.tv_top_tip, "field 'tv_top_tip'");
    target.tv_top_tip = finder.castView(view, R.id.tv_top_tip, "field 'tv_top_tip'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
    target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
    view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
    target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
    view = finder.findRequiredView(source, R.id.ll_about_home_set, "field 'll_about_home_set'");
    target.ll_about_home_set = finder.castView(view, R.id.ll_about_home_set, "field 'll_about_home_set'");
    view = finder.findRequiredView(source, R.id.rl_time_key, "field 'rl_time_key'");
    target.rl_time_key = finder.castView(view, R.id.rl_time_key, "field 'rl_time_key'");
    view = finder.findRequiredView(source, R.id.sv_time_key, "field 'sv_time_key'");
    target.sv_time_key = finder.castView(view, R.id.sv_time_key, "field 'sv_time_key'");
    view = finder.findRequiredView(source, R.id.tv_auto_set_rest_tip, "field 'tv_auto_set_rest_tip'");
    target.tv_auto_set_rest_tip = finder.castView(view, R.id.tv_auto_set_rest_tip, "field 'tv_auto_set_rest_tip'");
    view = finder.findRequiredView(source, R.id.ll_rest, "field 'll_rest'");
    target.ll_rest = finder.castView(view, R.id.ll_rest, "field 'll_rest'");
    view = finder.findRequiredView(source, R.id.rl_rest_set, "field 'rl_rest_set'");
    target.rl_rest_set = finder.castView(view, R.id.rl_rest_set, "field 'rl_rest_set'");
    // The day and night groups below are bound the same way, one field per ID. The activity can
    // tell the two modes apart only through these separate fields.
    view = finder.findRequiredView(source, R.id.cb_day, "field 'cb_day'");
    target.cb_day = finder.castView(view, R.id.cb_day, "field 'cb_day'");
    view = finder.findRequiredView(source, R.id.cb_night, "field 'cb_night'");
    target.cb_night = finder.castView(view, R.id.cb_night, "field 'cb_night'");
    view = finder.findRequiredView(source, R.id.tv_day_or_night_title, "field 'tv_day_or_night_title'");
    target.tv_day_or_night_title = finder.castView(view, R.id.tv_day_or_night_title, "field 'tv_day_or_night_title'");
    view = finder.findRequiredView(source, R.id.ll_day_speed, "field 'll_day_speed'");
    target.ll_day_speed = finder.castView(view, R.id.ll_day_speed, "field 'll_day_speed'");
    view = finder.findRequiredView(source, R.id.sv_day_speed_auto, "field 'sv_day_speed_auto'");
    target.sv_day_speed_auto = finder.castView(view, R.id.sv_day_speed_auto, "field 'sv_day_speed_auto'");
    view = finder.findRequiredView(source, R.id.ll_day_speed_auto_no_set, "field 'll_day_speed_auto_no_set'");
    target.ll_day_speed_auto_no_set = finder.castView(view, R.id.ll_day_speed_auto_no_set, "field 'll_day_speed_auto_no_set'");
    view = finder.findRequiredView(source, R.id.sb_day_speed, "field 'sb_day_speed'");
    target.sb_day_speed = finder.castView(view, R.id.sb_day_speed, "field 'sb_day_speed'");
    view = finder.findRequiredView(source, R.id.tv_day_close_speed_tip, "field 'tv_day_close_speed_tip'");
    target.tv_day_close_speed_tip = finder.castView(view, R.id.tv_day_close_speed_tip, "field 'tv_day_close_speed_tip'");
    view = finder.findRequiredView(source, R.id.ll_night_speed, "field 'll_night_speed'");
    target.ll_night_speed = finder.castView(view, R.id.ll_night_speed, "field 'll_night_speed'");
    view = finder.findRequiredView(source, R.id.sv_night_speed_auto, "field 'sv_night_speed_auto'");
    target.sv_night_speed_auto = finder.castView(view, R.id.sv_night_speed_auto, "field 'sv_night_speed_auto'");
    view = finder.findRequiredView(source, R.id.ll_night_speed_auto_no_set, "field 'll_night_speed_auto_no_set'");
    target.ll_night_speed_auto_no_set = finder.castView(view, R.id.ll_night_speed_auto_no_set, "field 'll_night_speed_auto_no_set'");
    view = finder.findRequiredView(source, R.id.sb_night_speed, "field 'sb_night_speed'");
    target.sb_night_speed = finder.castView(view, R.id.sb_night_speed, "field 'sb_night_speed'");
    view = finder.findRequiredView(source, R.id.tv_night_close_speed_tip, "field 'tv_night_close_speed_tip'");
    target.tv_night_close_speed_tip = finder.castView(view, R.id.tv_night_close_speed_tip, "field 'tv_night_close_speed_tip'");
  }

  /**
   * Every field set in bind is cleared here, so the activity stops holding view references once
   * unbound. A field added to bind but not to this list would keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.tv_top_tip = null;
    target.tv_center = null;
    target.rl_right = null;
    target.rl_room = null;
    target.tv_room_right = null;
    target.ll_about_home_set = null;
    target.rl_time_key = null;
    target.sv_time_key = null;
    target.tv_auto_set_rest_tip = null;
    target.ll_rest = null;
    target.rl_rest_set = null;
    target.cb_day = null;
    target.cb_night = null;
    target.tv_day_or_night_title = null;
    target.ll_day_speed = null;
    target.sv_day_speed_auto = null;
    target.ll_day_speed_auto_no_set = null;
    target.sb_day_speed = null;
    target.tv_day_close_speed_tip = null;
    target.ll_night_speed = null;
    target.sv_night_speed_auto = null;
    target.ll_night_speed_auto_no_set = null;
    target.sb_night_speed = null;
    target.tv_night_close_speed_tip = null;
  }
}
