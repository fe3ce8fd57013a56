/*
 * Connects QTSleepAidFragment's annotated view fields to the views in the layout passed to
 * ButterKnife, and clears them again. bind looks up twenty-one views by R.id and assigns each one
 * to the matching field on the target. Every lookup is required, and every found view is converted
 * to the field's declared type. unbind nulls all twenty-one fields.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter allows the same binder to serve QTSleepAidFragment and any subclass of it.
 * The fields it assigns are inherited from QTSleepAidFragment.
 */
public class QTSleepAidFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.QTSleepAidFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object views are searched in, normally the inflated root, and finder decides how
   * to search it. Lookups run in field order. The first missing or mistyped view stops binding,
   * and the fields after it keep their previous values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. It only carries each found view to the cast
    // that follows it.
    View view;
    // The quoted description names the field, so a failing lookup or cast reports which field
    // could not be bound.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    // castView returns the view as the field's declared type. A view of another class in the
    // layout makes this step fail rather than storing a wrong reference.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.vp_player, "field 'vp_player'");
    target.vp_player = finder.castView(view, R.id.vp_player, "field 'vp_player'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tv_channel'");
    target.tv_channel = finder.castView(view, R.id.tv_channel, "field 'tv_channel'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = finder.castView(view, R.id.rl_progress, "field 'rl_progress'");
    view = finder.findRequiredView(source, R.id.rl_sleep_aid_star, "field 'rl_sleep_aid_star'");
    target.rl_sleep_aid_star = finder.castView(view, R.id.rl_sleep_aid_star, "field 'rl_sleep_aid_star'");
    view = finder.findRequiredView(source, R.id.ll_player, "field 'll_player'");
    target.ll_player = finder.castView(view, R.id.ll_player, "field 'll_player'");
    view = finder.findRequiredView(source, R.id.tv_more_music, "field 'tv_more_music'");
    target.tv_more_music = finder.castView(view, R.id.tv_more_music, "field 'tv_more_music'");
    view = finder.findRequiredView(source, R.id.iv_play_model, "field 'iv_play_model'");
    target.iv_play_model = finder.castView(view, R.id.iv_play_model, "field 'iv_play_model'");
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'iv_pre'");
    target.iv_pre = finder.castView(view, R.id.iv_pre, "field 'iv_pre'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.pb_player, "field 'pb_player'");
    target.pb_player = finder.castView(view, R.id.pb_player, "field 'pb_player'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.tv_duration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.ll_sleep_time, "field 'll_sleep_time'");
    target.ll_sleep_time = finder.castView(view, R.id.ll_sleep_time, "field 'll_sleep_time'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid, "field 'tv_sleep_aid'");
    target.tv_sleep_aid = finder.castView(view, R.id.tv_sleep_aid, "field 'tv_sleep_aid'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid_surplus_time, "field 'tv_sleep_aid_surplus_time'");
    target.tv_sleep_aid_surplus_time = finder.castView(view, R.id.tv_sleep_aid_surplus_time, "field 'tv_sleep_aid_surplus_time'");
    view = finder.findRequiredView(source, R.id.iv_sleep_setting, "field 'iv_sleep_setting'");
    target.iv_sleep_setting = finder.castView(view, R.id.iv_sleep_setting, "field 'iv_sleep_setting'");
    // This is the last field bound. Unlike NightLightFragment's binder, every field here,
    // including this one, goes through castView, because none of them is declared as a plain View.
    view = finder.findRequiredView(source, R.id.tv_sleep_aid_surplus_time_start, "field 'tv_sleep_aid_surplus_time_start'");
    target.tv_sleep_aid_surplus_time_start = finder.castView(view, R.id.tv_sleep_aid_surplus_time_start, "field 'tv_sleep_aid_surplus_time_start'");
  }

  /**
   * Clears the same twenty-one fields that bind sets, in the same order. After this call, any code
   * in the fragment that reads these fields before the next bind will see null.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.vp_player = null;
    target.tv_channel = null;
    target.tv_desc = null;
    target.rl_progress = null;
    target.rl_sleep_aid_star = null;
    target.ll_player = null;
    target.tv_more_music = null;
    target.iv_play_model = null;
    target.iv_pre = null;
    target.iv_play = null;
    target.iv_next = null;
    target.iv_like = null;
    target.pb_player = null;
    target.tv_progress = null;
    target.tv_duration = null;
    target.ll_sleep_time = null;
    target.tv_sleep_aid = null;
    target.tv_sleep_aid_surplus_time = null;
    target.iv_sleep_setting = null;
    // The last reference released here corresponds to the last lookup in bind. This keeps the two
    // member lists in step when fields are added or removed.
    target.tv_sleep_aid_surplus_time_start = null;
  }
}
