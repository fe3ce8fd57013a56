/*
 * Binds the fourteen widget fields of the add-device guide screen to their views and releases them
 * again. bind looks up each view by resource id through ButterKnife's Finder and casts it to the
 * field's declared type. unbind sets the same fields back to null, so it should run only after
 * bind has run.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBViewPager;

/**
 * The type bound accepts the base guide activity or any subclass, so one binder fills the fields
 * that all guide screens share.
 */
public class BaseAddSetGuideActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddSetGuideActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
        target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
        target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
        view = finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'");
        target.iv_device = finder.castView(view, R.id.iv_device, "field 'iv_device'");
        view = finder.findRequiredView(source, R.id.tv_name_title, "field 'tv_name_title'");
        target.tv_name_title = finder.castView(view, R.id.tv_name_title, "field 'tv_name_title'");
        view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
        target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.tv_room_title, "field 'tv_room_title'");
        target.tv_room_title = finder.castView(view, R.id.tv_room_title, "field 'tv_room_title'");
        view = finder.findRequiredView(source, R.id.vp_room, "field 'vp_room'");
        target.vp_room = finder.castView(view, R.id.vp_room, "field 'vp_room'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    }

    @Override
    public void unbind(T target) {
        target.rl_root = null;
        target.rl_right = null;
        target.rl_left = null;
        target.tv_right = null;
        target.tv_center = null;
        target.tv_1 = null;
        target.iv_device = null;
        target.tv_name_title = null;
        target.iv_del = null;
        target.et_name = null;
        target.tv_room_title = null;
        target.vp_room = null;
        target.ll_bottom = null;
        target.btn_next = null;
    }
}
