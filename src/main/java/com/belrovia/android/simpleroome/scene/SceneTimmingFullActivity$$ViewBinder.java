/*
 * Binds the title text, the right-hand title button and the list container of
 * SceneTimmingFullActivity to its fields, each as a required view; unbind nulls the same three
 * fields.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SceneTimmingFullActivity$$ViewBinder<T extends SceneTimmingFullActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or mistyped id fails here, with the quoted field name in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  /**
   * Drops the three view references so the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.ll_all = null;
  }
}
