/*
 * Connects the fields of HomeRestTimeActivity to the views of an inflated layout and later
 * releases them, following ButterKnife's ViewBinder contract. bind looks up each resource id in
 * source through the Finder, casts the found view to the field's declared type and stores it on
 * target. unbind sets the same 26 fields back to null. The two method bodies must name the same
 * fields, so a view field added to or removed from the activity needs a matching line in each.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type bound T lets one binder serve HomeRestTimeActivity or any subclass, since every
 * assignment touches only fields declared on that class.
 */
public class HomeRestTimeActivity$$ViewBinder<T extends HomeRestTimeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Expects the layout to already be present in source. Each findRequiredView throws when its id
     * is absent, and the quoted string such as field 'tv_center' names the failing field in that
     * error. Binding therefore stops at the first missing view, and the fields after it stay
     * unset.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type, so a layout element of
        // the wrong widget class fails here with the same description instead of at first use.
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_workday_no_sleep_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday_no_sleep_time, "field 'tv_workday_no_sleep_time'"), R.id.tv_workday_no_sleep_time, "field 'tv_workday_no_sleep_time'");
        target.tv_weekend_no_sleep_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend_no_sleep_time, "field 'tv_weekend_no_sleep_time'"), R.id.tv_weekend_no_sleep_time, "field 'tv_weekend_no_sleep_time'");
        target.tv_workday_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday_title, "field 'tv_workday_title'"), R.id.tv_workday_title, "field 'tv_workday_title'");
        target.tv_weekend_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend_title, "field 'tv_weekend_title'"), R.id.tv_weekend_title, "field 'tv_weekend_title'");
        target.tv_workday_start_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday_start_title, "field 'tv_workday_start_title'"), R.id.tv_workday_start_title, "field 'tv_workday_start_title'");
        target.tv_workday_end_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday_end_title, "field 'tv_workday_end_title'"), R.id.tv_workday_end_title, "field 'tv_workday_end_title'");
        target.tv_weekend_start_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend_start_title, "field 'tv_weekend_start_title'"), R.id.tv_weekend_start_title, "field 'tv_weekend_start_title'");
        target.tv_weekend_end_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend_end_title, "field 'tv_weekend_end_title'"), R.id.tv_weekend_end_title, "field 'tv_weekend_end_title'");
        // The h and m fields are bound one by one to their own ids, so each can be updated without
        // touching its neighbour.
        target.tv_sleep_h = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_h, "field 'tv_sleep_h'"), R.id.tv_sleep_h, "field 'tv_sleep_h'");
        target.tv_sleep_m = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_m, "field 'tv_sleep_m'"), R.id.tv_sleep_m, "field 'tv_sleep_m'");
        target.tv_wakeup_h = finder.castView((View) finder.findRequiredView(source, R.id.tv_wakeup_h, "field 'tv_wakeup_h'"), R.id.tv_wakeup_h, "field 'tv_wakeup_h'");
        target.tv_wakeup_m = finder.castView((View) finder.findRequiredView(source, R.id.tv_wakeup_m, "field 'tv_wakeup_m'"), R.id.tv_wakeup_m, "field 'tv_wakeup_m'");
        // These two fields take a plain View, so the result of findRequiredView is stored directly
        // with no castView step.
        target.v_line_sleep = (View) finder.findRequiredView(source, R.id.v_line_sleep, "field 'v_line_sleep'");
        target.v_line_wakeup = (View) finder.findRequiredView(source, R.id.v_line_wakeup, "field 'v_line_wakeup'");
        target.ll_sleep = finder.castView((View) finder.findRequiredView(source, R.id.ll_sleep, "field 'll_sleep'"), R.id.ll_sleep, "field 'll_sleep'");
        target.ll_wakeup = finder.castView((View) finder.findRequiredView(source, R.id.ll_wakeup, "field 'll_wakeup'"), R.id.ll_wakeup, "field 'll_wakeup'");
        // The _2 group repeats the names of the group above but uses its own ids. Each field gets
        // a different view, so code that updates one group leaves the other unchanged.
        target.tv_sleep_h_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_h_2, "field 'tv_sleep_h_2'"), R.id.tv_sleep_h_2, "field 'tv_sleep_h_2'");
        target.tv_sleep_m_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_sleep_m_2, "field 'tv_sleep_m_2'"), R.id.tv_sleep_m_2, "field 'tv_sleep_m_2'");
        target.tv_wakeup_h_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_wakeup_h_2, "field 'tv_wakeup_h_2'"), R.id.tv_wakeup_h_2, "field 'tv_wakeup_h_2'");
        target.tv_wakeup_m_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_wakeup_m_2, "field 'tv_wakeup_m_2'"), R.id.tv_wakeup_m_2, "field 'tv_wakeup_m_2'");
        target.v_line_sleep_2 = (View) finder.findRequiredView(source, R.id.v_line_sleep_2, "field 'v_line_sleep_2'");
        target.v_line_wakeup_2 = (View) finder.findRequiredView(source, R.id.v_line_wakeup_2, "field 'v_line_wakeup_2'");
        target.ll_sleep_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_sleep_2, "field 'll_sleep_2'"), R.id.ll_sleep_2, "field 'll_sleep_2'");
        target.ll_wakeup_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_wakeup_2, "field 'll_wakeup_2'"), R.id.ll_wakeup_2, "field 'll_wakeup_2'");
    }

    /**
     * Clears every field set in bind, so the activity holds no view references once unbinding is
     * done. After this call, any code that reads these fields sees null.
     */
    @Override public void unbind(T target) {
        target.tv_center = null;
        target.rl_right = null;
        target.tv_workday_no_sleep_time = null;
        target.tv_weekend_no_sleep_time = null;
        target.tv_workday_title = null;
        target.tv_weekend_title = null;
        target.tv_workday_start_title = null;
        target.tv_workday_end_title = null;
        target.tv_weekend_start_title = null;
        target.tv_weekend_end_title = null;
        target.tv_sleep_h = null;
        target.tv_sleep_m = null;
        target.tv_wakeup_h = null;
        target.tv_wakeup_m = null;
        target.v_line_sleep = null;
        target.v_line_wakeup = null;
        target.ll_sleep = null;
        target.ll_wakeup = null;
        target.tv_sleep_h_2 = null;
        target.tv_sleep_m_2 = null;
        target.tv_wakeup_h_2 = null;
        target.tv_wakeup_m_2 = null;
        target.v_line_sleep_2 = null;
        target.v_line_wakeup_2 = null;
        target.ll_sleep_2 = null;
        target.ll_wakeup_2 = null;
    }
}
