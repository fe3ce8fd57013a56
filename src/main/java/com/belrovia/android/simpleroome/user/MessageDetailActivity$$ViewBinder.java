/*
 * Connects the four view fields of a MessageDetailActivity to views found by resource id in the
 * given source, casting each to its field's type, with the quoted field name as the lookup's
 * description. bind must run before the activity reads these fields, and unbind sets them back to
 * null.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_messgage, "field 'tv_messgage'");
    target.tv_messgage = finder.castView(view, R.id.tv_messgage, "field 'tv_messgage'");
    view = finder.findRequiredView(source, R.id.tv_others, "field 'tv_others'");
    target.tv_others = finder.castView(view, R.id.tv_others, "field 'tv_others'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
  }

  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_messgage = null;
    target.tv_others = null;
    target.tv_detail = null;
  }
}
