/*
 * Connects SwitchTypeActivity's nine view fields to the views in its layout, and releases them.
 * bind finds each view by resource id in source, casts it to the field's type and assigns it to
 * target. unbind sets the same nine fields to null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SwitchTypeActivity$$ViewBinder<T extends SwitchTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing id or a view of another class stops binding with an error
   * naming the field, so the layout must hold all nine ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center,
            "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
    target.rl_common = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_common,
            "field 'rl_common'"), R.id.rl_common, "field 'rl_common'");
    target.cb_common = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_common,
            "field 'cb_common'"), R.id.cb_common, "field 'cb_common'");
    target.rl_piano = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_piano,
            "field 'rl_piano'"), R.id.rl_piano, "field 'rl_piano'");
    target.cb_piano = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_piano,
            "field 'cb_piano'"), R.id.cb_piano, "field 'cb_piano'");
    // iv_1, tv_1, iv_2 and tv_2 are bound along with the rest because SwitchTypeActivity rewrites
    // their image and text when opened for switch settings.
    target.iv_1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'"),
            R.id.iv_1, "field 'iv_1'");
    target.tv_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'"),
            R.id.tv_1, "field 'tv_1'");
    target.iv_2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'"),
            R.id.iv_2, "field 'iv_2'");
    target.tv_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'"),
            R.id.tv_2, "field 'tv_2'");
  }

  /**
   * Clears the fields bound above, so target no longer references those views.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_common = null;
    target.cb_common = null;
    target.rl_piano = null;
    target.cb_piano = null;
    target.iv_1 = null;
    target.tv_1 = null;
    target.iv_2 = null;
    target.tv_2 = null;
  }
}
