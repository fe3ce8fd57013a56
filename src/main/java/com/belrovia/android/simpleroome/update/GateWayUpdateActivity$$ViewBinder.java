/*
 * Binds the gateway update activity's view fields to the views with the same resource ids, and
 * clears them again. bind fills each of the eight fields from the source it is given. unbind sets
 * those same eight fields back to null, so the activity stops holding its views.
 */
package com.belrovia.android.simpleroome.update;

import android.view.View;

import com.belrovia.android.simpleroome.R;

public class GateWayUpdateActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.update.GateWayUpdateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: ButterKnife's Finder raises an error naming the field, using the
     * quoted description, when the id is absent. So a layout missing any of these ids fails here
     * instead of leaving a null field. castView then casts the found view to the field's declared
     * type.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
        view = finder.findRequiredView(source, R.id.sb_progress, "field 'sb_progress'");
        target.sb_progress = finder.castView(view, R.id.sb_progress, "field 'sb_progress'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
        target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
        view = finder.findRequiredView(source, R.id.btn_go_main, "field 'btn_go_main'");
        target.btn_go_main = finder.castView(view, R.id.btn_go_main, "field 'btn_go_main'");
        view = finder.findRequiredView(source, R.id.rl_update_desc, "field 'rl_update_desc'");
        target.rl_update_desc = finder.castView(view, R.id.rl_update_desc, "field 'rl_update_desc'");
        view = finder.findRequiredView(source, R.id.spin_kit, "field 'spin_kit'");
        target.spin_kit = finder.castView(view, R.id.spin_kit, "field 'spin_kit'");
    }

    /**
     * Clears exactly the fields bind assigned, in the same order; code that touches them
     * afterwards sees null.
     */
    @Override public void unbind(T target) {
        target.rl_left = null;
        target.tv_center = null;
        target.tv_tip = null;
        target.sb_progress = null;
        target.tv_progress = null;
        target.btn_go_main = null;
        target.rl_update_desc = null;
        target.spin_kit = null;
    }
}
