/*
 * Wires the views of the password-reset screen into the activity's fields. bind looks up each view
 * by its resource id in the given source, casts it to the field's widget type and stores it on the
 * target. unbind clears the same twelve fields. bind has to run after the layout holding these ids
 * is in place, because every lookup searches source, and unbind should come once the views are no
 * longer used.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;
import com.belrovia.android.simpleroome.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step is a pair: findRequiredView fetches the view, then castView casts it to the
     * field's type. The quoted string names the field in the error raised when a view is absent or
     * of the wrong type. Every view is required, so the screen cannot bind at all if any one of
     * these ids is missing from the layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
        target.sv_all = (ScrollView) finder.castView(view, R.id.sv_all, "field 'sv_all'");
        view = finder.findRequiredView(source, R.id.et_num, "field 'et_num'");
        target.et_num = (EditText) finder.castView(view, R.id.et_num, "field 'et_num'");
        view = finder.findRequiredView(source, R.id.et_psd, "field 'et_psd'");
        target.et_psd = (EditText) finder.castView(view, R.id.et_psd, "field 'et_psd'");
        view = finder.findRequiredView(source, R.id.et_verification_code, "field 'et_verification_code'");
        target.et_verification_code = (EditText) finder.castView(view, R.id.et_verification_code, "field 'et_verification_code'");
        view = finder.findRequiredView(source, R.id.cb_psd, "field 'cb_psd'");
        target.cb_psd = (CheckBox) finder.castView(view, R.id.cb_psd, "field 'cb_psd'");
        view = finder.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code'");
        target.btn_verification_code = (Button) finder.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'");
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
        target.btn_complete = (Button) finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
        view = finder.findRequiredView(source, R.id.ccp, "field 'ccp'");
        target.ccp = (CountryCodePicker) finder.castView(view, R.id.ccp, "field 'ccp'");
        view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tv_user_type'");
        target.tv_user_type = (TextView) finder.castView(view, R.id.tv_user_type, "field 'tv_user_type'");
        view = finder.findRequiredView(source, R.id.rl_user_type, "field 'rl_user_type'");
        target.rl_user_type = (RelativeLayout) finder.castView(view, R.id.rl_user_type, "field 'rl_user_type'");
        view = finder.findRequiredView(source, R.id.countryCodeHolder, "field 'countryCodeHolder'");
        target.countryCodeHolder = (RelativeLayout) finder.castView(view, R.id.countryCodeHolder, "field 'countryCodeHolder'");
        view = finder.findRequiredView(source, R.id.textView_selectedCountry, "field 'textView_selectedCountry'");
        target.textView_selectedCountry = (TextView) finder.castView(view, R.id.textView_selectedCountry, "field 'textView_selectedCountry'");
    }

    /**
     * Clears every reference set by bind, so the target stops holding the old view tree. Any later
     * use of these fields before a new bind will then meet null.
     */
    @Override
    public void unbind(T target) {
        target.sv_all = null;
        target.et_num = null;
        target.et_psd = null;
        target.et_verification_code = null;
        target.cb_psd = null;
        target.btn_verification_code = null;
        target.btn_complete = null;
        target.ccp = null;
        target.tv_user_type = null;
        target.rl_user_type = null;
        target.countryCodeHolder = null;
        target.textView_selectedCountry = null;
    }
}
