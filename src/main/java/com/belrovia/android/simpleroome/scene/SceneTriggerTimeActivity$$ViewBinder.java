/*
 * Looks up 26 views by resource id in the given source and stores each one in a field of the same
 * name on a SceneTriggerTimeActivity, then sets those same fields back to null on unbind.
 * ButterKnife passes bind a Finder that knows how to search the source. Each lookup pairs
 * findRequiredView with castView, so a missing view or one of the wrong type stops binding with an
 * exception. bind must run before the activity reads these fields, and after unbind every one of
 * them is null again.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.datepicker.WheelView;

public class SceneTriggerTimeActivity$$ViewBinder<T extends SceneTriggerTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails if no view with that id exists, and
   * castView then converts the view to the field's declared type. The quoted text names the field
   * in the error message when either step fails. A failure partway through leaves the earlier
   * fields set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is only needed until it has been cast
    // into its field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
    target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
    target.tv_5 = finder.castView(view, R.id.tv_5, "field 'tv_5'");
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv_6'");
    target.tv_6 = finder.castView(view, R.id.tv_6, "field 'tv_6'");
    view = finder.findRequiredView(source, R.id.tv_7, "field 'tv_7'");
    target.tv_7 = finder.castView(view, R.id.tv_7, "field 'tv_7'");
    // Ids cb_1 through cb_7 follow the same find-then-cast pattern as tv_1 through tv_7, and all
    // seven must exist in the layout.
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
    target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
    target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
    target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");
    // The rl_sunrise, rl_sunset and rl_custom containers are bound first, followed by their
    // matching iv_ views, and then ll_custom. Each id is required, so a layout lacking any of them
    // cannot bind.
    view = finder.findRequiredView(source, R.id.rl_sunrise, "field 'rl_sunrise'");
    target.rl_sunrise = finder.castView(view, R.id.rl_sunrise, "field 'rl_sunrise'");
    view = finder.findRequiredView(source, R.id.rl_sunset, "field 'rl_sunset'");
    target.rl_sunset = finder.castView(view, R.id.rl_sunset, "field 'rl_sunset'");
    view = finder.findRequiredView(source, R.id.rl_custom, "field 'rl_custom'");
    target.rl_custom = finder.castView(view, R.id.rl_custom, "field 'rl_custom'");
    view = finder.findRequiredView(source, R.id.iv_sunrise, "field 'iv_sunrise'");
    target.iv_sunrise = finder.castView(view, R.id.iv_sunrise, "field 'iv_sunrise'");
    view = finder.findRequiredView(source, R.id.iv_sunset, "field 'iv_sunset'");
    target.iv_sunset = finder.castView(view, R.id.iv_sunset, "field 'iv_sunset'");
    view = finder.findRequiredView(source, R.id.iv_custom, "field 'iv_custom'");
    target.iv_custom = finder.castView(view, R.id.iv_custom, "field 'iv_custom'");
    view = finder.findRequiredView(source, R.id.ll_custom, "field 'll_custom'");
    target.ll_custom = finder.castView(view, R.id.ll_custom, "field 'll_custom'");
    // The rl_right, tv_right and tv_center ids must be present in the same source as the other
    // views, not in a separately inflated layout.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // v_time_1 and v_time_2 are cast to whatever types their target fields declare, so changing a
    // field's type in the activity without matching the layout makes castView fail here.
    view = finder.findRequiredView(source, R.id.v_time_1, "field 'v_time_1'");
    target.v_time_1 = finder.castView(view, R.id.v_time_1, "field 'v_time_1'");
    view = finder.findRequiredView(source, R.id.v_time_2, "field 'v_time_2'");
    target.v_time_2 = finder.castView(view, R.id.v_time_2, "field 'v_time_2'");
  }

  /**
   * Clears exactly the 26 fields that bind set, so the activity stops holding references to its
   * views. Any field later added to bind also needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.tv_7 = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.cb_5 = null;
    target.cb_6 = null;
    target.cb_7 = null;
    target.rl_sunrise = null;
    target.rl_sunset = null;
    target.rl_custom = null;
    target.iv_sunrise = null;
    target.iv_sunset = null;
    target.iv_custom = null;
    target.ll_custom = null;
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.v_time_1 = null;
    target.v_time_2 = null;
  }
}
