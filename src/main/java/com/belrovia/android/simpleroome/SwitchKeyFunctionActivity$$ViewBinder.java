/*
 * Looks up each view the activity needs in the source by its resource id, casts it to the field's
 * declared widget type and stores it in that field of the activity. unbind clears the same fields.
 * bind has to run before any code reads those fields. unbind lets the activity drop its view
 * references once the views are no longer needed. Each lookup carries a description naming the
 * field, so a missing or wrongly typed view reports which field failed.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

/**
 * The bound type is any subclass of the activity, so a subclass inherits the same field wiring.
 */
public class SwitchKeyFunctionActivity$$ViewBinder<T extends SwitchKeyFunctionActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever object the finder searches for views, such as the activity itself. Every
     * field here is required, so a missing id makes findRequiredView fail at bind time instead of
     * leaving the field null for later code to trip over.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each line follows one pattern: find the view by id, then cast it to the field's widget
        // type, with the field name as the error description. A new field needs the same three
        // arguments kept in step.
        target.rl_right = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.ll_control = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_control, "field 'll_control'"), R.id.ll_control, "field 'll_control'");
        target.rl_control = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_control, "field 'rl_control'"), R.id.rl_control, "field 'rl_control'");
        target.tv_control = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_control, "field 'tv_control'"), R.id.tv_control, "field 'tv_control'");
        target.ll_double_click_press2s = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_double_click_press2s, "field 'll_double_click_press2s'"), R.id.ll_double_click_press2s, "field 'll_double_click_press2s'");
        // The third-party SwitchView widgets are looked up and cast the same way as the platform
        // widgets.
        target.sv_double_click = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_double_click, "field 'sv_double_click'"), R.id.sv_double_click, "field 'sv_double_click'");
        target.sv_press_2s = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_press_2s, "field 'sv_press_2s'"), R.id.sv_press_2s, "field 'sv_press_2s'");
        target.ll_double_click_321 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_double_click_321, "field 'll_double_click_321'"), R.id.ll_double_click_321, "field 'll_double_click_321'");
        target.rl_double_click_321 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_double_click_321, "field 'rl_double_click_321'"), R.id.rl_double_click_321, "field 'rl_double_click_321'");
        target.sv_double_click_321 = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_double_click_321, "field 'sv_double_click_321'"), R.id.sv_double_click_321, "field 'sv_double_click_321'");
        target.ll_double_click = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_double_click, "field 'll_double_click'"), R.id.ll_double_click, "field 'll_double_click'");
        target.rl_double_click_type1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_double_click_type1, "field 'rl_double_click_type1'"), R.id.rl_double_click_type1, "field 'rl_double_click_type1'");
        target.iv_select1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select1, "field 'iv_select1'"), R.id.iv_select1, "field 'iv_select1'");
        target.rl_double_click_type2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_double_click_type2, "field 'rl_double_click_type2'"), R.id.rl_double_click_type2, "field 'rl_double_click_type2'");
        target.iv_select2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select2, "field 'iv_select2'"), R.id.iv_select2, "field 'iv_select2'");
        target.rl_double_click_type3 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_double_click_type3, "field 'rl_double_click_type3'"), R.id.rl_double_click_type3, "field 'rl_double_click_type3'");
        target.iv_select3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select3, "field 'iv_select3'"), R.id.iv_select3, "field 'iv_select3'");
        target.rl_double_click_type3_time = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_double_click_type3_time, "field 'rl_double_click_type3_time'"), R.id.rl_double_click_type3_time, "field 'rl_double_click_type3_time'");
        target.tv_delay_off = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delay_off, "field 'tv_delay_off'"), R.id.tv_delay_off, "field 'tv_delay_off'");
    }

    /**
     * Nulls every field that bind assigns, so the activity stops holding its views. A field added
     * to bind needs a matching line here, or that view stays referenced.
     */
    @Override
    public void unbind(T target) {
        target.rl_right = null;
        target.tv_center = null;
        target.ll_control = null;
        target.rl_control = null;
        target.tv_control = null;
        target.ll_double_click_press2s = null;
        target.sv_double_click = null;
        target.sv_press_2s = null;
        target.ll_double_click_321 = null;
        target.rl_double_click_321 = null;
        target.sv_double_click_321 = null;
        target.ll_double_click = null;
        target.rl_double_click_type1 = null;
        target.iv_select1 = null;
        target.rl_double_click_type2 = null;
        target.iv_select2 = null;
        target.rl_double_click_type3 = null;
        target.iv_select3 = null;
        target.rl_double_click_type3_time = null;
        target.tv_delay_off = null;
    }
}
