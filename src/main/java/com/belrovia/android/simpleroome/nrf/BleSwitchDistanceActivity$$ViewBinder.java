/*
 * A ButterKnife view binder that fills the nine @Bind fields of BleSwitchDistanceActivity from the
 * views found through the finder. unbind sets the same nine fields back to null.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BleSwitchDistanceActivity$$ViewBinder<T extends BleSwitchDistanceActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an exception whose message names the field when the id is
        // missing from the source. castView then casts the view to the field's declared type, such
        // as RelativeLayout or TextView.
        target.rl_right=finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_center=finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");

        target.rl_power_saving=finder.castView((View) finder.findRequiredView(source, R.id.rl_power_saving, "field 'rl_power_saving'"), R.id.rl_power_saving, "field 'rl_power_saving'");
        target.rl_default=finder.castView((View) finder.findRequiredView(source, R.id.rl_default, "field 'rl_default'"), R.id.rl_default, "field 'rl_default'");
        target.rl_enhance=finder.castView((View) finder.findRequiredView(source, R.id.rl_enhance, "field 'rl_enhance'"), R.id.rl_enhance, "field 'rl_enhance'");
        target.cb_power_saving=finder.castView((View) finder.findRequiredView(source, R.id.cb_power_saving, "field 'cb_power_saving'"), R.id.cb_power_saving, "field 'cb_power_saving'");
        target.cb_default=finder.castView((View) finder.findRequiredView(source, R.id.cb_default, "field 'cb_default'"), R.id.cb_default, "field 'cb_default'");
        target.cb_enhance=finder.castView((View) finder.findRequiredView(source, R.id.cb_enhance, "field 'cb_enhance'"), R.id.cb_enhance, "field 'cb_enhance'");
        target.tv_tip=finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the target holding view references after unbinding; the
        // activity must not touch these fields afterwards.
        target.rl_right=null;
        target.tv_center=null;
        target.rl_power_saving=null;
        target.rl_default=null;
        target.rl_enhance=null;
        target.cb_power_saving=null;
        target.cb_default=null;
        target.cb_enhance=null;
        target.tv_tip=null;
    }

}
