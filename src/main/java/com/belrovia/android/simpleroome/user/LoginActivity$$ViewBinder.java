/*
 * Looks up the login screen's views by resource id and stores each in a matching field of a
 * LoginActivity, then clears those fields on unbind. bind and unbind cover the same sixteen
 * fields, so a field added to one must be added to the other; bind needs the layout to be in
 * place, since every lookup is required.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets this binder serve subclasses of LoginActivity, provided the fields stay
 * reachable from this package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, such as the activity or a root view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused because each view is cast and stored before the next lookup overwrites
    // it.
    View view;
    // findRequiredView throws, quoting the description, when the id is absent, so a layout lacking
    // any of these views fails here instead of leaving a null field; castView likewise fails on a
    // type mismatch.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'et_num'");
    target.et_num = finder.castView(view, R.id.et_num, "field 'et_num'");
    view = finder.findRequiredView(source, R.id.et_psd, "field 'et_psd'");
    target.et_psd = finder.castView(view, R.id.et_psd, "field 'et_psd'");
    view = finder.findRequiredView(source, R.id.cb_psd, "field 'cb_psd'");
    target.cb_psd = finder.castView(view, R.id.cb_psd, "field 'cb_psd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.tv_forget_psd, "field 'tv_forget_psd'");
    target.tv_forget_psd = finder.castView(view, R.id.tv_forget_psd, "field 'tv_forget_psd'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    view = finder.findRequiredView(source, R.id.tv_num_del, "field 'tv_num_del'");
    target.tv_num_del = finder.castView(view, R.id.tv_num_del, "field 'tv_num_del'");
    view = finder.findRequiredView(source, R.id.tv_psd_del, "field 'tv_psd_del'");
    target.tv_psd_del = finder.castView(view, R.id.tv_psd_del, "field 'tv_psd_del'");
    view = finder.findRequiredView(source, R.id.iv_login_logo, "field 'iv_login_logo'");
    target.iv_login_logo = finder.castView(view, R.id.iv_login_logo, "field 'iv_login_logo'");
    view = finder.findRequiredView(source, R.id.rl_use_server, "field 'rl_use_server'");
    target.rl_use_server = finder.castView(view, R.id.rl_use_server, "field 'rl_use_server'");
    view = finder.findRequiredView(source, R.id.tv_use_server, "field 'tv_use_server'");
    target.tv_use_server = finder.castView(view, R.id.tv_use_server, "field 'tv_use_server'");
    view = finder.findRequiredView(source, R.id.ll_wx_buy, "field 'll_wx_buy'");
    target.ll_wx_buy = finder.castView(view, R.id.ll_wx_buy, "field 'll_wx_buy'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rl_wx'");
    target.rl_wx = finder.castView(view, R.id.rl_wx, "field 'rl_wx'");
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'iv_wechat'");
    target.iv_wechat = finder.castView(view, R.id.iv_wechat, "field 'iv_wechat'");
  }

  /**
   * Nulling every field drops the references to the views; the fields stay null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.rl_root = null;
    target.et_num = null;
    target.et_psd = null;
    target.cb_psd = null;
    target.btn_login = null;
    target.tv_forget_psd = null;
    target.tv_register = null;
    target.tv_buy = null;
    target.tv_num_del = null;
    target.tv_psd_del = null;
    target.iv_login_logo = null;
    target.rl_use_server = null;
    target.tv_use_server = null;
    target.ll_wx_buy = null;
    target.rl_wx = null;
    target.iv_wechat = null;
  }
}
