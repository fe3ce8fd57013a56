/*
 * Binds the alarm ring screen's views. bind calls the base binder first so the inherited fields
 * are set, then binds this screen's seven views: the header items and two recommendation rows with
 * their lists. unbind clears the inherited fields through the base binder, then these seven.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity$$ViewBinder;

public class AlarmRingActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmRingActivity> extends BaseMusicTypeActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder must run first so the fields declared in the base activity are filled as
    // well.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_recommend1, "field 'rl_recommend1'");
    target.rl_recommend1 = finder.castView(view, R.id.rl_recommend1, "field 'rl_recommend1'");
    view = finder.findRequiredView(source, R.id.ll_recommend1, "field 'll_recommend1'");
    target.ll_recommend1 = finder.castView(view, R.id.ll_recommend1, "field 'll_recommend1'");
    view = finder.findRequiredView(source, R.id.rl_recommend2, "field 'rl_recommend2'");
    target.rl_recommend2 = finder.castView(view, R.id.rl_recommend2, "field 'rl_recommend2'");
    view = finder.findRequiredView(source, R.id.ll_recommend2, "field 'll_recommend2'");
    target.ll_recommend2 = finder.castView(view, R.id.ll_recommend2, "field 'll_recommend2'");
  }

  @Override public void unbind(T target) {
    // The base fields are released here too; skipping super would leave them holding views.
    super.unbind(target);

    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.rl_recommend1 = null;
    target.ll_recommend1 = null;
    target.rl_recommend2 = null;
    target.ll_recommend2 = null;
  }
}
