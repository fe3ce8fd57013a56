/*
 * Connects the eight @Bind view fields of HighSwitchSteerFailActivity to the views with matching
 * ids under a source object, and clears them again. bind looks up and casts one view per field,
 * and unbind nulls the same eight fields, so both lists must change together whenever the
 * activity's fields change.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HighSwitchSteerFailActivity$$ViewBinder<T extends HighSwitchSteerFailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. A missing id, or a view that can't be cast to the field's type,
     * makes the finder throw with the quoted field name. Fields assigned before that point stay
     * set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view,R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_again, "field 'tv_again'");
        target.tv_again = finder.castView(view,R.id.tv_again, "field 'tv_again'");
        view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
        target.btn_1 = finder.castView(view,R.id.btn_1, "field 'btn_1'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view,R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view,R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view,R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
        target.tv_top = finder.castView(view,R.id.tv_top, "field 'tv_top'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = finder.castView(view,R.id.tv_tip, "field 'tv_tip'");
    }

    /**
     * After this runs, the target no longer refers to the old views, and bind must run again
     * before the fields are used.
     */
    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.tv_again = null;
        target.btn_1 = null;
        target.tv_right = null;
        target.rl_right = null;
        target.rl_left = null;
        target.tv_top = null;
        target.tv_tip = null;
    }
}
