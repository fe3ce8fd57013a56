/*
 * Binds the sixteen views of the custom-key screen into the fields of a
 * BaseSwitchCustomKeyActivity and releases them again. bind looks up each view by its resource id
 * in the source and casts it to the field's type. unbind sets the same sixteen fields back to
 * null, so the two methods must keep listing the same fields.
 */
package com.belrovia.android.simpleroome.customkey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseSwitchCustomKeyActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.customkey.BaseSwitchCustomKeyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids stops binding. The quoted field
   * description is the text that names the missing field in the failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // castView converts the found View to the field's declared type. The id must therefore point
    // at a TextView here, and at the matching widget class for each later field.
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.iv_custom, "field 'iv_custom'");
    target.iv_custom = finder.castView(view, R.id.iv_custom, "field 'iv_custom'");
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'");
    target.rl_1 = finder.castView(view, R.id.rl_1, "field 'rl_1'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'");
    target.iv_1 = finder.castView(view, R.id.iv_1, "field 'iv_1'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.rl_2, "field 'rl_2'");
    target.rl_2 = finder.castView(view, R.id.rl_2, "field 'rl_2'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'");
    target.iv_2 = finder.castView(view, R.id.iv_2, "field 'iv_2'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.rl_3, "field 'rl_3'");
    target.rl_3 = finder.castView(view, R.id.rl_3, "field 'rl_3'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv_3'");
    target.iv_3 = finder.castView(view, R.id.iv_3, "field 'iv_3'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    // ll_function_4 and ll_cycle are the two containers whose visibility initView switches for
    // each device type.
    view = finder.findRequiredView(source, R.id.ll_function_4, "field 'll_function_4'");
    target.ll_function_4 = finder.castView(view, R.id.ll_function_4, "field 'll_function_4'");
    view = finder.findRequiredView(source, R.id.rl_4, "field 'rl_4'");
    target.rl_4 = finder.castView(view, R.id.rl_4, "field 'rl_4'");
    view = finder.findRequiredView(source, R.id.iv_4, "field 'iv_4'");
    target.iv_4 = finder.castView(view, R.id.iv_4, "field 'iv_4'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
    target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.ll_cycle, "field 'll_cycle'");
    target.ll_cycle = finder.castView(view, R.id.ll_cycle, "field 'll_cycle'");
  }

  /**
   * Clears every bound field, so the target no longer holds the views. Any later use of these
   * fields in the activity sees null.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.iv_custom = null;
    target.rl_1 = null;
    target.iv_1 = null;
    target.tv_1 = null;
    target.rl_2 = null;
    target.iv_2 = null;
    target.tv_2 = null;
    target.rl_3 = null;
    target.iv_3 = null;
    target.tv_3 = null;
    target.ll_function_4 = null;
    target.rl_4 = null;
    target.iv_4 = null;
    target.tv_4 = null;
    target.ll_cycle = null;
  }
}
