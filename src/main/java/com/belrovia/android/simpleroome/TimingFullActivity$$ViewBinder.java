/*
 * Binds the three views of the timer-removal screen (the right header area, the center title and
 * the list) into the activity's fields by resource id, and clears them again on unbind.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TimingFullActivity$$ViewBinder<T extends TimingFullActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once they are no longer bound.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.lv_list = null;
  }
}
