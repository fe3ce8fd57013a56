/*
 * Copies the views of the key-setting guide screen into the matching fields of a
 * BaseAddKeySetGuideActivity, and clears them again. bind looks up each view by its R.id in the
 * given source, checks its type and assigns it. unbind writes null into the same fields in the
 * same order. The two methods must cover the same field list: a field added to only one of them
 * would either stay null after binding or keep its view after unbinding. The fields are assigned
 * directly, so they must be reachable from this package and cannot be private.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBViewPager;

/**
 * The bound T lets one binder serve BaseAddKeySetGuideActivity and any subclass, because each
 * field it writes is reached through that base type.
 */
public class BaseAddKeySetGuideActivity$$ViewBinder<T extends BaseAddKeySetGuideActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each view is fetched with findRequiredView and then passed to castView. The quoted field name
   * is only a label, which ButterKnife puts into the exception text when the id is absent from
   * source or the view has another class. Assignments run top to bottom, so a failure partway
   * leaves the earlier fields set and the later ones untouched.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each line repeats the same lookup, typed cast and assignment; only the id, the target class
    // and the label change.
    target.rl_root = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'"), R.id.rl_root, "field 'rl_root'"));
    target.rl_right = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'"));
    target.rl_left = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'"), R.id.rl_left, "field 'rl_left'"));
    target.tv_right = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'"));
    target.tv_center = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'"));
    target.ll_keys = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_keys, "field 'll_keys'"), R.id.ll_keys, "field 'll_keys'"));
    // The three key rows follow one pattern: a RelativeLayout plus a check image, an icon, and
    // room, name and status TextViews. The digit 1, 2 or 3 is shared by the id and the field name.
    target.rl_key_1 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_key_1, "field 'rl_key_1'"), R.id.rl_key_1, "field 'rl_key_1'"));
    target.iv_key_1_check = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_1_check, "field 'iv_key_1_check'"), R.id.iv_key_1_check, "field 'iv_key_1_check'"));
    target.iv_key_1 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_1, "field 'iv_key_1'"), R.id.iv_key_1, "field 'iv_key_1'"));
    target.tv_key_1_room = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_1_room, "field 'tv_key_1_room'"), R.id.tv_key_1_room, "field 'tv_key_1_room'"));
    target.tv_key_1_name = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_1_name, "field 'tv_key_1_name'"), R.id.tv_key_1_name, "field 'tv_key_1_name'"));
    target.tv_key_1_status = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_1_status, "field 'tv_key_1_status'"), R.id.tv_key_1_status, "field 'tv_key_1_status'"));
    target.rl_key_2 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_key_2, "field 'rl_key_2'"), R.id.rl_key_2, "field 'rl_key_2'"));
    target.iv_key_2_check = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_2_check, "field 'iv_key_2_check'"), R.id.iv_key_2_check, "field 'iv_key_2_check'"));
    target.iv_key_2 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_2, "field 'iv_key_2'"), R.id.iv_key_2, "field 'iv_key_2'"));
    target.tv_key_2_room = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_2_room, "field 'tv_key_2_room'"), R.id.tv_key_2_room, "field 'tv_key_2_room'"));
    target.tv_key_2_name = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_2_name, "field 'tv_key_2_name'"), R.id.tv_key_2_name, "field 'tv_key_2_name'"));
    target.tv_key_2_status = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_2_status, "field 'tv_key_2_status'"), R.id.tv_key_2_status, "field 'tv_key_2_status'"));
    target.rl_key_3 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_key_3, "field 'rl_key_3'"), R.id.rl_key_3, "field 'rl_key_3'"));
    target.iv_key_3_check = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_3_check, "field 'iv_key_3_check'"), R.id.iv_key_3_check, "field 'iv_key_3_check'"));
    target.iv_key_3 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_key_3, "field 'iv_key_3'"), R.id.iv_key_3, "field 'iv_key_3'"));
    target.tv_key_3_room = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_3_room, "field 'tv_key_3_room'"), R.id.tv_key_3_room, "field 'tv_key_3_room'"));
    target.tv_key_3_name = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_3_name, "field 'tv_key_3_name'"), R.id.tv_key_3_name, "field 'tv_key_3_name'"));
    target.tv_key_3_status = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_3_status, "field 'tv_key_3_status'"), R.id.tv_key_3_status, "field 'tv_key_3_status'"));
    // The name, icon and room sections follow, each with its own title TextView.
    target.tv_control_name_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_control_name_title, "field 'tv_control_name_title'"), R.id.tv_control_name_title, "field 'tv_control_name_title'"));
    target.iv_del = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'"), R.id.iv_del, "field 'iv_del'"));
    // et_name is the only EditText bound here, so it is the one field whose text can be read back
    // as user input.
    target.et_name = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'"));
    target.tv_key_control_icon_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_control_icon_title, "field 'tv_key_control_icon_title'"), R.id.tv_key_control_icon_title, "field 'tv_key_control_icon_title'"));
    target.ll_key_icons = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_key_icons, "field 'll_key_icons'"), R.id.ll_key_icons, "field 'll_key_icons'"));
    target.tv_key_control_room_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_key_control_room_title, "field 'tv_key_control_room_title'"), R.id.tv_key_control_room_title, "field 'tv_key_control_room_title'"));
    // vp_room is cast to the app's LBViewPager class, so the view at R.id.vp_room must be that
    // class or a subclass, otherwise castView fails.
    target.vp_room = ((LBViewPager)finder.castView((View)finder.findRequiredView(source, R.id.vp_room, "field 'vp_room'"), R.id.vp_room, "field 'vp_room'"));
    target.ll_bottom = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"), R.id.ll_bottom, "field 'll_bottom'"));
    // btn_next is bound last, so it is set only when every earlier lookup has succeeded.
    target.btn_next = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'"), R.id.btn_next, "field 'btn_next'"));
  }
  
  /**
   * Sets each field bound above back to null in the same order, so the target keeps no view
   * references. Any use of these fields after this, before another bind, throws
   * NullPointerException.
   */
  public void unbind(T target)
  {
    target.rl_root = null;
    target.rl_right = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_center = null;
    target.ll_keys = null;
    target.rl_key_1 = null;
    target.iv_key_1_check = null;
    target.iv_key_1 = null;
    target.tv_key_1_room = null;
    target.tv_key_1_name = null;
    target.tv_key_1_status = null;
    target.rl_key_2 = null;
    target.iv_key_2_check = null;
    target.iv_key_2 = null;
    target.tv_key_2_room = null;
    target.tv_key_2_name = null;
    target.tv_key_2_status = null;
    target.rl_key_3 = null;
    target.iv_key_3_check = null;
    target.iv_key_3 = null;
    target.tv_key_3_room = null;
    target.tv_key_3_name = null;
    target.tv_key_3_status = null;
    target.tv_control_name_title = null;
    target.iv_del = null;
    target.et_name = null;
    target.tv_key_control_icon_title = null;
    target.ll_key_icons = null;
    target.tv_key_control_room_title = null;
    target.vp_room = null;
    target.ll_bottom = null;
    target.btn_next = null;
  }
}
