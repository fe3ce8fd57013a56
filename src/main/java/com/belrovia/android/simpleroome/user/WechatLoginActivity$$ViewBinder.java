/*
 * Connects the three views WechatLoginActivity uses to its fields and releases them again. bind
 * finds each view id in source through the finder and casts it to the field's type, and unbind
 * sets those same fields back to null.
 */
package com.belrovia.android.simpleroome.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WechatLoginActivity$$ViewBinder<T extends WechatLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a missing
    // view is reported by its field name.
    view = finder.findRequiredView(source, R.id.civ_wx_head, "field 'civ_wx_head'");
    target.civ_wx_head = finder.castView(view, R.id.civ_wx_head, "field 'civ_wx_head'");
    view = finder.findRequiredView(source, R.id.tv_wx_name, "field 'tv_wx_name'");
    target.tv_wx_name = finder.castView(view, R.id.tv_wx_name, "field 'tv_wx_name'");
    view = finder.findRequiredView(source, R.id.btn_wx_login, "field 'btn_wx_login'");
    target.btn_wx_login = finder.castView(view, R.id.btn_wx_login, "field 'btn_wx_login'");
  }

  @Override
  public void unbind(T target) {
    target.civ_wx_head = null;
    target.tv_wx_name = null;
    target.btn_wx_login = null;
  }
}
