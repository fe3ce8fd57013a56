/*
 * Binds the twelve views of the light wake-up layout into the matching fields of a
 * BaseDeviceLightWakeUpFragment, and clears them again. bind runs the same two steps for every
 * field: a required lookup by id, which carries a description of the field for error reporting,
 * and then a cast to the field's declared type. unbind sets those same twelve fields back to null
 * so the fragment stops holding the views.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type bound T is BaseDeviceLightWakeUpFragment or a subclass, so one binder serves every
 * concrete wake-up screen and can reach its package-private fields from the same package.
 */
public class BaseDeviceLightWakeUpFragment$$ViewBinder<T extends BaseDeviceLightWakeUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup result is assigned to its field right
    // away, so reusing it loses nothing.
    View view;
    // findRequiredView takes the view to search under and the id, while the string only names the
    // field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    // castView returns the type the field declares, such as RelativeLayout here, so a view of a
    // different class at this id fails at bind time rather than later.
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.rl_wakeup_1, "field 'rl_wakeup_1'");
    target.rl_wakeup_1 = finder.castView(view, R.id.rl_wakeup_1, "field 'rl_wakeup_1'");
    view = finder.findRequiredView(source, R.id.tv_months1, "field 'tv_months1'");
    target.tv_months1 = finder.castView(view, R.id.tv_months1, "field 'tv_months1'");
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
    target.tv_time1 = finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
    view = finder.findRequiredView(source, R.id.sv_wakeup1, "field 'sv_wakeup1'");
    target.sv_wakeup1 = finder.castView(view, R.id.sv_wakeup1, "field 'sv_wakeup1'");
    view = finder.findRequiredView(source, R.id.rl_wakeup_2, "field 'rl_wakeup_2'");
    target.rl_wakeup_2 = finder.castView(view, R.id.rl_wakeup_2, "field 'rl_wakeup_2'");
    view = finder.findRequiredView(source, R.id.tv_months2, "field 'tv_months2'");
    target.tv_months2 = finder.castView(view, R.id.tv_months2, "field 'tv_months2'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view = finder.findRequiredView(source, R.id.sv_wakeup2, "field 'sv_wakeup2'");
    target.sv_wakeup2 = finder.castView(view, R.id.sv_wakeup2, "field 'sv_wakeup2'");
  }

  @Override
  public void unbind(T target) {
    target.rl_bg = null;
    target.iv_icon = null;
    target.pb_loading = null;
    target.tv_status = null;
    target.rl_wakeup_1 = null;
    target.tv_months1 = null;
    target.tv_time1 = null;
    target.sv_wakeup1 = null;
    target.rl_wakeup_2 = null;
    target.tv_months2 = null;
    target.tv_time2 = null;
    target.sv_wakeup2 = null;
  }
}
