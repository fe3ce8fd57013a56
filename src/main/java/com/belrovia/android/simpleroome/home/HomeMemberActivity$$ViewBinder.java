/*
 * Connects the view fields of HomeMemberActivity to the views of its inflated layout, and later
 * releases them. bind looks up each view by its R.id through the ButterKnife Finder, which
 * resolves the lookup against the given source object, casts the view to the field's declared type
 * and assigns it straight onto the target activity. unbind sets the same 22 fields back to null.
 * bind must run after the layout is set and before any of these fields is read, and unbind closes
 * that window.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;

/**
 * Generic over T so the same binder also serves subclasses of HomeMemberActivity; the fields it
 * writes must be visible from this package, which is why the activity declares them without
 * private.
 */
public class HomeMemberActivity$$ViewBinder<T extends HomeMemberActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each line pairs findRequiredView, which fails with the quoted field description when the id
     * is absent from source, with castView, which fails the same way when the view is not of the
     * field's type, so a layout that drops or retypes any of these ids breaks at bind time instead
     * of leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same id and description go to both calls so that either failure names the field
        // being bound.
        target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_role = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_role, "field 'tv_role'"), R.id.tv_role, "field 'tv_role'");
        target.tv_me = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_me, "field 'tv_me'"), R.id.tv_me, "field 'tv_me'");
        target.tv_remaining_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tv_remaining_time'"), R.id.tv_remaining_time, "field 'tv_remaining_time'");
        target.ll_city_birthday = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_city_birthday, "field 'll_city_birthday'"), R.id.ll_city_birthday, "field 'll_city_birthday'");
        target.tv_birthday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'"), R.id.tv_birthday, "field 'tv_birthday'");
        target.tv_join_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_join_time, "field 'tv_join_time'"), R.id.tv_join_time, "field 'tv_join_time'");
        target.ll_adimnorleave = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_adimnorleave, "field 'll_adimnorleave'"), R.id.ll_adimnorleave, "field 'll_adimnorleave'");
        target.rl_admin = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_admin, "field 'rl_admin'"), R.id.rl_admin, "field 'rl_admin'");
        // SwitchView comes from the ch.ielse library, so the layout's sv_admin element must be
        // that widget for the cast to succeed.
        target.sv_admin = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_admin, "field 'sv_admin'"), R.id.sv_admin, "field 'sv_admin'");
        target.rl_leave_time = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_leave_time, "field 'rl_leave_time'"), R.id.rl_leave_time, "field 'rl_leave_time'");
        target.tv_leave_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_leave_time, "field 'tv_leave_time'"), R.id.tv_leave_time, "field 'tv_leave_time'");
        target.ll_remove = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_remove, "field 'll_remove'"), R.id.ll_remove, "field 'll_remove'");
        target.tv_remove = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_remove, "field 'tv_remove'"), R.id.tv_remove, "field 'tv_remove'");
        target.tv_permission_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_permission_title, "field 'tv_permission_title'"), R.id.tv_permission_title, "field 'tv_permission_title'");
        target.ll_admin_family = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_admin_family, "field 'll_admin_family'"), R.id.ll_admin_family, "field 'll_admin_family'");
        target.tv_home_permission = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_permission, "field 'tv_home_permission'"), R.id.tv_home_permission, "field 'tv_home_permission'");
        target.tv_scene_permission = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_scene_permission, "field 'tv_scene_permission'"), R.id.tv_scene_permission, "field 'tv_scene_permission'");
        target.tv_room_permission = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_room_permission, "field 'tv_room_permission'"), R.id.tv_room_permission, "field 'tv_room_permission'");
        target.tv_family_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_family_tip, "field 'tv_family_tip'"), R.id.tv_family_tip, "field 'tv_family_tip'");
        target.tv_gusest_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_gusest_desc, "field 'tv_gusest_desc'"), R.id.tv_gusest_desc, "field 'tv_gusest_desc'");
    }

    /**
     * Clearing every reference drops the activity's hold on the view tree; any code touching these
     * fields after unbind sees null.
     */
    @Override public void unbind(T target) {
        target.tv_center = null;
        target.tv_name = null;
        target.tv_role = null;
        target.tv_me = null;
        target.tv_remaining_time = null;
        target.ll_city_birthday = null;
        target.tv_birthday = null;
        target.tv_join_time = null;
        target.ll_adimnorleave = null;
        target.rl_admin = null;
        target.sv_admin = null;
        target.rl_leave_time = null;
        target.tv_leave_time = null;
        target.ll_remove = null;
        target.tv_remove = null;
        target.tv_permission_title = null;
        target.ll_admin_family = null;
        target.tv_home_permission = null;
        target.tv_scene_permission = null;
        target.tv_room_permission = null;
        target.tv_family_tip = null;
        target.tv_gusest_desc = null;
    }
}
