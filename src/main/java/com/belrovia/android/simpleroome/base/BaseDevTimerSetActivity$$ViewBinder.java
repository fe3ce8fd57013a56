/*
 * Connects the layout's views to the fields of BaseDevTimerSetActivity and later releases them,
 * following ButterKnife's ViewBinder contract. bind looks up each view by id in the source and
 * assigns it, cast to the field's type, to the matching package-private field of the target.
 * unbind sets the same fields back to null. bind must run before the activity touches any of these
 * fields, and after unbind they read as null again.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBSwitch;

public class BaseDevTimerSetActivity$$ViewBinder<T extends BaseDevTimerSetActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view here is required: ButterKnife's findRequiredView throws when the id is absent
     * from the source, and castView fails when the view has a different type. The quoted field
     * text names the field in those error messages. The fourteen views are bound in a fixed order,
     * so the first missing one stops the binding of the rest.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.sv_enable, "field 'sv_enable'");
        target.sv_enable = (LBSwitch) finder.castView(view, R.id.sv_enable, "field 'sv_enable'");
        view = finder.findRequiredView(source, R.id.rl_action, "field 'rl_action'");
        target.rl_action = (RelativeLayout) finder.castView(view, R.id.rl_action, "field 'rl_action'");
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
        target.tv_action = (TextView) finder.castView(view, R.id.tv_action, "field 'tv_action'");
        view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
        target.rl_time = (RelativeLayout) finder.castView(view, R.id.rl_time, "field 'rl_time'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
        target.cb_1 = (CheckBox) finder.castView(view, R.id.cb_1, "field 'cb_1'");
        view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
        target.cb_2 = (CheckBox) finder.castView(view, R.id.cb_2, "field 'cb_2'");
        view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
        target.cb_3 = (CheckBox) finder.castView(view, R.id.cb_3, "field 'cb_3'");
        view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
        target.cb_4 = (CheckBox) finder.castView(view, R.id.cb_4, "field 'cb_4'");
        view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
        target.cb_5 = (CheckBox) finder.castView(view, R.id.cb_5, "field 'cb_5'");
        view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
        target.cb_6 = (CheckBox) finder.castView(view, R.id.cb_6, "field 'cb_6'");
        view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
        target.cb_7 = (CheckBox) finder.castView(view, R.id.cb_7, "field 'cb_7'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
        target.btn_save = (Button) finder.castView(view, R.id.btn_save, "field 'btn_save'");
    }

    /**
     * Clears all fourteen fields bound above so the target no longer holds references to the
     * views; reading any of them afterwards gives null.
     */
    @Override public void unbind(T target) {
        target.tv_center = null;
        target.sv_enable = null;
        target.rl_action = null;
        target.tv_action = null;
        target.rl_time = null;
        target.tv_time = null;
        target.cb_1 = null;
        target.cb_2 = null;
        target.cb_3 = null;
        target.cb_4 = null;
        target.cb_5 = null;
        target.cb_6 = null;
        target.cb_7 = null;
        target.btn_save = null;
    }
}
