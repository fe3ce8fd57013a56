/*
 * Connects the apply-join screen's view fields to views in its inflated layout. bind finds each id
 * in the source with findRequiredView, casts the view to the field's type and stores it on the
 * target activity. unbind clears the same eight fields to null. bind needs the layout to be set
 * already, because an id that cannot be found makes findRequiredView fail, with the quoted field
 * name in the error message.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type bound T is the activity, so bind and unbind can write its package-visible fields
 * directly.
 */
public class HomeApplyJoinActivity$$ViewBinder<T extends HomeApplyJoinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field: the first finds the view, the second casts and assigns
   * it. The quoted string only labels the field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.iv_success, "field 'iv_success'");
    target.iv_success = finder.castView(view, R.id.iv_success, "field 'iv_success'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = finder.castView(view, R.id.tv_home, "field 'tv_home'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'btn_apply'");
    target.btn_apply = finder.castView(view, R.id.btn_apply, "field 'btn_apply'");
  }

  /**
   * After this the fields are null, and any use of them fails until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_right = null;
    target.rl_left = null;
    target.rl_right = null;
    target.iv_success = null;
    target.tv_home = null;
    target.tv_tip = null;
    target.btn_apply = null;
  }
}
