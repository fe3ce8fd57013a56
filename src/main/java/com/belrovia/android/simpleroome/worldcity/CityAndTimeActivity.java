package com.belrovia.android.simpleroome.worldcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.TimeZone;

/**
 * 城市和时区
 * Extra "homeid": the home whose city is shown. The city row opens ChoseCityActivity; "save"
 * hands the chosen city back with result code 2 and the extra "city" (a CityModel). The phone's
 * time zone is shown beside it.
 */
public class CityAndTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_city;
    private CityModel mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_and_time);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ((TextView) findViewById(R.id.tv_time_zone)).setText(TimeZone.getDefault().getDisplayName());
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        HomeCommand.getHomeInfoByHomeId(getIntent().getLongExtra("homeid", 0), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(final LBModel<HomeDetailModel> model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCity == null && model.data != null && model.data.getCityDTO() != null) {
                            mCity = model.data.getCityDTO();
                            setCity();
                        }
                    }
                });
            }
        });
    }

    private void setCity() {
        if (RoomeConstants.LANGUAGE.equals("zh")) {
            tv_city.setText(StringUtil.getCityStr(mCity.getCountryName(), mCity.getStationName(), mCity.getCityName()));
        } else {
            tv_city.setText(StringUtil.getCityStr(mCity.getCountryId(), mCity.getStationId(), mCity.getCityId()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_city:
                startActivityForResult(new Intent(this, ChoseCityActivity.class), 1);
                break;
            case R.id.rl_right:
                if (mCity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("city", mCity);
                    setResult(2, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null && data.getParcelableExtra("model") != null) {
            mCity = data.getParcelableExtra("model");
            setCity();
        }
    }
}
