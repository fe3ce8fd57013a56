/*
 * Binds the seven widgets of an AlarmAddSuccessActivity to its fields. bind looks up each view id
 * in the source and casts it to that field's widget type. unbind sets the same seven fields back
 * to null. bind must run after the activity's layout is set, because each lookup is a required
 * one.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class AlarmAddSuccessActivity$$ViewBinder<T extends AlarmAddSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. The string passed with each id names
        // the field in the error raised when that view is absent or has another type.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_right, "field \'rl_right\'");
        target.rl_right = (RelativeLayout) finder.castView(view, R.id.rl_right, "field \'rl_right\'");
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field \'tv_center\'");
        target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field \'tv_center\'");
        view = (View) finder.findRequiredView(source, R.id.et_device_name, "field \'et_device_name\'");
        target.et_device_name = (EditText) finder.castView(view, R.id.et_device_name, "field \'et_device_name\'");
        view = (View) finder.findRequiredView(source, R.id.tv_device_name_del, "field \'tv_device_name_del\'");
        target.tv_device_name_del = (TextView) finder.castView(view, R.id.tv_device_name_del, "field \'tv_device_name_del\'");
        view = (View) finder.findRequiredView(source, R.id.rl_room, "field \'rl_room\'");
        target.rl_room = (RelativeLayout) finder.castView(view, R.id.rl_room, "field \'rl_room\'");
        view = (View) finder.findRequiredView(source, R.id.tv_room_right, "field \'tv_room_right\'");
        target.tv_room_right = (TextView) finder.castView(view, R.id.tv_room_right, "field \'tv_room_right\'");
        view = (View) finder.findRequiredView(source, R.id.btn_complete, "field \'btn_complete\'");
        target.btn_complete = (Button) finder.castView(view, R.id.btn_complete, "field \'btn_complete\'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the references to the old layout's views. The fields
        // must not be used again until bind runs.
        target.rl_right = null;
        target.tv_center = null;
        target.et_device_name = null;
        target.tv_device_name_del = null;
        target.rl_room = null;
        target.tv_room_right = null;
        target.btn_complete = null;
    }
}
