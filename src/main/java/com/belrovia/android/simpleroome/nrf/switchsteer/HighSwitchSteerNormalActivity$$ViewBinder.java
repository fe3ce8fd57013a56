/*
 * Binds the 45 view fields of HighSwitchSteerNormalActivity to views found by id under a source
 * object, and clears them again. bind does one lookup and one cast per field. The fields come
 * roughly grouped as the ids are named: header views, buttons, the step 1 and step 2 sections with
 * their cb/tv pairs, the top and bottom sb and pb views, the manual texts, the step 3 images and
 * the check row. unbind nulls exactly the same 45 fields in the same order, so a field added to or
 * removed from the activity must change both methods.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HighSwitchSteerNormalActivity$$ViewBinder<T extends HighSwitchSteerNormalActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The Finder decides how source is searched, and this method never inspects source itself.
     * Each findRequiredView call throws IllegalStateException if the id has no view there. Each
     * castView call throws if the view doesn't fit the target field's declared type, which is
     * inferred from the assignment.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only hands a view from findRequiredView to the
        // next castView.
        View view;
        // Binding stops at the first failing id, so fields earlier in this sequence are already
        // assigned when the exception escapes. The quoted field strings only name the field in
        // those error messages.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view,R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view,R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view,R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view,R.id.rl_left, "field 'rl_left'");
        // Because every id is required, a layout without these two views fails here in bind rather
        // than later when the fields are first used.
        view = finder.findRequiredView(source, R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
        target.tv_high_steer_top = finder.castView(view,R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
        view = finder.findRequiredView(source, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
        target.tv_high_steer_top_tip = finder.castView(view,R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view,R.id.ll_bottom, "field 'll_bottom'");
        view = finder.findRequiredView(source, R.id.ll_switch_state, "field 'll_switch_state'");
        target.ll_switch_state = finder.castView(view,R.id.ll_switch_state, "field 'll_switch_state'");
        // Both buttons are bound only as fields; this binder attaches no listeners, so any click
        // handling has to come from the activity.
        view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
        target.btn_1 = finder.castView(view,R.id.btn_1, "field 'btn_1'");
        view = finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'");
        target.btn_2 = finder.castView(view,R.id.btn_2, "field 'btn_2'");
        view = finder.findRequiredView(source, R.id.rl_step1, "field 'rl_step1'");
        target.rl_step1 = finder.castView(view,R.id.rl_step1, "field 'rl_step1'");
        // Each step 2 group adds one pair: ll_step2_1 is followed by one cb/tv pair, ll_step2_2 by
        // two, and ll_step2_3 by three. Each cb is bound right before the tv with the same numeric
        // suffix.
        view = finder.findRequiredView(source, R.id.ll_step2_1, "field 'll_step2_1'");
        target.ll_step2_1 = finder.castView(view,R.id.ll_step2_1, "field 'll_step2_1'");
        view = finder.findRequiredView(source, R.id.cb_step2_1_1, "field 'cb_step2_1_1'");
        target.cb_step2_1_1 = finder.castView(view,R.id.cb_step2_1_1, "field 'cb_step2_1_1'");
        view = finder.findRequiredView(source, R.id.tv_step2_1_1, "field 'tv_step2_1_1'");
        target.tv_step2_1_1 = finder.castView(view,R.id.tv_step2_1_1, "field 'tv_step2_1_1'");
        view = finder.findRequiredView(source, R.id.ll_step2_2, "field 'll_step2_2'");
        target.ll_step2_2 = finder.castView(view,R.id.ll_step2_2, "field 'll_step2_2'");
        view = finder.findRequiredView(source, R.id.cb_step2_2_1, "field 'cb_step2_2_1'");
        target.cb_step2_2_1 = finder.castView(view,R.id.cb_step2_2_1, "field 'cb_step2_2_1'");
        view = finder.findRequiredView(source, R.id.tv_step2_2_1, "field 'tv_step2_2_1'");
        target.tv_step2_2_1 = finder.castView(view,R.id.tv_step2_2_1, "field 'tv_step2_2_1'");
        view = finder.findRequiredView(source, R.id.cb_step2_2_2, "field 'cb_step2_2_2'");
        target.cb_step2_2_2 = finder.castView(view,R.id.cb_step2_2_2, "field 'cb_step2_2_2'");
        view = finder.findRequiredView(source, R.id.tv_step2_2_2, "field 'tv_step2_2_2'");
        target.tv_step2_2_2 = finder.castView(view,R.id.tv_step2_2_2, "field 'tv_step2_2_2'");
        view = finder.findRequiredView(source, R.id.ll_step2_3, "field 'll_step2_3'");
        target.ll_step2_3 = finder.castView(view,R.id.ll_step2_3, "field 'll_step2_3'");
        view = finder.findRequiredView(source, R.id.cb_step2_3_1, "field 'cb_step2_3_1'");
        target.cb_step2_3_1 = finder.castView(view,R.id.cb_step2_3_1, "field 'cb_step2_3_1'");
        view = finder.findRequiredView(source, R.id.tv_step2_3_1, "field 'tv_step2_3_1'");
        target.tv_step2_3_1 = finder.castView(view,R.id.tv_step2_3_1, "field 'tv_step2_3_1'");
        view = finder.findRequiredView(source, R.id.cb_step2_3_2, "field 'cb_step2_3_2'");
        target.cb_step2_3_2 = finder.castView(view,R.id.cb_step2_3_2, "field 'cb_step2_3_2'");
        view = finder.findRequiredView(source, R.id.tv_step2_3_2, "field 'tv_step2_3_2'");
        target.tv_step2_3_2 = finder.castView(view,R.id.tv_step2_3_2, "field 'tv_step2_3_2'");
        view = finder.findRequiredView(source, R.id.cb_step2_3_3, "field 'cb_step2_3_3'");
        target.cb_step2_3_3 = finder.castView(view,R.id.cb_step2_3_3, "field 'cb_step2_3_3'");
        view = finder.findRequiredView(source, R.id.tv_step2_3_3, "field 'tv_step2_3_3'");
        target.tv_step2_3_3 = finder.castView(view,R.id.tv_step2_3_3, "field 'tv_step2_3_3'");
        // rl_step2 comes after the ll_step2 groups. Lookup order changes nothing in the final
        // fields, only which missing id is reported first.
        view = finder.findRequiredView(source, R.id.rl_step2, "field 'rl_step2'");
        target.rl_step2 = finder.castView(view,R.id.rl_step2, "field 'rl_step2'");
        // sb_top and sb_bottom, like pb_top and pb_bottom below, are top/bottom pairs bound next
        // to each other. Their widget types are fixed only by the activity's field declarations,
        // through the cast.
        view = finder.findRequiredView(source, R.id.sb_top, "field 'sb_top'");
        target.sb_top = finder.castView(view,R.id.sb_top, "field 'sb_top'");
        view = finder.findRequiredView(source, R.id.sb_bottom, "field 'sb_bottom'");
        target.sb_bottom = finder.castView(view,R.id.sb_bottom, "field 'sb_bottom'");
        // The four manual texts are separate ids, and each must exist in the layout for bind to
        // succeed. Visibility doesn't matter, because lookup by id also finds hidden views.
        view = finder.findRequiredView(source, R.id.tv_manual_low, "field 'tv_manual_low'");
        target.tv_manual_low = finder.castView(view,R.id.tv_manual_low, "field 'tv_manual_low'");
        view = finder.findRequiredView(source, R.id.tv_manual_medium, "field 'tv_manual_medium'");
        target.tv_manual_medium = finder.castView(view,R.id.tv_manual_medium, "field 'tv_manual_medium'");
        view = finder.findRequiredView(source, R.id.tv_manual_high, "field 'tv_manual_high'");
        target.tv_manual_high = finder.castView(view,R.id.tv_manual_high, "field 'tv_manual_high'");
        view = finder.findRequiredView(source, R.id.tv_manual_set, "field 'tv_manual_set'");
        target.tv_manual_set = finder.castView(view,R.id.tv_manual_set, "field 'tv_manual_set'");
        view = finder.findRequiredView(source, R.id.iv_switch, "field 'iv_switch'");
        target.iv_switch = finder.castView(view,R.id.iv_switch, "field 'iv_switch'");
        view = finder.findRequiredView(source, R.id.pb_top, "field 'pb_top'");
        target.pb_top = finder.castView(view,R.id.pb_top, "field 'pb_top'");
        view = finder.findRequiredView(source, R.id.pb_bottom, "field 'pb_bottom'");
        target.pb_bottom = finder.castView(view,R.id.pb_bottom, "field 'pb_bottom'");
        // If a layout reused one id for two views, the field would get whichever view the id
        // search finds first. This holds for every lookup here.
        view = finder.findRequiredView(source, R.id.tv_top_tip, "field 'tv_top_tip'");
        target.tv_top_tip = finder.castView(view,R.id.tv_top_tip, "field 'tv_top_tip'");
        view = finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
        target.tv_bottom_tip = finder.castView(view,R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
        // The three step 3 images are bound one by one rather than as a list, so a fourth needs a
        // new field plus a line here and one in unbind.
        view = finder.findRequiredView(source, R.id.iv_step3_1, "field 'iv_step3_1'");
        target.iv_step3_1 = finder.castView(view,R.id.iv_step3_1, "field 'iv_step3_1'");
        view = finder.findRequiredView(source, R.id.iv_step3_2, "field 'iv_step3_2'");
        target.iv_step3_2 = finder.castView(view,R.id.iv_step3_2, "field 'iv_step3_2'");
        view = finder.findRequiredView(source, R.id.iv_step3_3, "field 'iv_step3_3'");
        target.iv_step3_3 = finder.castView(view,R.id.iv_step3_3, "field 'iv_step3_3'");
        view = finder.findRequiredView(source, R.id.iv_circle, "field 'iv_circle'");
        target.iv_circle = finder.castView(view,R.id.iv_circle, "field 'iv_circle'");
        // The check row closes bind. If bind returns normally, all 45 fields are non-null, since
        // findRequiredView throws instead of returning null.
        view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
        target.rl_check = finder.castView(view,R.id.rl_check, "field 'rl_check'");
        view = finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'");
        target.cb_power = finder.castView(view,R.id.cb_power, "field 'cb_power'");
        view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
        target.tv_check = finder.castView(view,R.id.tv_check, "field 'tv_check'");
    }

    /**
     * Nulling each field means the target no longer refers to the old views. The fields must not
     * be used again until bind runs anew.
     */
    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.rl_right = null;
        target.tv_right = null;
        target.rl_left = null;
        target.tv_high_steer_top = null;
        target.tv_high_steer_top_tip = null;
        target.ll_bottom = null;
        target.ll_switch_state = null;
        target.btn_1 = null;
        target.btn_2 = null;
        target.rl_step1 = null;
        target.ll_step2_1 = null;
        target.cb_step2_1_1 = null;
        target.tv_step2_1_1 = null;
        target.ll_step2_2 = null;
        target.cb_step2_2_1 = null;
        target.tv_step2_2_1 = null;
        target.cb_step2_2_2 = null;
        target.tv_step2_2_2 = null;
        target.ll_step2_3 = null;
        target.cb_step2_3_1 = null;
        target.tv_step2_3_1 = null;
        target.cb_step2_3_2 = null;
        target.tv_step2_3_2 = null;
        target.cb_step2_3_3 = null;
        target.tv_step2_3_3 = null;
        target.rl_step2 = null;
        target.sb_top = null;
        target.sb_bottom = null;
        target.tv_manual_low = null;
        target.tv_manual_medium = null;
        target.tv_manual_high = null;
        target.tv_manual_set = null;
        target.iv_switch = null;
        target.pb_top = null;
        target.pb_bottom = null;
        target.tv_top_tip = null;
        target.tv_bottom_tip = null;
        target.iv_step3_1 = null;
        target.iv_step3_2 = null;
        target.iv_step3_3 = null;
        target.iv_circle = null;
        target.rl_check = null;
        target.cb_power = null;
        target.tv_check = null;
    }
}
