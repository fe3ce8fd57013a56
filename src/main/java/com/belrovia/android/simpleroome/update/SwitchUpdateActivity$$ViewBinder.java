/*
 * Connects SwitchUpdateActivity's seven view fields to the views in its layout and later releases
 * them. bind looks up each id with findRequiredView, which requires the view to exist, and then
 * casts it to the field's declared type. unbind sets the same fields back to null. So bind must
 * run before the fields are used, and unbind only once they are no longer needed.
 */
package com.belrovia.android.simpleroome.update;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.belrovia.android.simpleroome.R;

public class SwitchUpdateActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.update.SwitchUpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field, so a missing or wrongly typed
   * view is reported against that field. The assignments follow the order in which the fields are
   * declared in the activity.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.btn_go_main, "field 'btn_go_main'");
    target.btn_go_main = finder.castView(view, R.id.btn_go_main, "field 'btn_go_main'");
    view = finder.findRequiredView(source, R.id.rl_update_desc, "field 'rl_update_desc'");
    target.rl_update_desc = finder.castView(view, R.id.rl_update_desc, "field 'rl_update_desc'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
    target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
  }

  /**
   * Clears every field that bind set, dropping the activity's references to the layout's views.
   */
  @Override
  public void unbind(T target) {
    target.rl_left = null;
    target.tv_center = null;
    target.tv_tip = null;
    target.rv_list = null;
    target.btn_go_main = null;
    target.rl_update_desc = null;
    target.spin_kit = null;
  }
}
