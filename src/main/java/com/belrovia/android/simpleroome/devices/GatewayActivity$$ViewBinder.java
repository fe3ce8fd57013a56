/*
 * Binds thirteen views of the gateway screen to fields of the target activity, and clears them
 * again. bind finds each view by resource id in the source through the ButterKnife finder and
 * casts it to the field's type. unbind sets the same fields back to null. bind must therefore run
 * before the fields are used, and unbind after their last use.
 */
package com.belrovia.android.simpleroome.devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

/**
 * The bound on T lets one binder fill the non-private view fields of GatewayActivity or of any
 * subclass.
 */
public class GatewayActivity$$ViewBinder<T extends GatewayActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // source, and castView fails when the view has a different type. A layout change that
        // drops or retypes one of these ids therefore breaks here, not later as a null.
        target.rl_right = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.tv_right = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        target.tv_center = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.tv_top_product = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_top_product, "field 'tv_top_product'"), R.id.tv_top_product, "field 'tv_top_product'");
        target.tv_dev_id = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_dev_id, "field 'tv_dev_id'"), R.id.tv_dev_id, "field 'tv_dev_id'");
        target.tv_dev_version = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_dev_version, "field 'tv_dev_version'"), R.id.tv_dev_version, "field 'tv_dev_version'");
        target.tv_can_update = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_can_update, "field 'tv_can_update'"), R.id.tv_can_update, "field 'tv_can_update'");
        target.rl_connect_sub = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_connect_sub, "field 'rl_connect_sub'"), R.id.rl_connect_sub, "field 'rl_connect_sub'");
        // These two fields are RecyclerViews, not RelativeLayouts. The id does not fix the view
        // class, so the layout and this cast must change together.
        target.rl_connect_list = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rl_connect_list, "field 'rl_connect_list'"), R.id.rl_connect_list, "field 'rl_connect_list'");
        target.rl_disconnect_sub = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_disconnect_sub, "field 'rl_disconnect_sub'"), R.id.rl_disconnect_sub, "field 'rl_disconnect_sub'");
        target.rl_disconnect_list = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rl_disconnect_list, "field 'rl_disconnect_list'"), R.id.rl_disconnect_list, "field 'rl_disconnect_list'");
        target.btn_add = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'"), R.id.btn_add, "field 'btn_add'");
        target.ll_bottom = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"), R.id.ll_bottom, "field 'll_bottom'");
    }

    @Override
    public void unbind(T target)
    {
        // Clears each field bound above, one for one. A field added to bind needs a matching line
        // here, or the activity keeps holding that view after unbinding.
        target.rl_right = null;
        target.tv_right = null;
        target.tv_center = null;
        target.tv_top_product = null;
        target.tv_dev_id = null;
        target.tv_dev_version = null;
        target.tv_can_update = null;
        target.rl_connect_sub = null;
        target.rl_connect_list = null;
        target.rl_disconnect_sub = null;
        target.rl_disconnect_list = null;
        target.btn_add = null;
        target.ll_bottom = null;
    }
}
