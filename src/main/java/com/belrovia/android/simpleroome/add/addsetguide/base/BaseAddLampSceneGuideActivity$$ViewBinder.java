/*
 * Binds the views of the lamp scene guide screen to the fields of BaseAddLampSceneGuideActivity,
 * and nulls them again. bind looks up each id in source with findRequiredView, type-checks it with
 * castView and assigns it. unbind clears the same sixteen fields. These fields match the @Bind
 * annotations on that activity one for one, so the two lists have to change together.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class BaseAddLampSceneGuideActivity$$ViewBinder<T extends BaseAddLampSceneGuideActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * An id absent from source, or a view whose class differs from the field's, makes ButterKnife
   * throw with the quoted field label in its message. Fields assigned before that point stay set.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.rl_right = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'"));
    target.rl_left = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'"), R.id.rl_left, "field 'rl_left'"));
    target.tv_right = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'"));
    target.tv_center = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'"));
    target.tv_1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'"), R.id.tv_1, "field 'tv_1'"));
    target.iv_device = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_device, "field 'iv_device'"), R.id.iv_device, "field 'iv_device'"));
    // Each of the two use-scene rows is bound as a container plus an image; the activity toggles
    // the two images to mark which scene is chosen.
    target.rl_use_scene_1 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_use_scene_1, "field 'rl_use_scene_1'"), R.id.rl_use_scene_1, "field 'rl_use_scene_1'"));
    target.iv_use_scene_1 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_use_scene_1, "field 'iv_use_scene_1'"), R.id.iv_use_scene_1, "field 'iv_use_scene_1'"));
    target.rl_use_scene_2 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_use_scene_2, "field 'rl_use_scene_2'"), R.id.rl_use_scene_2, "field 'rl_use_scene_2'"));
    target.iv_use_scene_2 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_use_scene_2, "field 'iv_use_scene_2'"), R.id.iv_use_scene_2, "field 'iv_use_scene_2'"));
    // rl_time and the four TextViews after it make up the rest-time row, whose text the activity
    // fills from the home model.
    target.rl_time = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'"), R.id.rl_time, "field 'rl_time'"));
    target.tv_rest_left = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_rest_left, "field 'tv_rest_left'"), R.id.tv_rest_left, "field 'tv_rest_left'"));
    target.tv_rest_right = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_rest_right, "field 'tv_rest_right'"), R.id.tv_rest_right, "field 'tv_rest_right'"));
    target.tv_workday = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_workday, "field 'tv_workday'"), R.id.tv_workday, "field 'tv_workday'"));
    target.tv_weekend = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_weekend, "field 'tv_weekend'"), R.id.tv_weekend, "field 'tv_weekend'"));
    target.btn_next = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'"), R.id.btn_next, "field 'btn_next'"));
  }
  
  /**
   * Leaves every field bound above null, so the activity's handlers would hit null views if they
   * ran after this without a fresh bind.
   */
  public void unbind(T target)
  {
    target.rl_right = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.tv_1 = null;
    target.iv_device = null;
    target.rl_use_scene_1 = null;
    target.iv_use_scene_1 = null;
    target.rl_use_scene_2 = null;
    target.iv_use_scene_2 = null;
    target.rl_time = null;
    target.tv_rest_left = null;
    target.tv_rest_right = null;
    target.tv_workday = null;
    target.tv_weekend = null;
    target.btn_next = null;
  }
}
