/*
 * Connects NewAlarmActivity (or a subclass) to its layout by finding 48 views by id in a source
 * and writing each into the activity field of the same name, and later nulls those same 48 fields.
 * Lookups run strictly in the listed order, and each one overwrites the single local view variable
 * before its cast and store. The activity can use its view fields only between bind and unbind.
 * Any field added to one method needs the matching line in the other.
 */
package com.belrovia.android.simpleroome.devices;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The bound on T lets the same binder fill a subclass of NewAlarmActivity, since it only writes
 * fields inherited from it.
 */
public class NewAlarmActivity$$ViewBinder<T extends NewAlarmActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup and holds only the latest result, so once bind returns
        // only the target's fields keep references to the views.
        View view;
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
        // castView infers the wanted type from the field being assigned. If the view found under
        // rl_left is of another class, it throws with 'field 'rl_left'' in the message instead of
        // a bare ClassCastException, so a layout that swaps a widget type fails at bind time
        // rather than at first use.
        target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        // The ids from rrl_alarm through tv_alarm_2_wakeup_time must all exist in the one layout,
        // because this method has no optional lookup. A layout lacking ll_alarm_all_2 throws at
        // that lookup, leaving it and the 38 fields after it null while the nine before it are
        // set.
        view = finder.findRequiredView(source, R.id.rrl_alarm, "field 'rrl_alarm'");
        target.rrl_alarm = finder.castView(view, R.id.rrl_alarm, "field 'rrl_alarm'");
        view = finder.findRequiredView(source, R.id.ll_alarm_all_1, "field 'll_alarm_all_1'");
        target.ll_alarm_all_1 = finder.castView(view, R.id.ll_alarm_all_1, "field 'll_alarm_all_1'");
        view = finder.findRequiredView(source, R.id.iv_alarm_1, "field 'iv_alarm_1'");
        target.iv_alarm_1 = finder.castView(view, R.id.iv_alarm_1, "field 'iv_alarm_1'");
        view = finder.findRequiredView(source, R.id.tv_alarm_1_sleep_time, "field 'tv_alarm_1_sleep_time'");
        target.tv_alarm_1_sleep_time = finder.castView(view, R.id.tv_alarm_1_sleep_time, "field 'tv_alarm_1_sleep_time'");
        view = finder.findRequiredView(source, R.id.tv_alarm_1_wakeup_time, "field 'tv_alarm_1_wakeup_time'");
        target.tv_alarm_1_wakeup_time = finder.castView(view, R.id.tv_alarm_1_wakeup_time, "field 'tv_alarm_1_wakeup_time'");
        view = finder.findRequiredView(source, R.id.ll_alarm_all_2, "field 'll_alarm_all_2'");
        target.ll_alarm_all_2 = finder.castView(view, R.id.ll_alarm_all_2, "field 'll_alarm_all_2'");
        view = finder.findRequiredView(source, R.id.iv_alarm_2, "field 'iv_alarm_2'");
        target.iv_alarm_2 = finder.castView(view, R.id.iv_alarm_2, "field 'iv_alarm_2'");
        view = finder.findRequiredView(source, R.id.tv_alarm_2_sleep_time, "field 'tv_alarm_2_sleep_time'");
        target.tv_alarm_2_sleep_time = finder.castView(view, R.id.tv_alarm_2_sleep_time, "field 'tv_alarm_2_sleep_time'");
        view = finder.findRequiredView(source, R.id.tv_alarm_2_wakeup_time, "field 'tv_alarm_2_wakeup_time'");
        target.tv_alarm_2_wakeup_time = finder.castView(view, R.id.tv_alarm_2_wakeup_time, "field 'tv_alarm_2_wakeup_time'");
        view = finder.findRequiredView(source, R.id.rrl_sleep, "field 'rrl_sleep'");
        target.rrl_sleep = finder.castView(view, R.id.rrl_sleep, "field 'rrl_sleep'");
        // tv_sleep_mode is looked up right after rrl_sleep. The order decides only which fields
        // are already set when a later lookup throws, not which values are stored.
        view = finder.findRequiredView(source, R.id.tv_sleep_mode, "field 'tv_sleep_mode'");
        target.tv_sleep_mode = finder.castView(view, R.id.tv_sleep_mode, "field 'tv_sleep_mode'");
        view = finder.findRequiredView(source, R.id.rrl_reminding, "field 'rrl_reminding'");
        target.rrl_reminding = finder.castView(view, R.id.rrl_reminding, "field 'rrl_reminding'");
        // vsb_brightness and vsb_volume get whatever class their fields declare. castView only
        // needs the found view to be assignable to that type, so a subclass in the layout is
        // accepted.
        view = finder.findRequiredView(source, R.id.vsb_brightness, "field 'vsb_brightness'");
        target.vsb_brightness = finder.castView(view, R.id.vsb_brightness, "field 'vsb_brightness'");
        view = finder.findRequiredView(source, R.id.iv_brightness, "field 'iv_brightness'");
        target.iv_brightness = finder.castView(view, R.id.iv_brightness, "field 'iv_brightness'");
        view = finder.findRequiredView(source, R.id.tv_brightness_off, "field 'tv_brightness_off'");
        target.tv_brightness_off = finder.castView(view, R.id.tv_brightness_off, "field 'tv_brightness_off'");
        view = finder.findRequiredView(source, R.id.vsb_volume, "field 'vsb_volume'");
        target.vsb_volume = finder.castView(view, R.id.vsb_volume, "field 'vsb_volume'");
        view = finder.findRequiredView(source, R.id.iv_volume, "field 'iv_volume'");
        target.iv_volume = finder.castView(view, R.id.iv_volume, "field 'iv_volume'");
        view = finder.findRequiredView(source, R.id.iv_sleep_aid_bg, "field 'iv_sleep_aid_bg'");
        target.iv_sleep_aid_bg = finder.castView(view, R.id.iv_sleep_aid_bg, "field 'iv_sleep_aid_bg'");
        view = finder.findRequiredView(source, R.id.tv_sleep_aid_status, "field 'tv_sleep_aid_status'");
        target.tv_sleep_aid_status = finder.castView(view, R.id.tv_sleep_aid_status, "field 'tv_sleep_aid_status'");
        view = finder.findRequiredView(source, R.id.iv_sleep_aid_more, "field 'iv_sleep_aid_more'");
        target.iv_sleep_aid_more = finder.castView(view, R.id.iv_sleep_aid_more, "field 'iv_sleep_aid_more'");
        view = finder.findRequiredView(source, R.id.tv_album_music_name, "field 'tv_album_music_name'");
        target.tv_album_music_name = finder.castView(view, R.id.tv_album_music_name, "field 'tv_album_music_name'");
        view = finder.findRequiredView(source, R.id.tv_album_music_time, "field 'tv_album_music_time'");
        target.tv_album_music_time = finder.castView(view, R.id.tv_album_music_time, "field 'tv_album_music_time'");
        view = finder.findRequiredView(source, R.id.rl_sleep_aid_start_end, "field 'rl_sleep_aid_start_end'");
        target.rl_sleep_aid_start_end = finder.castView(view, R.id.rl_sleep_aid_start_end, "field 'rl_sleep_aid_start_end'");
        view = finder.findRequiredView(source, R.id.iv_sleep_aid_start_end, "field 'iv_sleep_aid_start_end'");
        target.iv_sleep_aid_start_end = finder.castView(view, R.id.iv_sleep_aid_start_end, "field 'iv_sleep_aid_start_end'");
        // cv_time and rv_reminding_list are bound like any other view. Nothing here sets an
        // adapter, listener or state on them; bind only stores the references.
        view = finder.findRequiredView(source, R.id.cv_time, "field 'cv_time'");
        target.cv_time = finder.castView(view, R.id.cv_time, "field 'cv_time'");
        view = finder.findRequiredView(source, R.id.rl_reminding_top, "field 'rl_reminding_top'");
        target.rl_reminding_top = finder.castView(view, R.id.rl_reminding_top, "field 'rl_reminding_top'");
        view = finder.findRequiredView(source, R.id.rv_reminding_list, "field 'rv_reminding_list'");
        target.rv_reminding_list = finder.castView(view, R.id.rv_reminding_list, "field 'rv_reminding_list'");
        view = finder.findRequiredView(source, R.id.rl_add_reminding, "field 'rl_add_reminding'");
        target.rl_add_reminding = finder.castView(view, R.id.rl_add_reminding, "field 'rl_add_reminding'");
        view = finder.findRequiredView(source, R.id.rl_reminding_bottom, "field 'rl_reminding_bottom'");
        target.rl_reminding_bottom = finder.castView(view, R.id.rl_reminding_bottom, "field 'rl_reminding_bottom'");
        view = finder.findRequiredView(source, R.id.tv_voice_notes, "field 'tv_voice_notes'");
        target.tv_voice_notes = finder.castView(view, R.id.tv_voice_notes, "field 'tv_voice_notes'");
        view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
        target.ll_1 = finder.castView(view, R.id.ll_1, "field 'll_1'");
        view = finder.findRequiredView(source, R.id.ll_1_1, "field 'll_1_1'");
        target.ll_1_1 = finder.castView(view, R.id.ll_1_1, "field 'll_1_1'");
        view = finder.findRequiredView(source, R.id.ll_1_2, "field 'll_1_2'");
        target.ll_1_2 = finder.castView(view, R.id.ll_1_2, "field 'll_1_2'");
        // v_space_1 is stored straight from the lookup without castView, which compiles only
        // because its field's type can take a plain View. The lookup still throws if the id is
        // absent.
        view = finder.findRequiredView(source, R.id.v_space_1, "field 'v_space_1'");
        target.v_space_1 = view;
        view = finder.findRequiredView(source, R.id.tv_1_sleep, "field 'tv_1_sleep'");
        target.tv_1_sleep = finder.castView(view, R.id.tv_1_sleep, "field 'tv_1_sleep'");
        view = finder.findRequiredView(source, R.id.tv_1_wakeup, "field 'tv_1_wakeup'");
        target.tv_1_wakeup = finder.castView(view, R.id.tv_1_wakeup, "field 'tv_1_wakeup'");
        view = finder.findRequiredView(source, R.id.tv_2_sleep, "field 'tv_2_sleep'");
        target.tv_2_sleep = finder.castView(view, R.id.tv_2_sleep, "field 'tv_2_sleep'");
        view = finder.findRequiredView(source, R.id.tv_2_wakeup, "field 'tv_2_wakeup'");
        target.tv_2_wakeup = finder.castView(view, R.id.tv_2_wakeup, "field 'tv_2_wakeup'");
        view = finder.findRequiredView(source, R.id.iv_sleep_mode, "field 'iv_sleep_mode'");
        target.iv_sleep_mode = finder.castView(view, R.id.iv_sleep_mode, "field 'iv_sleep_mode'");
        view = finder.findRequiredView(source, R.id.iv_voice_notes, "field 'iv_voice_notes'");
        target.iv_voice_notes = finder.castView(view, R.id.iv_voice_notes, "field 'iv_voice_notes'");
        // tv_1 to tv_4 are the last four lookups, so they are the fields most often left null when
        // an earlier required id is missing. With all 46 earlier ids present and only tv_3 absent,
        // tv_1 and tv_2 are set while tv_3 and tv_4 stay null.
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
        target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
        target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
        view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
        target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
        view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
        target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
    }

    /**
     * unbind only writes null into the 48 fields bind filled, in the same order, and looks at no
     * view. Calling it on a target that was never bound, or calling it twice, just leaves the
     * fields null.
     */
    @Override
    public void unbind(T target) {
        // After this runs, any code in the activity that still reads one of these fields sees
        // null, so reads after unbind need a null check.
        target.rl_left = null;
        target.tv_center = null;
        target.rl_right = null;
        target.tv_right = null;
        target.rrl_alarm = null;
        target.ll_alarm_all_1 = null;
        target.iv_alarm_1 = null;
        target.tv_alarm_1_sleep_time = null;
        target.tv_alarm_1_wakeup_time = null;
        target.ll_alarm_all_2 = null;
        target.iv_alarm_2 = null;
        target.tv_alarm_2_sleep_time = null;
        target.tv_alarm_2_wakeup_time = null;
        target.rrl_sleep = null;
        target.tv_sleep_mode = null;
        target.rrl_reminding = null;
        target.vsb_brightness = null;
        target.iv_brightness = null;
        target.tv_brightness_off = null;
        target.vsb_volume = null;
        target.iv_volume = null;
        target.iv_sleep_aid_bg = null;
        target.tv_sleep_aid_status = null;
        target.iv_sleep_aid_more = null;
        target.tv_album_music_name = null;
        target.tv_album_music_time = null;
        target.rl_sleep_aid_start_end = null;
        target.iv_sleep_aid_start_end = null;
        target.cv_time = null;
        target.rl_reminding_top = null;
        target.rv_reminding_list = null;
        target.rl_add_reminding = null;
        target.rl_reminding_bottom = null;
        target.tv_voice_notes = null;
        target.ll_1 = null;
        target.ll_1_1 = null;
        target.ll_1_2 = null;
        // v_space_1 is cleared like the cast fields; storing it without a cast in bind makes no
        // difference here.
        target.v_space_1 = null;
        target.tv_1_sleep = null;
        target.tv_1_wakeup = null;
        target.tv_2_sleep = null;
        target.tv_2_wakeup = null;
        target.iv_sleep_mode = null;
        target.iv_voice_notes = null;
        // These last four clears mirror the last four lookups. Keeping both lists in the same
        // order makes a field present in bind but absent here easy to spot.
        target.tv_1 = null;
        target.tv_2 = null;
        target.tv_3 = null;
        target.tv_4 = null;
    }
}
