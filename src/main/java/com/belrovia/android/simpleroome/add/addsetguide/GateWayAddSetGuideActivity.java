/*
 * Runs the room-and-name setup step for a newly added gateway. getInfo fetches the gateway
 * settings, fills in the room and name, and calls setRoom 500 ms later; on failure it only shows
 * the message and calls setRoom. nextClick saves the room and an optional name, then returns to
 * the main screen. topRightClick returns there without saving. Both paths post RefreshEvent(0) and
 * set MainActivity.isFromAdd before starting it, then finish this activity.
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
import com.belrovia.android.simpleroome.model.device.GatewaySettingModel;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class GateWayAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Gateway settings from getInfo. They are only read inside the success callback to fill in the
     * room and name.
     */
    private GatewaySettingModel mModel;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image is fixed here, because a gateway has no per-model variant.
        setImageDev(R.mipmap.gateway_icon);
        setRightText(getResources().getString(R.string.skip));
        setCurrentTitle(getResources().getString(R.string.roome_gateway_set));
        setTv1Text(getResources().getString(R.string.chose_dev_room));
        setBtnText(getResources().getString(R.string.add_success_use));
    }

    @Override
    protected void getInfo () {
        showLoading();
        // Looks the gateway up by the current home's id and this device code.
        GatewayCommand.findZigbeeMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                new LBCallBack<LBModel<GatewaySettingModel>>() {
                    @Override
                    public void onSuccess (LBModel<GatewaySettingModel> data) {
                        mModel = data.data;
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                // setRoomId stores the gateway's room before the delayed setRoom
                                // call.
                                setRoomId(mModel.getRoomId());
                                setDevName(mModel.getDeviceName());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run () {
                                        setRoom();
                                    }
                                }, 500);
                            }
                        });
                    }

                    // On failure the room and name are left unset, but setRoom still runs after
                    // 500 ms so a room can be chosen.
                    @Override
                    public void onFailure (String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run () {
                                        setRoom();
                                    }
                                }, 500);
                            }
                        });
                    }
                });
    }

    @Override
    protected void topRightClick () {
        // Skipping saves nothing but still asks listeners to refresh before returning to the main
        // screen.
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(GateWayAddSetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        finish();
    }

    @Override
    protected void nextClick () {
        // Ignores taps while a request is pending, which prevents a duplicate update.
        if (isLoading) {
            return;
        }
        showLoading();
        // The name is sent only when getName is non-empty. Otherwise the form carries just homeId,
        // deviceCode and roomId.
        GatewayCommand.updateZigbeeMainInfo(TextUtils.isEmpty(getName()) ?
                new FormBody.Builder().add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + getmCurrentRoomId()).build() : new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("roomId", "" + getmCurrentRoomId())
                .add("name", "" + getName().toString()).build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess (LBModel<String> data) {
                // Success ends the add flow: it refreshes listeners and opens MainActivity with
                // isFromAdd set. A failure keeps the user here with a toast.
                onlyClearLoading();
                EventBus.getDefault().post(new RefreshEvent(0));
                Intent intent = new Intent(GateWayAddSetGuideActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure (String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }
}
