/*
 * Connects a HighSwitchSteerActivity instance to the views of its layout through ButterKnife, and
 * later lets go of them. bind resolves 91 resource IDs one after another through the supplied
 * Finder. It casts most results to the type of the matching field and stores each one directly on
 * the target. unbind sets the same fields back to null. The binder keeps no state of its own,
 * because everything lives in the target's fields. So bind has to run once the layout exists and
 * before any code reads those fields, and unbind only after the last such read.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets a subclass of HighSwitchSteerActivity use this binder as well. Every
 * field below is written directly as target.field, so each one must be non-private and visible
 * from this package, or this class stops compiling.
 */
public class HighSwitchSteerActivity$$ViewBinder<T extends HighSwitchSteerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how a resource ID is resolved against source, so this body works for
   * whatever kind of source ButterKnife passes in. Every lookup is required, and the quoted "field
   * '...'" string is the description ButterKnife puts into its error when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup. It only carries a view from the find
    // call to the assignment on the following line, so its value never matters between pairs.
    View view;
    // Lookups run strictly in order and nothing is rolled back. If an ID is missing from the
    // layout, or its view has the wrong type, the exception leaves every earlier field assigned
    // and every later field unset. For example, a failure at btn_2 leaves btn_1 bound but rl_step1
    // and all the step views still null.
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    // castView infers its return type from the field it is assigned to, so the field's declared
    // type is what gets checked. If the layout declares a different view class for this ID,
    // ButterKnife reports it together with the description string instead of letting a raw cast
    // fail later.
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view = finder.findRequiredView(source, R.id.tv_again, "field 'tv_again'");
    target.tv_again = finder.castView(view, R.id.tv_again, "field 'tv_again'");
    view = finder.findRequiredView(source, R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
    target.tv_high_steer_top = finder.castView(view, R.id.tv_high_steer_top, "field 'tv_high_steer_top'");
    view = finder.findRequiredView(source, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
    target.tv_high_steer_top_tip = finder.castView(view, R.id.tv_high_steer_top_tip, "field 'tv_high_steer_top_tip'");
    view = finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
    target.tv_bottom_tip = finder.castView(view, R.id.tv_bottom_tip, "field 'tv_bottom_tip'");
    // btn_1 and btn_2 only receive references here. This binder attaches no listener to any view,
    // so whatever reacts to them is set up outside this class.
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn_1'");
    target.btn_1 = finder.castView(view, R.id.btn_1, "field 'btn_1'");
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn_2'");
    target.btn_2 = finder.castView(view, R.id.btn_2, "field 'btn_2'");
    // rl_step1 is bound on its own, with no child views looked up under it. The containers for
    // steps 2 to 5 that follow each bring a nested set of rows. Counting the eight header views
    // before it, this is the ninth field bound.
    view = finder.findRequiredView(source, R.id.rl_step1, "field 'rl_step1'");
    target.rl_step1 = finder.castView(view, R.id.rl_step1, "field 'rl_step1'");
    // Step 2 has three rows, and row n holds n cb_/tv_ pairs. That gives 1 + 2 + 3 = 6 pairs, or
    // 12 fields. With the three ll_ rows and rl_step2 itself, this block binds 16 fields in total.
    view = finder.findRequiredView(source, R.id.rl_step2, "field 'rl_step2'");
    target.rl_step2 = finder.castView(view, R.id.rl_step2, "field 'rl_step2'");
    view = finder.findRequiredView(source, R.id.ll_step2_1, "field 'll_step2_1'");
    target.ll_step2_1 = finder.castView(view, R.id.ll_step2_1, "field 'll_step2_1'");
    // The last index gives the item's position within its row. For example, cb_step2_3_2 is the
    // second item of the third row. Indexes start at 1 and, in every step block, never exceed the
    // row number.
    view = finder.findRequiredView(source, R.id.cb_step2_1_1, "field 'cb_step2_1_1'");
    target.cb_step2_1_1 = finder.castView(view, R.id.cb_step2_1_1, "field 'cb_step2_1_1'");
    view = finder.findRequiredView(source, R.id.tv_step2_1_1, "field 'tv_step2_1_1'");
    target.tv_step2_1_1 = finder.castView(view, R.id.tv_step2_1_1, "field 'tv_step2_1_1'");
    view = finder.findRequiredView(source, R.id.ll_step2_2, "field 'll_step2_2'");
    target.ll_step2_2 = finder.castView(view, R.id.ll_step2_2, "field 'll_step2_2'");
    // Inside a row, each cb_ field is bound just before its tv_ partner. A layout that drops one
    // half of a pair therefore fails at that exact lookup, rather than leaving a mismatched pair.
    view = finder.findRequiredView(source, R.id.cb_step2_2_1, "field 'cb_step2_2_1'");
    target.cb_step2_2_1 = finder.castView(view, R.id.cb_step2_2_1, "field 'cb_step2_2_1'");
    view = finder.findRequiredView(source, R.id.tv_step2_2_1, "field 'tv_step2_2_1'");
    target.tv_step2_2_1 = finder.castView(view, R.id.tv_step2_2_1, "field 'tv_step2_2_1'");
    view = finder.findRequiredView(source, R.id.cb_step2_2_2, "field 'cb_step2_2_2'");
    target.cb_step2_2_2 = finder.castView(view, R.id.cb_step2_2_2, "field 'cb_step2_2_2'");
    view = finder.findRequiredView(source, R.id.tv_step2_2_2, "field 'tv_step2_2_2'");
    target.tv_step2_2_2 = finder.castView(view, R.id.tv_step2_2_2, "field 'tv_step2_2_2'");
    view = finder.findRequiredView(source, R.id.ll_step2_3, "field 'll_step2_3'");
    target.ll_step2_3 = finder.castView(view, R.id.ll_step2_3, "field 'll_step2_3'");
    view = finder.findRequiredView(source, R.id.cb_step2_3_1, "field 'cb_step2_3_1'");
    target.cb_step2_3_1 = finder.castView(view, R.id.cb_step2_3_1, "field 'cb_step2_3_1'");
    view = finder.findRequiredView(source, R.id.tv_step2_3_1, "field 'tv_step2_3_1'");
    target.tv_step2_3_1 = finder.castView(view, R.id.tv_step2_3_1, "field 'tv_step2_3_1'");
    view = finder.findRequiredView(source, R.id.cb_step2_3_2, "field 'cb_step2_3_2'");
    target.cb_step2_3_2 = finder.castView(view, R.id.cb_step2_3_2, "field 'cb_step2_3_2'");
    view = finder.findRequiredView(source, R.id.tv_step2_3_2, "field 'tv_step2_3_2'");
    target.tv_step2_3_2 = finder.castView(view, R.id.tv_step2_3_2, "field 'tv_step2_3_2'");
    view = finder.findRequiredView(source, R.id.cb_step2_3_3, "field 'cb_step2_3_3'");
    target.cb_step2_3_3 = finder.castView(view, R.id.cb_step2_3_3, "field 'cb_step2_3_3'");
    view = finder.findRequiredView(source, R.id.tv_step2_3_3, "field 'tv_step2_3_3'");
    target.tv_step2_3_3 = finder.castView(view, R.id.tv_step2_3_3, "field 'tv_step2_3_3'");
    // Steps 3 and 4 have the same shape. Each iv_ item is followed by a _top and a _bottom view,
    // so every item costs three fields. A step then binds 1 container + 3 rows + 6 items × 3 = 22
    // fields.
    view = finder.findRequiredView(source, R.id.rl_step3, "field 'rl_step3'");
    target.rl_step3 = finder.castView(view, R.id.rl_step3, "field 'rl_step3'");
    view = finder.findRequiredView(source, R.id.ll_step3_1, "field 'll_step3_1'");
    target.ll_step3_1 = finder.castView(view, R.id.ll_step3_1, "field 'll_step3_1'");
    view = finder.findRequiredView(source, R.id.iv_step3_1_1, "field 'iv_step3_1_1'");
    target.iv_step3_1_1 = finder.castView(view, R.id.iv_step3_1_1, "field 'iv_step3_1_1'");
    // The _top and _bottom views are stored exactly as returned, without castView, because their
    // fields accept a plain View. If one of these fields is narrowed to a more specific type, a
    // castView call must be added here or the assignment no longer compiles.
    view = finder.findRequiredView(source, R.id.v_step3_1_1_top, "field 'v_step3_1_1_top'");
    target.v_step3_1_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_1_1_bottom, "field 'v_step3_1_1_bottom'");
    target.v_step3_1_1_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_step3_2, "field 'll_step3_2'");
    target.ll_step3_2 = finder.castView(view, R.id.ll_step3_2, "field 'll_step3_2'");
    view = finder.findRequiredView(source, R.id.iv_step3_2_1, "field 'iv_step3_2_1'");
    target.iv_step3_2_1 = finder.castView(view, R.id.iv_step3_2_1, "field 'iv_step3_2_1'");
    view = finder.findRequiredView(source, R.id.v_step3_2_1_top, "field 'v_step3_2_1_top'");
    target.v_step3_2_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_2_1_bottom, "field 'v_step3_2_1_bottom'");
    target.v_step3_2_1_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step3_2_2, "field 'iv_step3_2_2'");
    target.iv_step3_2_2 = finder.castView(view, R.id.iv_step3_2_2, "field 'iv_step3_2_2'");
    view = finder.findRequiredView(source, R.id.v_step3_2_2_top, "field 'v_step3_2_2_top'");
    target.v_step3_2_2_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_2_2_bottom, "field 'v_step3_2_2_bottom'");
    target.v_step3_2_2_bottom = view;
    // The third row of step 3 is the largest in this block. It holds 1 row view plus 3 items × 3 =
    // 10 fields, against 4 for the first row and 7 for the second.
    view = finder.findRequiredView(source, R.id.ll_step3_3, "field 'll_step3_3'");
    target.ll_step3_3 = finder.castView(view, R.id.ll_step3_3, "field 'll_step3_3'");
    view = finder.findRequiredView(source, R.id.iv_step3_3_1, "field 'iv_step3_3_1'");
    target.iv_step3_3_1 = finder.castView(view, R.id.iv_step3_3_1, "field 'iv_step3_3_1'");
    view = finder.findRequiredView(source, R.id.v_step3_3_1_top, "field 'v_step3_3_1_top'");
    target.v_step3_3_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_3_1_bottom, "field 'v_step3_3_1_bottom'");
    target.v_step3_3_1_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step3_3_2, "field 'iv_step3_3_2'");
    target.iv_step3_3_2 = finder.castView(view, R.id.iv_step3_3_2, "field 'iv_step3_3_2'");
    view = finder.findRequiredView(source, R.id.v_step3_3_2_top, "field 'v_step3_3_2_top'");
    target.v_step3_3_2_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_3_2_bottom, "field 'v_step3_3_2_bottom'");
    target.v_step3_3_2_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step3_3_3, "field 'iv_step3_3_3'");
    target.iv_step3_3_3 = finder.castView(view, R.id.iv_step3_3_3, "field 'iv_step3_3_3'");
    view = finder.findRequiredView(source, R.id.v_step3_3_3_top, "field 'v_step3_3_3_top'");
    target.v_step3_3_3_top = view;
    view = finder.findRequiredView(source, R.id.v_step3_3_3_bottom, "field 'v_step3_3_3_bottom'");
    target.v_step3_3_3_bottom = view;
    // Step 4 repeats step 3 with step4 IDs, and the two blocks have to stay parallel with the
    // layout. An ID that still exists in R but is absent from the inflated layout makes
    // findRequiredView throw at its line, leaving the rest of step 4 and all of step 5 unbound.
    view = finder.findRequiredView(source, R.id.rl_step4, "field 'rl_step4'");
    target.rl_step4 = finder.castView(view, R.id.rl_step4, "field 'rl_step4'");
    view = finder.findRequiredView(source, R.id.ll_step4_1, "field 'll_step4_1'");
    target.ll_step4_1 = finder.castView(view, R.id.ll_step4_1, "field 'll_step4_1'");
    view = finder.findRequiredView(source, R.id.iv_step4_1_1, "field 'iv_step4_1_1'");
    target.iv_step4_1_1 = finder.castView(view, R.id.iv_step4_1_1, "field 'iv_step4_1_1'");
    view = finder.findRequiredView(source, R.id.v_step4_1_1_top, "field 'v_step4_1_1_top'");
    target.v_step4_1_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_1_1_bottom, "field 'v_step4_1_1_bottom'");
    target.v_step4_1_1_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_step4_2, "field 'll_step4_2'");
    target.ll_step4_2 = finder.castView(view, R.id.ll_step4_2, "field 'll_step4_2'");
    view = finder.findRequiredView(source, R.id.iv_step4_2_1, "field 'iv_step4_2_1'");
    target.iv_step4_2_1 = finder.castView(view, R.id.iv_step4_2_1, "field 'iv_step4_2_1'");
    view = finder.findRequiredView(source, R.id.v_step4_2_1_top, "field 'v_step4_2_1_top'");
    target.v_step4_2_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_2_1_bottom, "field 'v_step4_2_1_bottom'");
    target.v_step4_2_1_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step4_2_2, "field 'iv_step4_2_2'");
    target.iv_step4_2_2 = finder.castView(view, R.id.iv_step4_2_2, "field 'iv_step4_2_2'");
    view = finder.findRequiredView(source, R.id.v_step4_2_2_top, "field 'v_step4_2_2_top'");
    target.v_step4_2_2_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_2_2_bottom, "field 'v_step4_2_2_bottom'");
    target.v_step4_2_2_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_step4_3, "field 'll_step4_3'");
    target.ll_step4_3 = finder.castView(view, R.id.ll_step4_3, "field 'll_step4_3'");
    view = finder.findRequiredView(source, R.id.iv_step4_3_1, "field 'iv_step4_3_1'");
    target.iv_step4_3_1 = finder.castView(view, R.id.iv_step4_3_1, "field 'iv_step4_3_1'");
    view = finder.findRequiredView(source, R.id.v_step4_3_1_top, "field 'v_step4_3_1_top'");
    target.v_step4_3_1_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_3_1_bottom, "field 'v_step4_3_1_bottom'");
    target.v_step4_3_1_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step4_3_2, "field 'iv_step4_3_2'");
    target.iv_step4_3_2 = finder.castView(view, R.id.iv_step4_3_2, "field 'iv_step4_3_2'");
    view = finder.findRequiredView(source, R.id.v_step4_3_2_top, "field 'v_step4_3_2_top'");
    target.v_step4_3_2_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_3_2_bottom, "field 'v_step4_3_2_bottom'");
    target.v_step4_3_2_bottom = view;
    view = finder.findRequiredView(source, R.id.iv_step4_3_3, "field 'iv_step4_3_3'");
    target.iv_step4_3_3 = finder.castView(view, R.id.iv_step4_3_3, "field 'iv_step4_3_3'");
    view = finder.findRequiredView(source, R.id.v_step4_3_3_top, "field 'v_step4_3_3_top'");
    target.v_step4_3_3_top = view;
    view = finder.findRequiredView(source, R.id.v_step4_3_3_bottom, "field 'v_step4_3_3_bottom'");
    target.v_step4_3_3_bottom = view;
    // Step 5 replaces the top/bottom pair with a _bg view and an _check item, which is still three
    // fields per item. This block therefore also binds 22 fields, and the whole method binds 9 +
    // 16 + 22 + 22 + 22 = 91.
    view = finder.findRequiredView(source, R.id.rl_step5, "field 'rl_step5'");
    target.rl_step5 = finder.castView(view, R.id.rl_step5, "field 'rl_step5'");
    view = finder.findRequiredView(source, R.id.ll_step5_1, "field 'll_step5_1'");
    target.ll_step5_1 = finder.castView(view, R.id.ll_step5_1, "field 'll_step5_1'");
    view = finder.findRequiredView(source, R.id.iv_step5_1_1, "field 'iv_step5_1_1'");
    target.iv_step5_1_1 = finder.castView(view, R.id.iv_step5_1_1, "field 'iv_step5_1_1'");
    // _bg is the only field per step 5 item that takes the raw View. The _check item goes through
    // castView like the other iv_ fields, so its declared type is checked against the layout.
    view = finder.findRequiredView(source, R.id.v_step5_1_1_bg, "field 'v_step5_1_1_bg'");
    target.v_step5_1_1_bg = view;
    view = finder.findRequiredView(source, R.id.iv_step5_1_1_check, "field 'iv_step5_1_1_check'");
    target.iv_step5_1_1_check = finder.castView(view, R.id.iv_step5_1_1_check, "field 'iv_step5_1_1_check'");
    view = finder.findRequiredView(source, R.id.ll_step5_2, "field 'll_step5_2'");
    target.ll_step5_2 = finder.castView(view, R.id.ll_step5_2, "field 'll_step5_2'");
    view = finder.findRequiredView(source, R.id.iv_step5_2_1, "field 'iv_step5_2_1'");
    target.iv_step5_2_1 = finder.castView(view, R.id.iv_step5_2_1, "field 'iv_step5_2_1'");
    view = finder.findRequiredView(source, R.id.v_step5_2_1_bg, "field 'v_step5_2_1_bg'");
    target.v_step5_2_1_bg = view;
    view = finder.findRequiredView(source, R.id.iv_step5_2_1_check, "field 'iv_step5_2_1_check'");
    target.iv_step5_2_1_check = finder.castView(view, R.id.iv_step5_2_1_check, "field 'iv_step5_2_1_check'");
    view = finder.findRequiredView(source, R.id.iv_step5_2_2, "field 'iv_step5_2_2'");
    target.iv_step5_2_2 = finder.castView(view, R.id.iv_step5_2_2, "field 'iv_step5_2_2'");
    view = finder.findRequiredView(source, R.id.v_step5_2_2_bg, "field 'v_step5_2_2_bg'");
    target.v_step5_2_2_bg = view;
    view = finder.findRequiredView(source, R.id.iv_step5_2_2_check, "field 'iv_step5_2_2_check'");
    target.iv_step5_2_2_check = finder.castView(view, R.id.iv_step5_2_2_check, "field 'iv_step5_2_2_check'");
    // Row 3 of step 5 binds the most items of any row in this block: three iv_/bg/check triplets,
    // in index order 1 to 3.
    view = finder.findRequiredView(source, R.id.ll_step5_3, "field 'll_step5_3'");
    target.ll_step5_3 = finder.castView(view, R.id.ll_step5_3, "field 'll_step5_3'");
    view = finder.findRequiredView(source, R.id.iv_step5_3_1, "field 'iv_step5_3_1'");
    target.iv_step5_3_1 = finder.castView(view, R.id.iv_step5_3_1, "field 'iv_step5_3_1'");
    view = finder.findRequiredView(source, R.id.v_step5_3_1_bg, "field 'v_step5_3_1_bg'");
    target.v_step5_3_1_bg = view;
    view = finder.findRequiredView(source, R.id.iv_step5_3_1_check, "field 'iv_step5_3_1_check'");
    target.iv_step5_3_1_check = finder.castView(view, R.id.iv_step5_3_1_check, "field 'iv_step5_3_1_check'");
    view = finder.findRequiredView(source, R.id.iv_step5_3_2, "field 'iv_step5_3_2'");
    target.iv_step5_3_2 = finder.castView(view, R.id.iv_step5_3_2, "field 'iv_step5_3_2'");
    view = finder.findRequiredView(source, R.id.v_step5_3_2_bg, "field 'v_step5_3_2_bg'");
    target.v_step5_3_2_bg = view;
    view = finder.findRequiredView(source, R.id.iv_step5_3_2_check, "field 'iv_step5_3_2_check'");
    target.iv_step5_3_2_check = finder.castView(view, R.id.iv_step5_3_2_check, "field 'iv_step5_3_2_check'");
    view = finder.findRequiredView(source, R.id.iv_step5_3_3, "field 'iv_step5_3_3'");
    target.iv_step5_3_3 = finder.castView(view, R.id.iv_step5_3_3, "field 'iv_step5_3_3'");
    view = finder.findRequiredView(source, R.id.v_step5_3_3_bg, "field 'v_step5_3_3_bg'");
    target.v_step5_3_3_bg = view;
    // This is the final lookup. The method returns with all 91 fields set only if none of the
    // lookups above threw, and there is no separate completion flag to check.
    view = finder.findRequiredView(source, R.id.iv_step5_3_3_check, "field 'iv_step5_3_3_check'");
    target.iv_step5_3_3_check = finder.castView(view, R.id.iv_step5_3_3_check, "field 'iv_step5_3_3_check'");
  }

  /**
   * Releases the target's view references by nulling each field that bind assigned, in the same
   * order. It writes nothing but nulls, so it neither removes views from the layout nor changes
   * any view's state. Afterwards any code on the target that dereferences these fields without a
   * null check fails.
   */
  @Override public void unbind(T target) {
    // Each field bound in bind needs a matching line in this list, and the two lists currently
    // match one to one with 91 entries each. A field missing from here would keep its view
    // referenced after unbind.
    target.tv_center = null;
    target.rl_right = null;
    target.tv_again = null;
    target.tv_high_steer_top = null;
    target.tv_high_steer_top_tip = null;
    target.tv_bottom_tip = null;
    target.btn_1 = null;
    target.btn_2 = null;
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
    // The step 5 resets mirror the binding order: the container, then each row and its item
    // triplets.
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
    // After this last reset the target holds none of the 91 references. Calling unbind a second
    // time only repeats the same null writes.
    target.iv_step5_3_3_check = null;
  }
}
