/*
 * Lets the user pick which regional server the app talks to, and records the choice. onCreate
 * reads the current region from the "useservercountry" extra. initView highlights that region and
 * wires the five region rows to onClick. Each tap resets all highlights, marks the tapped row and
 * asks the server for the matching country code through getSerVerCountryCode. Whether that request
 * succeeds or fails, the callback stores a country code, replaces the shared RoomeConstants.HOST,
 * persists the region and host, and sets result code 1. The inherited isLoading flag blocks
 * further taps while a request is in flight.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;

public class UseServerCountryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_server_country_cn)
    RelativeLayout rl_server_country_cn;

    @Bind(R.id.tv_cn)
    TextView tv_cn;

    @Bind(R.id.iv_cn_select)
    ImageView iv_cn_select;


    @Bind(R.id.rl_server_country_kr)
    RelativeLayout rl_server_country_kr;

    @Bind(R.id.tv_kr)
    TextView tv_kr;

    @Bind(R.id.iv_kr_select)
    ImageView iv_kr_select;


    @Bind(R.id.rl_server_country_us)
    RelativeLayout rl_server_country_us;

    @Bind(R.id.tv_us)
    TextView tv_us;

    @Bind(R.id.iv_us_select)
    ImageView iv_us_select;


    @Bind(R.id.rl_server_country_eu)
    RelativeLayout rl_server_country_eu;

    @Bind(R.id.tv_eu)
    TextView tv_eu;

    @Bind(R.id.iv_eu_select)
    ImageView iv_eu_select;


    @Bind(R.id.rl_server_country_other)
    RelativeLayout rl_server_country_other;

    @Bind(R.id.tv_other)
    TextView tv_other;

    @Bind(R.id.iv_other_select)
    ImageView iv_other_select;

    private String useServerCountry; // cn ,kr, us, eu,other
    /**
     * Opened once in onCreate, where the editor below is also created. setDataCloseResult reuses
     * that editor, so both must exist before any row is tapped.
     */
    private  SharedPreferences roomesetting;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_server_country);
        roomesetting = getSharedPreferences("roomesetting",MODE_PRIVATE);
        editor= roomesetting.edit();
        // The caller must supply this extra, because initView switches on it and a switch on a
        // null String throws NullPointerException.
        useServerCountry = getIntent().getStringExtra("useservercountry");
        initView();

    }

    private void initView() {
        tv_center.setText(R.string.use_server_country);
        // Any value outside the five known codes falls to the default and highlights eu. The field
        // itself keeps the unknown value.
        switch (useServerCountry) {
            case "cn":
                iv_cn_select.setVisibility(View.VISIBLE);
                tv_cn.setTextColor(getResources().getColor(R.color.home));
                break;
            case "kr":
                iv_kr_select.setVisibility(View.VISIBLE);
                tv_kr.setTextColor(getResources().getColor(R.color.home));
                break;
            case "us":
                iv_us_select.setVisibility(View.VISIBLE);
                tv_us.setTextColor(getResources().getColor(R.color.home));
                break;
            case "eu":
                iv_eu_select.setVisibility(View.VISIBLE);
                tv_eu.setTextColor(getResources().getColor(R.color.home));
                break;
            case "other":
                iv_other_select.setVisibility(View.VISIBLE);
                tv_other.setTextColor(getResources().getColor(R.color.home));
                break;
            default:
                iv_eu_select.setVisibility(View.VISIBLE);
                tv_eu.setTextColor(getResources().getColor(R.color.home));
                break;
        }
        // Listeners are attached only after the initial highlight. All of them point at this
        // activity, and onClick tells the rows apart by view id.
        rl_server_country_cn.setOnClickListener(this);
        rl_server_country_kr.setOnClickListener(this);
        rl_server_country_us.setOnClickListener(this);
        rl_server_country_eu.setOnClickListener(this);
        rl_server_country_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps during a pending request are dropped entirely. This keeps the highlight and
        // useServerCountry from changing under the callback, which reads useServerCountry when it
        // runs.
        if (isLoading) {
            return;
        }
        switch (view.getId()) {
            // Each case follows the same order: clear all marks, set the code, highlight the row,
            // then send the request, which reads the code just set.
            case R.id.rl_server_country_cn:
                cleanView();
                useServerCountry = "cn";
                iv_cn_select.setVisibility(View.VISIBLE);
                tv_cn.setTextColor(getResources().getColor(R.color.home));
                getSerVerCountryCode();
                break;
            case R.id.rl_server_country_kr:
                cleanView();
                useServerCountry = "kr";
                iv_kr_select.setVisibility(View.VISIBLE);
                tv_kr.setTextColor(getResources().getColor(R.color.home));
                getSerVerCountryCode();
                break;
            case R.id.rl_server_country_us:
                cleanView();
                useServerCountry = "us";
                iv_us_select.setVisibility(View.VISIBLE);
                tv_us.setTextColor(getResources().getColor(R.color.home));
                getSerVerCountryCode();
                break;
            case R.id.rl_server_country_eu:
                cleanView();
                useServerCountry = "eu";
                iv_eu_select.setVisibility(View.VISIBLE);
                tv_eu.setTextColor(getResources().getColor(R.color.home));
                getSerVerCountryCode();
                break;
            case R.id.rl_server_country_other:
                cleanView();
                useServerCountry = "other";
                iv_other_select.setVisibility(View.VISIBLE);
                tv_other.setTextColor(getResources().getColor(R.color.home));
                getSerVerCountryCode();
                break;
        }
    }

    /**
     * Returns early while a request is running, so the previous highlight stays; the click handler
     * ignores taps until the request ends.
     */
    private void cleanView() {
        if (isLoading) {
            return;
        }
        iv_cn_select.setVisibility(View.GONE);
        tv_cn.setTextColor(getResources().getColor(R.color.c_333333));
        iv_kr_select.setVisibility(View.GONE);
        tv_kr.setTextColor(getResources().getColor(R.color.c_333333));
        iv_us_select.setVisibility(View.GONE);
        tv_us.setTextColor(getResources().getColor(R.color.c_333333));
        iv_eu_select.setVisibility(View.GONE);
        tv_eu.setTextColor(getResources().getColor(R.color.c_333333));
        iv_other_select.setVisibility(View.GONE);
        tv_other.setTextColor(getResources().getColor(R.color.c_333333));
    }

    private void getSerVerCountryCode() {
        if (isLoading) {
            return;
        }
        showLoading();
        // Sends the chosen region code. The callback runs later and reads useServerCountry again,
        // both for the fallback code and for the result.
        RoomeCommand.getDataCenter(useServerCountry, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                // A null or empty data field counts as no answer and takes the same fallback path
                // as a failure. Either way, HOST is recomputed from the stored country code before
                // setDataCloseResult reads it.
                if(response.data!=null&&!"".equals(response.data)){
                    CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code(response.data);
                    RoomeConstants.HOST = RoomeConstants.getHOST(response.data);
                }else {//默认值
                    CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code(getdefaultCountryCode());
                    RoomeConstants.HOST = RoomeConstants.getHOST(getdefaultCountryCode());
                }
                setDataCloseResult();
                clearLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed request still commits the selection, using the region's default country
                // code, so the result is set on both paths.
                CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code(getdefaultCountryCode());
                RoomeConstants.HOST = RoomeConstants.getHOST(getdefaultCountryCode());
                setDataCloseResult(); //新Host
                clearLoading();
            }
        });
    }

    /**
     * Maps the region to a fallback country code: cn gives "0", kr gives "82", and us, eu, other
     * or any other value keep the initial "1". For example, a failed request after tapping eu
     * stores "1" and derives HOST from "1".
     */
    private String getdefaultCountryCode(){
        String countryCode = "1";
        switch (useServerCountry){
            case "cn":
                countryCode = "0";
                break;
            case "kr":
                countryCode = "82";
                break;
        }
        return countryCode;
    }

    /**
     * Must run after RoomeConstants.HOST is assigned, since it saves that value under "roomeHost"
     * in the "roomesetting" preferences, and apply writes asynchronously. The result carries the
     * region under the same "useservercountry" key this activity reads on start. This method sets
     * result code 1 but does not close the activity.
     */
    private void setDataCloseResult() {
        CommonPrefs.getInstance(RoomeApplication.GetContext()).setData_Center(useServerCountry);
        editor.putString("roomeHost", RoomeConstants.HOST);
        editor.apply();
        Intent intent = new Intent();
        intent.putExtra("useservercountry", useServerCountry);
        setResult(1, intent);
    }
}
