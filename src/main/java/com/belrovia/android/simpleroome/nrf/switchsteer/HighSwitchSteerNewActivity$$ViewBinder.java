/*
 * Connects the views of the activity's layout to fields of HighSwitchSteerNewActivity, and later
 * disconnects them. bind takes a ButterKnife finder, a target and a source to search. For each
 * field it looks up a view by id, checks the view against the field's declared type where needed,
 * and stores it on the target. unbind sets the same fields back to null. Neither method keeps
 * state of its own, since everything lives on the target, so bind must run before any of these
 * fields are read. After unbind they stay null until bind runs again.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type bound lets one binder serve HighSwitchSteerNewActivity or any subclass of it. Because
 * every field is written directly through the target reference from another class, each bound
 * field must stay non-private.
 */
public class HighSwitchSteerNewActivity$$ViewBinder<T extends HighSwitchSteerNewActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The lookups run one after another and none depends on another, so their order only matters
     * on failure. If a lookup or cast throws partway through, the fields above it are already set
     * and the fields below it keep whatever value they had before, which is null on a first bind.
     * source is passed unchanged to every finder call, and how it is searched depends on the
     * finder handed in.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every castView line follows one pattern, traced here for tv_center. findRequiredView
        // looks up the view with id tv_center in source; if no view has that id, ButterKnife fails
        // with a message built from the text field 'tv_center'. castView then casts the found view
        // to the declared type of target.tv_center and fails with the same text if the types do
        // not match. Each line repeats the id twice and the text twice, so all four must change
        // together.
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        // The quoted text only feeds error messages and is never checked against the id. Pairing
        // rl_right with the rl_left id, for example, would compile and bind the wrong view without
        // any error.
        target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.rl_left = finder.castView((View) finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'"), R.id.rl_left, "field 'rl_left'");
        target.tv_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        // tv_again goes through the same lookup and cast as the views above. A missing id here
        // stops bind at this line, leaving btn_1, the step views and the check views after it
        // unset.
        target.tv_again = finder.castView((View) finder.findRequiredView(source, R.id.tv_again, "field 'tv_again'"), R.id.tv_again, "field 'tv_again'");
        target.tv_high_steer_top = finder.castView((View) finder.findRequiredView(source, R.id.tv_high_steer_top, "field 'tv_high_steer_top'"), R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
        target.tv_high_steer_top_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'"), R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
        target.tv_bottom_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'"), R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
        target.tv_bottom_tip_step2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tip_step2, "field 'tv_bottom_tip_step2'"), R.id.tv_bottom_tip_step2, "field 'tv_bottom_tip_step2'");
        // btn_1 and btn_2 are bound by the same pattern, each to its own id. Both must exist in
        // the layout, because findRequiredView has no optional form here.
        target.btn_1 = finder.castView((View) finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'"), R.id.btn_1, "field 'btn_1'");
        target.btn_2 = finder.castView((View) finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'"), R.id.btn_2, "field 'btn_2'");
        // rl_step1 is bound by itself. No views with a step1 row or item prefix follow it, unlike
        // the blocks for steps two to five.
        target.rl_step1 = finder.castView((View) finder.findRequiredView(source, R.id.rl_step1, "field 'rl_step1'"), R.id.rl_step1, "field 'rl_step1'");
        target.rl_step2 = finder.castView((View) finder.findRequiredView(source, R.id.rl_step2, "field 'rl_step2'"), R.id.rl_step2, "field 'rl_step2'");
        // The step-two block binds three rows, ll_step2_1 to ll_step2_3, with one, two and three
        // items in turn. Each item is a cb field followed by the tv field with the same suffix,
        // for example cb_step2_3_2 and then tv_step2_3_2.
        target.ll_step2_1 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step2_1, "field 'll_step2_1'"), R.id.ll_step2_1, "field 'll_step2_1'");
        // cb_step2_1_1 is cast to whatever type its field declares. If the layout holds a
        // different view class under this id, castView fails here at bind time rather than later,
        // when the field is first used.
        target.cb_step2_1_1 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_1_1, "field 'cb_step2_1_1'"), R.id.cb_step2_1_1, "field 'cb_step2_1_1'");
        target.tv_step2_1_1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_1_1, "field 'tv_step2_1_1'"), R.id.tv_step2_1_1, "field 'tv_step2_1_1'");
        target.ll_step2_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step2_2, "field 'll_step2_2'"), R.id.ll_step2_2, "field 'll_step2_2'");
        target.cb_step2_2_1 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_2_1, "field 'cb_step2_2_1'"), R.id.cb_step2_2_1, "field 'cb_step2_2_1'");
        target.tv_step2_2_1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_2_1, "field 'tv_step2_2_1'"), R.id.tv_step2_2_1, "field 'tv_step2_2_1'");
        target.cb_step2_2_2 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_2_2, "field 'cb_step2_2_2'"), R.id.cb_step2_2_2, "field 'cb_step2_2_2'");
        target.tv_step2_2_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_2_2, "field 'tv_step2_2_2'"), R.id.tv_step2_2_2, "field 'tv_step2_2_2'");
        // The third row binds three cb/tv pairs, numbered 1 to 3 after the row number. A fourth
        // item would need both a cb and a tv line added here and two matching null lines in
        // unbind.
        target.ll_step2_3 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step2_3, "field 'll_step2_3'"), R.id.ll_step2_3, "field 'll_step2_3'");
        target.cb_step2_3_1 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_3_1, "field 'cb_step2_3_1'"), R.id.cb_step2_3_1, "field 'cb_step2_3_1'");
        target.tv_step2_3_1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_3_1, "field 'tv_step2_3_1'"), R.id.tv_step2_3_1, "field 'tv_step2_3_1'");
        target.cb_step2_3_2 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_3_2, "field 'cb_step2_3_2'"), R.id.cb_step2_3_2, "field 'cb_step2_3_2'");
        target.tv_step2_3_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_3_2, "field 'tv_step2_3_2'"), R.id.tv_step2_3_2, "field 'tv_step2_3_2'");
        target.cb_step2_3_3 = finder.castView((View) finder.findRequiredView(source, R.id.cb_step2_3_3, "field 'cb_step2_3_3'"), R.id.cb_step2_3_3, "field 'cb_step2_3_3'");
        target.tv_step2_3_3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step2_3_3, "field 'tv_step2_3_3'"), R.id.tv_step2_3_3, "field 'tv_step2_3_3'");
        // Step three repeats the one, two and three item row layout. Each item is an iv field plus
        // two views ending in _top and _bottom; for example, row ll_step3_2 binds iv_step3_2_1 and
        // iv_step3_2_2, each with its own top and bottom view.
        target.rl_step3 = finder.castView((View) finder.findRequiredView(source, R.id.rl_step3, "field 'rl_step3'"), R.id.rl_step3, "field 'rl_step3'");
        target.ll_step3_1 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_1, "field 'll_step3_1'"), R.id.ll_step3_1, "field 'll_step3_1'");
        target.iv_step3_1_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_1_1, "field 'iv_step3_1_1'"), R.id.iv_step3_1_1, "field 'iv_step3_1_1'");
        // The _top and _bottom fields skip castView and take the found view as it is. This
        // compiles only because those fields accept a plain View. Narrowing one of them to a
        // subclass would need a castView call added, as on the iv lines.
        target.v_step3_1_1_top = (View) finder.findRequiredView(source, R.id.v_step3_1_1_top, "field 'v_step3_1_1_top'");
        target.v_step3_1_1_bottom = (View) finder.findRequiredView(source, R.id.v_step3_1_1_bottom, "field 'v_step3_1_1_bottom'");
        target.ll_step3_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_2, "field 'll_step3_2'"), R.id.ll_step3_2, "field 'll_step3_2'");
        target.iv_step3_2_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_2_1, "field 'iv_step3_2_1'"), R.id.iv_step3_2_1, "field 'iv_step3_2_1'");
        target.v_step3_2_1_top = (View) finder.findRequiredView(source, R.id.v_step3_2_1_top, "field 'v_step3_2_1_top'");
        target.v_step3_2_1_bottom = (View) finder.findRequiredView(source, R.id.v_step3_2_1_bottom, "field 'v_step3_2_1_bottom'");
        target.iv_step3_2_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_2_2, "field 'iv_step3_2_2'"), R.id.iv_step3_2_2, "field 'iv_step3_2_2'");
        target.v_step3_2_2_top = (View) finder.findRequiredView(source, R.id.v_step3_2_2_top, "field 'v_step3_2_2_top'");
        target.v_step3_2_2_bottom = (View) finder.findRequiredView(source, R.id.v_step3_2_2_bottom, "field 'v_step3_2_2_bottom'");
        // The third row of step three binds items 1 to 3, each as an iv field followed by its _top
        // and _bottom views, in the same order as the earlier rows.
        target.ll_step3_3 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step3_3, "field 'll_step3_3'"), R.id.ll_step3_3, "field 'll_step3_3'");
        target.iv_step3_3_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_3_1, "field 'iv_step3_3_1'"), R.id.iv_step3_3_1, "field 'iv_step3_3_1'");
        target.v_step3_3_1_top = (View) finder.findRequiredView(source, R.id.v_step3_3_1_top, "field 'v_step3_3_1_top'");
        target.v_step3_3_1_bottom = (View) finder.findRequiredView(source, R.id.v_step3_3_1_bottom, "field 'v_step3_3_1_bottom'");
        target.iv_step3_3_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_3_2, "field 'iv_step3_3_2'"), R.id.iv_step3_3_2, "field 'iv_step3_3_2'");
        target.v_step3_3_2_top = (View) finder.findRequiredView(source, R.id.v_step3_3_2_top, "field 'v_step3_3_2_top'");
        target.v_step3_3_2_bottom = (View) finder.findRequiredView(source, R.id.v_step3_3_2_bottom, "field 'v_step3_3_2_bottom'");
        target.iv_step3_3_3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step3_3_3, "field 'iv_step3_3_3'"), R.id.iv_step3_3_3, "field 'iv_step3_3_3'");
        target.v_step3_3_3_top = (View) finder.findRequiredView(source, R.id.v_step3_3_3_top, "field 'v_step3_3_3_top'");
        target.v_step3_3_3_bottom = (View) finder.findRequiredView(source, R.id.v_step3_3_3_bottom, "field 'v_step3_3_3_bottom'");
        // Step four has the same shape as step three: rows ll_step4_1 to ll_step4_3 with one, two
        // and three items. Each item is an iv field plus plain _top and _bottom views.
        target.rl_step4 = finder.castView((View) finder.findRequiredView(source, R.id.rl_step4, "field 'rl_step4'"), R.id.rl_step4, "field 'rl_step4'");
        target.ll_step4_1 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step4_1, "field 'll_step4_1'"), R.id.ll_step4_1, "field 'll_step4_1'");
        target.iv_step4_1_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_1_1, "field 'iv_step4_1_1'"), R.id.iv_step4_1_1, "field 'iv_step4_1_1'");
        // Like the step-three _top and _bottom views, these two are assigned straight from
        // findRequiredView with no type check. A wrong view class under these ids therefore does
        // not fail here.
        target.v_step4_1_1_top = (View) finder.findRequiredView(source, R.id.v_step4_1_1_top, "field 'v_step4_1_1_top'");
        target.v_step4_1_1_bottom = (View) finder.findRequiredView(source, R.id.v_step4_1_1_bottom, "field 'v_step4_1_1_bottom'");
        target.ll_step4_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step4_2, "field 'll_step4_2'"), R.id.ll_step4_2, "field 'll_step4_2'");
        target.iv_step4_2_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_2_1, "field 'iv_step4_2_1'"), R.id.iv_step4_2_1, "field 'iv_step4_2_1'");
        target.v_step4_2_1_top = (View) finder.findRequiredView(source, R.id.v_step4_2_1_top, "field 'v_step4_2_1_top'");
        target.v_step4_2_1_bottom = (View) finder.findRequiredView(source, R.id.v_step4_2_1_bottom, "field 'v_step4_2_1_bottom'");
        target.iv_step4_2_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_2_2, "field 'iv_step4_2_2'"), R.id.iv_step4_2_2, "field 'iv_step4_2_2'");
        target.v_step4_2_2_top = (View) finder.findRequiredView(source, R.id.v_step4_2_2_top, "field 'v_step4_2_2_top'");
        target.v_step4_2_2_bottom = (View) finder.findRequiredView(source, R.id.v_step4_2_2_bottom, "field 'v_step4_2_2_bottom'");
        // The last step-four row binds three iv items with their top and bottom views. Its ids
        // follow the step4_3_n pattern, and each must exist or bind stops at that line.
        target.ll_step4_3 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step4_3, "field 'll_step4_3'"), R.id.ll_step4_3, "field 'll_step4_3'");
        target.iv_step4_3_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_3_1, "field 'iv_step4_3_1'"), R.id.iv_step4_3_1, "field 'iv_step4_3_1'");
        target.v_step4_3_1_top = (View) finder.findRequiredView(source, R.id.v_step4_3_1_top, "field 'v_step4_3_1_top'");
        target.v_step4_3_1_bottom = (View) finder.findRequiredView(source, R.id.v_step4_3_1_bottom, "field 'v_step4_3_1_bottom'");
        target.iv_step4_3_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_3_2, "field 'iv_step4_3_2'"), R.id.iv_step4_3_2, "field 'iv_step4_3_2'");
        target.v_step4_3_2_top = (View) finder.findRequiredView(source, R.id.v_step4_3_2_top, "field 'v_step4_3_2_top'");
        target.v_step4_3_2_bottom = (View) finder.findRequiredView(source, R.id.v_step4_3_2_bottom, "field 'v_step4_3_2_bottom'");
        target.iv_step4_3_3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step4_3_3, "field 'iv_step4_3_3'"), R.id.iv_step4_3_3, "field 'iv_step4_3_3'");
        target.v_step4_3_3_top = (View) finder.findRequiredView(source, R.id.v_step4_3_3_top, "field 'v_step4_3_3_top'");
        target.v_step4_3_3_bottom = (View) finder.findRequiredView(source, R.id.v_step4_3_3_bottom, "field 'v_step4_3_3_bottom'");
        // Step five again uses rows of one, two and three items, but each item binds three views.
        // These are an iv field, a plain View ending in _bg and a second iv field ending in
        // _check, for example iv_step5_3_3, v_step5_3_3_bg and iv_step5_3_3_check.
        target.rl_step5 = finder.castView((View) finder.findRequiredView(source, R.id.rl_step5, "field 'rl_step5'"), R.id.rl_step5, "field 'rl_step5'");
        target.ll_step5_1 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step5_1, "field 'll_step5_1'"), R.id.ll_step5_1, "field 'll_step5_1'");
        target.iv_step5_1_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_1_1, "field 'iv_step5_1_1'"), R.id.iv_step5_1_1, "field 'iv_step5_1_1'");
        // The _bg views, like _top and _bottom, are assigned without castView. Their fields must
        // keep a type that a plain View can be assigned to.
        target.v_step5_1_1_bg = (View) finder.findRequiredView(source, R.id.v_step5_1_1_bg, "field 'v_step5_1_1_bg'");
        target.iv_step5_1_1_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_1_1_check, "field 'iv_step5_1_1_check'"), R.id.iv_step5_1_1_check, "field 'iv_step5_1_1_check'");
        target.ll_step5_2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step5_2, "field 'll_step5_2'"), R.id.ll_step5_2, "field 'll_step5_2'");
        target.iv_step5_2_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_2_1, "field 'iv_step5_2_1'"), R.id.iv_step5_2_1, "field 'iv_step5_2_1'");
        target.v_step5_2_1_bg = (View) finder.findRequiredView(source, R.id.v_step5_2_1_bg, "field 'v_step5_2_1_bg'");
        target.iv_step5_2_1_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_2_1_check, "field 'iv_step5_2_1_check'"), R.id.iv_step5_2_1_check, "field 'iv_step5_2_1_check'");
        target.iv_step5_2_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_2_2, "field 'iv_step5_2_2'"), R.id.iv_step5_2_2, "field 'iv_step5_2_2'");
        target.v_step5_2_2_bg = (View) finder.findRequiredView(source, R.id.v_step5_2_2_bg, "field 'v_step5_2_2_bg'");
        target.iv_step5_2_2_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_2_2_check, "field 'iv_step5_2_2_check'"), R.id.iv_step5_2_2_check, "field 'iv_step5_2_2_check'");
        // The third step-five row ends the step blocks. Its three items each bind an iv, a _bg
        // view and a _check iv, in that order.
        target.ll_step5_3 = finder.castView((View) finder.findRequiredView(source, R.id.ll_step5_3, "field 'll_step5_3'"), R.id.ll_step5_3, "field 'll_step5_3'");
        target.iv_step5_3_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_1, "field 'iv_step5_3_1'"), R.id.iv_step5_3_1, "field 'iv_step5_3_1'");
        target.v_step5_3_1_bg = (View) finder.findRequiredView(source, R.id.v_step5_3_1_bg, "field 'v_step5_3_1_bg'");
        target.iv_step5_3_1_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_1_check, "field 'iv_step5_3_1_check'"), R.id.iv_step5_3_1_check, "field 'iv_step5_3_1_check'");
        target.iv_step5_3_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_2, "field 'iv_step5_3_2'"), R.id.iv_step5_3_2, "field 'iv_step5_3_2'");
        target.v_step5_3_2_bg = (View) finder.findRequiredView(source, R.id.v_step5_3_2_bg, "field 'v_step5_3_2_bg'");
        target.iv_step5_3_2_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_2_check, "field 'iv_step5_3_2_check'"), R.id.iv_step5_3_2_check, "field 'iv_step5_3_2_check'");
        target.iv_step5_3_3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_3, "field 'iv_step5_3_3'"), R.id.iv_step5_3_3, "field 'iv_step5_3_3'");
        target.v_step5_3_3_bg = (View) finder.findRequiredView(source, R.id.v_step5_3_3_bg, "field 'v_step5_3_3_bg'");
        target.iv_step5_3_3_check = finder.castView((View) finder.findRequiredView(source, R.id.iv_step5_3_3_check, "field 'iv_step5_3_3_check'"), R.id.iv_step5_3_3_check, "field 'iv_step5_3_3_check'");
        // The final block binds views outside the step rows: csb_loading, fl_start, iv_start,
        // iv_loading, tv_steer, rl_check, cb_power and tv_check. Each goes through castView, so
        // each is type checked.
        target.csb_loading = finder.castView((View) finder.findRequiredView(source, R.id.csb_loading, "field 'csb_loading'"), R.id.csb_loading, "field 'csb_loading'");
        target.fl_start = finder.castView((View) finder.findRequiredView(source, R.id.fl_start, "field 'fl_start'"), R.id.fl_start, "field 'fl_start'");
        target.iv_start = finder.castView((View) finder.findRequiredView(source, R.id.iv_start, "field 'iv_start'"), R.id.iv_start, "field 'iv_start'");
        target.iv_loading = finder.castView((View) finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'"), R.id.iv_loading, "field 'iv_loading'");
        target.tv_steer = finder.castView((View) finder.findRequiredView(source, R.id.tv_steer, "field 'tv_steer'"), R.id.tv_steer, "field 'tv_steer'");
        target.rl_check = finder.castView((View) finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'"), R.id.rl_check, "field 'rl_check'");
        target.cb_power = finder.castView((View) finder.findRequiredView(source, R.id.cb_power, "field 'cb_power'"), R.id.cb_power, "field 'cb_power'");
        // tv_check is the last lookup. Only when this line returns without throwing are all fields
        // above it set for the current source.
        target.tv_check = finder.castView((View) finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'"), R.id.tv_check, "field 'tv_check'");
    }

    /**
     * Clears the fields that bind sets, so the target no longer holds references to the bound
     * views. It makes no lookups, so a missing id cannot make it fail. Any code that reads these
     * fields afterwards sees null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigns them. A field added to or removed from
        // bind needs its matching line here, or the target keeps a reference to that view after
        // unbind.
        target.tv_center = null;
        target.rl_right = null;
        target.rl_left = null;
        target.tv_right = null;
        target.tv_again = null;
        target.tv_high_steer_top = null;
        target.tv_high_steer_top_tip = null;
        target.tv_bottom_tip = null;
        target.tv_bottom_tip_step2 = null;
        target.btn_1 = null;
        target.btn_2 = null;
        // Setting a container field such as rl_step1 or ll_step2_1 to null does not affect the
        // fields for views inside it. That is why every row and item field has its own line here.
        target.rl_step1 = null;
        target.rl_step2 = null;
        target.ll_step2_1 = null;
        target.cb_step2_1_1 = null;
        target.tv_step2_1_1 = null;
        target.ll_step2_2 = null;
        target.cb_step2_2_1 = null;
        target.tv_step2_2_1 = null;
        target.cb_step2_2_2 = null;
        target.tv_step2_2_2 = null;
        target.ll_step2_3 = null;
        target.cb_step2_3_1 = null;
        target.tv_step2_3_1 = null;
        target.cb_step2_3_2 = null;
        target.tv_step2_3_2 = null;
        target.cb_step2_3_3 = null;
        target.tv_step2_3_3 = null;
        target.rl_step3 = null;
        target.ll_step3_1 = null;
        target.iv_step3_1_1 = null;
        // The plain View fields are cleared exactly like the cast ones. The difference between the
        // two kinds exists only in bind.
        target.v_step3_1_1_top = null;
        target.v_step3_1_1_bottom = null;
        target.ll_step3_2 = null;
        target.iv_step3_2_1 = null;
        target.v_step3_2_1_top = null;
        target.v_step3_2_1_bottom = null;
        target.iv_step3_2_2 = null;
        target.v_step3_2_2_top = null;
        target.v_step3_2_2_bottom = null;
        target.ll_step3_3 = null;
        target.iv_step3_3_1 = null;
        target.v_step3_3_1_top = null;
        target.v_step3_3_1_bottom = null;
        target.iv_step3_3_2 = null;
        target.v_step3_3_2_top = null;
        target.v_step3_3_2_bottom = null;
        target.iv_step3_3_3 = null;
        target.v_step3_3_3_top = null;
        target.v_step3_3_3_bottom = null;
        // Step-four fields are cleared row by row, each iv field followed by its _top and _bottom
        // views, matching the bind order.
        target.rl_step4 = null;
        target.ll_step4_1 = null;
        target.iv_step4_1_1 = null;
        target.v_step4_1_1_top = null;
        target.v_step4_1_1_bottom = null;
        target.ll_step4_2 = null;
        target.iv_step4_2_1 = null;
        target.v_step4_2_1_top = null;
        target.v_step4_2_1_bottom = null;
        target.iv_step4_2_2 = null;
        target.v_step4_2_2_top = null;
        target.v_step4_2_2_bottom = null;
        target.ll_step4_3 = null;
        target.iv_step4_3_1 = null;
        target.v_step4_3_1_top = null;
        target.v_step4_3_1_bottom = null;
        target.iv_step4_3_2 = null;
        target.v_step4_3_2_top = null;
        target.v_step4_3_2_bottom = null;
        target.iv_step4_3_3 = null;
        target.v_step4_3_3_top = null;
        target.v_step4_3_3_bottom = null;
        // Step-five fields are cleared in item groups of iv, _bg view and _check iv, matching the
        // three assignments per item in bind.
        target.rl_step5 = null;
        target.ll_step5_1 = null;
        target.iv_step5_1_1 = null;
        target.v_step5_1_1_bg = null;
        target.iv_step5_1_1_check = null;
        target.ll_step5_2 = null;
        target.iv_step5_2_1 = null;
        target.v_step5_2_1_bg = null;
        target.iv_step5_2_1_check = null;
        target.iv_step5_2_2 = null;
        target.v_step5_2_2_bg = null;
        target.iv_step5_2_2_check = null;
        target.ll_step5_3 = null;
        target.iv_step5_3_1 = null;
        target.v_step5_3_1_bg = null;
        target.iv_step5_3_1_check = null;
        target.iv_step5_3_2 = null;
        target.v_step5_3_2_bg = null;
        target.iv_step5_3_2_check = null;
        target.iv_step5_3_3 = null;
        target.v_step5_3_3_bg = null;
        target.iv_step5_3_3_check = null;
        // The last block clears the loading, start, steer and check views that bind sets after the
        // step rows.
        target.csb_loading = null;
        target.fl_start = null;
        target.iv_start = null;
        target.iv_loading = null;
        target.tv_steer = null;
        target.rl_check = null;
        target.cb_power = null;
        // tv_check is the last field cleared. Once unbind returns, every field listed above is
        // null.
        target.tv_check = null;
    }
}
