/*
 * Shows a device's details screen: name, an id prefixed with "Roome-", model, a connection or
 * signal row, and a diagnostic info line. onCreate inflates the layout and reads a DeviceInfoModel
 * from the launching Intent. initData then fills the text fields, with setConnectState choosing
 * what the connection row shows from the product model, and initView wires up the help row.
 * Tapping help opens HelpActivity when the language is "ko" and the Alibaba feedback screen
 * otherwise.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.util.StringUtil;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_product_name)
    RelativeLayout rl_product_name;
    @Bind(R.id.tv_product_name)
    TextView tv_product_name;
    @Bind(R.id.rl_product_id)
    RelativeLayout rl_product_id;
    @Bind(R.id.tv_product_id)
    TextView tv_product_id;
    @Bind(R.id.rl_product_model)
    RelativeLayout rl_product_model;
    @Bind(R.id.tv_product_model)
    TextView tv_product_model;
    @Bind(R.id.rl_wifi_connect_state)
    RelativeLayout rl_wifi_connect_state;
    @Bind(R.id.tv_wifi_connect)
    TextView tv_wifi_connect;
    @Bind(R.id.tv_wifi_connect_state)
    TextView tv_wifi_connect_state;
    @Bind(R.id.ll_help)
    LinearLayout ll_help;
    @Bind(R.id.rl_help)
    RelativeLayout rl_help;
    @Bind(R.id.tv_info)
    TextView tv_info;

    /**
     * Set once in onCreate from the Intent extra "deviceModel", and read by every init method. The
     * caller must supply this extra, because it is dereferenced without a null check.
     */
    private DeviceInfoModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_info);
        // tv_center is used right after setContentView, so the @Bind fields must already be
        // populated at this point.
        tv_center.setText(R.string.product_info);

        mModel= this.getIntent().getParcelableExtra("deviceModel");
        // initData must run before initView only in the sense that both need mModel.
        // setConnectState may rewrite mModel's product model during initData.
        initData();
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tv_product_name.setText(mModel.getProductName());
        // The device code is shown with a fixed prefix; a code of "A1" displays as "Roome-A1".
        tv_product_id.setText("Roome-"+mModel.getDeviceCode());
        tv_product_model.setText(StringUtil.getProductModel(mModel.getProductModel()));
        // setConnectState runs after the model label is set. Its null-to-"clock" substitution
        // therefore does not change the label, which was built from the original value.
        setConnectState();
    }

    private void setConnectState() {
        // A switch on a null String throws NullPointerException, so a missing product model is
        // replaced with "clock". The value is written back into mModel, and later reads also see
        // "clock".
        if(mModel.getProductModel()==null) {
            mModel.setProductModel("clock");
        }
        Drawable drawable;
        // A product model that matches no case leaves both connection text views as the layout
        // defined them.
        switch (mModel.getProductModel()) {
            case "lamp_le":
            case "gateway":
            case "switch_zb_1":
            case "switch_zb_2":
            case "switch_zb_3":
            case "switch_zb_2_1":
            case "switch_zb_2_2":
            case "switch_zb_2_3":
            case "wallplug":
            case "clock":
            case "smart_clock":
                // A signal level is shown only when wifiStatus is non-zero and signal intensity is
                // positive. Example: wifiStatus 1 with intensity 2 shows the home_signal_2 icon
                // and signal_2 text. wifiStatus 2 with intensity 0 falls to the else branch and
                // shows connected_no, because that branch treats only 1 as connected.
                if(mModel.getWifiStatus()!=0&&mModel.getSignalIntensity()>0){
                    tv_wifi_connect.setText(R.string.signal_num);
                    switch (mModel.getSignalIntensity()){
                        case 1:
                            drawable = getResources().getDrawable(R.mipmap.home_signal_1);
                            // setCompoundDrawables uses the drawable's own bounds. Without
                            // setBounds the icon would have zero size and not appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_wifi_connect_state.setCompoundDrawables(drawable,null, null, null);
                            tv_wifi_connect_state.setText(R.string.signal_1);
                            break;
                        case 2:
                            drawable = getResources().getDrawable(R.mipmap.home_signal_2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_wifi_connect_state.setCompoundDrawables(drawable,null, null, null);
                            tv_wifi_connect_state.setText(R.string.signal_2);
                            break;
                        case 3:
                            drawable = getResources().getDrawable(R.mipmap.home_signal_3);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_wifi_connect_state.setCompoundDrawables(drawable,null, null, null);
                            tv_wifi_connect_state.setText(R.string.signal_3);
                            break;
                        case 4:
                            drawable = getResources().getDrawable(R.mipmap.home_signal_4);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_wifi_connect_state.setCompoundDrawables(drawable,null, null, null);
                            tv_wifi_connect_state.setText(R.string.signal_4);
                            break;
                        // Intensity here is already above zero, so the default only catches values
                        // of 5 or more. For example, 7 is shown with the level 3 icon and text.
                        default:
                            drawable = getResources().getDrawable(R.mipmap.home_signal_3);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_wifi_connect_state.setCompoundDrawables(drawable,null, null, null);
                            tv_wifi_connect_state.setText(R.string.signal_3);
                            break;

                    }
                }else {
                    tv_wifi_connect.setText(R.string.wifi_connect_state);
                    tv_wifi_connect_state.setText(mModel.getWifiStatus()==1?getResources().getString(R.string.connected):getResources().getString(R.string.connected_no));
                }
                break;
            // For these models the row always reads connected, whatever wifiStatus or signal
            // intensity holds.
            case "mini":
            case "stick":
            case "switch_bte_1":
            case "switch_bte_2":
            case "switch_bte_3":
            case "switch_tmall_1":
            case "switch_tmall_2":
            case "switch_tmall_3":
            case "switch_tmall_2_1":
            case "switch_tmall_2_2":
            case "switch_tmall_2_3":
                tv_wifi_connect.setText(R.string.wifi_connect_state);
                tv_wifi_connect_state.setText(R.string.connected);
                break;
            // Produces the same output as the previous group of models.
            case "switch_bt_1":
            case "switch_bt_2":
            case "switch_bt_3":
                tv_wifi_connect.setText(R.string.wifi_connect_state);
                tv_wifi_connect_state.setText(R.string.connected);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        rl_help.setOnClickListener(this);
        // GONE removes the help section from the layout entirely, rather than just hiding it.
        ll_help.setVisibility(RoomeConstants.getIsShowBuyAndHelp() ? View.VISIBLE : View.GONE);
        // Joins app version, firmware version, user id (two spaces when no user is logged in), OS
        // release and device model with dots. Spaces are stripped from the device model, so "Pixel
        // 5" becomes "Pixel5".
        tv_info.setText(RoomeConstants.getVersionName(getApplicationContext())+"."+ mModel.getFirmVersion()+"."
                +(RoomeConstants.mUserModel != null ? RoomeConstants.mUserModel.userId : "  ")+"."
                +Build.VERSION.RELEASE+"."+Build.MODEL.replaceAll(" ",""));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_help:
                // For "ko" the local help screen opens and the method returns before the feedback
                // call. Every other language goes to the feedback screen.
                if (RoomeConstants.LANGUAGE.equals("ko")) {
                    startActivity(new Intent(this, HelpActivity.class));
                    return;
                }
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }
}
