/*
 * Connects the dialog's four view fields to their layout views and lets go of them again. bind
 * looks up each id in the source through the finder as a required view, so a missing id fails at
 * bind time instead of leaving a null field, and then casts it to the field's type. The dialog
 * must call bind before it uses these fields.
 */
package com.belrovia.android.simpleroome.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.shuyu.waveview.AudioWaveView;

public class AlarmRecordDialog$$ViewBinder<T extends AlarmRecordDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_retry, "field 'tv_retry'");
    target.tv_retry = finder.castView(view, R.id.tv_retry, "field 'tv_retry'");
    view = finder.findRequiredView(source, R.id.tv_recording, "field 'tv_recording'");
    target.tv_recording = finder.castView(view, R.id.tv_recording, "field 'tv_recording'");
    view = finder.findRequiredView(source, R.id.aw_recording, "field 'aw_recording'");
    target.aw_recording = finder.castView(view, R.id.aw_recording, "field 'aw_recording'");
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'sb_progress'");
    target.sb_progress = finder.castView(view, R.id.sb_progress, "field 'sb_progress'");
  }

  /**
   * Nulls the same four fields that bind set, so the dialog no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.tv_retry = null;
    target.tv_recording = null;
    target.aw_recording = null;
    target.sb_progress = null;
  }
}
