/*
 * Binds five views of an AlarmStarVoiceActivity by id into its fields after the base binder runs,
 * and unbind nulls the same five after the base clears its own. The resource ids match the soft
 * music screen's, so both activities' layouts must define them.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity$$ViewBinder;

public class AlarmStarVoiceActivity$$ViewBinder<T extends AlarmStarVoiceActivity> extends BaseMusicTypeActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup raises an error naming the quoted field if the id is missing or the view has the
    // wrong class, so binding stops at the first mismatch.
    view = finder.findRequiredView(source, R.id.ll_album, "field 'll_album'");
    target.ll_album = finder.castView(view, R.id.ll_album, "field 'll_album'");
    view = finder.findRequiredView(source, R.id.rl_album, "field 'rl_album'");
    target.rl_album = finder.castView(view, R.id.rl_album, "field 'rl_album'");
    view = finder.findRequiredView(source, R.id.rl_recommend, "field 'rl_recommend'");
    target.rl_recommend = finder.castView(view, R.id.rl_recommend, "field 'rl_recommend'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'll_recommend'");
    target.ll_recommend = finder.castView(view, R.id.ll_recommend, "field 'll_recommend'");
    view = finder.findRequiredView(source, R.id.ll_classify, "field 'll_classify'");
    target.ll_classify = finder.castView(view, R.id.ll_classify, "field 'll_classify'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ll_album = null;
    target.rl_album = null;
    target.rl_recommend = null;
    target.ll_recommend = null;
    target.ll_classify = null;
  }
}
