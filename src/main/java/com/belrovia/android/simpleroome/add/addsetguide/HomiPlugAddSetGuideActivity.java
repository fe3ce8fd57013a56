/*
 * Finishes setting up a newly paired wall plug by loading its stored room and name, then letting
 * the user save a room and name or skip. getInfo fills the base screen's room and name fields from
 * the server, and nextClick sends the edited values back. A successful save and the skip button
 * both end the same way: they post a RefreshEvent, set MainActivity.isFromAdd, open MainActivity
 * and finish this screen. The isLoading flag, set by showLoading, keeps a second save request from
 * starting while one is still running.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddSetGuideActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 配网后设置页面
 */
public class HomiPlugAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Holds the plug settings returned by findWallplugInfo; it is set only on success and read
     * straight away to fill the room id and device name.
     */
    private HomiPlugSettingModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageDev(R.mipmap.wall_plug_product_picture);
        setRightText(getResources().getString(R.string.skip));
        setCurrentTitle(getResources().getString(R.string.roome_homiplug_set));
        setTv1Text(getResources().getString(R.string.chose_dev_room));
        setBtnText(getResources().getString(R.string.add_success_use));
    }

    @Override
    protected void getInfo() {
        showLoading();
        // Fetches the plug's settings for the current home and mDeviceCode. Either outcome clears
        // the loading state before the UI thread updates the screen.
        HomiPlugCommand.findWallplugInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<HomiPlugSettingModel>>() {
            @Override
            public void onSuccess(final LBModel<HomiPlugSettingModel> model) {
                mModel = model.data;
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRoomId(mModel.getRoomId());
                        setDevName(mModel.getUserDeviceName());
                        // setRoom runs 500 ms after setRoomId and setDevName, on the UI thread's
                        // looper, so the room shown is chosen after the fetched room id is stored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRoom();
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the room list is still set up after the same delay, without a
                        // stored room id from the server.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRoom();
                            }
                        }, 500);
                    }
                });
            }
        });
    }

    @Override
    protected void topRightClick() {
        //回调更新列表
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(HomiPlugAddSetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        finish();
    }

    @Override
    protected void nextClick() {
        // A request is already running, so extra taps are ignored until the loading state clears.
        if (isLoading)
            return;
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("homeId", RoomeConstants.getHomeModel().getId());
            jsonObject.put("deviceCode", mDeviceCode);
            // The name key is left out when the field is empty, so the request does not send an
            // empty user device name.
            if (!TextUtils.isEmpty(getName()))
                jsonObject.put("userDeviceName", getName().toString());
            jsonObject.put("roomId", getmCurrentRoomId());
            jsonObject.put("dispIndex", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is sent as a request body using the RoomeConstants.JSON media type.
        RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        HomiPlugCommand.updateWallplugInfo(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // The list refresh and navigation happen only after the server accepts the update.
                // On failure the user stays here with a toast and can retry.
                onlyClearLoading();
                //回调更新列表
                EventBus.getDefault().post(new RefreshEvent(0));
                Intent intent = new Intent(HomiPlugAddSetGuideActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }
}
