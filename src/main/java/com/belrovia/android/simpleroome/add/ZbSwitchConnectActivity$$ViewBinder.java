/*
 * Binds the ten views that ZbSwitchConnectActivity uses to its annotated fields by view id, and
 * clears those fields again on unbind.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Assigns the target's fields directly, so those fields must be visible within this package.
 */
public class ZbSwitchConnectActivity$$ViewBinder<T extends ZbSwitchConnectActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id in source and cast to the field's type. findRequiredView throws
     * with the quoted field name if an id is absent from the layout, so every view here must
     * exist.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
        target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
        target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
        view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
        target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
        target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
        view = finder.findRequiredView(source, R.id.cb_check, "field 'cb_check'");
        target.cb_check = finder.castView(view, R.id.cb_check, "field 'cb_check'");
        view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
        target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    }

    /**
     * Nulling each bound field drops the activity's references to its views.
     */
    @Override public void unbind(T target) {
        target.rl_left = null;
        target.tv_center = null;
        target.tv_1 = null;
        target.tv_desc = null;
        target.iv_img = null;
        target.tv_tip = null;
        target.btn_next = null;
        target.rl_check = null;
        target.cb_check = null;
        target.tv_check = null;
    }
}
