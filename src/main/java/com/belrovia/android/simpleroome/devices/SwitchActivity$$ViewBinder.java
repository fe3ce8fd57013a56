/*
 * Fills 23 view fields of a SwitchActivity (or subclass) from a layout source by id lookup and
 * cast, then nulls the same 23 fields on unbind. The two methods share no state other than those
 * fields. bind has to finish before the activity uses the views, and after unbind every one of
 * them reads as null.
 */
package com.belrovia.android.simpleroome.devices;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SwitchActivity$$ViewBinder<T extends SwitchActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A source missing rl_right throws on this first lookup, before any field of the target
        // has been assigned. The description string only feeds the finder's error message.
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.rl_switch, "field 'rl_switch'");
        target.rl_switch = finder.castView(view, R.id.rl_switch, "field 'rl_switch'");
        view = finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch'");
        target.tv_switch = finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
        view = finder.findRequiredView(source, R.id.rl_key, "field 'rl_key'");
        target.rl_key = finder.castView(view, R.id.rl_key, "field 'rl_key'");
        view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
        target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
        view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
        target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
        view = finder.findRequiredView(source, R.id.pb_ing, "field 'pb_ing'");
        target.pb_ing = finder.castView(view, R.id.pb_ing, "field 'pb_ing'");
        view = finder.findRequiredView(source, R.id.iv_key, "field 'iv_key'");
        target.iv_key = finder.castView(view, R.id.iv_key, "field 'iv_key'");
        view = finder.findRequiredView(source, R.id.iv_key1, "field 'iv_key1'");
        target.iv_key1 = finder.castView(view, R.id.iv_key1, "field 'iv_key1'");
        view = finder.findRequiredView(source, R.id.rl_switch_bg, "field 'rl_switch_bg'");
        target.rl_switch_bg = finder.castView(view, R.id.rl_switch_bg, "field 'rl_switch_bg'");
        view = finder.findRequiredView(source, R.id.rl_piano, "field 'rl_piano'");
        target.rl_piano = finder.castView(view, R.id.rl_piano, "field 'rl_piano'");
        view = finder.findRequiredView(source, R.id.ll_battery, "field 'll_battery'");
        target.ll_battery = finder.castView(view, R.id.ll_battery, "field 'll_battery'");
        // v_battery_top and v_battery_bottom skip castView and take the View as returned, so their
        // fields must accept any View. Every other field here goes through a checked cast.
        view = finder.findRequiredView(source, R.id.v_battery_top, "field 'v_battery_top'");
        target.v_battery_top = view;
        view = finder.findRequiredView(source, R.id.v_battery_bottom, "field 'v_battery_bottom'");
        target.v_battery_bottom = view;
        view = finder.findRequiredView(source, R.id.tv_battery, "field 'tv_battery'");
        target.tv_battery = finder.castView(view, R.id.tv_battery, "field 'tv_battery'");
        view = finder.findRequiredView(source, R.id.rl_delay, "field 'rl_delay'");
        target.rl_delay = finder.castView(view, R.id.rl_delay, "field 'rl_delay'");
        // tv_delay_h, tv_time_h, tv_delay_m and tv_time_m are looked up one by one in interleaved
        // order. Each needs its own id in the layout, and the order only affects which of them are
        // set when one lookup fails.
        view = finder.findRequiredView(source, R.id.tv_delay_h, "field 'tv_delay_h'");
        target.tv_delay_h = finder.castView(view, R.id.tv_delay_h, "field 'tv_delay_h'");
        view = finder.findRequiredView(source, R.id.tv_time_h, "field 'tv_time_h'");
        target.tv_time_h = finder.castView(view, R.id.tv_time_h, "field 'tv_time_h'");
        view = finder.findRequiredView(source, R.id.tv_delay_m, "field 'tv_delay_m'");
        target.tv_delay_m = finder.castView(view, R.id.tv_delay_m, "field 'tv_delay_m'");
        view = finder.findRequiredView(source, R.id.tv_time_m, "field 'tv_time_m'");
        target.tv_time_m = finder.castView(view, R.id.tv_time_m, "field 'tv_time_m'");
        view = finder.findRequiredView(source, R.id.btn_delay, "field 'btn_delay'");
        target.btn_delay = finder.castView(view, R.id.btn_delay, "field 'btn_delay'");
        // csb_delay is bound last. If only its id is missing, bind throws after the other 22
        // fields have been set, and csb_delay stays null.
        view = finder.findRequiredView(source, R.id.csb_delay, "field 'csb_delay'");
        target.csb_delay = finder.castView(view, R.id.csb_delay, "field 'csb_delay'");
    }

    /**
     * unbind clears exactly the 23 fields set in bind and nothing else. A field added to bind
     * without a matching line here keeps its view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.rl_right = null;
        target.rl_left = null;
        target.rl_switch = null;
        target.tv_switch = null;
        target.rl_key = null;
        target.tv_key = null;
        target.iv_device = null;
        target.pb_ing = null;
        target.iv_key = null;
        target.iv_key1 = null;
        target.rl_switch_bg = null;
        target.rl_piano = null;
        target.ll_battery = null;
        // The two battery views are cleared like the rest, even though bind stored them without a
        // cast.
        target.v_battery_top = null;
        target.v_battery_bottom = null;
        target.tv_battery = null;
        target.rl_delay = null;
        target.tv_delay_h = null;
        target.tv_time_h = null;
        target.tv_delay_m = null;
        target.tv_time_m = null;
        target.btn_delay = null;
        target.csb_delay = null;
    }
}
