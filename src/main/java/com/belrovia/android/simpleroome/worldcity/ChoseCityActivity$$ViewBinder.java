/*
 * Wires the city chooser screen's views into the activity's fields and releases them again. bind
 * looks up each view by its resource id in the given source, casts it to the field's type and
 * stores it. unbind sets those same eight fields back to null so the activity no longer holds its
 * views. bind must run before any of these fields are read.
 */
package com.belrovia.android.simpleroome.worldcity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ChoseCityActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.worldcity.ChoseCityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The quoted field name only feeds the error text
        // when a required view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rl_topbar'");
        target.rl_topbar = finder.castView(view, R.id.rl_topbar, "field 'rl_topbar'");
        view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
        target.rl_search = finder.castView(view, R.id.rl_search, "field 'rl_search'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
        target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
        target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view = finder.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel'");
        target.rl_cancel = finder.castView(view, R.id.rl_cancel, "field 'rl_cancel'");
        view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
        target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    }

    @Override
    public void unbind(T target) {
        // These are cleared in the same set that bind fills, so any field added to bind needs a
        // matching line here.
        target.tv_center = null;
        target.rl_topbar = null;
        target.rl_search = null;
        target.tv_search = null;
        target.et_search = null;
        target.iv_del = null;
        target.rl_cancel = null;
        target.rv_list = null;
    }
}
