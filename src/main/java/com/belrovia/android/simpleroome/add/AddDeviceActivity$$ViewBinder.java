/*
 * Binds the two annotated fields of AddDeviceActivity to views in its layout and clears them again
 * on unbind.
 */
package com.belrovia.android.simpleroome.add;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.view.LBGridView;

public class AddDeviceActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.add.AddDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout, and castView converts the
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.gv_device, "field 'gv_device'");
        target.gv_device = finder.castView(view, R.id.gv_device, "field 'gv_device'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the view references held by the target.
        target.gv_device = null;
        target.tv_center = null;
    }
}
