/*
 * Binds four views of the album detail screen into AlarmMusicDetailActivity's fields through
 * ButterKnife and clears them again on unbind. Each lookup is required, so a layout lacking any of
 * these ids fails in bind instead of leaving a null field.
 */
package com.belrovia.android.simpleroome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AlarmMusicDetailActivity$$ViewBinder<T extends AlarmMusicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rv_music, "field 'rv_music'");
    target.rv_music = finder.castView(view, R.id.rv_music, "field 'rv_music'");
  }

  /**
   * Nulls exactly the four fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.rv_music = null;
  }
}
