/*
 * Shows release notes for a new firmware version. onCreate reads the version, device model and
 * description from the launching Intent. It then calls initView, which sets the header, a
 * model-specific title with the version inserted, and the description. initView must run after the
 * extras are read, since it uses all three.
 */
package com.belrovia.android.simpleroome.update;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

public class NewVersionDescActivity extends BaseActivity {

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_desc)
    TextView tv_desc;

    private String mFireVersion;
    private String mDeviceModel;
    private String mDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_version_desc);

        mFireVersion = getIntent().getStringExtra("fireVersion");
        mDeviceModel = getIntent().getStringExtra("deviceModel");
        mDesc = getIntent().getStringExtra("desc");

        initView();
    }

    private void initView() {
        tv_center.setText(R.string.new_version_desc);

        // A missing deviceModel extra falls back to the gateway title; without it, switching on a
        // null string would throw.
        if (mDeviceModel == null) {
            mDeviceModel = "gateway";
        }

        // A model not listed here leaves tv_title unchanged.
        switch (mDeviceModel) {
            case "gateway":
                tv_title.setText(String.format(getResources().getString(
                        R.string.gateway_new_version_desc), mFireVersion));
                break;
            case "switch_zb_1":
            case "switch_zb_2":
            case "switch_zb_3":
            case "switch_zb_2_1":
            case "switch_zb_2_2":
            case "switch_zb_2_3":
                tv_title.setText(String.format(getResources().getString(
                        R.string.switch_new_version_desc), mFireVersion));
                break;
        }

        tv_desc.setText(mDesc);
    }

}
