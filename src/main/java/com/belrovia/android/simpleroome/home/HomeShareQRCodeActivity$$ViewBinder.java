/*
 * Binds the six view fields of HomeShareQRCodeActivity by resource id and nulls them in unbind.
 * The activity's @Bind annotations list the same ids, and those annotations and this binder must
 * agree.
 */
package com.belrovia.android.simpleroome.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class HomeShareQRCodeActivity$$ViewBinder<T extends HomeShareQRCodeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id throws from findRequiredView with the quoted field name, and a wrong widget
     * class fails in castView, so the layout must supply all six views.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_center = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'");
        target.tv_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
        target.tv_share_home = finder.castView((View) finder.findRequiredView(source, R.id.tv_share_home, "field 'tv_share_home'"), R.id.tv_share_home, "field 'tv_share_home'");
        target.rl_right = finder.castView((View) finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        target.iv_share_qrcode = finder.castView((View) finder.findRequiredView(source, R.id.iv_share_qrcode, "field 'iv_share_qrcode'"), R.id.iv_share_qrcode, "field 'iv_share_qrcode'");
        target.btn_share = finder.castView((View) finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'"), R.id.btn_share, "field 'btn_share'");
    }

    /**
     * Clears the same six fields so the views are no longer referenced from the activity.
     */
    @Override public void unbind(T target) {
        target.tv_center = null;
        target.tv_right = null;
        target.tv_share_home = null;
        target.rl_right = null;
        target.iv_share_qrcode = null;
        target.btn_share = null;
    }
}
