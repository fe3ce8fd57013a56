/*
 * Connects the layout views of AddSceneActivity to its fields for Butter Knife. bind looks up each
 * view by resource id in the given source and casts it to the field's type. unbind clears the same
 * thirteen fields. bind must run after the layout is set, because every lookup is required and
 * fails when an id is missing from the source.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

// Generated code from Butter Knife. Do not modify!
public class AddSceneActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.scene.AddSceneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the field, so a missing or wrongly typed view is reported
   * by field name and not only by number.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_gohome, "field 'rl_gohome'");
    target.rl_gohome = finder.castView(view, R.id.rl_gohome, "field 'rl_gohome'");
    view = finder.findRequiredView(source, R.id.rl_morning, "field 'rl_morning'");
    target.rl_morning = finder.castView(view, R.id.rl_morning, "field 'rl_morning'");
    view = finder.findRequiredView(source, R.id.rl_goout, "field 'rl_goout'");
    target.rl_goout = finder.castView(view, R.id.rl_goout, "field 'rl_goout'");
    view = finder.findRequiredView(source, R.id.rl_night, "field 'rl_night'");
    target.rl_night = finder.castView(view, R.id.rl_night, "field 'rl_night'");
    view = finder.findRequiredView(source, R.id.iv_gohome, "field 'iv_gohome'");
    target.iv_gohome = finder.castView(view, R.id.iv_gohome, "field 'iv_gohome'");
    view = finder.findRequiredView(source, R.id.iv_morning, "field 'iv_morning'");
    target.iv_morning = finder.castView(view, R.id.iv_morning, "field 'iv_morning'");
    view = finder.findRequiredView(source, R.id.iv_goout, "field 'iv_goout'");
    target.iv_goout = finder.castView(view, R.id.iv_goout, "field 'iv_goout'");
    view = finder.findRequiredView(source, R.id.iv_night, "field 'iv_night'");
    target.iv_night = finder.castView(view, R.id.iv_night, "field 'iv_night'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_acquiesce, "field 'rl_acquiesce'");
    target.rl_acquiesce = finder.castView(view, R.id.rl_acquiesce, "field 'rl_acquiesce'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    view = finder.findRequiredView(source, R.id.rl_action, "field 'rl_action'");
    target.rl_action = finder.castView(view, R.id.rl_action, "field 'rl_action'");
    // This field is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.v_action_line, "field 'v_action_line'");
    target.v_action_line = view;
  }

  /**
   * Drops every reference set in bind so the activity no longer holds its views once unbound; any
   * field left out here would keep its view reachable.
   */
  @Override public void unbind(T target) {
    target.rl_gohome = null;
    target.rl_morning = null;
    target.rl_goout = null;
    target.rl_night = null;
    target.iv_gohome = null;
    target.iv_morning = null;
    target.iv_goout = null;
    target.iv_night = null;
    target.tv_center = null;
    target.rl_acquiesce = null;
    target.rl_time = null;
    target.rl_action = null;
    target.v_action_line = null;
  }
}
