/*
 * Binds the activity's thirteen view fields through ButterKnife. bind looks up each view in source
 * by id, casts it to the field's type and stores it on the target; unbind sets the same thirteen
 * fields back to null.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;

/**
 * The bound lets any subclass of BaseAddRecoveryActivity be the target. The fields it writes must
 * stay non-private and stay in this package, because they are assigned directly here.
 */
public class BaseAddRecoveryActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.addrecovery.BaseAddRecoveryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the bound layout, and castView throws
    // when the view's class does not match; the quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = (RelativeLayout) finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = (TextView) finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'll_progress'");
    target.ll_progress = (LinearLayout) finder.castView(view, R.id.ll_progress, "field 'll_progress'");
    view = finder.findRequiredView(source, R.id.iv_result, "field 'iv_result'");
    target.iv_result = (ImageView) finder.castView(view, R.id.iv_result, "field 'iv_result'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.btn_recovery_y, "field 'btn_recovery_y'");
    target.btn_recovery_y = (Button) finder.castView(view, R.id.btn_recovery_y, "field 'btn_recovery_y'");
    view = finder.findRequiredView(source, R.id.btn_recovery_n, "field 'btn_recovery_n'");
    target.btn_recovery_n = (Button) finder.castView(view, R.id.btn_recovery_n, "field 'btn_recovery_n'");
    view = finder.findRequiredView(source, R.id.iv_recovery_bg, "field 'iv_recovery_bg'");
    target.iv_recovery_bg = (ImageView) finder.castView(view, R.id.iv_recovery_bg, "field 'iv_recovery_bg'");
    view = finder.findRequiredView(source, R.id.lav_ing, "field 'lav_ing'");
    // The view with id lav_ing must be a LottieAnimationView in the layout, or the cast fails.
    target.lav_ing = (LottieAnimationView) finder.castView(view, R.id.lav_ing, "field 'lav_ing'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
    target.iv_device = (ImageView) finder.castView(view, R.id.iv_device, "field 'iv_device'");
  }

  @Override
  public void unbind(T target) {
    // Drops each reference so the views can no longer be reached through the target after
    // unbinding; any later use of these fields gets null.
    target.rl_left = null;
    target.tv_center = null;
    target.tv_progress = null;
    target.tv_1 = null;
    target.tv_reason = null;
    target.ll_progress = null;
    target.iv_result = null;
    target.ll_bottom = null;
    target.btn_recovery_y = null;
    target.btn_recovery_n = null;
    target.iv_recovery_bg = null;
    target.lav_ing = null;
    target.iv_device = null;
  }
}
