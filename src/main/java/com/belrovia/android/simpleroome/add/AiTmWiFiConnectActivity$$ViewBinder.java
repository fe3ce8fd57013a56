/*
 * Connects each view field of the WiFi connect activity to its layout view. bind looks up fourteen
 * required views by id from the source and stores each one, cast to the field's declared type, on
 * the target. unbind sets the same fourteen fields back to null. The two methods list the same
 * fields, so nothing bound stays referenced after unbinding.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class AiTmWiFiConnectActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.AiTmWiFiConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout missing
    // any of these ids stops binding at that view. castView then converts the found View to the
    // field's type.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
    target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'et_num'");
    target.et_num = finder.castView(view, R.id.et_num, "field 'et_num'");
    view = finder.findRequiredView(source, R.id.et_psd, "field 'et_psd'");
    target.et_psd = finder.castView(view, R.id.et_psd, "field 'et_psd'");
    view = finder.findRequiredView(source, R.id.cb_psd, "field 'cb_psd'");
    target.cb_psd = finder.castView(view, R.id.cb_psd, "field 'cb_psd'");
    view = finder.findRequiredView(source, R.id.btn_connect, "field 'btn_connect'");
    target.btn_connect = finder.castView(view, R.id.btn_connect, "field 'btn_connect'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_wifi_tip, "field 'tv_wifi_tip'");
    target.tv_wifi_tip = finder.castView(view, R.id.tv_wifi_tip, "field 'tv_wifi_tip'");
    view = finder.findRequiredView(source, R.id.ll_ssid_psd, "field 'll_ssid_psd'");
    target.ll_ssid_psd = finder.castView(view, R.id.ll_ssid_psd, "field 'll_ssid_psd'");
    view = finder.findRequiredView(source, R.id.rl_wait, "field 'rl_wait'");
    target.rl_wait = finder.castView(view, R.id.rl_wait, "field 'rl_wait'");
    view = finder.findRequiredView(source, R.id.tv_psd_del, "field 'tv_psd_del'");
    target.tv_psd_del = finder.castView(view, R.id.tv_psd_del, "field 'tv_psd_del'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.csb_time, "field 'csb_time'");
    target.csb_time = finder.castView(view, R.id.csb_time, "field 'csb_time'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Nulling every field drops the target's references to the views, so the activity no longer
   * holds them once unbound. Binding again fills them back in.
   */
  @Override
  public void unbind(T target) {
    target.tv_center = null;
    target.sv_all = null;
    target.et_num = null;
    target.et_psd = null;
    target.cb_psd = null;
    target.btn_connect = null;
    target.tv_1 = null;
    target.tv_wifi_tip = null;
    target.ll_ssid_psd = null;
    target.rl_wait = null;
    target.tv_psd_del = null;
    target.iv_pic = null;
    target.csb_time = null;
    target.tv_time = null;
  }
}
