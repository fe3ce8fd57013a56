/*
 * Connects a SmartAlarmRecordSetDialog to the views of its layout by copying each view found under
 * the given source into the matching field, and later clears those fields. bind handles 22 fields
 * one after another with the same lookup-then-cast pair, and unbind nulls the same 22 fields. A
 * field added to one method must therefore be added to the other. The target's fields can be used
 * only between a bind and the following unbind.
 */
package com.belrovia.android.simpleroome.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type bound T lets this binder serve the dialog class or any subclass of it. The fields it
 * writes are assigned directly, so they must be reachable from this package.
 */
public class SmartAlarmRecordSetDialog$$ViewBinder<T extends com.belrovia.android.simpleroome.ui.SmartAlarmRecordSetDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding stops with an exception at the first id that cannot be found. Any fields assigned
     * before that point keep their views.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is consumed by castView before the next
        // findRequiredView overwrites it.
        View view;
        // The quoted text only names the field in the error raised when the id is missing or the
        // view has the wrong type. castView converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel'");
        target.rl_cancel = finder.castView(view, R.id.rl_cancel, "field 'rl_cancel'");
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
        target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.rl_del, "field 'rl_del'");
        target.rl_del = finder.castView(view, R.id.rl_del, "field 'rl_del'");
        view = finder.findRequiredView(source, R.id.tv_name_del, "field 'tv_name_del'");
        target.tv_name_del = finder.castView(view, R.id.tv_name_del, "field 'tv_name_del'");
        view = finder.findRequiredView(source, R.id.sv_time, "field 'sv_time'");
        target.sv_time = finder.castView(view, R.id.sv_time, "field 'sv_time'");
        view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
        target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
        view = finder.findRequiredView(source, R.id.rl_change_data, "field 'rl_change_data'");
        target.rl_change_data = finder.castView(view, R.id.rl_change_data, "field 'rl_change_data'");
        view = finder.findRequiredView(source, R.id.tv_change_data, "field 'tv_change_data'");
        target.tv_change_data = finder.castView(view, R.id.tv_change_data, "field 'tv_change_data'");
        view = finder.findRequiredView(source, R.id.rl_change_time, "field 'rl_change_time'");
        target.rl_change_time = finder.castView(view, R.id.rl_change_time, "field 'rl_change_time'");
        view = finder.findRequiredView(source, R.id.tv_change_time, "field 'tv_change_time'");
        target.tv_change_time = finder.castView(view, R.id.tv_change_time, "field 'tv_change_time'");
        // The group and the three radio buttons after it are bound as separate fields, each by its
        // own id.
        view = finder.findRequiredView(source, R.id.rg_time, "field 'rg_time'");
        target.rg_time = finder.castView(view, R.id.rg_time, "field 'rg_time'");
        view = finder.findRequiredView(source, R.id.rb_now, "field 'rb_now'");
        target.rb_now = finder.castView(view, R.id.rb_now, "field 'rb_now'");
        view = finder.findRequiredView(source, R.id.rb_5m, "field 'rb_5m'");
        target.rb_5m = finder.castView(view, R.id.rb_5m, "field 'rb_5m'");
        view = finder.findRequiredView(source, R.id.rb_10m, "field 'rb_10m'");
        target.rb_10m = finder.castView(view, R.id.rb_10m, "field 'rb_10m'");
        // The six check boxes cb_1 to cb_6 each need their own id in the layout, since none of
        // them is optional here.
        view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
        target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
        view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
        target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
        view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
        target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
        view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
        target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
        view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
        target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
        view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
        target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
    }

    /**
     * Nulls every view reference so the dialog no longer holds its views. Reading any of these
     * fields afterwards yields null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.rl_cancel = null;
        target.btn_complete = null;
        target.et_name = null;
        target.rl_del = null;
        target.tv_name_del = null;
        target.sv_time = null;
        target.ll_time = null;
        target.rl_change_data = null;
        target.tv_change_data = null;
        target.rl_change_time = null;
        target.tv_change_time = null;
        target.rg_time = null;
        target.rb_now = null;
        target.rb_5m = null;
        target.rb_10m = null;
        target.cb_1 = null;
        target.cb_2 = null;
        target.cb_3 = null;
        target.cb_4 = null;
        target.cb_5 = null;
        target.cb_6 = null;
    }
}
