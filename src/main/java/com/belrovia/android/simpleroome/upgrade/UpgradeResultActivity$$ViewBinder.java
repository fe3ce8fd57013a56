/*
 * Binds the seven widgets of UpgradeResultActivity's layout to its fields and later releases them.
 * bind looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's type. unbind sets the same seven fields back to null so the activity stops holding view
 * references.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.CustomTextView;

public class UpgradeResultActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted field
    // name is what appears in that error. castView reports a wrong widget type the same way.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = (RelativeLayout) finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.iv_result, "field 'iv_result'");
        target.iv_result = (ImageView) finder.castView(view, R.id.iv_result, "field 'iv_result'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
        target.tv_result = (TextView) finder.castView(view, R.id.tv_result, "field 'tv_result'");
    view = finder.findRequiredView(source, R.id.ctv_desc, "field 'ctv_desc'");
        target.ctv_desc = (CustomTextView) finder.castView(view, R.id.ctv_desc, "field 'ctv_desc'");
    view = finder.findRequiredView(source, R.id.btn_again, "field 'btn_again'");
        target.btn_again = (Button) finder.castView(view, R.id.btn_again, "field 'btn_again'");
    view = finder.findRequiredView(source, R.id.btn_go_main, "field 'btn_go_main'");
        target.btn_go_main = (Button) finder.castView(view, R.id.btn_go_main, "field 'btn_go_main'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here. A new bound field needs a matching line in both
    // methods.
    target.rl_left = null;
    target.tv_center = null;
    target.iv_result = null;
    target.tv_result = null;
    target.ctv_desc = null;
    target.btn_again = null;
    target.btn_go_main = null;
  }
}
