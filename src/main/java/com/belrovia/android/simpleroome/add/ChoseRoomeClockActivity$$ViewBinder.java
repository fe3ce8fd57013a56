/*
 * Wires the three views of a ChoseRoomeClockActivity screen to the activity's fields: the title
 * text and the two clock rows it listens to. Binding fails if any id is missing or its view has
 * the wrong type, and unbind clears all three again.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ChoseRoomeClockActivity$$ViewBinder<T extends ChoseRoomeClockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_clock_base, "field 'rl_clock_base'");
    target.rl_clock_base = finder.castView(view, R.id.rl_clock_base, "field 'rl_clock_base'");
    view = finder.findRequiredView(source, R.id.rl_clock_intelligence, "field 'rl_clock_intelligence'");
    target.rl_clock_intelligence = finder.castView(view, R.id.rl_clock_intelligence, "field 'rl_clock_intelligence'");
  }

  /**
   * Nulls all three fields, so none of them should be used after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_clock_base = null;
    target.rl_clock_intelligence = null;
  }
}
