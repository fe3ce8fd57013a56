/*
 * Copies view references from an inflated alarm wake-up time layout into the matching fields of an
 * AlarmWakeupTimeSetActivity, and clears them again. ButterKnife calls bind with a Finder and a
 * source to look up each id, and calls unbind when the binding is released. Every field set in
 * bind is nulled in unbind, so both methods must list the same fields. Each lookup is required, so
 * a layout that lacks any of these ids fails at bind time instead of leaving a null field for
 * later code to trip over.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

/**
 * The target's fields are assigned directly, so they must not be private in the activity. The type
 * parameter lets this binder serve the activity or any subclass of it.
 */
public class AlarmWakeupTimeSetActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmWakeupTimeSetActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs through the layout section by section: top bar, time display, the seven checkboxes, the
     * wake-up options, then bell, volume and sleep-time rows. The order of the lines has no
     * effect, because each lookup is independent of the others.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from source. castView then casts the view to
        // the field's declared type and throws if the layout holds a different widget class. The
        // quoted description names the field in either error.
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        // The field accepts a plain View, so the lookup result is assigned directly without
        // castView.
        target.v_topbar_line = (View) finder.findRequiredView(source, R.id.v_topbar_line, "field 'v_topbar_line'");

        target.tv_ap_pm = finder.castView((View) finder.findRequiredView(source, R.id.tv_ap_pm, "field 'tv_ap_pm'"), R.id.tv_ap_pm, "field 'tv_ap_pm'");
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_time_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_time_tip, "field 'tv_time_tip'"), R.id.tv_time_tip, "field 'tv_time_tip'");

        // The checkboxes cb_1 to cb_7 each need their own lookup. Adding or removing one means
        // editing this block and the matching block in unbind.
        target.cb_1 = finder.castView((View) finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'"), R.id.cb_1, "field 'cb_1'");
        target.cb_2 = finder.castView((View) finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'"), R.id.cb_2, "field 'cb_2'");
        target.cb_3 = finder.castView((View) finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'"), R.id.cb_3, "field 'cb_3'");
        target.cb_4 = finder.castView((View) finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'"), R.id.cb_4, "field 'cb_4'");
        target.cb_5 = finder.castView((View) finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'"), R.id.cb_5, "field 'cb_5'");
        target.cb_6 = finder.castView((View) finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'"), R.id.cb_6, "field 'cb_6'");
        target.cb_7 = finder.castView((View) finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'"), R.id.cb_7, "field 'cb_7'");
        target.rl_wakeup_key = finder.castView((View) finder.findRequiredView(source, R.id.rl_wakeup_key, "field 'rl_wakeup_key'"), R.id.rl_wakeup_key, "field 'rl_wakeup_key'");
        target.iv_wakeup_key = finder.castView((View) finder.findRequiredView(source, R.id.iv_wakeup_key, "field 'iv_wakeup_key'"), R.id.iv_wakeup_key, "field 'iv_wakeup_key'");
        // castView infers its result type from the field being assigned. The same call therefore
        // serves the ch.ielse.view switch widgets as well as the platform widgets.
        target.sv_wakeup_key = finder.castView((View) finder.findRequiredView(source, R.id.sv_wakeup_key, "field 'sv_wakeup_key'"), R.id.sv_wakeup_key, "field 'sv_wakeup_key'");
        target.sv_intelligent_wake_up = finder.castView((View) finder.findRequiredView(source, R.id.sv_intelligent_wake_up, "field 'sv_intelligent_wake_up'"), R.id.sv_intelligent_wake_up, "field 'sv_intelligent_wake_up'");
        target.ll_ai = finder.castView((View) finder.findRequiredView(source, R.id.ll_ai, "field 'll_ai'"), R.id.ll_ai, "field 'll_ai'");
        // Like the top bar line, this is a plain View field and takes the lookup result without a
        // cast.
        target.v_line_ai = (View) finder.findRequiredView(source, R.id.v_line_ai, "field 'v_line_ai'");
        target.rl_wakeup_music = finder.castView((View) finder.findRequiredView(source, R.id.rl_wakeup_music, "field 'rl_wakeup_music'"), R.id.rl_wakeup_music, "field 'rl_wakeup_music'");
        target.tv_wakeup_music = finder.castView((View) finder.findRequiredView(source, R.id.tv_wakeup_music, "field 'tv_wakeup_music'"), R.id.tv_wakeup_music, "field 'tv_wakeup_music'");
        target.rl_playback_mode = finder.castView((View) finder.findRequiredView(source, R.id.rl_playback_mode, "field 'rl_playback_mode'"), R.id.rl_playback_mode, "field 'rl_playback_mode'");
        target.tv_playback_mode = finder.castView((View) finder.findRequiredView(source, R.id.tv_playback_mode, "field 'tv_playback_mode'"), R.id.tv_playback_mode, "field 'tv_playback_mode'");

        // The wake-up light switch, its divider and its count rows are bound together here. The
        // divider is again a plain View.
        target.sv_wake_up_light = finder.castView((View) finder.findRequiredView(source, R.id.sv_wake_up_light, "field 'sv_wake_up_light'"), R.id.sv_wake_up_light, "field 'sv_wake_up_light'");
        target.v_line_wake_up_light = (View) finder.findRequiredView(source, R.id.v_line_wake_up_light, "field 'v_line_wake_up_light'");
        target.ll_wake_up_light_num = finder.castView((View) finder.findRequiredView(source, R.id.ll_wake_up_light_num, "field 'll_wake_up_light_num'"), R.id.ll_wake_up_light_num, "field 'll_wake_up_light_num'");
        target.rl_wake_up_light_num = finder.castView((View) finder.findRequiredView(source, R.id.rl_wake_up_light_num, "field 'rl_wake_up_light_num'"), R.id.rl_wake_up_light_num, "field 'rl_wake_up_light_num'");
        target.tv_playback_mode_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_playback_mode_num, "field 'tv_playback_mode_num'"), R.id.tv_playback_mode_num, "field 'tv_playback_mode_num'");

        target.rl_wake_up_bell = finder.castView((View) finder.findRequiredView(source, R.id.rl_wake_up_bell, "field 'rl_wake_up_bell'"), R.id.rl_wake_up_bell, "field 'rl_wake_up_bell'");
        target.tv_wake_up_bell = finder.castView((View) finder.findRequiredView(source, R.id.tv_wake_up_bell, "field 'tv_wake_up_bell'"), R.id.tv_wake_up_bell, "field 'tv_wake_up_bell'");

        target.rl_wake_up_volume = finder.castView((View) finder.findRequiredView(source, R.id.rl_wake_up_volume, "field 'rl_wake_up_volume'"), R.id.rl_wake_up_volume, "field 'rl_wake_up_volume'");
        target.tv_wake_up_volume = finder.castView((View) finder.findRequiredView(source, R.id.tv_wake_up_volume, "field 'tv_wake_up_volume'"), R.id.tv_wake_up_volume, "field 'tv_wake_up_volume'");

        // These are the last required ids; the layout must contain all of them.
        target.rl_love_sleep_time = finder.castView((View) finder.findRequiredView(source, R.id.rl_love_sleep_time, "field 'rl_love_sleep_time'"), R.id.rl_love_sleep_time, "field 'rl_love_sleep_time'");
        target.tv_love_sleep_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_love_sleep_time, "field 'tv_love_sleep_time'"), R.id.tv_love_sleep_time, "field 'tv_love_sleep_time'");
    }

    /**
     * Nulls every reference set in bind, so the activity stops holding views from the released
     * layout. Any use of these fields after this call fails with a NullPointerException. A field
     * added to bind but not here keeps its view alive.
     */
    @Override
    public void unbind(T target) {

        target.tv_center = null;
        target.rl_right = null;
        target.tv_right = null;
        target.v_topbar_line = null;

        target.tv_ap_pm = null;
        target.tv_time = null;
        target.tv_time_tip = null;

        target.cb_1 = null;
        target.cb_2 = null;
        target.cb_3 = null;
        target.cb_4 = null;
        target.cb_5 = null;
        target.cb_6 = null;
        target.cb_7 = null;

        target.rl_wakeup_key = null;
        target.iv_wakeup_key = null;
        target.sv_wakeup_key = null;
        target.sv_intelligent_wake_up = null;
        target.ll_ai = null;
        target.v_line_ai = null;
        target.rl_wakeup_music = null;
        target.tv_wakeup_music = null;
        target.rl_playback_mode = null;
        target.tv_playback_mode = null;
        target.sv_wake_up_light = null;
        target.v_line_wake_up_light = null;
        target.ll_wake_up_light_num = null;
        target.rl_wake_up_light_num = null;
        target.tv_playback_mode_num = null;

        target.rl_wake_up_bell = null;
        target.tv_wake_up_bell = null;

        target.rl_wake_up_volume = null;
        target.tv_wake_up_volume = null;

        target.rl_love_sleep_time = null;
        target.tv_love_sleep_time = null;
    }
}
