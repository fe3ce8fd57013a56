/*
 * Binds ZigbeeConnectActivity's right title button and centre title by view id, and nulls both
 * fields on unbind.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class ZigbeeConnectActivity$$ViewBinder<T extends ZigbeeConnectActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Both lookups are required, so the layout must contain both ids or binding throws.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'");
        target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    }

    @Override public void unbind(T target) {
        target.rl_right = null;
        target.tv_center = null;
    }
}
