/*
 * Generated ButterKnife binder that copies this activity's views from its layout into the target's
 * package-private fields, and later clears those fields. bind looks up each view by resource id
 * through the Finder and casts it to the field's declared type. unbind sets every bound field back
 * to null, so the activity stops holding the view tree.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class WiFiEnterActivity$$ViewBinder<T extends WiFiEnterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with an exception when the id is absent
   * from source; the quoted description names the field in that error. A layout missing any of
   * these 13 ids therefore stops binding at that view. castView uses the same description when a
   * view is not of the declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_name_title, "field 'tv_name_title'");
    target.tv_name_title = (TextView) finder.castView(view, R.id.tv_name_title, "field 'tv_name_title'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_change_wifi, "field 'tv_change_wifi'");
    target.tv_change_wifi = (TextView) finder.castView(view, R.id.tv_change_wifi, "field 'tv_change_wifi'");
    // The two divider lines are plain View fields, so they are assigned without a cast, as is
    // v_line_psd below.
    view = finder.findRequiredView(source, R.id.v_line_name, "field 'v_line_name'");
    target.v_line_name = view;
    view = finder.findRequiredView(source, R.id.tv_psd_title, "field 'tv_psd_title'");
    target.tv_psd_title = (TextView) finder.castView(view, R.id.tv_psd_title, "field 'tv_psd_title'");
    view = finder.findRequiredView(source, R.id.et_psd, "field 'et_psd'");
    target.et_psd = (EditText) finder.castView(view, R.id.et_psd, "field 'et_psd'");
    view = finder.findRequiredView(source, R.id.cb_psd_show, "field 'cb_psd_show'");
    target.cb_psd_show = (CheckBox) finder.castView(view, R.id.cb_psd_show, "field 'cb_psd_show'");
    view = finder.findRequiredView(source, R.id.v_line_psd, "field 'v_line_psd'");
    target.v_line_psd = view;
    view = finder.findRequiredView(source, R.id.btn_connect, "field 'btn_connect'");
    target.btn_connect = (Button) finder.castView(view, R.id.btn_connect, "field 'btn_connect'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_search = (Button) finder.castView(view, R.id.btn_search, "field 'btn_search'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = (TextView) finder.castView(view, R.id.tv_error, "field 'tv_error'");
  }

  /**
   * Nulls the same 13 fields that bind assigned; any use of them after this call would throw a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_1 = null;
    target.tv_name_title = null;
    target.et_name = null;
    target.tv_change_wifi = null;
    target.v_line_name = null;
    target.tv_psd_title = null;
    target.et_psd = null;
    target.cb_psd_show = null;
    target.v_line_psd = null;
    target.btn_connect = null;
    target.btn_search = null;
    target.tv_error = null;
  }
}
