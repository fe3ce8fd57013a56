/*
 * Wires an activity's layout views into its fields and releases them again. bind looks up each
 * required view by its resource id under source, casts it to the type that the matching field on
 * target declares, and stores it there, one field after another in a fixed order; unbind clears
 * the same fields back to null. Neither method keeps state of its own, since everything they touch
 * lives on target, so bind must run before any code reads these fields, and after unbind each of
 * them stays null until bind runs again.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * T is limited to BulbLightNewActivity and its subclasses, and this class writes their fields
 * directly, so every field named here must be visible from this package; making one of them
 * private would stop this class compiling.
 */
public class BulbLightNewActivity$$ViewBinder<T extends BulbLightNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the views are searched under and is passed unchanged to every finder
     * call, while target only receives results. Each assignment below uses the same two steps,
     * lookup and then cast, and the first view that is absent or of the wrong type ends bind with
     * an exception, leaving the fields above it assigned and those below it untouched.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when source holds no view with this id,
        // and the quoted text names the field in the error, so a layout that drops this id breaks
        // here with a message that points at ll_light_auto_open.
        view = finder.findRequiredView(source, R.id.ll_light_auto_open, "field 'll_light_auto_open'");
        // castView converts the found view to the declared type of ll_light_auto_open, and a
        // mismatch between the layout element and that type is reported with the same field
        // description rather than as a bare cast failure.
        target.ll_light_auto_open = finder.castView(view, R.id.ll_light_auto_open, "field 'll_light_auto_open'");
        view = finder.findRequiredView(source, R.id.ll_light_auto_close, "field 'll_light_auto_close'");
        target.ll_light_auto_close = finder.castView(view, R.id.ll_light_auto_close, "field 'll_light_auto_close'");
        view = finder.findRequiredView(source, R.id.tv_auto_on, "field 'tv_auto_on'");
        target.tv_auto_on = finder.castView(view, R.id.tv_auto_on, "field 'tv_auto_on'");
        view = finder.findRequiredView(source, R.id.tv_auto_off, "field 'tv_auto_off'");
        target.tv_auto_off = finder.castView(view, R.id.tv_auto_off, "field 'tv_auto_off'");
        // The id constant, the field name and the description string must change together when a
        // field is renamed; the description is only text, so a stale one still compiles but names
        // the wrong field in failure messages.
        view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
        target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
        view = finder.findRequiredView(source, R.id.ll_light_open, "field 'll_light_open'");
        target.ll_light_open = finder.castView(view, R.id.ll_light_open, "field 'll_light_open'");
        view = finder.findRequiredView(source, R.id.ll_light_no, "field 'll_light_no'");
        target.ll_light_no = finder.castView(view, R.id.ll_light_no, "field 'll_light_no'");
        view = finder.findRequiredView(source, R.id.ll_light_open_set, "field 'll_light_open_set'");
        target.ll_light_open_set = finder.castView(view, R.id.ll_light_open_set, "field 'll_light_open_set'");
        // These tip containers and the two enable tips after them are independent lookups, so
        // their order does not change which fields end up set on success; it only decides which
        // missing view is reported first when several are absent.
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
        // The four sv_ fields are bound one by one with their own ids; a layout that defines just
        // some of them still fails at the first one it lacks.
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
        // tv_center and rl_right go through the same required lookup as every other field here, so
        // even these must be present in the layout that source holds.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        // Each device section is bound as a container plus its gv_ view, and both are required, so
        // neither can be left out of the layout for one mode only.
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
        // The two mark views are listed off before on, the reverse of the sb_ fields at the end;
        // only the order of error reporting depends on this.
        view = finder.findRequiredView(source, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
        target.iv_sensitivity_off_mark = finder.castView(view, R.id.iv_sensitivity_off_mark, "field 'iv_sensitivity_off_mark'");
        view = finder.findRequiredView(source, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
        target.iv_sensitivity_on_mark = finder.castView(view, R.id.iv_sensitivity_on_mark, "field 'iv_sensitivity_on_mark'");
        view = finder.findRequiredView(source, R.id.ll_on_repeat_maxtime, "field 'll_on_repeat_maxtime'");
        target.ll_on_repeat_maxtime = finder.castView(view, R.id.ll_on_repeat_maxtime, "field 'll_on_repeat_maxtime'");
        // Seven separate lookups, one per numbered field, each with its own id; adding an eighth
        // would need a new field on the activity, a new id in the layout, a lookup and cast here
        // and a matching null in unbind.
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
        // Worked case: if the layout lacks tv_beta, the 42 lookups above succeed and their fields
        // are set, this call throws, and the 21 fields from ll_keys to sb_sensitivity_off keep
        // whatever values they held before bind.
        view = finder.findRequiredView(source, R.id.tv_beta, "field 'tv_beta'");
        target.tv_beta = finder.castView(view, R.id.tv_beta, "field 'tv_beta'");
        // ll_keys is bound ahead of the three key rows that follow.
        view = finder.findRequiredView(source, R.id.ll_keys, "field 'll_keys'");
        target.ll_keys = finder.castView(view, R.id.ll_keys, "field 'll_keys'");
        // Each key row takes six lookups in the same pattern, rl_key_1, iv_key_1_check, iv_key_1,
        // tv_key_1_room, tv_key_1_name and tv_key_1_status, and the blocks for keys 2 and 3 repeat
        // it with the digit changed.
        view = finder.findRequiredView(source, R.id.rl_key_1, "field 'rl_key_1'");
        target.rl_key_1 = finder.castView(view, R.id.rl_key_1, "field 'rl_key_1'");
        view = finder.findRequiredView(source, R.id.iv_key_1_check, "field 'iv_key_1_check'");
        target.iv_key_1_check = finder.castView(view, R.id.iv_key_1_check, "field 'iv_key_1_check'");
        view = finder.findRequiredView(source, R.id.iv_key_1, "field 'iv_key_1'");
        target.iv_key_1 = finder.castView(view, R.id.iv_key_1, "field 'iv_key_1'");
        view = finder.findRequiredView(source, R.id.tv_key_1_room, "field 'tv_key_1_room'");
        target.tv_key_1_room = finder.castView(view, R.id.tv_key_1_room, "field 'tv_key_1_room'");
        view = finder.findRequiredView(source, R.id.tv_key_1_name, "field 'tv_key_1_name'");
        target.tv_key_1_name = finder.castView(view, R.id.tv_key_1_name, "field 'tv_key_1_name'");
        view = finder.findRequiredView(source, R.id.tv_key_1_status, "field 'tv_key_1_status'");
        target.tv_key_1_status = finder.castView(view, R.id.tv_key_1_status, "field 'tv_key_1_status'");
        // Second key row, identical in shape to the first; its ids must exist alongside those of
        // row 1.
        view = finder.findRequiredView(source, R.id.rl_key_2, "field 'rl_key_2'");
        target.rl_key_2 = finder.castView(view, R.id.rl_key_2, "field 'rl_key_2'");
        view = finder.findRequiredView(source, R.id.iv_key_2_check, "field 'iv_key_2_check'");
        target.iv_key_2_check = finder.castView(view, R.id.iv_key_2_check, "field 'iv_key_2_check'");
        view = finder.findRequiredView(source, R.id.iv_key_2, "field 'iv_key_2'");
        target.iv_key_2 = finder.castView(view, R.id.iv_key_2, "field 'iv_key_2'");
        view = finder.findRequiredView(source, R.id.tv_key_2_room, "field 'tv_key_2_room'");
        target.tv_key_2_room = finder.castView(view, R.id.tv_key_2_room, "field 'tv_key_2_room'");
        view = finder.findRequiredView(source, R.id.tv_key_2_name, "field 'tv_key_2_name'");
        target.tv_key_2_name = finder.castView(view, R.id.tv_key_2_name, "field 'tv_key_2_name'");
        view = finder.findRequiredView(source, R.id.tv_key_2_status, "field 'tv_key_2_status'");
        target.tv_key_2_status = finder.castView(view, R.id.tv_key_2_status, "field 'tv_key_2_status'");
        // Third and last key row; the layout needs all three rows even if fewer are shown at run
        // time.
        view = finder.findRequiredView(source, R.id.rl_key_3, "field 'rl_key_3'");
        target.rl_key_3 = finder.castView(view, R.id.rl_key_3, "field 'rl_key_3'");
        view = finder.findRequiredView(source, R.id.iv_key_3_check, "field 'iv_key_3_check'");
        target.iv_key_3_check = finder.castView(view, R.id.iv_key_3_check, "field 'iv_key_3_check'");
        view = finder.findRequiredView(source, R.id.iv_key_3, "field 'iv_key_3'");
        target.iv_key_3 = finder.castView(view, R.id.iv_key_3, "field 'iv_key_3'");
        view = finder.findRequiredView(source, R.id.tv_key_3_room, "field 'tv_key_3_room'");
        target.tv_key_3_room = finder.castView(view, R.id.tv_key_3_room, "field 'tv_key_3_room'");
        view = finder.findRequiredView(source, R.id.tv_key_3_name, "field 'tv_key_3_name'");
        target.tv_key_3_name = finder.castView(view, R.id.tv_key_3_name, "field 'tv_key_3_name'");
        view = finder.findRequiredView(source, R.id.tv_key_3_status, "field 'tv_key_3_status'");
        target.tv_key_3_status = finder.castView(view, R.id.tv_key_3_status, "field 'tv_key_3_status'");
        // Final two lookups; once the cast for sb_sensitivity_off succeeds, all 64 fields that
        // unbind clears are set.
        view = finder.findRequiredView(source, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
        target.sb_sensitivity_on = finder.castView(view, R.id.sb_sensitivity_on, "field 'sb_sensitivity_on'");
        view = finder.findRequiredView(source, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
        target.sb_sensitivity_off = finder.castView(view, R.id.sb_sensitivity_off, "field 'sb_sensitivity_off'");
    }

    /**
     * Clears every field that bind assigns, in the same order, so the activity keeps no references
     * to views from the layout once it is unbound. It does not check whether bind ran or finished;
     * on a target that was never bound, or unbound twice, it just writes null over fields that may
     * already be null.
     */
    @Override public void unbind(T target) {
        // Each line only drops the activity's reference; the views themselves are not changed or
        // detached here.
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
        target.tv_center = null;
        target.rl_right = null;
        target.ll_on_device = null;
        target.gv_device_on = null;
        target.ll_off_device = null;
        target.gv_device_off = null;
        target.tv_open_tip = null;
        target.tv_close_tip = null;
        target.iv_sensitivity_off_mark = null;
        target.iv_sensitivity_on_mark = null;
        target.ll_on_repeat_maxtime = null;
        // The seven numbered fields are cleared one by one, matching their seven lookups in bind.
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
        target.tv_beta = null;
        target.ll_keys = null;
        // The three key rows are cleared field by field, six per row, mirroring their binding.
        target.rl_key_1 = null;
        target.iv_key_1_check = null;
        target.iv_key_1 = null;
        target.tv_key_1_room = null;
        target.tv_key_1_name = null;
        target.tv_key_1_status = null;
        target.rl_key_2 = null;
        target.iv_key_2_check = null;
        target.iv_key_2 = null;
        target.tv_key_2_room = null;
        target.tv_key_2_name = null;
        target.tv_key_2_status = null;
        target.rl_key_3 = null;
        target.iv_key_3_check = null;
        target.iv_key_3 = null;
        target.tv_key_3_room = null;
        target.tv_key_3_name = null;
        target.tv_key_3_status = null;
        // After these two lines no field that bind writes still holds a view, so code in the
        // activity that reads any of them later gets null.
        target.sb_sensitivity_on = null;
        target.sb_sensitivity_off = null;
    }
}
