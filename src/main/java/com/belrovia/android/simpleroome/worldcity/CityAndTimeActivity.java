/*
 * onCreate asks the server for the home's city and time and fills the views when the answer comes.
 * Picking a city in ChoseCityActivity replaces mCity. Save writes mCity into mModel and posts the
 * whole model back as JSON. mCity is the city to show and save, and mModel is the server's record
 * it goes into; save needs both, and otherwise just closes the screen.
 */
package com.belrovia.android.simpleroome.worldcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.model.city.UserCityModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.google.gson.Gson;

import java.util.Locale;

import okhttp3.RequestBody;

/**
 * 城市和时区
 * Extra "homeid": the home whose city and time (hour:minute) are shown, as getCityAndTime answers.
 * The city row opens ChoseCityActivity; "save" sends them through modifyHomeLocalTime and hands
 * the chosen city back with result code 2 and the extra "city" (a CityModel).
 */
public class CityAndTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_city;
    private CityModel mCity;
    private UserCityModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_and_time);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        // A missing "homeid" extra is sent as 0.
        RoomeCommand.getCityAndTime(getIntent().getLongExtra("homeid", 0), new LBCallBack<LBModel<UserCityModel>>() {
            @Override
            public void onSuccess(final LBModel<UserCityModel> model) {
                // The answer is applied on the UI thread because it touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mModel = model.data;
                        ((TextView) findViewById(R.id.tv_time_zone)).setText(String.format(Locale.US, "%02d:%02d", mModel.getHour(), mModel.getMinute()));
                        // A city the user picked before the answer arrived is kept over the
                        // server's.
                        if (mCity == null && mModel.getCityDTO() != null) {
                            mCity = mModel.getCityDTO();
                            setCity();
                        }
                    }
                });
            }
        });
    }

    private void setCity() {
        // With a "zh" language the country, station and city names are shown; with any other
        // language getCityStr gets the three ids instead.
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
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(new Intent(this, ChoseCityActivity.class), 1);
                break;
            case R.id.rl_right:
                // With nothing loaded or chosen, there is nothing to save, and the screen just
                // closes.
                if (mCity == null || mModel == null) {
                    finish();
                    break;
                }
                mModel.setCityDTO(mCity);
                // Gson serializes all of mModel, so the hour and minute the server sent go back
                // unchanged along with the new city.
                RoomeCommand.modifyHomeLocalTime(RequestBody.create(RoomeConstants.JSON, new Gson().toJson(mModel)), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        Intent intent = new Intent();
                        intent.putExtra("city", mCity);
                        // Result code 2 tells the caller that a city was saved; the caller reads
                        // it from the "city" extra.
                        setResult(2, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the screen stays open with the message shown, so the user can
                        // save again.
                        super.onFailure(message);
                        showToast(message);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a "model" extra counts as a choice; anything else leaves the
        // current city as it is.
        if (resultCode == 1 && data != null && data.getParcelableExtra("model") != null) {
            mCity = data.getParcelableExtra("model");
            setCity();
        }
    }
}
