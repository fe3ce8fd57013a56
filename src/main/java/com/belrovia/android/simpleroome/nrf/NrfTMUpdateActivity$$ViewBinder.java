/*
 * Binds the views of NrfTMUpdateActivity with ButterKnife. bind first lets the base upgrade binder
 * fill the inherited fields, then looks up seven view ids in source and casts each view into the
 * matching field of target. unbind clears the base fields first and then sets those seven fields
 * to null.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity$$ViewBinder;

public class NrfTMUpdateActivity$$ViewBinder<T extends NrfTMUpdateActivity> extends BaseUpgradeActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView makes each of these views mandatory, so a layout that lacks any of the ids
    // fails binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.csb_delay, "field 'csb_delay'");
    target.csb_delay = finder.castView(view, R.id.csb_delay, "field 'csb_delay'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null drops the activity's references to its views once it is unbound.
    target.csb_delay = null;
    target.tv_progress = null;
    target.tv_center = null;
    target.rl_left = null;
    target.rl_right = null;
    target.tv_right = null;
    target.tv_1 = null;
  }
}
