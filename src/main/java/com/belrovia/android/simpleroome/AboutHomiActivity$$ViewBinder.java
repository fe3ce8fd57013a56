/*
 * Binds the About screen's views into the activity's package-visible fields and clears them again.
 * bind looks up each id in the source and casts the view to the field's declared type. unbind
 * nulls every field, so the activity keeps no views after teardown.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class AboutHomiActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AboutHomiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these seven ids fails here rather than
   * leaving a null field for initView to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_score, "field 'rl_score'");
    target.rl_score = (RelativeLayout) finder.castView(view, R.id.rl_score, "field 'rl_score'");
    view = finder.findRequiredView(source, R.id.rl_official_sina, "field 'rl_official_sina'");
    target.rl_official_sina = (RelativeLayout) finder.castView(view, R.id.rl_official_sina, "field 'rl_official_sina'");
    view = finder.findRequiredView(source, R.id.rl_official_wechat, "field 'rl_official_wechat'");
    target.rl_official_wechat = (RelativeLayout) finder.castView(view, R.id.rl_official_wechat, "field 'rl_official_wechat'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = (TextView) finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.rl_terms, "field 'rl_terms'");
    target.rl_terms = (RelativeLayout) finder.castView(view, R.id.rl_terms, "field 'rl_terms'");
    // The divider is kept as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.v_sina_line, "field 'v_sina_line'");
    target.v_sina_line = view;
  }

  /**
   * Must list the same seven fields that bind fills; a field set in bind but not cleared here
   * would keep its view alive.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_score = null;
    target.rl_official_sina = null;
    target.rl_official_wechat = null;
    target.tv_version = null;
    target.rl_terms = null;
    target.v_sina_line = null;
  }
}
