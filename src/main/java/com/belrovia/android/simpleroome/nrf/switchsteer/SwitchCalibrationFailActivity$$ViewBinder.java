/*
 * Binds the eight views of SwitchCalibrationFailActivity's layout into its fields and clears them
 * again, with the same look-up-then-cast steps as the other binders for the ButterKnife library.
 * bind must run before initView reads the fields, and unbind leaves each one null.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SwitchCalibrationFailActivity$$ViewBinder<T extends SwitchCalibrationFailActivity> implements ButterKnife.ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id or a view of the wrong class throws here. Any assignment above the failed
        // one stays in place.
        target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.btn_1 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'"), R.id.btn_1, "field 'btn_1'");
        target.btn_2 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'"), R.id.btn_2, "field 'btn_2'");
        target.tv_right = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        target.rl_right = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.rl_left = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'"), R.id.rl_left, "field 'rl_left'");
        target.tv_top = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'"), R.id.tv_top, "field 'tv_top'");
        target.tv_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
    }

    /**
     * The fields are nulled in the same order they were bound. The views themselves are left
     * untouched.
     */
    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.tv_center = null;
        target.btn_1 = null;
        target.btn_2 = null;
        target.tv_right = null;
        target.rl_right = null;
        target.rl_left = null;
        target.tv_top = null;
        target.tv_tip = null;
    }
}
