/*
 * Looks up the title text, the list and the complete button by resource id and stores them in the
 * activity's fields. ButterKnife's findRequiredView throws if an id is absent, so bind fails fast
 * on a layout that lacks one. unbind nulls the same three fields so the activity stops holding the
 * views.
 */
package com.belrovia.android.simpleroome.customkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZbCustomKeyDeviceActivity$$ViewBinder<T extends ZbCustomKeyDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast in two steps so a wrong widget type is reported with the
    // field name in the message.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = (Button) finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
  }

  @Override
  public void unbind(T target) {
    // These are the fields bind filled, in the same order; add any new bound field to both
    // methods.
    target.tv_center = null;
    target.rv_list = null;
    target.btn_complete = null;
  }
}
