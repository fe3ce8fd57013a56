/*
 * Binds the file manager screen's views by id into the activity's fields: the header close button
 * and its text, the title, four type tabs, the empty-list tip and the music RecyclerView. bind
 * looks up each view as required and casts it to its field's type, so a missing or mistyped view
 * fails at bind time. unbind sets all nine fields back to null.
 */
package com.belrovia.android.simpleroome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class AlarmFileManagerActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.AlarmFileManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = (RelativeLayout) finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // The four tab views are bound in tab order; the activity's click handler maps them to type
    // codes 1 to 4.
    view = finder.findRequiredView(source, R.id.tv_type1, "field 'tv_type1'");
    target.tv_type1 = (TextView) finder.castView(view, R.id.tv_type1, "field 'tv_type1'");
    view = finder.findRequiredView(source, R.id.tv_type2, "field 'tv_type2'");
    target.tv_type2 = (TextView) finder.castView(view, R.id.tv_type2, "field 'tv_type2'");
    view = finder.findRequiredView(source, R.id.tv_type3, "field 'tv_type3'");
    target.tv_type3 = (TextView) finder.castView(view, R.id.tv_type3, "field 'tv_type3'");
    view = finder.findRequiredView(source, R.id.tv_type4, "field 'tv_type4'");
    target.tv_type4 = (TextView) finder.castView(view, R.id.tv_type4, "field 'tv_type4'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.rv_music, "field 'rv_music'");
    target.rv_music = (RecyclerView) finder.castView(view, R.id.rv_music, "field 'rv_music'");
  }

  /**
   * Mirrors bind field for field, so both lists must stay in step whenever a view is added.
   */
  @Override public void unbind(T target) {
    target.rl_right = null;
    target.tv_right = null;
    target.tv_center = null;
    target.tv_type1 = null;
    target.tv_type2 = null;
    target.tv_type3 = null;
    target.tv_type4 = null;
    target.tv_tip = null;
    target.rv_music = null;
  }
}
