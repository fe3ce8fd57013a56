/*
 * Binds the views of SwitchCalibrationActivity's layout into its fields for the ButterKnife
 * library, and clears those fields again. bind looks up each view by resource id under a given
 * source, checks it exists and has the field's type, then stores it on the target. unbind nulls
 * the same fields. bind has to run before the activity touches any of these fields, and after
 * unbind every one of them reads as null. The bind and unbind lists cover the same 46 fields in
 * the same order, so a field added to one list belongs in the other too.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;

/**
 * The bound T lets this binder serve SwitchCalibrationActivity and any subclass of it, since every
 * assignment goes through fields declared on that type.
 */
public class SwitchCalibrationActivity$$ViewBinder<T extends SwitchCalibrationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is the root the finder searches, such as the activity itself or an inflated view,
     * and the finder decides how ids are resolved against it. The assignments run one after
     * another with no rollback, so if one lookup throws, every field above it stays set and every
     * field below it stays null.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field text is only a label for error messages. findRequiredView throws when
        // the id is not found under source, and castView throws when the view is not the field's
        // class, so dropping or retyping any of these ids in the layout makes binding fail at once
        // instead of leaving a null field.
        target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.rl_right = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.rl_left = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'"), R.id.rl_left, "field 'rl_left'");
        target.iv_title_bar_left = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'iv_title_bar_left'"), R.id.iv_title_bar_left, "field 'iv_title_bar_left'");
        target.tv_right = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        target.tv_again = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_again, "field 'tv_again'"), R.id.tv_again, "field 'tv_again'");
        target.tv_switch_calibration_top = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_switch_calibration_top, "field 'tv_switch_calibration_top'"), R.id.tv_switch_calibration_top, "field 'tv_switch_calibration_top'");
        target.tv_switch_calibration_top_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_switch_calibration_top_tip, "field 'tv_switch_calibration_top_tip'"), R.id.tv_switch_calibration_top_tip, "field 'tv_switch_calibration_top_tip'");
        target.tv_bottom_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'"), R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
        target.tv_bottom_tip1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tip1, "field 'tv_bottom_tip1'"), R.id.tv_bottom_tip1, "field 'tv_bottom_tip1'");
        target.tv_bottom_tip_step2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tip_step2, "field 'tv_bottom_tip_step2'"), R.id.tv_bottom_tip_step2, "field 'tv_bottom_tip_step2'");
        // The three buttons are bound in the order 1, 3, 2. Order makes no difference to the
        // result, because each lookup is independent of the others.
        target.btn_1 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'"), R.id.btn_1, "field 'btn_1'");
        target.btn_3 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_3, "field 'btn_3'"), R.id.btn_3, "field 'btn_3'");
        target.btn_2 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'"), R.id.btn_2, "field 'btn_2'");
        target.tv_bottom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'"), R.id.tv_bottom, "field 'tv_bottom'");
        // From here the fields come in groups headed by a container per step (rl_step1 to
        // rl_step4), each followed by its child views. Every child is still looked up from source
        // rather than from its container, so ids have to be unique across the whole layout.
        target.rl_step1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step1, "field 'rl_step1'"), R.id.rl_step1, "field 'rl_step1'");
        // The cast is checked against WebView, so the layout must declare this id as a WebView or
        // a subclass of it.
        target.wv_video = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_video, "field 'wv_video'"), R.id.wv_video, "field 'wv_video'");
        target.fl_video = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_video, "field 'fl_video'"), R.id.fl_video, "field 'fl_video'");
        target.rl_step2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step2, "field 'rl_step2'"), R.id.rl_step2, "field 'rl_step2'");
        target.rl_step3 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step3, "field 'rl_step3'"), R.id.rl_step3, "field 'rl_step3'");
        target.iv_step3_bg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_bg, "field 'iv_step3_bg'"), R.id.iv_step3_bg, "field 'iv_step3_bg'");
        target.ll_step3_1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_1, "field 'll_step3_1'"), R.id.ll_step3_1, "field 'll_step3_1'");
        // The step-3 rows pair each CheckBox with the TextView beside it, and the names number
        // them by row and position: row 1 has one pair, row 2 has two and row 3 has three.
        target.cb_step3_1_1 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_1_1, "field 'cb_step3_1_1'"), R.id.cb_step3_1_1, "field 'cb_step3_1_1'");
        target.tv_step3_1_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_1_1, "field 'tv_step3_1_1'"), R.id.tv_step3_1_1, "field 'tv_step3_1_1'");
        target.ll_step3_2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_2, "field 'll_step3_2'"), R.id.ll_step3_2, "field 'll_step3_2'");
        target.cb_step3_2_1 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_2_1, "field 'cb_step3_2_1'"), R.id.cb_step3_2_1, "field 'cb_step3_2_1'");
        target.tv_step3_2_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_2_1, "field 'tv_step3_2_1'"), R.id.tv_step3_2_1, "field 'tv_step3_2_1'");
        target.cb_step3_2_2 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_2_2, "field 'cb_step3_2_2'"), R.id.cb_step3_2_2, "field 'cb_step3_2_2'");
        target.tv_step3_2_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_2_2, "field 'tv_step3_2_2'"), R.id.tv_step3_2_2, "field 'tv_step3_2_2'");
        target.ll_step3_3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_3, "field 'll_step3_3'"), R.id.ll_step3_3, "field 'll_step3_3'");
        target.cb_step3_3_1 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_3_1, "field 'cb_step3_3_1'"), R.id.cb_step3_3_1, "field 'cb_step3_3_1'");
        target.tv_step3_3_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_3_1, "field 'tv_step3_3_1'"), R.id.tv_step3_3_1, "field 'tv_step3_3_1'");
        target.cb_step3_3_2 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_3_2, "field 'cb_step3_3_2'"), R.id.cb_step3_3_2, "field 'cb_step3_3_2'");
        target.tv_step3_3_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_3_2, "field 'tv_step3_3_2'"), R.id.tv_step3_3_2, "field 'tv_step3_3_2'");
        target.cb_step3_3_3 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_step3_3_3, "field 'cb_step3_3_3'"), R.id.cb_step3_3_3, "field 'cb_step3_3_3'");
        target.tv_step3_3_3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step3_3_3, "field 'tv_step3_3_3'"), R.id.tv_step3_3_3, "field 'tv_step3_3_3'");
        target.rl_step4 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step4, "field 'rl_step4'"), R.id.rl_step4, "field 'rl_step4'");
        target.iv_step4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step4, "field 'iv_step4'"), R.id.iv_step4, "field 'iv_step4'");
        // These three ids must be LottieAnimationView elements in the layout, because castView
        // checks the class and a plain ImageView with the same id would fail here.
        target.la_top = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.la_top, "field 'la_top'"), R.id.la_top, "field 'la_top'");
        target.fl_start = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_start, "field 'fl_start'"), R.id.fl_start, "field 'fl_start'");
        target.la_btn_bg = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.la_btn_bg, "field 'la_btn_bg'"), R.id.la_btn_bg, "field 'la_btn_bg'");
        target.la_right = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.la_right, "field 'la_right'"), R.id.la_right, "field 'la_right'");
        target.tv_calibration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_calibration, "field 'tv_calibration'"), R.id.tv_calibration, "field 'tv_calibration'");
        // The last group, a container with a CheckBox and a TextView, closes the list. The three
        // other LottieAnimationView fields above it are bound first, although no step here depends
        // on that order.
        target.rl_check = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'"), R.id.rl_check, "field 'rl_check'");
        target.cb_power = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'"), R.id.cb_power, "field 'cb_power'");
        target.tv_check = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'"), R.id.tv_check, "field 'tv_check'");
    }

    /**
     * unbind only drops the target's references. It does not change the views, their listeners or
     * their visibility, and it never throws, because it does no lookups.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        // From here on any code in the activity that reads these fields gets null, so it must
        // check for null or must not run after unbind.
        target.tv_center = null;
        target.rl_right = null;
        target.rl_left = null;
        target.iv_title_bar_left = null;
        target.tv_right = null;
        target.tv_again = null;
        target.tv_switch_calibration_top = null;
        target.tv_switch_calibration_top_tip = null;
        target.tv_bottom_tip = null;
        target.tv_bottom_tip1 = null;
        target.tv_bottom_tip_step2 = null;
        target.btn_1 = null;
        target.btn_3 = null;
        target.btn_2 = null;
        target.tv_bottom = null;
        target.rl_step1 = null;
        target.wv_video = null;
        target.fl_video = null;
        target.rl_step2 = null;
        target.rl_step3 = null;
        target.iv_step3_bg = null;
        target.ll_step3_1 = null;
        target.cb_step3_1_1 = null;
        target.tv_step3_1_1 = null;
        target.ll_step3_2 = null;
        target.cb_step3_2_1 = null;
        target.tv_step3_2_1 = null;
        target.cb_step3_2_2 = null;
        target.tv_step3_2_2 = null;
        target.ll_step3_3 = null;
        target.cb_step3_3_1 = null;
        target.tv_step3_3_1 = null;
        target.cb_step3_3_2 = null;
        target.tv_step3_3_2 = null;
        target.cb_step3_3_3 = null;
        target.tv_step3_3_3 = null;
        target.rl_step4 = null;
        target.iv_step4 = null;
        target.la_top = null;
        target.fl_start = null;
        target.la_btn_bg = null;
        target.la_right = null;
        target.tv_calibration = null;
        target.rl_check = null;
        target.cb_power = null;
        target.tv_check = null;
    }
}
