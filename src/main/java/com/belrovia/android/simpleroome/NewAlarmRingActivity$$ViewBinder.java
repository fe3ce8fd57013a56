/*
 * Binds NewAlarmRingActivity's views. bind finds each required view by id in the source, casts it
 * to its field's type and assigns it to the target. unbind clears the same three fields so the
 * activity no longer holds them.
 */
package com.belrovia.android.simpleroome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewAlarmRingActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.NewAlarmRingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails with an error naming the quoted field when the id
        // is absent, so a layout missing any of these ids stops binding.
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'");
        target.magic_indicator = finder.castView(view, R.id.magic_indicator, "field 'magic_indicator'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
        target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    }

    @Override
    public void unbind(T target) {
        target.rl_left = null;
        target.magic_indicator = null;
        target.view_pager = null;
    }
}
