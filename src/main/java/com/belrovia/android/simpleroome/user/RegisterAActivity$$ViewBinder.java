/*
 * Connects the thirteen view fields of a RegisterAActivity to the widgets in its inflated layout,
 * and clears them again. bind looks up each widget by resource id with findRequiredView, then
 * casts it with castView to the field's declared type. unbind sets the same fields back to null,
 * so the activity stops holding the views. The two methods must stay in step: a field added to one
 * belongs in the other, in the same form.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hbb20.CountryCodePicker;
import com.belrovia.android.simpleroome.R;

/**
 * Generic over T, so the same binder also serves subclasses of RegisterAActivity. It writes the
 * target's fields directly, so those fields must not be private in the activity.
 */
public class RegisterAActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.user.RegisterAActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for each id. The quoted label names the field, so a missing view
   * or a view of the wrong class is reported under that field's name rather than only by its id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then assigns it to
    // the field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_user_terms, "field 'll_user_terms'");
    target.ll_user_terms = (LinearLayout) finder.castView(view, R.id.ll_user_terms, "field 'll_user_terms'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // ccp must be a CountryCodePicker in the layout; any other widget class at that id makes the
    // cast step fail when the activity is bound.
    view = finder.findRequiredView(source, R.id.ccp, "field 'ccp'");
    target.ccp = (CountryCodePicker) finder.castView(view, R.id.ccp, "field 'ccp'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'et_num'");
    target.et_num = (EditText) finder.castView(view, R.id.et_num, "field 'et_num'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.ll_chang_type, "field 'll_chang_type'");
    target.ll_chang_type = (LinearLayout) finder.castView(view, R.id.ll_chang_type, "field 'll_chang_type'");
    view = finder.findRequiredView(source, R.id.tv_register_type, "field 'tv_register_type'");
    target.tv_register_type = (TextView) finder.castView(view, R.id.tv_register_type, "field 'tv_register_type'");
    view = finder.findRequiredView(source, R.id.rl_use_server, "field 'rl_use_server'");
    target.rl_use_server = (RelativeLayout) finder.castView(view, R.id.rl_use_server, "field 'rl_use_server'");
    view = finder.findRequiredView(source, R.id.tv_use_server, "field 'tv_use_server'");
    target.tv_use_server = (TextView) finder.castView(view, R.id.tv_use_server, "field 'tv_use_server'");
    view = finder.findRequiredView(source, R.id.countryCodeHolder, "field 'countryCodeHolder'");
    target.countryCodeHolder = (RelativeLayout) finder.castView(view, R.id.countryCodeHolder, "field 'countryCodeHolder'");
    view = finder.findRequiredView(source, R.id.textView_selectedCountry, "field 'textView_selectedCountry'");
    target.textView_selectedCountry = (TextView) finder.castView(view, R.id.textView_selectedCountry, "field 'textView_selectedCountry'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  /**
   * Drops every reference taken in bind; after this, any activity code that still touches these
   * fields gets a NullPointerException instead of a view that is no longer live.
   */
  @Override public void unbind(T target) {
    target.ll_user_terms = null;
    target.tv_title = null;
    target.ccp = null;
    target.et_num = null;
    target.btn_next = null;
    target.ll_chang_type = null;
    target.tv_register_type = null;
    target.rl_use_server = null;
    target.tv_use_server = null;
    target.countryCodeHolder = null;
    target.textView_selectedCountry = null;
    target.iv_back = null;
    target.tv_right = null;
  }
}
