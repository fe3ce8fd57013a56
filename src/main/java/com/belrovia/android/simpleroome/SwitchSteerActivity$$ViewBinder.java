/*
 * Connects SwitchSteerActivity's view fields to the views in its layout, and releases them again.
 * bind looks up each of the fourteen fields by its resource id in source, casts the view to the
 * field's declared type and stores it on target. unbind sets the same fields back to null. bind
 * needs the layout to be in place already, because every lookup is required.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.view.BubbleSeekBar;

public class SwitchSteerActivity$$ViewBinder<T extends SwitchSteerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. A missing id or a view of the wrong class stops binding with an error
   * that quotes the field description, so the layout must contain all fourteen ids with matching
   * view types.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tv_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center,
            "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
    target.rl_right = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_right,
            "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
    target.rl_l = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_l, "field 'rl_l'"),
            R.id.rl_l, "field 'rl_l'");
    target.rl_m = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_m, "field 'rl_m'"),
            R.id.rl_m, "field 'rl_m'");
    target.rl_h = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_h, "field 'rl_h'"),
            R.id.rl_h, "field 'rl_h'");
    target.cb_low = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_low, "field 'cb_low'"),
            R.id.cb_low, "field 'cb_low'");
    target.cb_medium = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_medium,
            "field 'cb_medium'"), R.id.cb_medium, "field 'cb_medium'");
    target.cb_high = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_high, "field 'cb_high'"),
            R.id.cb_high, "field 'cb_high'");
    target.sv_manual = (SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_manual,
            "field 'sv_manual'"), R.id.sv_manual, "field 'sv_manual'");
    target.ll_chose = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chose,
            "field 'll_chose'"), R.id.ll_chose, "field 'll_chose'");
    target.tv_h = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_h, "field 'tv_h'"),
            R.id.tv_h, "field 'tv_h'");
    target.tv_l = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_l, "field 'tv_l'"),
            R.id.tv_l, "field 'tv_l'");
    target.btn_test = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_test,
            "field 'btn_test'"), R.id.btn_test, "field 'btn_test'");
    // seek_bar is cast to the app's own BubbleSeekBar class, so the view with the seek_bar id must
    // be a BubbleSeekBar or a subclass of it.
    target.seek_bar = (BubbleSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seek_bar,
            "field 'seek_bar'"), R.id.seek_bar, "field 'seek_bar'");
  }

  /**
   * Nulls every field that bind set, so target stops holding view references. After this call, any
   * code in target that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.rl_right = null;
    target.rl_l = null;
    target.rl_m = null;
    target.rl_h = null;
    target.cb_low = null;
    target.cb_medium = null;
    target.cb_high = null;
    target.sv_manual = null;
    target.ll_chose = null;
    target.tv_h = null;
    target.tv_l = null;
    target.btn_test = null;
    target.seek_bar = null;
  }
}
