/*
 * Connects the seventeen view fields of BaseSwitchTipsActivity to the views of its layout and
 * releases them again. bind looks up each id in the source, casts the view to the field's type and
 * stores it on the target. unbind sets the same seventeen fields back to null. Both methods follow
 * the activity's @Bind annotations field for field, so a field added there needs a line in each
 * method.
 */
package com.belrovia.android.simpleroome.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * Works for any subclass of BaseSwitchTipsActivity, since T is bounded by it and every field is
 * reached directly on target.
 */
public class BaseSwitchTipsActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.base.BaseSwitchTipsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // into castView.
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // Rows (rl_) and check boxes (cb_) are bound in pairs: the four light switches first, then the
    // four voice switches.
    view = finder.findRequiredView(source, R.id.rl_delay_off_light, "field 'rl_delay_off_light'");
    target.rl_delay_off_light = finder.castView(view, R.id.rl_delay_off_light, "field 'rl_delay_off_light'");
    view = finder.findRequiredView(source, R.id.cb_delay_off_light, "field 'cb_delay_off_light'");
    target.cb_delay_off_light = finder.castView(view, R.id.cb_delay_off_light, "field 'cb_delay_off_light'");
    view = finder.findRequiredView(source, R.id.rl_overtime_light, "field 'rl_overtime_light'");
    target.rl_overtime_light = finder.castView(view, R.id.rl_overtime_light, "field 'rl_overtime_light'");
    view = finder.findRequiredView(source, R.id.cb_overtime_light, "field 'cb_overtime_light'");
    target.cb_overtime_light = finder.castView(view, R.id.cb_overtime_light, "field 'cb_overtime_light'");
    view = finder.findRequiredView(source, R.id.rl_timer_light, "field 'rl_timer_light'");
    target.rl_timer_light = finder.castView(view, R.id.rl_timer_light, "field 'rl_timer_light'");
    view = finder.findRequiredView(source, R.id.cb_timer_light, "field 'cb_timer_light'");
    target.cb_timer_light = finder.castView(view, R.id.cb_timer_light, "field 'cb_timer_light'");
    view = finder.findRequiredView(source, R.id.rl_steer_light, "field 'rl_steer_light'");
    target.rl_steer_light = finder.castView(view, R.id.rl_steer_light, "field 'rl_steer_light'");
    view = finder.findRequiredView(source, R.id.cb_steer_light, "field 'cb_steer_light'");
    target.cb_steer_light = finder.castView(view, R.id.cb_steer_light, "field 'cb_steer_light'");
    view = finder.findRequiredView(source, R.id.rl_delay_off_voice, "field 'rl_delay_off_voice'");
    target.rl_delay_off_voice = finder.castView(view, R.id.rl_delay_off_voice, "field 'rl_delay_off_voice'");
    view = finder.findRequiredView(source, R.id.cb_delay_off_voice, "field 'cb_delay_off_voice'");
    target.cb_delay_off_voice = finder.castView(view, R.id.cb_delay_off_voice, "field 'cb_delay_off_voice'");
    view = finder.findRequiredView(source, R.id.rl_overtime_voice, "field 'rl_overtime_voice'");
    target.rl_overtime_voice = finder.castView(view, R.id.rl_overtime_voice, "field 'rl_overtime_voice'");
    view = finder.findRequiredView(source, R.id.cb_overtime_voice, "field 'cb_overtime_voice'");
    target.cb_overtime_voice = finder.castView(view, R.id.cb_overtime_voice, "field 'cb_overtime_voice'");
    view = finder.findRequiredView(source, R.id.rl_timer_voice, "field 'rl_timer_voice'");
    target.rl_timer_voice = finder.castView(view, R.id.rl_timer_voice, "field 'rl_timer_voice'");
    view = finder.findRequiredView(source, R.id.cb_timer_voice, "field 'cb_timer_voice'");
    target.cb_timer_voice = finder.castView(view, R.id.cb_timer_voice, "field 'cb_timer_voice'");
    view = finder.findRequiredView(source, R.id.rl_steer_voice, "field 'rl_steer_voice'");
    target.rl_steer_voice = finder.castView(view, R.id.rl_steer_voice, "field 'rl_steer_voice'");
    view = finder.findRequiredView(source, R.id.cb_steer_voice, "field 'cb_steer_voice'");
    target.cb_steer_voice = finder.castView(view, R.id.cb_steer_voice, "field 'cb_steer_voice'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to its views; any use of these fields
    // after unbind meets null.
    target.tv_center = null;
    target.rl_delay_off_light = null;
    target.cb_delay_off_light = null;
    target.rl_overtime_light = null;
    target.cb_overtime_light = null;
    target.rl_timer_light = null;
    target.cb_timer_light = null;
    target.rl_steer_light = null;
    target.cb_steer_light = null;
    target.rl_delay_off_voice = null;
    target.cb_delay_off_voice = null;
    target.rl_overtime_voice = null;
    target.cb_overtime_voice = null;
    target.rl_timer_voice = null;
    target.cb_timer_voice = null;
    target.rl_steer_voice = null;
    target.cb_steer_voice = null;
  }
}
