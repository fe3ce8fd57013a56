/*
 * Connects the nine views of AlarmActivity with ButterKnife: bind finds each required id in the
 * source, casts it to the field's type and stores it on the target, and unbind clears the same
 * nine fields. The ids and field names must match AlarmActivity's @Bind declarations, because
 * findRequiredView fails when a view is missing from the layout.
 */
package com.belrovia.android.simpleroome.devices;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class AlarmActivity$$ViewBinder<T extends AlarmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the view up by id and then casts it into the field; the string names the field
   * for error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.rl_switch1, "field 'rl_switch1'");
    target.rl_switch1 = finder.castView(view, R.id.rl_switch1, "field 'rl_switch1'");
    view = finder.findRequiredView(source, R.id.tv_switch1, "field 'tv_switch1'");
    target.tv_switch1 = finder.castView(view, R.id.tv_switch1, "field 'tv_switch1'");
    view = finder.findRequiredView(source, R.id.rl_switch2, "field 'rl_switch2'");
    target.rl_switch2 = finder.castView(view, R.id.rl_switch2, "field 'rl_switch2'");
    view = finder.findRequiredView(source, R.id.tv_switch2, "field 'tv_switch2'");
    target.tv_switch2 = finder.castView(view, R.id.tv_switch2, "field 'tv_switch2'");
    view = finder.findRequiredView(source, R.id.rl_switch3, "field 'rl_switch3'");
    target.rl_switch3 = finder.castView(view, R.id.rl_switch3, "field 'rl_switch3'");
    view = finder.findRequiredView(source, R.id.tv_switch3, "field 'tv_switch3'");
    target.tv_switch3 = finder.castView(view, R.id.tv_switch3, "field 'tv_switch3'");
    view = finder.findRequiredView(source, R.id.fl_frg_container, "field 'fl_frg_container'");
    target.fl_frg_container = finder.castView(view, R.id.fl_frg_container, "field 'fl_frg_container'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.rl_right = null;
    target.rl_switch1 = null;
    target.tv_switch1 = null;
    target.rl_switch2 = null;
    target.tv_switch2 = null;
    target.rl_switch3 = null;
    target.tv_switch3 = null;
    target.fl_frg_container = null;
  }
}
