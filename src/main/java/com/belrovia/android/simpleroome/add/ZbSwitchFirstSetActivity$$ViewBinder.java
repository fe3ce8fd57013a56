/*
 * Connects each annotated view field of ZbSwitchFirstSetActivity to its view in a layout and
 * releases them again. bind finds the twenty-six views by id through the ButterKnife Finder on the
 * given source and stores each one, cast to the field's type, in the target. unbind sets the same
 * twenty-six fields back to null. Nothing is registered on the views here, so any click or change
 * listeners must be attached by the activity itself once binding has finished.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZbSwitchFirstSetActivity$$ViewBinder<T extends ZbSwitchFirstSetActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The views are looked up one after another with a single reused local. Each lookup is
     * required, so the first id absent from source stops binding, and the description string names
     * the field in the resulting error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts to whatever type the target field declares. A view in the layout whose
        // class does not fit that field type fails here during binding rather than later when the
        // field is used.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
        target.et_device_name = finder.castView(view, R.id.et_device_name, "field 'et_device_name'");
        view = finder.findRequiredView(source, R.id.tv_device_name_del, "field 'tv_device_name_del'");
        target.tv_device_name_del = finder.castView(view, R.id.tv_device_name_del, "field 'tv_device_name_del'");
        view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
        target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
        view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
        target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
        view = finder.findRequiredView(source, R.id.rl_switch_type, "field 'rl_switch_type'");
        target.rl_switch_type = finder.castView(view, R.id.rl_switch_type, "field 'rl_switch_type'");
        view = finder.findRequiredView(source, R.id.tv_switch_type, "field 'tv_switch_type'");
        target.tv_switch_type = finder.castView(view, R.id.tv_switch_type, "field 'tv_switch_type'");
        view = finder.findRequiredView(source, R.id.rl_switch_state, "field 'rl_switch_state'");
        target.rl_switch_state = finder.castView(view, R.id.rl_switch_state, "field 'rl_switch_state'");
        view = finder.findRequiredView(source, R.id.tv_switch_state, "field 'tv_switch_state'");
        target.tv_switch_state = finder.castView(view, R.id.tv_switch_state, "field 'tv_switch_state'");
        view = finder.findRequiredView(source, R.id.ll_control, "field 'll_control'");
        target.ll_control = finder.castView(view, R.id.ll_control, "field 'll_control'");
        view = finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'");
        target.rl_control = finder.castView(view, R.id.rl_control, "field 'rl_control'");
        view = finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'");
        target.tv_control = finder.castView(view, R.id.tv_control, "field 'tv_control'");
        view = finder.findRequiredView(source, R.id.rl_l, "field 'rl_l'");
        target.rl_l = finder.castView(view, R.id.rl_l, "field 'rl_l'");
        // The low, medium and high rows each bind a container field (rl_l, rl_m, rl_h) and,
        // separately, the check box inside it, so the activity can reach either one.
        view = finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'");
        target.cb_low = finder.castView(view, R.id.cb_low, "field 'cb_low'");
        view = finder.findRequiredView(source, R.id.rl_m, "field 'rl_m'");
        target.rl_m = finder.castView(view, R.id.rl_m, "field 'rl_m'");
        view = finder.findRequiredView(source, R.id.cb_medium, "field 'cb_medium'");
        target.cb_medium = finder.castView(view, R.id.cb_medium, "field 'cb_medium'");
        view = finder.findRequiredView(source, R.id.rl_h, "field 'rl_h'");
        target.rl_h = finder.castView(view, R.id.rl_h, "field 'rl_h'");
        view = finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'");
        target.cb_high = finder.castView(view, R.id.cb_high, "field 'cb_high'");
        // btn_test and btn_complete are bound only as views; what they do when pressed depends on
        // listeners set elsewhere in the activity.
        view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
        target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
        view = finder.findRequiredView(source, R.id.sv_manual, "field 'sv_manual'");
        target.sv_manual = finder.castView(view, R.id.sv_manual, "field 'sv_manual'");
        view = finder.findRequiredView(source, R.id.ll_chose, "field 'll_chose'");
        target.ll_chose = finder.castView(view, R.id.ll_chose, "field 'll_chose'");
        // seek_bar is typed by the activity's own field declaration. castView applies that type
        // without any check specific to seek bars.
        view = finder.findRequiredView(source, R.id.seek_bar, "field 'seek_bar'");
        target.seek_bar = finder.castView(view, R.id.seek_bar, "field 'seek_bar'");
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
        target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
        view = finder.findRequiredView(source, R.id.ll_switch_steer, "field 'll_switch_steer'");
        target.ll_switch_steer = finder.castView(view, R.id.ll_switch_steer, "field 'll_switch_steer'");
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order. A field added to bind
     * without a matching line here would keep its view reference after unbinding.
     */
    @Override public void unbind(T target) {
        target.tv_center = null;
        target.rl_right = null;
        target.tv_right = null;
        target.et_device_name = null;
        target.tv_device_name_del = null;
        target.rl_room = null;
        target.tv_room_right = null;
        target.rl_switch_type = null;
        target.tv_switch_type = null;
        target.rl_switch_state = null;
        target.tv_switch_state = null;
        target.ll_control = null;
        target.rl_control = null;
        target.tv_control = null;
        target.rl_l = null;
        target.cb_low = null;
        target.rl_m = null;
        target.cb_medium = null;
        target.rl_h = null;
        target.cb_high = null;
        target.btn_test = null;
        target.sv_manual = null;
        target.ll_chose = null;
        target.seek_bar = null;
        target.btn_complete = null;
        target.ll_switch_steer = null;
    }
}
