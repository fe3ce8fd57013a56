/*
 * Binds AlarmMyRecordActivity's five extra views on top of the fields bound by
 * BaseMusicTypeActivity's binder. bind calls super.bind first, so the inherited fields are filled
 * before this class's own. Each of its own lookups is required and fails on a missing id. unbind
 * likewise calls super first, then nulls its five fields.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity$$ViewBinder;

public class AlarmMyRecordActivity$$ViewBinder<T extends AlarmMyRecordActivity> extends BaseMusicTypeActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // castView turns each found view into the ImageView, RelativeLayout or LinearLayout that its
    // field declares.
    view = finder.findRequiredView(source, R.id.iv_record, "field 'iv_record'");
    target.iv_record = finder.castView(view, R.id.iv_record, "field 'iv_record'");
    view = finder.findRequiredView(source, R.id.rl_recommend, "field 'rl_recommend'");
    target.rl_recommend = finder.castView(view, R.id.rl_recommend, "field 'rl_recommend'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'll_recommend'");
    target.ll_recommend = finder.castView(view, R.id.ll_recommend, "field 'll_recommend'");
    view = finder.findRequiredView(source, R.id.ll_classify, "field 'll_classify'");
    target.ll_classify = finder.castView(view, R.id.ll_classify, "field 'll_classify'");
    view = finder.findRequiredView(source, R.id.rl_tip, "field 'rl_tip'");
    target.rl_tip = finder.castView(view, R.id.rl_tip, "field 'rl_tip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.iv_record = null;
    target.rl_recommend = null;
    target.ll_recommend = null;
    target.ll_classify = null;
    target.rl_tip = null;
  }
}
