/*
 * Binds the update tip activity's ten view fields to the views with the same resource ids, and
 * clears them again. bind assigns each field from the source it is given. unbind nulls the same
 * ten fields, so the activity no longer references its views after unbinding.
 */
package com.belrovia.android.simpleroome.update;

import android.view.View;

import com.belrovia.android.simpleroome.R;

public class HomiPlugUpdateTipActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.update.HomiPlugUpdateTipActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: ButterKnife's Finder raises an error naming the field, using the
     * quoted description, when an id is absent from the source. castView converts each found view
     * to the declared type of its field, so a view of another type also fails here. The three
     * header views and the two step panels are bound first.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
        target.ll_1 = finder.castView(view, R.id.ll_1, "field 'll_1'");
        view = finder.findRequiredView(source, R.id.ll_2, "field 'll_2'");
        target.ll_2 = finder.castView(view, R.id.ll_2, "field 'll_2'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view = finder.findRequiredView(source, R.id.tv_not_update, "field 'tv_not_update'");
        target.tv_not_update = finder.castView(view, R.id.tv_not_update, "field 'tv_not_update'");
        view = finder.findRequiredView(source, R.id.tv_version_update_title, "field 'tv_version_update_title'");
        target.tv_version_update_title = finder.castView(view, R.id.tv_version_update_title, "field 'tv_version_update_title'");
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
        target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order; afterwards every one of
     * them is null on the target.
     */
    @Override public void unbind(T target) {
        target.rl_right = null;
        target.rl_left = null;
        target.tv_right = null;
        target.tv_center = null;
        target.ll_1 = null;
        target.ll_2 = null;
        target.btn_next = null;
        target.tv_not_update = null;
        target.tv_version_update_title = null;
        target.tv_more = null;
    }
}
