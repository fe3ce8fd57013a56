/*
 * Wires the fourteen views of the alarm recording settings dialog into its fields by resource id,
 * and clears those fields again on unbind. The field set and types here must match the @Bind
 * fields and the layout's widget classes.
 */
package com.belrovia.android.simpleroome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;

public class AlarmRecordSetDialog$$ViewBinder<T extends AlarmRecordSetDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view in source and casts it to the field's declared type. The quoted text is the
   * label ButterKnife puts in its error when a required view is missing or has the wrong class, so
   * each binding fails loudly rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    // The cast must agree with the widget class in the layout; a mismatch here fails when the
    // binding runs, not when it compiles.
    target.btn_complete = (Button) finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.rl_del, "field 'rl_del'");
    target.rl_del = (RelativeLayout) finder.castView(view, R.id.rl_del, "field 'rl_del'");
    view = finder.findRequiredView(source, R.id.tv_name_del, "field 'tv_name_del'");
    target.tv_name_del = (TextView) finder.castView(view, R.id.tv_name_del, "field 'tv_name_del'");
    view = finder.findRequiredView(source, R.id.sv_time, "field 'sv_time'");
    // SwitchView comes from the ch.ielse library, so the layout must declare that exact class for
    // this cast to succeed.
    target.sv_time = (SwitchView) finder.castView(view, R.id.sv_time, "field 'sv_time'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = (LinearLayout) finder.castView(view, R.id.ll_time, "field 'll_time'");
    view = finder.findRequiredView(source, R.id.rl_change_data, "field 'rl_change_data'");
    target.rl_change_data = (RelativeLayout) finder.castView(view, R.id.rl_change_data, "field 'rl_change_data'");
    view = finder.findRequiredView(source, R.id.tv_change_data, "field 'tv_change_data'");
    target.tv_change_data = (TextView) finder.castView(view, R.id.tv_change_data, "field 'tv_change_data'");
    view = finder.findRequiredView(source, R.id.rl_change_time, "field 'rl_change_time'");
    target.rl_change_time = (RelativeLayout) finder.castView(view, R.id.rl_change_time, "field 'rl_change_time'");
    view = finder.findRequiredView(source, R.id.tv_change_time, "field 'tv_change_time'");
    target.tv_change_time = (TextView) finder.castView(view, R.id.tv_change_time, "field 'tv_change_time'");
    view = finder.findRequiredView(source, R.id.rg_time, "field 'rg_time'");
    target.rg_time = (RadioGroup) finder.castView(view, R.id.rg_time, "field 'rg_time'");
    view = finder.findRequiredView(source, R.id.rb_now, "field 'rb_now'");
    target.rb_now = (RadioButton) finder.castView(view, R.id.rb_now, "field 'rb_now'");
    view = finder.findRequiredView(source, R.id.rb_5m, "field 'rb_5m'");
    target.rb_5m = (RadioButton) finder.castView(view, R.id.rb_5m, "field 'rb_5m'");
    view = finder.findRequiredView(source, R.id.rb_10m, "field 'rb_10m'");
    target.rb_10m = (RadioButton) finder.castView(view, R.id.rb_10m, "field 'rb_10m'");
  }

  /**
   * Sets every bound field back to null in the same order as bind, so the dialog no longer keeps
   * its views once it is unbound; a view added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.btn_complete = null;
    target.et_name = null;
    target.rl_del = null;
    target.tv_name_del = null;
    target.sv_time = null;
    target.ll_time = null;
    target.rl_change_data = null;
    target.tv_change_data = null;
    target.rl_change_time = null;
    target.tv_change_time = null;
    target.rg_time = null;
    target.rb_now = null;
    target.rb_5m = null;
    target.rb_10m = null;
  }
}
