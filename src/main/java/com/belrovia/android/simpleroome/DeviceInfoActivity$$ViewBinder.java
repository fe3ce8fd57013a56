/*
 * Binds the thirteen DeviceInfoActivity view fields to views found by id in the device information
 * layout, and nulls the same thirteen on unbind. Every lookup is required and cast to the field's
 * declared type. A missing id or a mismatched widget class therefore throws during bind instead of
 * surfacing later in onCreate.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Writes the activity's package-private fields directly, which works only because this binder is
 * in the same package as the activity.
 */
public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each line looks up an id in source and casts the result to the type of the field it fills.
     * The quoted description is used to name the field if the view is missing or has the wrong
     * class.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.rl_product_name = finder.castView((View) finder.findRequiredView(source, R.id.rl_product_name, "field 'rl_product_name'"), R.id.rl_product_name, "field 'rl_product_name'");
        target.tv_product_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'"), R.id.tv_product_name, "field 'tv_product_name'");
        target.rl_product_id = finder.castView((View) finder.findRequiredView(source, R.id.rl_product_id, "field 'rl_product_id'"), R.id.rl_product_id, "field 'rl_product_id'");
        target.tv_product_id = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_id, "field 'tv_product_id'"), R.id.tv_product_id, "field 'tv_product_id'");
        target.rl_product_model = finder.castView((View) finder.findRequiredView(source, R.id.rl_product_model, "field 'rl_product_model'"), R.id.rl_product_model, "field 'rl_product_model'");
        target.tv_product_model = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_model, "field 'tv_product_model'"), R.id.tv_product_model, "field 'tv_product_model'");
        target.rl_wifi_connect_state = finder.castView((View) finder.findRequiredView(source, R.id.rl_wifi_connect_state, "field 'rl_wifi_connect_state'"), R.id.rl_wifi_connect_state, "field 'rl_wifi_connect_state'");
        // The connection row has two text views. setConnectState in the activity rewrites
        // tv_wifi_connect with a heading and tv_wifi_connect_state with the value or signal icon.
        target.tv_wifi_connect = finder.castView((View) finder.findRequiredView(source, R.id.tv_wifi_connect, "field 'tv_wifi_connect'"), R.id.tv_wifi_connect, "field 'tv_wifi_connect'");
        target.tv_wifi_connect_state = finder.castView((View) finder.findRequiredView(source, R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'"), R.id.tv_wifi_connect_state, "field 'tv_wifi_connect_state'");
        target.ll_help = finder.castView((View) finder.findRequiredView(source, R.id.ll_help, "field 'll_help'"), R.id.ll_help, "field 'll_help'");
        target.rl_help = finder.castView((View) finder.findRequiredView(source, R.id.rl_help, "field 'rl_help'"), R.id.rl_help, "field 'rl_help'");
        target.tv_info = finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'"), R.id.tv_info, "field 'tv_info'");
    }

    /**
     * Releases the same thirteen references set in bind. After this the fields are null, and the
     * activity must not touch them.
     */
    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.rl_product_name = null;
        target.tv_product_name=null;
        target.rl_product_id = null;
        target.tv_product_id=null;
        target.rl_product_model = null;
        target.tv_product_model=null;
        target.rl_wifi_connect_state = null;
        target.tv_wifi_connect = null;
        target.tv_wifi_connect_state = null;
        target.ll_help = null;
        target.rl_help = null;
        target.tv_info = null;
    }
}
