/*
 * Binds the sixteen views that AddFailedActivity declares with @Bind, and later clears them. bind
 * takes each view id from the source, looks it up as a required view, casts it to the field's
 * widget type and stores it in the target's package-private field. unbind sets the same sixteen
 * fields back to null. bind must run before the activity touches any of these fields, and after
 * unbind every field is null again.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets the same binder fill a subclass of AddFailedActivity, because the fields
 * are reached through T.
 */
public class AddFailedActivity$$ViewBinder<T extends AddFailedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and cast in turn, so a layout without one of these ids, or with a
   * different widget type for it, fails at that step. The quoted field name goes into that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup, and each cast is checked against the same id
    // before it is assigned to the field.
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = (View) finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = (View) finder.findRequiredView(source, R.id.tv_wifi_tip, "field 'tv_wifi_tip'");
    target.tv_wifi_tip = (TextView) finder.castView(view, R.id.tv_wifi_tip, "field 'tv_wifi_tip'");
    view = (View) finder.findRequiredView(source, R.id.btn_connect_again, "field 'btn_connect_again'");
    target.btn_connect_again = (Button) finder.castView(view, R.id.btn_connect_again, "field 'btn_connect_again'");
    view = (View) finder.findRequiredView(source, R.id.btn_give_up, "field 'btn_give_up'");
    target.btn_give_up = (Button) finder.castView(view, R.id.btn_give_up, "field 'btn_give_up'");
    view = (View) finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = (LinearLayout) finder.castView(view, R.id.ll_1, "field 'll_1'");
    view = (View) finder.findRequiredView(source, R.id.ll_2, "field 'll_2'");
    target.ll_2 = (LinearLayout) finder.castView(view, R.id.ll_2, "field 'll_2'");
    view = (View) finder.findRequiredView(source, R.id.ll_3, "field 'll_3'");
    target.ll_3 = (LinearLayout) finder.castView(view, R.id.ll_3, "field 'll_3'");
    view = (View) finder.findRequiredView(source, R.id.ll_4, "field 'll_4'");
    target.ll_4 = (LinearLayout) finder.castView(view, R.id.ll_4, "field 'll_4'");
    view = (View) finder.findRequiredView(source, R.id.ll_5, "field 'll_5'");
    target.ll_5 = (LinearLayout) finder.castView(view, R.id.ll_5, "field 'll_5'");
    view = (View) finder.findRequiredView(source, R.id.tv_failed_1, "field 'tv_failed_1'");
    target.tv_failed_1 = (TextView) finder.castView(view, R.id.tv_failed_1, "field 'tv_failed_1'");
    view = (View) finder.findRequiredView(source, R.id.tv_failed_2, "field 'tv_failed_2'");
    target.tv_failed_2 = (TextView) finder.castView(view, R.id.tv_failed_2, "field 'tv_failed_2'");
    view = (View) finder.findRequiredView(source, R.id.tv_failed_3, "field 'tv_failed_3'");
    target.tv_failed_3 = (TextView) finder.castView(view, R.id.tv_failed_3, "field 'tv_failed_3'");
    view = (View) finder.findRequiredView(source, R.id.tv_failed_4, "field 'tv_failed_4'");
    target.tv_failed_4 = (TextView) finder.castView(view, R.id.tv_failed_4, "field 'tv_failed_4'");
    view = (View) finder.findRequiredView(source, R.id.tv_failed_5, "field 'tv_failed_5'");
    target.tv_failed_5 = (TextView) finder.castView(view, R.id.tv_failed_5, "field 'tv_failed_5'");
    view = (View) finder.findRequiredView(source, R.id.ll_help, "field 'll_help'");
    target.ll_help = (LinearLayout) finder.castView(view, R.id.ll_help, "field 'll_help'");
  }

  /**
   * Clears the fields in the same set and order as bind, so no view references stay on the target
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_1 = null;
    target.tv_wifi_tip = null;
    target.btn_connect_again = null;
    target.btn_give_up = null;
    target.ll_1 = null;
    target.ll_2 = null;
    target.ll_3 = null;
    target.ll_4 = null;
    target.ll_5 = null;
    target.tv_failed_1 = null;
    target.tv_failed_2 = null;
    target.tv_failed_3 = null;
    target.tv_failed_4 = null;
    target.tv_failed_5 = null;
    target.ll_help = null;
  }
}
