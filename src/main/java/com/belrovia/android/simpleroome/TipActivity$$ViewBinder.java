/*
 * Looks up the eight views of the tip screen by resource id and stores each one, cast to its
 * field's type, in the matching TipActivity field; unbind sets the same eight fields back to null.
 */
package com.belrovia.android.simpleroome;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TipActivity$$ViewBinder<T extends TipActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, so a layout lacking any of these ids fails during binding
   * rather than leaving a null field; the string names the field in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_tip_title, "field 'tv_tip_title'");
    target.tv_tip_title = finder.castView(view, R.id.tv_tip_title, "field 'tv_tip_title'");
    view = finder.findRequiredView(source, R.id.tv_tip_title_little, "field 'tv_tip_title_little'");
    target.tv_tip_title_little = finder.castView(view, R.id.tv_tip_title_little, "field 'tv_tip_title_little'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.web_tip, "field 'web_tip'");
    target.web_tip = finder.castView(view, R.id.web_tip, "field 'web_tip'");
    view = finder.findRequiredView(source, R.id.btn_i_know, "field 'btn_i_know'");
    target.btn_i_know = finder.castView(view, R.id.btn_i_know, "field 'btn_i_know'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tv_help'");
    target.tv_help = finder.castView(view, R.id.tv_help, "field 'tv_help'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
    target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
  }

  /**
   * Clears every bound field so the activity holds no view references after unbinding; this list
   * must match the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.tv_center = null;
    target.tv_tip_title = null;
    target.tv_tip_title_little = null;
    target.tv_tip = null;
    target.web_tip = null;
    target.btn_i_know = null;
    target.tv_help = null;
    target.tv_id = null;
  }
}
