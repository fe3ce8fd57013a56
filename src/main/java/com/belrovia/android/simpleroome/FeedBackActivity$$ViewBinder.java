/*
 * Copies the twelve views of FeedBackActivity out of a view hierarchy into the activity's fields,
 * and clears them again. bind looks each id up in source through the finder and casts it to the
 * field's declared type. unbind sets the same twelve fields back to null. Because this class
 * assigns target's fields directly from the same package, those fields cannot be made private.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. findRequiredView throws when source has no view with that id, and
   * castView throws when the view is not of the field's type. Both name the quoted field in the
   * message, so a layout mismatch shows up here rather than as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'");
    target.rl_1 = finder.castView(view, R.id.rl_1, "field 'rl_1'");
    view = finder.findRequiredView(source, R.id.rl_2, "field 'rl_2'");
    target.rl_2 = finder.castView(view, R.id.rl_2, "field 'rl_2'");
    view = finder.findRequiredView(source, R.id.rl_3, "field 'rl_3'");
    target.rl_3 = finder.castView(view, R.id.rl_3, "field 'rl_3'");
    view = finder.findRequiredView(source, R.id.rl_4, "field 'rl_4'");
    target.rl_4 = finder.castView(view, R.id.rl_4, "field 'rl_4'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'et_text'");
    target.et_text = finder.castView(view, R.id.et_text, "field 'et_text'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
  }

  /**
   * Drops every reference that bind set, so any later use of these fields in the activity fails
   * with a null dereference until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_1 = null;
    target.rl_2 = null;
    target.rl_3 = null;
    target.rl_4 = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.et_text = null;
    target.et_phone = null;
    target.btn_submit = null;
  }
}
