/*
 * Fills the three view fields that UnResponsiveFragment marks with @Bind and clears them again:
 * bind looks each view up by id in source and casts it to the field's type, and unbind sets the
 * same three fields back to null.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

// Generated code from Butter Knife. Do not modify!
public class UnResponsiveFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.UnResponsiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, findRequiredView fails, and the quoted field name
    // appears in its error message.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
  }

  @Override public void unbind(T target) {
    target.rl_bg = null;
    target.iv_icon = null;
    target.tv_desc = null;
  }
}
