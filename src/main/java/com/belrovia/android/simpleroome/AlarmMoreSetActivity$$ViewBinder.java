/*
 * Wires the views of an alarm settings screen into fields of AlarmMoreSetActivity and releases
 * them afterwards. bind resolves thirty-two resource ids in the supplied source, casts each view
 * it finds to its field's declared type and assigns it directly on the activity. unbind nulls the
 * same thirty-two fields. The two methods share only the target's fields, so bind must run before
 * the activity reads them, and each field bound here has a matching clear in unbind. Fields are
 * set from this package and cannot be private.
 */
package com.belrovia.android.simpleroome;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The class name must stay exactly AlarmMoreSetActivity plus the $$ViewBinder suffix, because
 * Butter Knife locates the binder by that name; T being bounded allows subclasses of the activity
 * to be bound too.
 */
public class AlarmMoreSetActivity$$ViewBinder<T extends AlarmMoreSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder searches source for each id. Every lookup is required: an id missing from the layout
   * makes findRequiredView throw, and a view of the wrong type makes castView throw, each naming
   * the quoted field in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view only carries each found view to its cast. The type castView checks is
    // inferred from the receiving field, so retyping a field in the activity changes this check
    // without touching this line.
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    // The seven ids cb_1 through cb_7 are looked up and cast one at a time; none is optional, so
    // dropping any of them from the layout stops bind at that lookup.
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
    target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
    target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
    target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");
    view = finder.findRequiredView(source, R.id.rl_snooze, "field 'rl_snooze'");
    target.rl_snooze = finder.castView(view, R.id.rl_snooze, "field 'rl_snooze'");
    view = finder.findRequiredView(source, R.id.tv_snooze, "field 'tv_snooze'");
    target.tv_snooze = finder.castView(view, R.id.tv_snooze, "field 'tv_snooze'");
    view = finder.findRequiredView(source, R.id.rl_wake_up_bell, "field 'rl_wake_up_bell'");
    target.rl_wake_up_bell = finder.castView(view, R.id.rl_wake_up_bell, "field 'rl_wake_up_bell'");
    view = finder.findRequiredView(source, R.id.tv_wake_up_bell, "field 'tv_wake_up_bell'");
    target.tv_wake_up_bell = finder.castView(view, R.id.tv_wake_up_bell, "field 'tv_wake_up_bell'");
    view = finder.findRequiredView(source, R.id.rl_wake_up_volume, "field 'rl_wake_up_volume'");
    target.rl_wake_up_volume = finder.castView(view, R.id.rl_wake_up_volume, "field 'rl_wake_up_volume'");
    view = finder.findRequiredView(source, R.id.tv_wake_up_volume, "field 'tv_wake_up_volume'");
    target.tv_wake_up_volume = finder.castView(view, R.id.tv_wake_up_volume, "field 'tv_wake_up_volume'");
    // ll_sleep_bell and rl_sleep_bell are different ids bound to different fields, so the layout
    // has to supply both even though their names share a stem.
    view = finder.findRequiredView(source, R.id.ll_sleep_bell, "field 'll_sleep_bell'");
    target.ll_sleep_bell = finder.castView(view, R.id.ll_sleep_bell, "field 'll_sleep_bell'");
    view = finder.findRequiredView(source, R.id.rl_sleep_bell, "field 'rl_sleep_bell'");
    target.rl_sleep_bell = finder.castView(view, R.id.rl_sleep_bell, "field 'rl_sleep_bell'");
    view = finder.findRequiredView(source, R.id.tv_sleep_bell, "field 'tv_sleep_bell'");
    target.tv_sleep_bell = finder.castView(view, R.id.tv_sleep_bell, "field 'tv_sleep_bell'");
    view = finder.findRequiredView(source, R.id.rl_sleep_volume, "field 'rl_sleep_volume'");
    target.rl_sleep_volume = finder.castView(view, R.id.rl_sleep_volume, "field 'rl_sleep_volume'");
    view = finder.findRequiredView(source, R.id.tv_sleep_volume, "field 'tv_sleep_volume'");
    target.tv_sleep_volume = finder.castView(view, R.id.tv_sleep_volume, "field 'tv_sleep_volume'");
    view = finder.findRequiredView(source, R.id.rl_intelligent_wake_up, "field 'rl_intelligent_wake_up'");
    target.rl_intelligent_wake_up = finder.castView(view, R.id.rl_intelligent_wake_up, "field 'rl_intelligent_wake_up'");
    view = finder.findRequiredView(source, R.id.sv_intelligent_wake_up, "field 'sv_intelligent_wake_up'");
    target.sv_intelligent_wake_up = finder.castView(view, R.id.sv_intelligent_wake_up, "field 'sv_intelligent_wake_up'");
    view = finder.findRequiredView(source, R.id.ll_ai, "field 'll_ai'");
    target.ll_ai = finder.castView(view, R.id.ll_ai, "field 'll_ai'");
    view = finder.findRequiredView(source, R.id.rl_wakeup_music, "field 'rl_wakeup_music'");
    target.rl_wakeup_music = finder.castView(view, R.id.rl_wakeup_music, "field 'rl_wakeup_music'");
    view = finder.findRequiredView(source, R.id.tv_wakeup_music, "field 'tv_wakeup_music'");
    target.tv_wakeup_music = finder.castView(view, R.id.tv_wakeup_music, "field 'tv_wakeup_music'");
    view = finder.findRequiredView(source, R.id.rl_playback_mode, "field 'rl_playback_mode'");
    target.rl_playback_mode = finder.castView(view, R.id.rl_playback_mode, "field 'rl_playback_mode'");
    view = finder.findRequiredView(source, R.id.tv_playback_mode, "field 'tv_playback_mode'");
    target.tv_playback_mode = finder.castView(view, R.id.tv_playback_mode, "field 'tv_playback_mode'");
    view = finder.findRequiredView(source, R.id.rl_wake_up_light, "field 'rl_wake_up_light'");
    target.rl_wake_up_light = finder.castView(view, R.id.rl_wake_up_light, "field 'rl_wake_up_light'");
    view = finder.findRequiredView(source, R.id.sv_wake_up_light, "field 'sv_wake_up_light'");
    target.sv_wake_up_light = finder.castView(view, R.id.sv_wake_up_light, "field 'sv_wake_up_light'");
    view = finder.findRequiredView(source, R.id.ll_wake_up_light_num, "field 'll_wake_up_light_num'");
    target.ll_wake_up_light_num = finder.castView(view, R.id.ll_wake_up_light_num, "field 'll_wake_up_light_num'");
    view = finder.findRequiredView(source, R.id.rl_wake_up_light_num, "field 'rl_wake_up_light_num'");
    target.rl_wake_up_light_num = finder.castView(view, R.id.rl_wake_up_light_num, "field 'rl_wake_up_light_num'");
    // This binds the id tv_playback_mode_num, which is separate from tv_playback_mode bound
    // earlier; each field maps only to the id with its own name, and both ids must exist.
    view = finder.findRequiredView(source, R.id.tv_playback_mode_num, "field 'tv_playback_mode_num'");
    target.tv_playback_mode_num = finder.castView(view, R.id.tv_playback_mode_num, "field 'tv_playback_mode_num'");
    // btn_sure is looked up last. When an earlier lookup throws, the fields assigned before it
    // keep their views and this one stays unset.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
  }

  /**
   * Clears all thirty-two fields set in bind so the activity stops referencing its views. Renaming
   * or adding a field in bind needs the same change here, or a stale view reference stays behind.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.cb_1 = null;
    target.cb_2 = null;
    target.cb_3 = null;
    target.cb_4 = null;
    target.cb_5 = null;
    target.cb_6 = null;
    target.cb_7 = null;
    target.rl_snooze = null;
    target.tv_snooze = null;
    target.rl_wake_up_bell = null;
    target.tv_wake_up_bell = null;
    target.rl_wake_up_volume = null;
    target.tv_wake_up_volume = null;
    target.ll_sleep_bell = null;
    target.rl_sleep_bell = null;
    target.tv_sleep_bell = null;
    target.rl_sleep_volume = null;
    target.tv_sleep_volume = null;
    target.rl_intelligent_wake_up = null;
    target.sv_intelligent_wake_up = null;
    target.ll_ai = null;
    target.rl_wakeup_music = null;
    target.tv_wakeup_music = null;
    target.rl_playback_mode = null;
    target.tv_playback_mode = null;
    target.rl_wake_up_light = null;
    target.sv_wake_up_light = null;
    target.ll_wake_up_light_num = null;
    target.rl_wake_up_light_num = null;
    target.tv_playback_mode_num = null;
    target.btn_sure = null;
  }
}
