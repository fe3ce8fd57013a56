/*
 * Connects RoomTypeActivity to its layout views. bind looks up each of the eight ids in the source
 * view tree, casts the view to the field's type and stores it in the matching field, and unbind
 * sets those same fields back to null. The generic bound T lets the binder write the activity's
 * package-private fields directly.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RoomTypeActivity$$ViewBinder<T extends RoomTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast in two steps. The quoted text names the field in the error
   * raised when a required view is absent, so an id missing from the layout fails here rather than
   * at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_0, "field 'rl_0'");
    target.rl_0 = finder.castView(view, R.id.rl_0, "field 'rl_0'");
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'");
    target.rl_1 = finder.castView(view, R.id.rl_1, "field 'rl_1'");
    view = finder.findRequiredView(source, R.id.rl_2, "field 'rl_2'");
    target.rl_2 = finder.castView(view, R.id.rl_2, "field 'rl_2'");
    view = finder.findRequiredView(source, R.id.iv_0, "field 'iv_0'");
    target.iv_0 = finder.castView(view, R.id.iv_0, "field 'iv_0'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'");
    target.iv_1 = finder.castView(view, R.id.iv_1, "field 'iv_1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'");
    target.iv_2 = finder.castView(view, R.id.iv_2, "field 'iv_2'");
  }

  /**
   * Only the references are dropped. Listeners that the activity set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_center = null;
    target.rl_0 = null;
    target.rl_1 = null;
    target.rl_2 = null;
    target.iv_0 = null;
    target.iv_1 = null;
    target.iv_2 = null;
  }
}
