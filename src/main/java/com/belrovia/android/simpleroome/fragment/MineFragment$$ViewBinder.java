/*
 * Connects a MineFragment to its views. bind looks up each view by resource id in source and
 * stores it in the target field of the same name, and unbind sets every one of those fields back
 * to null. bind needs the layout to hold all of these ids, and after unbind the fragment keeps no
 * references to the views it was given.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type parameter lets the same binder fill a MineFragment or any subclass of it.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if an id is absent from source, and
   * castView converts the found view to the declared field type, so a layout missing any of these
   * ids, or holding a view of the wrong class, stops binding at that field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fields are filled in the order listed, so a failure partway leaves the earlier fields set
    // and the later ones untouched.
    target.srl_refresh = finder.castView((View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
    target.rl_nick = finder.castView((View) finder.findRequiredView(source, R.id.rl_nick, "field 'rl_nick'"), R.id.rl_nick, "field 'rl_nick'");
    target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_phone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.rl_sex = finder.castView((View) finder.findRequiredView(source, R.id.rl_sex, "field 'rl_sex'"), R.id.rl_sex, "field 'rl_sex'");
    target.tv_sex = finder.castView((View) finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'"), R.id.tv_sex, "field 'tv_sex'");
    target.rl_birthday = finder.castView((View) finder.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday'"), R.id.rl_birthday, "field 'rl_birthday'");
    target.tv_birthday = finder.castView((View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'"), R.id.tv_birthday, "field 'tv_birthday'");
    target.rl_groups = finder.castView((View) finder.findRequiredView(source, R.id.rl_groups, "field 'rl_groups'"), R.id.rl_groups, "field 'rl_groups'");
    target.tv_groups = finder.castView((View) finder.findRequiredView(source, R.id.tv_groups, "field 'tv_groups'"), R.id.tv_groups, "field 'tv_groups'");
    target.rl_setting = finder.castView((View) finder.findRequiredView(source, R.id.rl_setting, "field 'rl_setting'"), R.id.rl_setting, "field 'rl_setting'");
    // The help entry is bound through two separate fields, ll_help and rl_help, each with its own
    // id.
    target.ll_help = finder.castView((View) finder.findRequiredView(source, R.id.ll_help, "field 'll_help'"), R.id.ll_help, "field 'll_help'");
    target.rl_help = finder.castView((View) finder.findRequiredView(source, R.id.rl_help, "field 'rl_help'"), R.id.rl_help, "field 'rl_help'");
    target.change_nickname = finder.castView((View) finder.findRequiredView(source, R.id.change_nickname, "field 'change_nickname'"), R.id.change_nickname, "field 'change_nickname'");
    target.rl_home = finder.castView((View) finder.findRequiredView(source, R.id.rl_home, "field 'rl_home'"), R.id.rl_home, "field 'rl_home'");
    target.tv_home_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_home_name, "field 'tv_home_name'"), R.id.tv_home_name, "field 'tv_home_name'");
    target.rl_rest = finder.castView((View) finder.findRequiredView(source, R.id.rl_rest, "field 'rl_rest'"), R.id.rl_rest, "field 'rl_rest'");
    target.tv_rest_left = finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_left, "field 'tv_rest_left'"), R.id.tv_rest_left, "field 'tv_rest_left'");
    target.tv_rest_next = finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_next, "field 'tv_rest_next'"), R.id.tv_rest_next, "field 'tv_rest_next'");
    target.tv_workday = finder.castView((View) finder.findRequiredView(source, R.id.tv_workday, "field 'tv_workday'"), R.id.tv_workday, "field 'tv_workday'");
    target.tv_weekend = finder.castView((View) finder.findRequiredView(source, R.id.tv_weekend, "field 'tv_weekend'"), R.id.tv_weekend, "field 'tv_weekend'");
    target.rl_news = finder.castView((View) finder.findRequiredView(source, R.id.rl_news, "field 'rl_news'"), R.id.rl_news, "field 'rl_news'");
    // iv_new_tip is the last field bound; any field added to the fragment needs a line here and a
    // matching null in unbind.
    target.iv_new_tip = finder.castView((View) finder.findRequiredView(source, R.id.iv_new_tip, "field 'iv_new_tip'"), R.id.iv_new_tip, "field 'iv_new_tip'");
  }

  /**
   * Sets each field filled by bind back to null, one line per field in the same order, so the
   * views can be released along with their layout.
   */
  @Override
  public void unbind(T target) {
    target.srl_refresh = null;
    target.rl_nick = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.rl_birthday = null;
    target.tv_birthday = null;
    target.rl_groups = null;
    target.tv_groups = null;
    target.rl_setting = null;
    target.ll_help = null;
    target.rl_help = null;
    target.change_nickname = null;
    target.rl_home = null;
    target.tv_home_name = null;
    target.rl_rest = null;
    target.tv_rest_left = null;
    target.tv_rest_next = null;
    target.tv_workday = null;
    target.tv_weekend = null;
    target.rl_news = null;
    target.iv_new_tip = null;
  }
}
