/*
 * Wires the views of BoundBleActivity's layout into the activity's fields and clears them again.
 * bind looks up each id under the given source with the ButterKnife finder and casts it to the
 * field's widget type. unbind nulls the same seventeen fields so the activity no longer holds the
 * views. bind must run after the layout is set, because every lookup is a required one.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;

/**
 * The type parameter lets this binder fill the fields of BoundBleActivity or of any subclass,
 * since every field is reached through target.
 */
public class BoundBleActivity$$ViewBinder<T extends BoundBleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup. Each pair of lines first finds the view by id
        // and then casts it. The quoted description names the field in the error ButterKnife
        // raises if the view is absent or of the wrong widget type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.pb_1, "field 'pb_1'");
        target.pb_1 = (ProgressBar) finder.castView(view, R.id.pb_1, "field 'pb_1'");
        view = finder.findRequiredView(source, R.id.pb_2, "field 'pb_2'");
        target.pb_2 = (ProgressBar) finder.castView(view, R.id.pb_2, "field 'pb_2'");
        view = finder.findRequiredView(source, R.id.pb_3, "field 'pb_3'");
        target.pb_3 = (ProgressBar) finder.castView(view, R.id.pb_3, "field 'pb_3'");
        view = finder.findRequiredView(source, R.id.pb_4, "field 'pb_4'");
        target.pb_4 = (ProgressBar) finder.castView(view, R.id.pb_4, "field 'pb_4'");
        view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
        target.cb_1 = (CheckBox) finder.castView(view, R.id.cb_1, "field 'cb_1'");
        view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
        target.cb_2 = (CheckBox) finder.castView(view, R.id.cb_2, "field 'cb_2'");
        view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
        target.cb_3 = (CheckBox) finder.castView(view, R.id.cb_3, "field 'cb_3'");
        view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
        target.cb_4 = (CheckBox) finder.castView(view, R.id.cb_4, "field 'cb_4'");
        view = finder.findRequiredView(source, R.id.tv_progress_1, "field 'tv_progress_1'");
        target.tv_progress_1 = (TextView) finder.castView(view, R.id.tv_progress_1, "field 'tv_progress_1'");
        view = finder.findRequiredView(source, R.id.tv_progress_2, "field 'tv_progress_2'");
        target.tv_progress_2 = (TextView) finder.castView(view, R.id.tv_progress_2, "field 'tv_progress_2'");
        view = finder.findRequiredView(source, R.id.tv_progress_3, "field 'tv_progress_3'");
        target.tv_progress_3 = (TextView) finder.castView(view, R.id.tv_progress_3, "field 'tv_progress_3'");
        view = finder.findRequiredView(source, R.id.tv_progress_4, "field 'tv_progress_4'");
        target.tv_progress_4 = (TextView) finder.castView(view, R.id.tv_progress_4, "field 'tv_progress_4'");
        view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
        target.tv_id = (TextView) finder.castView(view, R.id.tv_id, "field 'tv_id'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
        target.tv_reason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
        // lav_time is the Lottie animation whose progress the activity moves from 0 to 0.95 as the
        // pairing steps pass.
        view = finder.findRequiredView(source, R.id.lav_time, "field 'lav_time'");
        target.lav_time = (LottieAnimationView) finder.castView(view, R.id.lav_time, "field 'lav_time'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order they were bound. After this the activity must not
        // touch any of them until bind runs again, or it will hit null.
        target.tv_time = null;
        target.pb_1 = null;
        target.pb_2 = null;
        target.pb_3 = null;
        target.pb_4 = null;
        target.cb_1 = null;
        target.cb_2 = null;
        target.cb_3 = null;
        target.cb_4 = null;
        target.tv_progress_1 = null;
        target.tv_progress_2 = null;
        target.tv_progress_3 = null;
        target.tv_progress_4 = null;
        target.tv_id = null;
        target.tv_center = null;
        target.tv_reason = null;
        target.lav_time = null;
    }
}
