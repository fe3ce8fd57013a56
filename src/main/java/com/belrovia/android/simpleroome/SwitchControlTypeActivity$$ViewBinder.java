/*
 * Binds the activity's twelve view fields to views in its inflated layout through ButterKnife's
 * Finder, and clears them again. bind looks up each id in source with findRequiredView, casts the
 * found view to the field's declared type and assigns it on target. unbind sets the same twelve
 * fields back to null. The field-name strings are descriptions that ButterKnife puts into the
 * exception it throws when a required view is missing or has the wrong type.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Generic over T so the binder also serves subclasses of the activity. Fields are assigned
 * directly from this class, so they cannot be private in the activity.
 */
public class SwitchControlTypeActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.SwitchControlTypeActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair looks up one id and then casts it. Lookups run in declaration order, and the first
     * missing view stops binding with an exception naming that field, so later fields stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_control_press, "field 'rl_control_press'");
        target.rl_control_press = finder.castView(view, R.id.rl_control_press, "field 'rl_control_press'");
        view = finder.findRequiredView(source, R.id.iv_press, "field 'iv_press'");
        target.iv_press = finder.castView(view, R.id.iv_press, "field 'iv_press'");
        view = finder.findRequiredView(source, R.id.rl_control_touch, "field 'rl_control_touch'");
        target.rl_control_touch = finder.castView(view, R.id.rl_control_touch, "field 'rl_control_touch'");
        view = finder.findRequiredView(source, R.id.iv_touch, "field 'iv_touch'");
        target.iv_touch = finder.castView(view, R.id.iv_touch, "field 'iv_touch'");
        view = finder.findRequiredView(source, R.id.ll_control_bt_press_tip, "field 'll_control_bt_press_tip'");
        target.ll_control_bt_press_tip = finder.castView(view, R.id.ll_control_bt_press_tip, "field 'll_control_bt_press_tip'");
        view = finder.findRequiredView(source, R.id.ll_control_bt_touch_tip, "field 'll_control_bt_touch_tip'");
        target.ll_control_bt_touch_tip = finder.castView(view, R.id.ll_control_bt_touch_tip, "field 'll_control_bt_touch_tip'");
        view = finder.findRequiredView(source, R.id.ll_control_zb_press_tip, "field 'll_control_zb_press_tip'");
        target.ll_control_zb_press_tip = finder.castView(view, R.id.ll_control_zb_press_tip, "field 'll_control_zb_press_tip'");
        view = finder.findRequiredView(source, R.id.ll_control_zb_touch_tip, "field 'll_control_zb_touch_tip'");
        target.ll_control_zb_touch_tip = finder.castView(view, R.id.ll_control_zb_touch_tip, "field 'll_control_zb_touch_tip'");
        view = finder.findRequiredView(source, R.id.ll_control_zb_press_tip_reset, "field 'll_control_zb_press_tip_reset'");
        target.ll_control_zb_press_tip_reset = finder.castView(view, R.id.ll_control_zb_press_tip_reset, "field 'll_control_zb_press_tip_reset'");
        view = finder.findRequiredView(source, R.id.ll_control_zb_touch_tip_reset, "field 'll_control_zb_touch_tip_reset'");
        target.ll_control_zb_touch_tip_reset = finder.castView(view, R.id.ll_control_zb_touch_tip_reset, "field 'll_control_zb_touch_tip_reset'");
    }

    /**
     * Only drops the references so the target no longer holds views after unbinding. The views
     * themselves are not touched.
     */
    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.rl_right = null;
        target.rl_control_press = null;
        target.iv_press = null;
        target.rl_control_touch = null;
        target.iv_touch = null;
        target.ll_control_bt_press_tip = null;
        target.ll_control_bt_touch_tip = null;
        target.ll_control_zb_press_tip = null;
        target.ll_control_zb_touch_tip = null;
        target.ll_control_zb_press_tip_reset = null;
        target.ll_control_zb_touch_tip_reset = null;
    }
}
