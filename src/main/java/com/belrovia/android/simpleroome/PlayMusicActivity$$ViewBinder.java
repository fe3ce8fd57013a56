/*
 * Copies the container and back-button views of a PlayMusicActivity into its fields by id, and
 * sets both fields back to null on unbind.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class PlayMusicActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.PlayMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.fl_frg_container, "field 'fl_frg_container'");
    target.fl_frg_container = finder.castView(view, R.id.fl_frg_container, "field 'fl_frg_container'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    target.fl_frg_container = null;
    target.iv_back = null;
  }
}
