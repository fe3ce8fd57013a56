/*
 * Binds the four views of the room screen into a RoomFragment's fields by resource id, and clears
 * those fields again on unbind.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class RoomFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.RoomFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout without one of these ids fails here, with the
   * quoted field name in the error, before the fragment uses any field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.vp_roome, "field 'vp_roome'");
    target.vp_roome = finder.castView(view, R.id.vp_roome, "field 'vp_roome'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.cb_del, "field 'cb_del'");
    target.cb_del = finder.castView(view, R.id.cb_del, "field 'cb_del'");
  }

  /**
   * After this the fragment holds no view references, so its code must check these fields for null
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.iv_left = null;
    target.vp_roome = null;
    target.iv_right = null;
    target.cb_del = null;
  }
}
