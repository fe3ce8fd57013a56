/*
 * Copies the eight views of the update-check layout into the matching fields of an
 * UpdateCheckActivity, and clears them again. bind looks up each id in the given source through
 * the ButterKnife finder, which fails if a view is absent, and casts the view to its field's type.
 * unbind sets the same eight fields back to null, so the two methods must keep the same field
 * list.
 */
package com.belrovia.android.simpleroome.update;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class UpdateCheckActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.update.UpdateCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view by id and casts it. The quoted text names the field
   * in any error raised for a missing view or a wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_version_tip, "field 'tv_version_tip'");
    target.tv_version_tip = finder.castView(view, R.id.tv_version_tip, "field 'tv_version_tip'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
    view = finder.findRequiredView(source, R.id.iv_upgrade, "field 'iv_upgrade'");
    target.iv_upgrade = finder.castView(view, R.id.iv_upgrade, "field 'iv_upgrade'");
    view = finder.findRequiredView(source, R.id.rl_bottom_check, "field 'rl_bottom_check'");
    target.rl_bottom_check = finder.castView(view, R.id.rl_bottom_check, "field 'rl_bottom_check'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cb_all'");
    target.cb_all = finder.castView(view, R.id.cb_all, "field 'cb_all'");
    view = finder.findRequiredView(source, R.id.rl_zigbee_tip, "field 'rl_zigbee_tip'");
    target.rl_zigbee_tip = finder.castView(view, R.id.rl_zigbee_tip, "field 'rl_zigbee_tip'");
  }

  /**
   * Drops every reference set by bind, in the same order, so the activity no longer holds the
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_version_tip = null;
    target.btn_ok = null;
    target.iv_upgrade = null;
    target.rl_bottom_check = null;
    target.tv_check = null;
    target.cb_all = null;
    target.rl_zigbee_tip = null;
  }
}
