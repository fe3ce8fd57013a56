/*
 * Copies nineteen views from a layout into fields of a BulbLightInteractionActivity and clears
 * them again. bind looks up each resource ID through the ButterKnife Finder, checks the result
 * against the field's declared type, and stores it on the target. unbind sets the same nineteen
 * fields back to null. bind must run before the activity touches any of these fields, and once
 * unbind has run they hold null until the next bind.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * T is bounded by BulbLightInteractionActivity so subclasses can use the same binder. This class
 * sits in the same package and assigns the fields directly, so none of them can be private.
 */
public class BulbLightInteractionActivity$$ViewBinder<T extends BulbLightInteractionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how IDs are resolved against source; this method only pairs each ID with a
   * field. Lookups run strictly in order, with no rollback.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view into the cast on the
    // next line.
    View view;
    // findRequiredView fails rather than returning null when the ID is missing. The quoted field
    // name is only used to make that failure message say which field was affected.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // castView's return type is inferred from the field being assigned, so a layout element of the
    // wrong class fails here instead of on first use.
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.cb_on, "field 'cb_on'");
    target.cb_on = finder.castView(view, R.id.cb_on, "field 'cb_on'");
    view = finder.findRequiredView(source, R.id.cb_off, "field 'cb_off'");
    target.cb_off = finder.castView(view, R.id.cb_off, "field 'cb_off'");
    view = finder.findRequiredView(source, R.id.tv_light_title, "field 'tv_light_title'");
    target.tv_light_title = finder.castView(view, R.id.tv_light_title, "field 'tv_light_title'");
    view = finder.findRequiredView(source, R.id.ll_light_open, "field 'll_light_open'");
    target.ll_light_open = finder.castView(view, R.id.ll_light_open, "field 'll_light_open'");
    view = finder.findRequiredView(source, R.id.sv_light_open_key, "field 'sv_light_open_key'");
    target.sv_light_open_key = finder.castView(view, R.id.sv_light_open_key, "field 'sv_light_open_key'");
    view = finder.findRequiredView(source, R.id.ll_light_open_set, "field 'll_light_open_set'");
    target.ll_light_open_set = finder.castView(view, R.id.ll_light_open_set, "field 'll_light_open_set'");
    // The sensitivity bar for the open side is bound right after its container rows. Its matching
    // mark image follows, and the off side repeats the same row, key, set and bar pattern.
    view = finder.findRequiredView(source, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
    target.sb_sensitivity_on = finder.castView(view, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
    view = finder.findRequiredView(source, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
    target.iv_sensitivity_on_mark = finder.castView(view, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
    view = finder.findRequiredView(source, R.id.ll_light_off, "field 'll_light_off'");
    target.ll_light_off = finder.castView(view, R.id.ll_light_off, "field 'll_light_off'");
    view = finder.findRequiredView(source, R.id.sv_light_off_key, "field 'sv_light_off_key'");
    target.sv_light_off_key = finder.castView(view, R.id.sv_light_off_key, "field 'sv_light_off_key'");
    view = finder.findRequiredView(source, R.id.ll_light_off_set, "field 'll_light_off_set'");
    target.ll_light_off_set = finder.castView(view, R.id.ll_light_off_set, "field 'll_light_off_set'");
    view = finder.findRequiredView(source, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
    target.sb_sensitivity_off = finder.castView(view, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
    view = finder.findRequiredView(source, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
    target.iv_sensitivity_off_mark = finder.castView(view, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
    // Any lookup from here to the end that throws leaves the fields above already assigned and the
    // remaining ones unset, so the target can be partly bound.
    view = finder.findRequiredView(source, R.id.tv_light_auto_tip, "field 'tv_light_auto_tip'");
    target.tv_light_auto_tip = finder.castView(view, R.id.tv_light_auto_tip, "field 'tv_light_auto_tip'");
    view = finder.findRequiredView(source, R.id.ll_light_tip, "field 'll_light_tip'");
    target.ll_light_tip = finder.castView(view, R.id.ll_light_tip, "field 'll_light_tip'");
    view = finder.findRequiredView(source, R.id.tv_open_tip, "field 'tv_open_tip'");
    target.tv_open_tip = finder.castView(view, R.id.tv_open_tip, "field 'tv_open_tip'");
    view = finder.findRequiredView(source, R.id.sv_special_key, "field 'sv_special_key'");
    target.sv_special_key = finder.castView(view, R.id.sv_special_key, "field 'sv_special_key'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds
   * references to the old view tree. Touching a field after this call gives null.
   */
  @Override public void unbind(T target) {
    // The fields are nulled without checks, so calling unbind twice or before bind is harmless.
    target.tv_center = null;
    target.rl_right = null;
    target.cb_on = null;
    target.cb_off = null;
    target.tv_light_title = null;
    target.ll_light_open = null;
    target.sv_light_open_key = null;
    target.ll_light_open_set = null;
    target.sb_sensitivity_on = null;
    target.iv_sensitivity_on_mark = null;
    target.ll_light_off = null;
    target.sv_light_off_key = null;
    target.ll_light_off_set = null;
    target.sb_sensitivity_off = null;
    target.iv_sensitivity_off_mark = null;
    target.tv_light_auto_tip = null;
    target.ll_light_tip = null;
    target.tv_open_tip = null;
    target.sv_special_key = null;
  }
}
