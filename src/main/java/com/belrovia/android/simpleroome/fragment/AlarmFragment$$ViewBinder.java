/*
 * Looks up six views of an AlarmFragment's layout by resource id and stores them in the fragment's
 * fields, then sets those fields back to null on unbind. bind has to run after the layout exists
 * and before any of the fields are used, and unbind drops the references so the fragment no longer
 * holds on to the views.
 */
package com.belrovia.android.simpleroome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlarmFragment$$ViewBinder<T extends AlarmFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is not found under source,
        // and castView checks the found view against the field's type. The quoted field name ends
        // up in the error message.
        view = (View) finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
        target.ll_top = (LinearLayout) finder.castView(view, R.id.ll_top, "field 'll_top'");
        view = (View) finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
        target.ll_img = (LinearLayout) finder.castView(view, R.id.ll_img, "field 'll_img'");
        view = (View) finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
        target.rv_list = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'rv_list'");
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
        target.iv_add = (ImageView) finder.castView(view, R.id.iv_add, "field 'iv_add'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_tip, "field 'tv_no_tip'");
        target.tv_no_tip = (TextView) finder.castView(view, R.id.tv_no_tip, "field 'tv_no_tip'");
        view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
        target.srl_refresh = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound above is cleared here, so a field added to bind needs a matching line.
        target.ll_top = null;
        target.ll_img = null;
        target.rv_list = null;
        target.iv_add = null;
        target.tv_no_tip = null;
        target.srl_refresh = null;
    }
}
