/*
 * Copies six views from the layout into UpdateResultActivity's fields and clears them again on
 * unbind. bind looks each id up as a required view, so a missing one fails at bind time instead of
 * leaving a null field. It then casts the view to the field's declared type. unbind nulls the same
 * six fields so the screen no longer holds its views.
 */
package com.belrovia.android.simpleroome.update;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class UpdateResultActivity$$ViewBinder<T extends UpdateResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field, for the message raised when the id is not
   * found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btn_bottom'");
    target.btn_bottom = finder.castView(view, R.id.btn_bottom, "field 'btn_bottom'");
    view = finder.findRequiredView(source, R.id.rl_bottom_2, "field 'rl_bottom_2'");
    target.rl_bottom_2 = finder.castView(view, R.id.rl_bottom_2, "field 'rl_bottom_2'");
  }

  @Override public void unbind(T target) {
    target.rl_left = null;
    target.tv_center = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.btn_bottom = null;
    target.rl_bottom_2 = null;
  }
}
