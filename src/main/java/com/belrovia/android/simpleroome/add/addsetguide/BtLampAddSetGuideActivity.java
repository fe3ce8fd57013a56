/*
 * Second step of adding a Bluetooth lamp: it loads the lamp's stored room and name from the
 * server, lets the user change them, and saves them before the scene step. getInfo shows the
 * loading indicator, fills the room id and name on the main thread, then builds the room picker
 * through setRoomLater. nextClick is guarded by isLoading; after the update it looks up the chosen
 * room's type in RoomeConstants.mRoomModelList and sends it to the lamp through BleConnectHelper.
 * It then posts RefreshEvent(0) and replaces this screen.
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
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙灯添加后设置房间和名称
 * Extras "deviceCode", "type" (3 lamp, 13 stick) and the firmware version as int "major",
 * "minor", "build". The lamp's stored room and name are filled in; "next" saves them, tells the
 * lamp its room type over Bluetooth and goes on to the scene step (BtLampAddSceneGuideActivity,
 * with the same extras). "Skip" ends at the main screen.
 */
public class BtLampAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Firmware version from the extras; this screen never reads it and only hands it on in
     * nextClick.
     */
    private int mMajor, mMinor, mBuild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing version extra reads as 0.
        mMajor = getIntent().getIntExtra("major", 0);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        super.onCreate(savedInstanceState);
        // mType is inherited; 13 shows the stick image, and any other value shows the lamp image.
        setImageDev(mType == 13 ? R.mipmap.mgb_discover_bluetooth : R.mipmap.add_dev_mini);
        setRightText(getResources().getString(R.string.skip));
        setCurrentTitle(getResources().getString(R.string.roome_light_set));
        setTv1Text(getResources().getString(R.string.chose_dev_room));
    }

    @Override
    protected void getInfo() {
        showLoading();
        // The lookup needs the current home id and the device code; the indicator stays up until
        // one of the callbacks clears it.
        BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(final LBModel<BulbSettingModel> model) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The room id is set before setRoomLater, so it is already in place when
                        // setRoom runs 500 ms later.
                        setRoomId(model.data.getRoomId());
                        setDevName(model.data.getDeviceName());
                        setRoomLater();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
                // The room picker is built anyway, without a stored room, so the user can go on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRoomLater();
                    }
                });
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's looper; both callers run inside runOnUiThread,
     * so setRoom also runs on the main thread.
     */
    private void setRoomLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRoom();
            }
        }, 500);
    }

    @Override
    protected void topRightClick() {
        // Skipping posts the refresh event and sets the static isFromAdd flag before the main
        // screen starts, then finishes this screen so back does not return to it.
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(BtLampAddSetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        finish();
    }

    @Override
    protected void nextClick() {
        // Taps during a request are dropped, so one tap sends one update.
        if (isLoading)
            return;
        showLoading();
        // With no name entered the stored name is kept.
        FormBody.Builder builder = new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("roomId", "" + getmCurrentRoomId());
        if (!TextUtils.isEmpty(getName())) {
            builder.add("userDeviceName", "" + getName().toString());
        }
        DeviceCommand.updateDevice(builder.build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                onlyClearLoading();
                // If the room list is null or holds no room with the chosen id, no Bluetooth
                // command is sent, but the flow still moves on; a room id listed twice sends the
                // command twice.
                if (RoomeConstants.mRoomModelList != null) {
                    for (RoomModel room : RoomeConstants.mRoomModelList) {
                        if (room.getId() == getmCurrentRoomId()) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, room.getRoomType()));
                        }
                    }
                }
                EventBus.getDefault().post(new RefreshEvent(0));
                // The scene step gets the same device code, type and version extras, and this
                // screen is finished.
                Intent intent = new Intent(BtLampAddSetGuideActivity.this, BtLampAddSceneGuideActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("type", mType);
                intent.putExtra("major", mMajor);
                intent.putExtra("minor", mMinor);
                intent.putExtra("build", mBuild);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the user stays here with a toast and can tap next again.
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }
}
