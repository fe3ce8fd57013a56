/*
 * Binds the two views of ZbSwitchCustomKeyNoSceneActivity with ButterKnife: bind looks up each
 * required id in the source and casts it into the matching field, and unbind nulls both fields so
 * the activity no longer holds the views.
 */
package com.belrovia.android.simpleroome.customkey;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZbSwitchCustomKeyNoSceneActivity$$ViewBinder<T extends ZbSwitchCustomKeyNoSceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.btn_add_scene, "field 'btn_add_scene'");
    target.btn_add_scene = finder.castView(view, R.id.btn_add_scene, "field 'btn_add_scene'");
  }

  @Override public void unbind(T target) {
    target.tv_center = null;
    target.btn_add_scene = null;
  }
}
