/*
 * Fills the 49 view fields of BulbLightActivity, or of a subclass through the type parameter, from
 * views found by id, and clears them on unbind. bind walks the ids in a fixed order, each with a
 * required lookup followed by a cast to the field's declared type. The first missing id or
 * mismatched type aborts the rest and leaves later fields null. unbind mirrors the same list and
 * only drops references, and nothing here attaches listeners, so any click handling has to be set
 * up by the activity itself.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Implements the library's ViewBinder contract and assigns the target's fields directly, which
 * requires those fields to be visible from this package rather than private.
 */
public class BulbLightActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.autocontrol.BulbLightActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the activity, view or dialog that the Finder searches, so ids resolve only inside
     * that hierarchy. The same id, such as tv_center, can therefore be bound here and by other
     * binders without clashing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. It only holds the most recent result and carries nothing from
        // one pair to the next.
        View view;
        // The third argument serves only to build the error message, so it must name the field
        // being assigned for a failure to be traceable. Renaming a field means changing both the
        // assignment and this string.
        view = finder.findRequiredView(source, R.id.ll_light_auto_open, "field 'll_light_auto_open'");
        // castView infers its return type from the field being assigned, so the view under this id
        // must be of that type or a subtype, otherwise binding fails here with the same
        // description.
        target.ll_light_auto_open = finder.castView(view, R.id.ll_light_auto_open, "field 'll_light_auto_open'");
        view = finder.findRequiredView(source, R.id.ll_light_auto_close, "field 'll_light_auto_close'");
        target.ll_light_auto_close = finder.castView(view, R.id.ll_light_auto_close, "field 'll_light_auto_close'");
        view = finder.findRequiredView(source, R.id.tv_auto_on, "field 'tv_auto_on'");
        target.tv_auto_on = finder.castView(view, R.id.tv_auto_on, "field 'tv_auto_on'");
        view = finder.findRequiredView(source, R.id.tv_auto_off, "field 'tv_auto_off'");
        target.tv_auto_off = finder.castView(view, R.id.tv_auto_off, "field 'tv_auto_off'");
        // Lookups are independent of each other. Moving a pair up or down changes only which field
        // is reported first when several ids are missing.
        view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
        target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
        view = finder.findRequiredView(source, R.id.ll_light_open, "field 'll_light_open'");
        target.ll_light_open = finder.castView(view, R.id.ll_light_open, "field 'll_light_open'");
        view = finder.findRequiredView(source, R.id.ll_light_no, "field 'll_light_no'");
        target.ll_light_no = finder.castView(view, R.id.ll_light_no, "field 'll_light_no'");
        view = finder.findRequiredView(source, R.id.ll_light_open_set, "field 'll_light_open_set'");
        target.ll_light_open_set = finder.castView(view, R.id.ll_light_open_set, "field 'll_light_open_set'");
        view = finder.findRequiredView(source, R.id.ll_light_open_tip, "field 'll_light_open_tip'");
        target.ll_light_open_tip = finder.castView(view, R.id.ll_light_open_tip, "field 'll_light_open_tip'");
        view = finder.findRequiredView(source, R.id.ll_light_on_level_tip, "field 'll_light_on_level_tip'");
        target.ll_light_on_level_tip = finder.castView(view, R.id.ll_light_on_level_tip, "field 'll_light_on_level_tip'");
        view = finder.findRequiredView(source, R.id.ll_light_no_set, "field 'll_light_no_set'");
        target.ll_light_no_set = finder.castView(view, R.id.ll_light_no_set, "field 'll_light_no_set'");
        view = finder.findRequiredView(source, R.id.ll_light_close_tip, "field 'll_light_close_tip'");
        target.ll_light_close_tip = finder.castView(view, R.id.ll_light_close_tip, "field 'll_light_close_tip'");
        view = finder.findRequiredView(source, R.id.ll_light_off_level_tip, "field 'll_light_off_level_tip'");
        target.ll_light_off_level_tip = finder.castView(view, R.id.ll_light_off_level_tip, "field 'll_light_off_level_tip'");
        view = finder.findRequiredView(source, R.id.tv_on_enable_tip, "field 'tv_on_enable_tip'");
        target.tv_on_enable_tip = finder.castView(view, R.id.tv_on_enable_tip, "field 'tv_on_enable_tip'");
        view = finder.findRequiredView(source, R.id.tv_off_enable_tip, "field 'tv_off_enable_tip'");
        target.tv_off_enable_tip = finder.castView(view, R.id.tv_off_enable_tip, "field 'tv_off_enable_tip'");
        view = finder.findRequiredView(source, R.id.sv_key_on, "field 'sv_key_on'");
        target.sv_key_on = finder.castView(view, R.id.sv_key_on, "field 'sv_key_on'");
        view = finder.findRequiredView(source, R.id.sv_key_off, "field 'sv_key_off'");
        target.sv_key_off = finder.castView(view, R.id.sv_key_off, "field 'sv_key_off'");
        view = finder.findRequiredView(source, R.id.sv_light_open_key, "field 'sv_light_open_key'");
        target.sv_light_open_key = finder.castView(view, R.id.sv_light_open_key, "field 'sv_light_open_key'");
        view = finder.findRequiredView(source, R.id.sv_light_no_key, "field 'sv_light_no_key'");
        target.sv_light_no_key = finder.castView(view, R.id.sv_light_no_key, "field 'sv_light_no_key'");
        view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
        target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
        view = finder.findRequiredView(source, R.id.ll_time_tip, "field 'll_time_tip'");
        target.ll_time_tip = finder.castView(view, R.id.ll_time_tip, "field 'll_time_tip'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        // Paired on/off fields such as these are looked up under distinct ids. Nothing here links
        // the two halves, so any relation between them lives in the activity.
        view = finder.findRequiredView(source, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
        target.sb_sensitivity_on = finder.castView(view, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
        view = finder.findRequiredView(source, R.id.tv_on_left, "field 'tv_on_left'");
        target.tv_on_left = finder.castView(view, R.id.tv_on_left, "field 'tv_on_left'");
        view = finder.findRequiredView(source, R.id.tv_on_right, "field 'tv_on_right'");
        target.tv_on_right = finder.castView(view, R.id.tv_on_right, "field 'tv_on_right'");
        view = finder.findRequiredView(source, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
        target.sb_sensitivity_off = finder.castView(view, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
        view = finder.findRequiredView(source, R.id.tv_off_left, "field 'tv_off_left'");
        target.tv_off_left = finder.castView(view, R.id.tv_off_left, "field 'tv_off_left'");
        view = finder.findRequiredView(source, R.id.tv_off_right, "field 'tv_off_right'");
        target.tv_off_right = finder.castView(view, R.id.tv_off_right, "field 'tv_off_right'");
        // Only the references are set here. The contents and visibility of these views stay as the
        // inflated layout gives them until the activity changes them.
        view = finder.findRequiredView(source, R.id.ll_on_device, "field 'll_on_device'");
        target.ll_on_device = finder.castView(view, R.id.ll_on_device, "field 'll_on_device'");
        view = finder.findRequiredView(source, R.id.gv_device_on, "field 'gv_device_on'");
        target.gv_device_on = finder.castView(view, R.id.gv_device_on, "field 'gv_device_on'");
        view = finder.findRequiredView(source, R.id.ll_off_device, "field 'll_off_device'");
        target.ll_off_device = finder.castView(view, R.id.ll_off_device, "field 'll_off_device'");
        view = finder.findRequiredView(source, R.id.gv_device_off, "field 'gv_device_off'");
        target.gv_device_off = finder.castView(view, R.id.gv_device_off, "field 'gv_device_off'");
        view = finder.findRequiredView(source, R.id.tv_open_tip, "field 'tv_open_tip'");
        target.tv_open_tip = finder.castView(view, R.id.tv_open_tip, "field 'tv_open_tip'");
        view = finder.findRequiredView(source, R.id.tv_close_tip, "field 'tv_close_tip'");
        target.tv_close_tip = finder.castView(view, R.id.tv_close_tip, "field 'tv_close_tip'");
        view = finder.findRequiredView(source, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
        target.iv_sensitivity_off_mark = finder.castView(view, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
        view = finder.findRequiredView(source, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
        target.iv_sensitivity_on_mark = finder.castView(view, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
        view = finder.findRequiredView(source, R.id.ll_on_repeat_maxtime, "field 'll_on_repeat_maxtime'");
        target.ll_on_repeat_maxtime = finder.castView(view, R.id.ll_on_repeat_maxtime, "field 'll_on_repeat_maxtime'");
        // The seven cb_ fields are bound one by one, with no loop or array. Adding or removing one
        // needs a pair here and a matching line in unbind.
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
        view = finder.findRequiredView(source, R.id.tv_on_repeat_date, "field 'tv_on_repeat_date'");
        target.tv_on_repeat_date = finder.castView(view, R.id.tv_on_repeat_date, "field 'tv_on_repeat_date'");
        view = finder.findRequiredView(source, R.id.rl_on_maxtime, "field 'rl_on_maxtime'");
        target.rl_on_maxtime = finder.castView(view, R.id.rl_on_maxtime, "field 'rl_on_maxtime'");
        view = finder.findRequiredView(source, R.id.tv_on_maxtime, "field 'tv_on_maxtime'");
        target.tv_on_maxtime = finder.castView(view, R.id.tv_on_maxtime, "field 'tv_on_maxtime'");
        // This is the last pair, so if any earlier lookup fails this field is never assigned, and
        // code that reads it after a partial bind sees null.
        view = finder.findRequiredView(source, R.id.tv_beta, "field 'tv_beta'");
        target.tv_beta = finder.castView(view, R.id.tv_beta, "field 'tv_beta'");
    }

    /**
     * Nulls all 49 fields in the same order as bind, so the target stops holding view references
     * once this returns. Reading any of them afterwards yields null until bind runs again.
     */
    @Override public void unbind(T target) {
        // Plain assignments cannot fail, so unbind clears every field even when an earlier bind
        // stopped partway.
        target.ll_light_auto_open = null;
        target.ll_light_auto_close = null;
        target.tv_auto_on = null;
        target.tv_auto_off = null;
        target.sv_all = null;
        target.ll_light_open = null;
        target.ll_light_no = null;
        target.ll_light_open_set = null;
        target.ll_light_open_tip = null;
        target.ll_light_on_level_tip = null;
        target.ll_light_no_set = null;
        target.ll_light_close_tip = null;
        target.ll_light_off_level_tip = null;
        target.tv_on_enable_tip = null;
        target.tv_off_enable_tip = null;
        target.sv_key_on = null;
        target.sv_key_off = null;
        target.sv_light_open_key = null;
        target.sv_light_no_key = null;
        target.rl_time = null;
        target.ll_time_tip = null;
        // tv_center and rl_right are nulled like the rest. This binder never attached anything to
        // them, so there is no listener to remove.
        target.tv_center = null;
        target.rl_right = null;
        target.sb_sensitivity_on = null;
        target.tv_on_left = null;
        target.tv_on_right = null;
        target.sb_sensitivity_off = null;
        target.tv_off_left = null;
        target.tv_off_right = null;
        target.ll_on_device = null;
        target.gv_device_on = null;
        target.ll_off_device = null;
        target.gv_device_off = null;
        target.tv_open_tip = null;
        target.tv_close_tip = null;
        target.iv_sensitivity_off_mark = null;
        target.iv_sensitivity_on_mark = null;
        target.ll_on_repeat_maxtime = null;
        // Each checkbox field has its own line here. A field added to bind but missed here would
        // keep its view reachable after unbind.
        target.cb_1 = null;
        target.cb_2 = null;
        target.cb_3 = null;
        target.cb_4 = null;
        target.cb_5 = null;
        target.cb_6 = null;
        target.cb_7 = null;
        target.tv_on_repeat_date = null;
        target.rl_on_maxtime = null;
        target.tv_on_maxtime = null;
        // This final line matches the last bind pair. Keeping both lists in the same order makes a
        // missing entry easy to spot by comparing them.
        target.tv_beta = null;
    }
}
