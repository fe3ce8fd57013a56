/*
 * Binds and releases the three views of HelpActivity. bind looks each id up as a required view and
 * casts it to the field's type, and unbind sets all three fields back to null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_help, "field 'rl_help'");
    target.rl_help = finder.castView(view, R.id.rl_help, "field 'rl_help'");
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback'");
    target.rl_feedback = finder.castView(view, R.id.rl_feedback, "field 'rl_feedback'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
  }

  /**
   * Clears the fields in the same order that bind set them.
   */
  @Override public void unbind(T target) {
    target.rl_help = null;
    target.rl_feedback = null;
    target.tv_center = null;
  }
}
