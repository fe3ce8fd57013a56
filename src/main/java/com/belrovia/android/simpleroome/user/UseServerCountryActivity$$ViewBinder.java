/*
 * Copies the sixteen views that UseServerCountryActivity uses out of the bound source into that
 * activity's fields, and clears them again on unbind. bind has to run after the activity's layout
 * is set, because every lookup is required: ButterKnife's findRequiredView throws if a view id is
 * missing and puts the quoted field name in its message. unbind sets every field back to null, so
 * the activity must not touch these views after that call.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Typed on the activity subtype T so the same binder also serves subclasses. It writes the
 * target's fields directly, which works only while those fields stay non-private and the binder
 * stays in the same package.
 */
public class UseServerCountryActivity$$ViewBinder<T extends UseServerCountryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are fetched and cast in pairs: first the title, then for each region (cn, kr, us, eu,
   * other) its clickable row, its label and its selection mark. castView casts to the field's
   * declared type, so changing a field's type in the activity without changing the layout view
   * makes binding fail here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_server_country_cn, "field 'rl_server_country_cn'");
    target.rl_server_country_cn = finder.castView(view, R.id.rl_server_country_cn, "field 'rl_server_country_cn'");
    view = finder.findRequiredView(source, R.id.tv_cn, "field 'tv_cn'");
    target.tv_cn = finder.castView(view, R.id.tv_cn, "field 'tv_cn'");
    view = finder.findRequiredView(source, R.id.iv_cn_select, "field 'iv_cn_select'");
    target.iv_cn_select = finder.castView(view, R.id.iv_cn_select, "field 'iv_cn_select'");
    view = finder.findRequiredView(source, R.id.rl_server_country_kr, "field 'rl_server_country_kr'");
    target.rl_server_country_kr = finder.castView(view, R.id.rl_server_country_kr, "field 'rl_server_country_kr'");
    view = finder.findRequiredView(source, R.id.tv_kr, "field 'tv_kr'");
    target.tv_kr = finder.castView(view, R.id.tv_kr, "field 'tv_kr'");
    view = finder.findRequiredView(source, R.id.iv_kr_select, "field 'iv_kr_select'");
    target.iv_kr_select = finder.castView(view, R.id.iv_kr_select, "field 'iv_kr_select'");
    view = finder.findRequiredView(source, R.id.rl_server_country_us, "field 'rl_server_country_us'");
    target.rl_server_country_us = finder.castView(view, R.id.rl_server_country_us, "field 'rl_server_country_us'");
    view = finder.findRequiredView(source, R.id.tv_us, "field 'tv_us'");
    target.tv_us = finder.castView(view, R.id.tv_us, "field 'tv_us'");
    view = finder.findRequiredView(source, R.id.iv_us_select, "field 'iv_us_select'");
    target.iv_us_select = finder.castView(view, R.id.iv_us_select, "field 'iv_us_select'");
    view = finder.findRequiredView(source, R.id.rl_server_country_eu, "field 'rl_server_country_eu'");
    target.rl_server_country_eu = finder.castView(view, R.id.rl_server_country_eu, "field 'rl_server_country_eu'");
    view = finder.findRequiredView(source, R.id.tv_eu, "field 'tv_eu'");
    target.tv_eu = finder.castView(view, R.id.tv_eu, "field 'tv_eu'");
    view = finder.findRequiredView(source, R.id.iv_eu_select, "field 'iv_eu_select'");
    target.iv_eu_select = finder.castView(view, R.id.iv_eu_select, "field 'iv_eu_select'");
    view = finder.findRequiredView(source, R.id.rl_server_country_other, "field 'rl_server_country_other'");
    target.rl_server_country_other = finder.castView(view, R.id.rl_server_country_other, "field 'rl_server_country_other'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tv_other'");
    target.tv_other = finder.castView(view, R.id.tv_other, "field 'tv_other'");
    view = finder.findRequiredView(source, R.id.iv_other_select, "field 'iv_other_select'");
    target.iv_other_select = finder.castView(view, R.id.iv_other_select, "field 'iv_other_select'");
  }

  /**
   * Drops the references in the same order that bind assigns them. After this call, the activity's
   * click and highlight code would reach null fields.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_server_country_cn = null;
    target.tv_cn = null;
    target.iv_cn_select = null;
    target.rl_server_country_kr = null;
    target.tv_kr = null;
    target.iv_kr_select = null;
    target.rl_server_country_us = null;
    target.tv_us = null;
    target.iv_us_select = null;
    target.rl_server_country_eu = null;
    target.tv_eu = null;
    target.iv_eu_select = null;
    target.rl_server_country_other = null;
    target.tv_other = null;
    target.iv_other_select = null;
  }
}
