/*
 * Copies the activity's layout views into its widget fields and clears them again. bind looks up
 * each id in source through the finder, which fails with the quoted field name if the view is
 * missing, then casts the view to the field's type. unbind sets the same fourteen fields back to
 * null. Both methods cover the same list of fields, so a field added to one must also be added to
 * the other.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

public class WifiSwitchSteerActivity$$ViewBinder<T extends WifiSwitchSteerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused: each lookup result is cast and stored in its field
        // before the next lookup overwrites it.
        View view;
        // The description string only names the field in the error raised when the id is not found
        // in source or the view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.rl_l, "field 'rl_l'");
        target.rl_l = finder.castView(view, R.id.rl_l, "field 'rl_l'");
        view = finder.findRequiredView(source, R.id.rl_m, "field 'rl_m'");
        target.rl_m = finder.castView(view, R.id.rl_m, "field 'rl_m'");
        view = finder.findRequiredView(source, R.id.rl_h, "field 'rl_h'");
        target.rl_h = finder.castView(view, R.id.rl_h, "field 'rl_h'");
        view = finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'");
        target.cb_low = finder.castView(view, R.id.cb_low, "field 'cb_low'");
        view = finder.findRequiredView(source, R.id.cb_medium, "field 'cb_medium'");
        target.cb_medium = finder.castView(view, R.id.cb_medium, "field 'cb_medium'");
        view = finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'");
        target.cb_high = finder.castView(view, R.id.cb_high, "field 'cb_high'");
        view = finder.findRequiredView(source, R.id.sv_manual, "field 'sv_manual'");
        target.sv_manual = finder.castView(view, R.id.sv_manual, "field 'sv_manual'");
        view = finder.findRequiredView(source, R.id.ll_chose, "field 'll_chose'");
        target.ll_chose = finder.castView(view, R.id.ll_chose, "field 'll_chose'");
        view = finder.findRequiredView(source, R.id.tv_h, "field 'tv_h'");
        target.tv_h = finder.castView(view, R.id.tv_h, "field 'tv_h'");
        view = finder.findRequiredView(source, R.id.tv_l, "field 'tv_l'");
        target.tv_l = finder.castView(view, R.id.tv_l, "field 'tv_l'");
        view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
        target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
        view = finder.findRequiredView(source, R.id.seek_bar, "field 'seek_bar'");
        target.seek_bar = finder.castView(view, R.id.seek_bar, "field 'seek_bar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's references to its views, so none of these
        // fields may be read after unbind.
        target.tv_center = null;
        target.rl_right = null;
        target.rl_l = null;
        target.rl_m = null;
        target.rl_h = null;
        target.cb_low = null;
        target.cb_medium = null;
        target.cb_high = null;
        target.sv_manual = null;
        target.ll_chose = null;
        target.tv_h = null;
        target.tv_l = null;
        target.btn_test = null;
        target.seek_bar = null;
    }
}
