/*
 * Wires the update screen's views into BleUpdateActivity's fields after its layout is inflated,
 * and clears those fields again on unbind. bind and unbind work on the same seven fields, so a
 * view added to one must be added to the other.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

import io.feeeei.circleseekbar.CircleSeekBar;

/**
 * Generic over T so subclasses of BleUpdateActivity can reuse this binder; it writes straight to
 * their package-private fields.
 */
public class BleUpdateActivity$$ViewBinder<T extends BleUpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id, and ButterKnife's findRequiredView throws when it is missing.
   * castView then checks the type, so a layout with a wrong widget type fails here rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.csb_delay, "field 'csb_delay'");
    target.csb_delay = (CircleSeekBar) finder.castView(view, R.id.csb_delay, "field 'csb_delay'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = (TextView) finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = (RelativeLayout) finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = (RelativeLayout) finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
  }

  /**
   * Only drops references so the views can be collected; no listeners were attached in bind, so
   * none need removing.
   */
  @Override public void unbind(T target) {
    target.csb_delay = null;
    target.tv_progress = null;
    target.tv_center = null;
    target.rl_left = null;
    target.rl_right = null;
    target.tv_right = null;
    target.tv_1 = null;
  }
}
