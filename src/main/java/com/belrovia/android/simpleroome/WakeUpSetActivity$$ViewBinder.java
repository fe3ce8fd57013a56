/*
 * Copies the views of a WakeUpSetActivity's layout into its 21 bound fields, and clears them
 * again. bind looks up each id through the Finder against the given source, casts the view to the
 * field's declared type and assigns it. unbind sets the same fields to null. Both methods list the
 * fields in the order the activity declares them, so a field added there needs a line in each.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.datepicker.WheelView;

/**
 * The type parameter lets one binder fill a WakeUpSetActivity or any subclass of it, since only
 * the declared fields are touched.
 */
public class WakeUpSetActivity$$ViewBinder<T extends WakeUpSetActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair of lines reuses the single local view. findRequiredView fetches the view by id and
	 * fails, naming the quoted field in its message, when the id is absent. castView then converts
	 * the view to the type inferred from the assignment target.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
		target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
		view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
		target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
		view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
		target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
		// The two wheel pickers come from the project's date picker package but are looked up and
		// cast like any platform widget.
		view = finder.findRequiredView(source, R.id.v_time_1, "field 'v_time_1'");
		target.v_time_1 = finder.castView(view, R.id.v_time_1, "field 'v_time_1'");
		view = finder.findRequiredView(source, R.id.v_time_2, "field 'v_time_2'");
		target.v_time_2 = finder.castView(view, R.id.v_time_2, "field 'v_time_2'");
		view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
		target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
		view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
		target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
		view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
		target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
		view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
		target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
		view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
		target.tv_5 = finder.castView(view, R.id.tv_5, "field 'tv_5'");
		view = finder.findRequiredView(source, R.id.tv_6, "field 'tv_6'");
		target.tv_6 = finder.castView(view, R.id.tv_6, "field 'tv_6'");
		view = finder.findRequiredView(source, R.id.tv_7, "field 'tv_7'");
		target.tv_7 = finder.castView(view, R.id.tv_7, "field 'tv_7'");
		view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
		target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
		view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
		target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
		view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
		target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
		view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
		target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
		view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
		target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
		view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
		target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
		view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
		target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");
		view = finder.findRequiredView(source, R.id.sv_off_type, "field 'sv_off_type'");
		target.sv_off_type = finder.castView(view, R.id.sv_off_type, "field 'sv_off_type'");
		view = finder.findRequiredView(source, R.id.tv_type_tip, "field 'tv_type_tip'");
		target.tv_type_tip = finder.castView(view, R.id.tv_type_tip, "field 'tv_type_tip'");
	}

	/**
	 * Nulling every field drops the activity's references to the layout's views, so the fields
	 * must not be used until bind runs again.
	 */
	@Override public void unbind(T target) {
		target.rl_right = null;
		target.tv_center = null;
		target.tv_right = null;
		target.v_time_1 = null;
		target.v_time_2 = null;
		target.tv_1 = null;
		target.tv_2 = null;
		target.tv_3 = null;
		target.tv_4 = null;
		target.tv_5 = null;
		target.tv_6 = null;
		target.tv_7 = null;
		target.cb_1 = null;
		target.cb_2 = null;
		target.cb_3 = null;
		target.cb_4 = null;
		target.cb_5 = null;
		target.cb_6 = null;
		target.cb_7 = null;
		target.sv_off_type = null;
		target.tv_type_tip = null;
	}
}
