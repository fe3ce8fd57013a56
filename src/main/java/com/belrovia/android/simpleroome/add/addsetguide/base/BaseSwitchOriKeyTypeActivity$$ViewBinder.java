/*
 * Binds the seven view fields of BaseSwitchOriKeyTypeActivity, or any subclass through the type
 * parameter, and clears them on unbind. Each field is found by id and then cast, so a missing or
 * wrongly typed view stops binding with an error naming that field.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Writes the target's fields directly, which works only because those fields are package-private
 * and this binder sits in the same package.
 */
public class BaseSwitchOriKeyTypeActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.addsetguide.base.BaseSwitchOriKeyTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_common, "field 'rl_common'");
        target.rl_common = finder.castView(view, R.id.rl_common, "field 'rl_common'");
        view = finder.findRequiredView(source, R.id.cb_common, "field 'cb_common'");
        target.cb_common = finder.castView(view, R.id.cb_common, "field 'cb_common'");
        view = finder.findRequiredView(source, R.id.rl_piano, "field 'rl_piano'");
        target.rl_piano = finder.castView(view, R.id.rl_piano, "field 'rl_piano'");
        view = finder.findRequiredView(source, R.id.cb_piano, "field 'cb_piano'");
        target.cb_piano = finder.castView(view, R.id.cb_piano, "field 'cb_piano'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
        target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
    }

    /**
     * Drops the seven references in bind's order. Plain assignments cannot fail, so this also
     * clears a target whose bind stopped partway.
     */
    @Override public void unbind(T target) {
        target.rl_left = null;
        target.tv_center = null;
        target.rl_common = null;
        target.cb_common = null;
        target.rl_piano = null;
        target.cb_piano = null;
        target.btn_sure = null;
    }
}
