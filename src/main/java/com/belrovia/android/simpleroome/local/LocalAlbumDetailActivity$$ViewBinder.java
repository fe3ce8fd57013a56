/*
 * Binds the views of LocalAlbumDetailActivity to its fields and releases them again. bind looks up
 * each view by id under source and stores it in the matching field of target; unbind clears those
 * same twelve fields.
 */
package com.belrovia.android.simpleroome.local;

import android.view.View;

import com.belrovia.android.simpleroome.R;

public class LocalAlbumDetailActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.local.LocalAlbumDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, using the quoted field
   * description in its message; castView then converts the found view to the field's declared
   * type, so a layout whose view has a different class also fails here rather than later in the
   * activity.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    view = finder.findRequiredView(source, R.id.iv_album, "field 'iv_album'");
    target.iv_album = finder.castView(view, R.id.iv_album, "field 'iv_album'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
    target.tv_album_name = finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
    view = finder.findRequiredView(source, R.id.tv_album_singer_name, "field 'tv_album_singer_name'");
    target.tv_album_singer_name = finder.castView(view, R.id.tv_album_singer_name, "field 'tv_album_singer_name'");
    view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'tv_album_desc'");
    target.tv_album_desc = finder.castView(view, R.id.tv_album_desc, "field 'tv_album_desc'");
    view = finder.findRequiredView(source, R.id.cb_like, "field 'cb_like'");
    target.cb_like = finder.castView(view, R.id.cb_like, "field 'cb_like'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.rl_play_mode_0, "field 'rl_play_mode_0'");
    target.rl_play_mode_0 = finder.castView(view, R.id.rl_play_mode_0, "field 'rl_play_mode_0'");
    view = finder.findRequiredView(source, R.id.rl_play_mode_1, "field 'rl_play_mode_1'");
    target.rl_play_mode_1 = finder.castView(view, R.id.rl_play_mode_1, "field 'rl_play_mode_1'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
  }

  /**
   * Nulls every field set in bind, so the activity no longer keeps references to views of a layout
   * it has let go; after this the fields must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_left = null;
    target.tv_left = null;
    target.iv_album = null;
    target.tv_album_name = null;
    target.tv_album_singer_name = null;
    target.tv_album_desc = null;
    target.cb_like = null;
    target.iv_more = null;
    target.rl_play_mode_0 = null;
    target.rl_play_mode_1 = null;
    target.rv_list = null;
    target.srl_refresh = null;
  }
}
