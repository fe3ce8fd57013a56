/*
 * Looks up the pin input, title, countdown label and resend link for VerificationCodeActivity by
 * resource id and stores them in its fields. Each lookup is required, so ButterKnife throws if the
 * layout lacks any of the four ids. unbind nulls all four, after which the activity's timer
 * runnable must not touch tv_verification_code or tv_resend.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class VerificationCodeActivity$$ViewBinder<T extends VerificationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinview, "field 'pinview'");
    target.pinview = finder.castView(view, R.id.pinview, "field 'pinview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_verification_code, "field 'tv_verification_code'");
    target.tv_verification_code = finder.castView(view, R.id.tv_verification_code, "field 'tv_verification_code'");
    view = finder.findRequiredView(source, R.id.tv_resend, "field 'tv_resend'");
    target.tv_resend = finder.castView(view, R.id.tv_resend, "field 'tv_resend'");
  }

  @Override public void unbind(T target) {
    target.pinview = null;
    target.tv_title = null;
    target.tv_verification_code = null;
    target.tv_resend = null;
  }
}
