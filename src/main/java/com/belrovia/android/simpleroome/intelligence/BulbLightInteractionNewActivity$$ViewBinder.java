/*
 * Binds seventeen layout views into fields of a BulbLightInteractionNewActivity and releases them
 * again. bind resolves each resource ID through the ButterKnife Finder, checks the view against
 * the field's declared type, and assigns it. unbind nulls exactly those seventeen fields. The two
 * sensitivity bars are bound last, after the tip and special-key views, and no sensitivity mark
 * images are bound.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The bound on T lets subclasses reuse this binder. Direct field assignment from this class needs
 * the fields to be visible within the package.
 */
public class BulbLightInteractionNewActivity$$ViewBinder<T extends BulbLightInteractionNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each ID is looked up and cast in order, and a missing or mistyped view throws at its own step.
   * Any fields assigned earlier in the sequence keep their values when that happens.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message that the Finder raises when a view
    // cannot be found or cast.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // The cast target comes from the type of tv_center, so changing that field's type changes what
    // the layout element must be.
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
    view = finder.findRequiredView(source, R.id.ll_light_off, "field 'll_light_off'");
    target.ll_light_off = finder.castView(view, R.id.ll_light_off, "field 'll_light_off'");
    view = finder.findRequiredView(source, R.id.sv_light_off_key, "field 'sv_light_off_key'");
    target.sv_light_off_key = finder.castView(view, R.id.sv_light_off_key, "field 'sv_light_off_key'");
    view = finder.findRequiredView(source, R.id.ll_light_off_set, "field 'll_light_off_set'");
    target.ll_light_off_set = finder.castView(view, R.id.ll_light_off_set, "field 'll_light_off_set'");
    view = finder.findRequiredView(source, R.id.tv_light_auto_tip, "field 'tv_light_auto_tip'");
    target.tv_light_auto_tip = finder.castView(view, R.id.tv_light_auto_tip, "field 'tv_light_auto_tip'");
    view = finder.findRequiredView(source, R.id.ll_light_tip, "field 'll_light_tip'");
    target.ll_light_tip = finder.castView(view, R.id.ll_light_tip, "field 'll_light_tip'");
    view = finder.findRequiredView(source, R.id.tv_open_tip, "field 'tv_open_tip'");
    target.tv_open_tip = finder.castView(view, R.id.tv_open_tip, "field 'tv_open_tip'");
    view = finder.findRequiredView(source, R.id.sv_special_key, "field 'sv_special_key'");
    target.sv_special_key = finder.castView(view, R.id.sv_special_key, "field 'sv_special_key'");
    // Both sensitivity bars come after sv_special_key here. If either ID is missing, every other
    // field has already been bound when the exception is raised.
    view = finder.findRequiredView(source, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
    target.sb_sensitivity_on = finder.castView(view, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
    view = finder.findRequiredView(source, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
    target.sb_sensitivity_off = finder.castView(view, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
  }

  /**
   * Nulls every field that bind assigned, in bind's order, so the activity stops referencing views
   * from the layout it was bound to.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.cb_on = null;
    target.cb_off = null;
    target.tv_light_title = null;
    target.ll_light_open = null;
    target.sv_light_open_key = null;
    target.ll_light_open_set = null;
    target.ll_light_off = null;
    target.sv_light_off_key = null;
    target.ll_light_off_set = null;
    target.tv_light_auto_tip = null;
    target.ll_light_tip = null;
    target.tv_open_tip = null;
    target.sv_special_key = null;
    // The sensitivity bars are cleared last to match their position in bind. Any field added to
    // bind needs a matching line here, or it keeps its old view after unbind.
    target.sb_sensitivity_on = null;
    target.sb_sensitivity_off = null;
  }
}
