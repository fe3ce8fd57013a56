/*
 * Binds the views of the switch settings screen into the fields of a NrfSwitchSetActivity (or a
 * subclass) by resource id, and releases them again. For each of twenty-one fields, bind looks the
 * id up in the given source with findRequiredView and then casts the result to the field's type
 * with castView. unbind sets the same twenty-one fields back to null. The two methods must name
 * the same fields so that every view bind stores is released. bind can only run once the layout
 * holding all these ids is in place, because each lookup is required.
 */
package com.belrovia.android.simpleroome.nrf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets one binder fill the fields of NrfSwitchSetActivity and of any subclass,
 * since all the fields are declared on that class.
 */
public class NrfSwitchSetActivity$$ViewBinder<T extends NrfSwitchSetActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is only needed between its find
        // and its cast.
        View view;
        // Each field follows the same two steps: find the view by id, then castView it. The cast's
        // target comes from the field's declared type through generics, so a view whose class does
        // not match that field fails at this point.
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'");
        target.rl_device = finder.castView(view, R.id.rl_device, "field 'rl_device'");
        view = finder.findRequiredView(source, R.id.iv_device_img, "field 'iv_device_img'");
        target.iv_device_img = finder.castView(view, R.id.iv_device_img, "field 'iv_device_img'");
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
        target.tv_device_name = finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
        view = finder.findRequiredView(source, R.id.rl_room, "field 'rl_room'");
        target.rl_room = finder.castView(view, R.id.rl_room, "field 'rl_room'");
        view = finder.findRequiredView(source, R.id.iv_room_left, "field 'iv_room_left'");
        target.iv_room_left = finder.castView(view, R.id.iv_room_left, "field 'iv_room_left'");
        view = finder.findRequiredView(source, R.id.tv_room_right, "field 'tv_room_right'");
        target.tv_room_right = finder.castView(view, R.id.tv_room_right, "field 'tv_room_right'");
        view = finder.findRequiredView(source, R.id.rl_showfirst, "field 'rl_showfirst'");
        target.rl_showfirst = finder.castView(view, R.id.rl_showfirst, "field 'rl_showfirst'");
        // The switch rows pair a container field (rl_*) with its switch field (sv_*), and both are
        // bound separately here, as are the other rows.
        view = finder.findRequiredView(source, R.id.sv_showfirst, "field 'sv_showfirst'");
        target.sv_showfirst = finder.castView(view, R.id.sv_showfirst, "field 'sv_showfirst'");
        view = finder.findRequiredView(source, R.id.rl_notice, "field 'rl_notice'");
        target.rl_notice = finder.castView(view, R.id.rl_notice, "field 'rl_notice'");
        view = finder.findRequiredView(source, R.id.sv_notice, "field 'sv_notice'");
        target.sv_notice = finder.castView(view, R.id.sv_notice, "field 'sv_notice'");
        view = finder.findRequiredView(source, R.id.rl_name_of_equipment, "field 'rl_name_of_equipment'");
        target.rl_name_of_equipment = finder.castView(view, R.id.rl_name_of_equipment, "field 'rl_name_of_equipment'");
        view = finder.findRequiredView(source, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
        target.tv_name_of_equipment = finder.castView(view, R.id.tv_name_of_equipment, "field 'tv_name_of_equipment'");
        view = finder.findRequiredView(source, R.id.rl_overtime, "field 'rl_overtime'");
        target.rl_overtime = finder.castView(view, R.id.rl_overtime, "field 'rl_overtime'");
        view = finder.findRequiredView(source, R.id.tv_overtime_second_title, "field 'tv_overtime_second_title'");
        target.tv_overtime_second_title = finder.castView(view, R.id.tv_overtime_second_title, "field 'tv_overtime_second_title'");
        view = finder.findRequiredView(source, R.id.tv_overtime, "field 'tv_overtime'");
        target.tv_overtime = finder.castView(view, R.id.tv_overtime, "field 'tv_overtime'");
        view = finder.findRequiredView(source, R.id.sv_overtime, "field 'sv_overtime'");
        target.sv_overtime = finder.castView(view, R.id.sv_overtime, "field 'sv_overtime'");
        // ll_alexa and ll_scene are bound like every other field; the binder does not decide
        // whether they are shown.
        view = finder.findRequiredView(source, R.id.ll_alexa, "field 'll_alexa'");
        target.ll_alexa = finder.castView(view, R.id.ll_alexa, "field 'll_alexa'");
        view = finder.findRequiredView(source, R.id.ll_scene, "field 'll_scene'");
        target.ll_scene = finder.castView(view, R.id.ll_scene, "field 'll_scene'");
        view = finder.findRequiredView(source, R.id.rl_scene, "field 'rl_scene'");
        target.rl_scene = finder.castView(view, R.id.rl_scene, "field 'rl_scene'");
    }

    @Override
    public void unbind(T target) {
        target.rl_right = null;
        target.tv_center = null;
        target.rl_device = null;
        target.iv_device_img = null;
        target.tv_device_name = null;
        target.rl_room = null;
        target.iv_room_left = null;
        target.tv_room_right = null;
        target.rl_showfirst = null;
        target.sv_showfirst = null;
        target.rl_notice = null;
        target.sv_notice = null;
        target.rl_name_of_equipment = null;
        target.tv_name_of_equipment = null;
        target.rl_overtime = null;
        target.tv_overtime_second_title = null;
        target.tv_overtime = null;
        target.sv_overtime = null;
        target.ll_alexa = null;
        target.ll_scene = null;
        target.rl_scene = null;
    }
}
