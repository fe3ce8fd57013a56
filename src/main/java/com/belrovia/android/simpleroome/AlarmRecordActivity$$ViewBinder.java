/*
 * Connects AlarmRecordActivity's five view fields to the views with matching ids in the inflated
 * layout, and clears them again. ButterKnife calls bind, which looks up each id in source and
 * casts the view to the field's type; unbind nulls the same fields.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shuyu.waveview.AudioWaveView;

public class AlarmRecordActivity$$ViewBinder<T extends AlarmRecordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent, and castView fails on a wrong view type. The
     * quoted field name is passed to both so either failure names the field concerned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_retry, "field 'tv_retry'");
        target.tv_retry = (TextView) finder.castView(view, R.id.tv_retry, "field 'tv_retry'");
        view = finder.findRequiredView(source, R.id.tv_recording, "field 'tv_recording'");
        target.tv_recording = (TextView) finder.castView(view, R.id.tv_recording, "field 'tv_recording'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
        target.iv_play = (ImageView) finder.castView(view, R.id.iv_play, "field 'iv_play'");
        view = finder.findRequiredView(source, R.id.aw_recording, "field 'aw_recording'");
        target.aw_recording = (AudioWaveView) finder.castView(view, R.id.aw_recording, "field 'aw_recording'");
        view = finder.findRequiredView(source, R.id.sb_progress, "field 'sb_progress'");
        target.sb_progress = (SeekBar) finder.castView(view, R.id.sb_progress, "field 'sb_progress'");
    }

    /**
     * Nulling the fields releases the activity's references to the views once they are unbound.
     */
    @Override public void unbind(T target) {
        target.tv_retry = null;
        target.tv_recording = null;
        target.iv_play = null;
        target.aw_recording = null;
        target.sb_progress = null;
    }
}
