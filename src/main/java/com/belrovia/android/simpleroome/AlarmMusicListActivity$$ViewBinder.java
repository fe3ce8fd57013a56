/*
 * Binds six views of the song list screen into AlarmMusicListActivity's fields through ButterKnife
 * and releases them on unbind. Every id is looked up as required, so a missing view fails here.
 * castView turns each found View into its field's declared type: relative layouts, text views or
 * the RecyclerView.
 */
package com.belrovia.android.simpleroome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AlarmMusicListActivity$$ViewBinder<T extends AlarmMusicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
  }

  /**
   * Clears the same six fields that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_left = null;
    target.tv_right = null;
    target.rl_name = null;
    target.tv_name = null;
    target.rv_list = null;
  }
}
