/*
 * Copies the views of the switch calibration result layout into the activity's fields, and later
 * clears them. bind looks up each id in source and casts the view to the field's type. unbind sets
 * the same fourteen fields back to null so the activity no longer holds those views.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HighSwitchSteerSucActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerSucActivity> implements ButterKnife.ViewBinder<T> {


	/**
	 * Every view here is required: findRequiredView fails with the quoted field description when
	 * the id is missing from source, so binding stops at the first absent id. The single view
	 * local is reused for each lookup before castView assigns it to its field.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
		// castView takes its return type from the field it is assigned to, so each cast matches
		// the declared type, for example RelativeLayout for iv_key and iv_key1.
		target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
		view = finder.findRequiredView(source, R.id.tv_again, "field 'tv_again'");
		target.tv_again = finder.castView(view, R.id.tv_again, "field 'tv_again'");
		view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
		target.btn_1 = finder.castView(view, R.id.btn_1, "field 'btn_1'");
		view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
		target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
		view = finder.findRequiredView(source, R.id.rl_key, "field 'rl_key'");
		target.rl_key = finder.castView(view, R.id.rl_key, "field 'rl_key'");
		view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
		target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
		view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
		target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
		view = finder.findRequiredView(source, R.id.iv_key, "field 'iv_key'");
		target.iv_key = finder.castView(view, R.id.iv_key, "field 'iv_key'");
		view = finder.findRequiredView(source, R.id.iv_key1, "field 'iv_key1'");
		target.iv_key1 = finder.castView(view, R.id.iv_key1, "field 'iv_key1'");
		view = finder.findRequiredView(source, R.id.rl_switch_bg, "field 'rl_switch_bg'");
		target.rl_switch_bg = finder.castView(view, R.id.rl_switch_bg, "field 'rl_switch_bg'");
		view = finder.findRequiredView(source, R.id.rl_piano, "field 'rl_piano'");
		target.rl_piano = finder.castView(view, R.id.rl_piano, "field 'rl_piano'");
		view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
		target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
		view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
		target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
		view = finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'");
		target.cb_power = finder.castView(view, R.id.cb_power, "field 'cb_power'");
	}

	/**
	 * Nulls the fields in the same order they were bound. The target must not use these views
	 * after this call.
	 */
	@Override public void unbind(T target) {

		target.tv_center = null;
		target.tv_again = null;
		target.btn_1 = null;
		target.tv_top = null;
		target.rl_key = null;
		target.tv_key = null;
		target.iv_device = null;
		target.iv_key = null;
		target.iv_key1 = null;
		target.rl_switch_bg = null;
		target.rl_piano = null;
		target.tv_right = null;
		target.rl_check = null;
		target.cb_power = null;

	}

}
