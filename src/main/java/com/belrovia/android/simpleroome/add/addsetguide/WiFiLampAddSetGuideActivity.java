/*
 * Handles the room and name step for a newly paired Wi-Fi bulb. getInfo loads the bulb's stored
 * room, name and firmware details into the base screen. nextClick saves the room and optional name
 * with updateDevice, and on success opens WiFiLampAddSceneGuideActivity. It passes the device
 * code, the type and, when the bulb details loaded, the firmware version split into parts. The
 * skip button posts a RefreshEvent and goes straight to MainActivity, which leaves out the scene
 * step.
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
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 配网后设置页面
 */
public class WiFiLampAddSetGuideActivity extends BaseAddSetGuideActivity {
    /**
     * Bulb details from findLampMainInfo. They stay null if that call fails, and nextClick then
     * sends no firmware extras.
     */
    private BulbSettingModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageDev(R.mipmap.add_dev_light);
        setRightText(getResources().getString(R.string.skip));
        setCurrentTitle(getResources().getString(R.string.roome_light_set));
        setTv1Text(getResources().getString(R.string.chose_dev_room));
    }

    @Override
    protected void getInfo() {
        showLoading();
        // Fetches the bulb's stored settings for the current home and device code. Room id and
        // name are applied on the UI thread.
        BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(final LBModel<BulbSettingModel> model) {
                mModel = model.data;
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRoomId(mModel.getRoomId());
                        setDevName(mModel.getDeviceName());
                        // setRoom runs 500 ms later on both paths, after the room id has been
                        // stored when the fetch succeeds.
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

    /**
     * Skipping saves nothing and leaves out the scene step, going straight to the main screen.
     */
    @Override
    protected void topRightClick() {
        //回调更新列表
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(WiFiLampAddSetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        finish();
    }

    @Override
    protected void nextClick() {
        if (isLoading)
            return;
        showLoading();
        // The two forms differ only in userDeviceName, which is sent only when the name field is
        // not empty. The "" + prefix turns each value into a String for FormBody.
        FormBody body = TextUtils.isEmpty(getName()) ?
                new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + getmCurrentRoomId())
                        .build()
                : new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("roomId", "" + getmCurrentRoomId())
                .add("userDeviceName", "" + getName().toString())
                .build();
        DeviceCommand.updateDevice(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                onlyClearLoading();
                //回调更新列表
                EventBus.getDefault().post(new RefreshEvent(0));
                // This screen does not call finish() here, so it stays below the scene screen. The
                // type and device code are passed on for that screen's own setup.
                Intent intent = new Intent(WiFiLampAddSetGuideActivity.this, WiFiLampAddSceneGuideActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("type", mType);
                if (mModel != null) {
                String version = mModel.getFirmVersion();
                // The firmware version is split on dots into major, minor and build, e.g. "1.2.3"
                // gives "1", "2", "3". It is only sent when mModel has loaded, and needs at least
                // three parts in the version.
                String sars[] = version.split("\\.");
                intent.putExtra("major", sars[0] + "");
                intent.putExtra("minor", sars[1] + "");
                intent.putExtra("build", sars[2] + "");
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // On failure the user stays on this step with the error shown and can try again.
                onlyClearLoading();
                showToast(message);
            }
        });
    }
}
