/*
 * Looks up twelve views by resource id in the given source and stores each into the
 * GatewayNewActivity (or subclass) field of the same name, then sets all twelve back to null on
 * unbind. bind must finish before the activity reads any of these fields, and unbind belongs after
 * the views are no longer used. Both methods write the fields directly, so the fields must be
 * visible within this package.
 */
package com.belrovia.android.simpleroome.devices;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class GatewayNewActivity$$ViewBinder<T extends GatewayNewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: if the layout in source lacks the id, the finder throws and
        // bind stops. Fields assigned earlier stay set and every later one stays null, so a
        // missing tv_tip leaves btn_add, v_line and ll_bottom unset. The quoted string only names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_null_sub_tip, "field 'tv_null_sub_tip'");
        target.tv_null_sub_tip = finder.castView(view, R.id.tv_null_sub_tip, "field 'tv_null_sub_tip'");
        view = finder.findRequiredView(source, R.id.rl_connect_sub, "field 'rl_connect_sub'");
        target.rl_connect_sub = finder.castView(view, R.id.rl_connect_sub, "field 'rl_connect_sub'");
        view = finder.findRequiredView(source, R.id.rl_connect_list, "field 'rl_connect_list'");
        target.rl_connect_list = finder.castView(view, R.id.rl_connect_list, "field 'rl_connect_list'");
        view = finder.findRequiredView(source, R.id.rl_disconnect_sub, "field 'rl_disconnect_sub'");
        target.rl_disconnect_sub = finder.castView(view, R.id.rl_disconnect_sub, "field 'rl_disconnect_sub'");
        view = finder.findRequiredView(source, R.id.rl_disconnect_list, "field 'rl_disconnect_list'");
        target.rl_disconnect_list = finder.castView(view, R.id.rl_disconnect_list, "field 'rl_disconnect_list'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
        target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
        target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
        // v_line takes the found view without castView, so its field's declared type must accept a
        // plain View, and no type check against the layout happens for it.
        view = finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
        target.v_line = view;
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    }

    @Override
    public void unbind(T target) {
        // unbind only clears the same twelve fields bind set and never touches source, so calling
        // it again just leaves them null.
        target.rl_right = null;
        target.tv_right = null;
        target.tv_center = null;
        target.tv_null_sub_tip = null;
        target.rl_connect_sub = null;
        target.rl_connect_list = null;
        target.rl_disconnect_sub = null;
        target.rl_disconnect_list = null;
        target.tv_tip = null;
        target.btn_add = null;
        target.v_line = null;
        target.ll_bottom = null;
    }
}
