/*
 * Binds the title text view and the RecyclerView of the timer list screen into
 * NrfSwitchTimerListActivity's fields by id, and unbind nulls both. Both lookups are required, so
 * the layout must contain both ids.
 */
package com.belrovia.android.simpleroome.nrf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class NrfSwitchTimerListActivity$$ViewBinder<T extends NrfSwitchTimerListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
        view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
        // rv_list is the list NrfSwitchTimerListActivity fills once all timer replies are in.
        target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    }

    @Override
    public void unbind(T target) {
        target.tv_center = null;
        target.rv_list = null;
    }
}
