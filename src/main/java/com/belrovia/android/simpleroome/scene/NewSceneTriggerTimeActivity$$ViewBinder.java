/*
 * Attaches the views of a NewSceneTriggerTimeActivity: bind finds 26 views in source by resource
 * ID and casts each to the type of the target field with the same name, and unbind sets all 26
 * fields to null. The views fall into groups by name: tv_1 to tv_7 and cb_1 to cb_7 as two
 * numbered runs, sunrise, sunset and custom pairs, a header set and two v_time views. These fields
 * are filled only inside bind and emptied only inside unbind, so the activity may use them only
 * between those two calls.
 */
package com.belrovia.android.simpleroome.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Typed on T so one binder also serves subclasses of NewSceneTriggerTimeActivity.
 */
public class NewSceneTriggerTimeActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.scene.NewSceneTriggerTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout without tv_1 makes bind fail, and the quoted text names
    // the field in the error.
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
    // cb_1 to cb_7 are bound in the same numbered order as tv_1 to tv_7, each one a separate
    // required lookup.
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
    // Each of rl_sunrise, rl_sunset and rl_custom is bound here, and then an iv_ field for each of
    // the same three names.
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
    // rl_right, tv_right and tv_center use the same IDs as fields in other activities; each bind
    // searches only its own source, so they do not conflict.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // The two v_time fields go through castView like the others, so their declared types must
    // match the views in the layout.
    view = finder.findRequiredView(source, R.id.v_time_1, "field 'v_time_1'");
    target.v_time_1 = finder.castView(view, R.id.v_time_1, "field 'v_time_1'");
    view = finder.findRequiredView(source, R.id.v_time_2, "field 'v_time_2'");
    target.v_time_2 = finder.castView(view, R.id.v_time_2, "field 'v_time_2'");
  }

  @Override
  public void unbind(T target) {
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
    // Last two cleared; a field added to bind but not nulled here would keep its view after
    // unbind.
    target.v_time_1 = null;
    target.v_time_2 = null;
  }
}
