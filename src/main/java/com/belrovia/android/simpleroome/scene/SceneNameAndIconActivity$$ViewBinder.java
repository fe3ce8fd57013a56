/*
 * Binds the eight views that SceneNameAndIconActivity uses to its fields once its layout is set,
 * and clears those same fields on unbind. Each lookup is required, so a layout lacking any of
 * these ids fails when binding rather than leaving a field null.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBGridView;

public class SceneNameAndIconActivity$$ViewBinder<T extends SceneNameAndIconActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is first looked up in source and then cast to the target field's type. The quoted
   * field name appears in any error raised when an id is absent or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.gv_icons, "field 'gv_icons'");
    target.gv_icons = finder.castView(view, R.id.gv_icons, "field 'gv_icons'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.et_name = null;
    target.gv_icons = null;
    target.rl_name = null;
    target.rl_right = null;
    target.tv_center = null;
    target.tv_right = null;
    target.tv_del = null;
  }
}
