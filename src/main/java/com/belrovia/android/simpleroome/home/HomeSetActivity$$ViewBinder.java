/*
 * Binds the 28 view fields of HomeSetActivity to elements of its layout and clears them again,
 * following ButterKnife's ViewBinder contract. bind resolves each id through the Finder against
 * source, casts it to the field's type and assigns it to target; unbind nulls the same fields. The
 * two lists must stay in step, because a field bound but never cleared keeps its view reachable
 * from the activity after unbind.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * T may be HomeSetActivity or a subclass, because bind and unbind reach only fields declared on
 * that class.
 */
public class HomeSetActivity$$ViewBinder<T extends HomeSetActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Needs source to already contain the layout. The first id that findRequiredView cannot find
     * throws, and text like field 'rl_right' is what the error names, so the fields after that
     * line stay unset.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the declared field type, so changing a widget's class in the layout
        // without changing the field fails here at bind time.
        target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        // Every id here is required, so a layout variant that leaves out any one of these elements
        // makes bind throw for that variant.
        target.et_name = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
        target.ll_city = finder.castView((View) finder.findRequiredView(source, R.id.ll_city, "field 'll_city'"), R.id.ll_city, "field 'll_city'");
        target.rl_city = finder.castView((View) finder.findRequiredView(source, R.id.rl_city, "field 'rl_city'"), R.id.rl_city, "field 'rl_city'");
        target.tv_city = finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
        target.rl_type = finder.castView((View) finder.findRequiredView(source, R.id.rl_type, "field 'rl_type'"), R.id.rl_type, "field 'rl_type'");
        target.tv_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
        target.ll_removeorlogout = finder.castView((View) finder.findRequiredView(source, R.id.ll_removeorlogout, "field 'll_removeorlogout'"), R.id.ll_removeorlogout, "field 'll_removeorlogout'");
        target.tv_sign_out = finder.castView((View) finder.findRequiredView(source, R.id.tv_sign_out, "field 'tv_sign_out'"), R.id.tv_sign_out, "field 'tv_sign_out'");
        target.ll_remove = finder.castView((View) finder.findRequiredView(source, R.id.ll_remove, "field 'll_remove'"), R.id.ll_remove, "field 'll_remove'");
        target.tv_remove = finder.castView((View) finder.findRequiredView(source, R.id.tv_remove, "field 'tv_remove'"), R.id.tv_remove, "field 'tv_remove'");
        target.tv_clear = finder.castView((View) finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'"), R.id.tv_clear, "field 'tv_clear'");
        target.ll_rest = finder.castView((View) finder.findRequiredView(source, R.id.ll_rest, "field 'll_rest'"), R.id.ll_rest, "field 'll_rest'");
        target.tv_rest_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_tip, "field 'tv_rest_tip'"), R.id.tv_rest_tip, "field 'tv_rest_tip'");
        target.ll_user_type = finder.castView((View) finder.findRequiredView(source, R.id.ll_user_type, "field 'll_user_type'"), R.id.ll_user_type, "field 'll_user_type'");
        target.tv_user_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_type, "field 'tv_user_type'"), R.id.tv_user_type, "field 'tv_user_type'");
        // Each id resolves on its own, so two fields never share a view even when their names look
        // alike, as with ll_rest and rl_rest.
        target.rl_rest = finder.castView((View) finder.findRequiredView(source, R.id.rl_rest, "field 'rl_rest'"), R.id.rl_rest, "field 'rl_rest'");
        target.tv_rest_left = finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_left, "field 'tv_rest_left'"), R.id.tv_rest_left, "field 'tv_rest_left'");
        target.tv_rest_next = finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_next, "field 'tv_rest_next'"), R.id.tv_rest_next, "field 'tv_rest_next'");
        target.tv_workday = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday, "field 'tv_workday'"), R.id.tv_workday, "field 'tv_workday'");
        target.tv_weekend = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend, "field 'tv_weekend'"), R.id.tv_weekend, "field 'tv_weekend'");
        target.ll_home_user = finder.castView((View) finder.findRequiredView(source, R.id.ll_home_user, "field 'll_home_user'"), R.id.ll_home_user, "field 'll_home_user'");
        target.rl_share = finder.castView((View) finder.findRequiredView(source, R.id.rl_share, "field 'rl_share'"), R.id.rl_share, "field 'rl_share'");
        target.tv_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
        target.ll_userlist = finder.castView((View) finder.findRequiredView(source, R.id.ll_userlist, "field 'll_userlist'"), R.id.ll_userlist, "field 'll_userlist'");
        // rv_list is cast to whatever type the field declares. Only the id and that type are
        // checked here; nothing about its content is set up.
        target.rv_list = finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'"), R.id.rv_list, "field 'rv_list'");
    }

    /**
     * Nulls each field assigned in bind, in the same order, so that after this call the activity
     * no longer references its views and any later access sees null.
     */
    @Override public void unbind(T target) {
        target.rl_right = null;
        target.tv_right = null;
        target.tv_center = null;
        target.et_name = null;
        target.ll_city = null;
        target.rl_city = null;
        target.tv_city = null;
        target.rl_type = null;
        target.tv_type = null;
        target.ll_removeorlogout = null;
        target.tv_sign_out = null;
        target.ll_remove = null;
        target.tv_remove = null;
        target.tv_clear = null;
        target.ll_rest = null;
        target.tv_rest_tip = null;
        target.ll_user_type = null;
        target.tv_user_type = null;
        target.rl_rest = null;
        target.tv_rest_left = null;
        target.tv_rest_next = null;
        target.tv_workday = null;
        target.tv_weekend = null;
        target.ll_home_user = null;
        target.rl_share = null;
        target.tv_num = null;
        target.ll_userlist = null;
        target.rv_list = null;
    }
}
