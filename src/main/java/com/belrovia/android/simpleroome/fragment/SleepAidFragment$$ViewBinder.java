/*
 * Binds the player screen's views into a SleepAidFragment's fields by resource id, and clears
 * those fields on unbind. bind runs a lookup and then a cast for each field in turn, and unbind
 * nulls the same fields. The two lists must change together whenever a bound field is added or
 * removed.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class SleepAidFragment$$ViewBinder<T extends com.belrovia.android.simpleroome.fragment.SleepAidFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned one at a time in this order, so if a later lookup fails, the earlier
   * fields are already set on target.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text puts the
    // field name rather than the bare id into that error.
    view = finder.findRequiredView(source, R.id.vp_player, "field 'vp_player'");
    // castView gives the found view the field's declared type; a view of the wrong type also
    // fails, with the same field name in the message.
    target.vp_player = finder.castView(view, R.id.vp_player, "field 'vp_player'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tv_channel'");
    target.tv_channel = finder.castView(view, R.id.tv_channel, "field 'tv_channel'");
    view = finder.findRequiredView(source, R.id.tv_channel_stop, "field 'tv_channel_stop'");
    target.tv_channel_stop = finder.castView(view, R.id.tv_channel_stop, "field 'tv_channel_stop'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = finder.castView(view, R.id.rl_progress, "field 'rl_progress'");
    // The start and stop containers each need their own id in the layout, since both lookups are
    // required.
    view = finder.findRequiredView(source, R.id.ll_sleep_aid_start, "field 'll_sleep_aid_start'");
    target.ll_sleep_aid_start = finder.castView(view, R.id.ll_sleep_aid_start, "field 'll_sleep_aid_start'");
    view = finder.findRequiredView(source, R.id.ll_sleep_aid_stop, "field 'll_sleep_aid_stop'");
    target.ll_sleep_aid_stop = finder.castView(view, R.id.ll_sleep_aid_stop, "field 'll_sleep_aid_stop'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.iv_more_music, "field 'iv_more_music'");
    target.iv_more_music = finder.castView(view, R.id.iv_more_music, "field 'iv_more_music'");
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'iv_pre'");
    target.iv_pre = finder.castView(view, R.id.iv_pre, "field 'iv_pre'");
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
    // Like every lookup here, this one has no optional form, so removing the view from the layout
    // breaks binding for the whole fragment.
    view = finder.findRequiredView(source, R.id.ll_sleep_time, "field 'll_sleep_time'");
    target.ll_sleep_time = finder.castView(view, R.id.ll_sleep_time, "field 'll_sleep_time'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid, "field 'tv_sleep_aid'");
    target.tv_sleep_aid = finder.castView(view, R.id.tv_sleep_aid, "field 'tv_sleep_aid'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid_stop, "field 'tv_sleep_aid_stop'");
    target.tv_sleep_aid_stop = finder.castView(view, R.id.tv_sleep_aid_stop, "field 'tv_sleep_aid_stop'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid_surplus_time, "field 'tv_sleep_aid_surplus_time'");
    target.tv_sleep_aid_surplus_time = finder.castView(view, R.id.tv_sleep_aid_surplus_time, "field 'tv_sleep_aid_surplus_time'");
    view = finder.findRequiredView(source, R.id.iv_sleep_setting, "field 'iv_sleep_setting'");
    target.iv_sleep_setting = finder.castView(view, R.id.iv_sleep_setting, "field 'iv_sleep_setting'");
    view = finder.findRequiredView(source, R.id.tv_sleep_aid_surplus_time_start, "field 'tv_sleep_aid_surplus_time_start'");
    target.tv_sleep_aid_surplus_time_start = finder.castView(view, R.id.tv_sleep_aid_surplus_time_start, "field 'tv_sleep_aid_surplus_time_start'");
    // This is the last lookup. A new view needs a find-and-cast pair like this one, plus a
    // matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'iv_thumb'");
    target.iv_thumb = finder.castView(view, R.id.iv_thumb, "field 'iv_thumb'");
  }

  /**
   * Every field bound above is set back to null, so the fragment keeps no view references after
   * this. Fragment code that can run later must check these fields for null first.
   */
  @Override
  public void unbind(T target) {
    target.vp_player = null;
    target.tv_channel = null;
    target.tv_channel_stop = null;
    target.tv_desc = null;
    target.rl_progress = null;
    target.ll_sleep_aid_start = null;
    target.ll_sleep_aid_stop = null;
    target.ll_top = null;
    target.iv_more_music = null;
    target.iv_pre = null;
    target.iv_next = null;
    target.iv_like = null;
    target.pb_player = null;
    target.tv_progress = null;
    target.tv_duration = null;
    target.ll_sleep_time = null;
    target.tv_sleep_aid = null;
    target.tv_sleep_aid_stop = null;
    target.tv_sleep_aid_surplus_time = null;
    target.iv_sleep_setting = null;
    target.tv_sleep_aid_surplus_time_start = null;
    target.iv_thumb = null;
  }
}
