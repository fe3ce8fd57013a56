/*
 * Looks up each bound view of a RoomFrgItem in the given source by resource id, casts it to the
 * field's type and stores it in the matching package-visible field, while unbind clears the same
 * six fields. ButterKnife.bind in the fragment's onCreateView runs bind, so the fields are set
 * before initView uses them.
 */
package com.belrovia.android.simpleroome.item;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBGridView;
import com.belrovia.android.simpleroome.view.LBScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoomFrgItem$$ViewBinder<T extends RoomFrgItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a failure with the description string when the id is missing, so a
    // layout without one of these views fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'");
    target.tv_room_name = finder.castView(view, R.id.tv_room_name, "field 'tv_room_name'");
    view = finder.findRequiredView(source, R.id.tv_room_name_next, "field 'tv_room_name_next'");
    target.tv_room_name_next = finder.castView(view, R.id.tv_room_name_next, "field 'tv_room_name_next'");
    view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
    target.gv_device = finder.castView(view, R.id.gv_device, "field 'gv_device'");
    view = finder.findRequiredView(source, R.id.sv_all, "field 'sv_all'");
    target.sv_all = finder.castView(view, R.id.sv_all, "field 'sv_all'");
    view = finder.findRequiredView(source, R.id.tv_device_room, "field 'tv_device_room'");
    target.tv_device_room = finder.castView(view, R.id.tv_device_room, "field 'tv_device_room'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the view references, so the fragment must not use these fields
    // after unbind.
    target.srl_refresh = null;
    target.tv_room_name = null;
    target.tv_room_name_next = null;
    target.gv_device = null;
    target.sv_all = null;
    target.tv_device_room = null;
  }
}
