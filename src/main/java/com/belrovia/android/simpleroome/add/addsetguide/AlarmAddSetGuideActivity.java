/*
 * Runs the last set-up step after an alarm clock is added. It loads the clock's saved detail for
 * the current home, pre-fills the room and device name, and then saves the user's room and name
 * choice back to the server. getInfo fills mModel and the form. nextClick sends homeId,
 * deviceCode, roomId and an optional name. Both a successful save and topRightClick post
 * RefreshEvent(0), set MainActivity.isFromAdd and replace this screen with MainActivity.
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
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Clock detail from the last successful fetch. It stays null if the fetch failed, and the
     * failure path never reads it.
     */
    private ClockDetailModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageDev(R.mipmap.alarm_add_product);
        setRightText(getResources().getString(R.string.skip));
        setCurrentTitle(getResources().getString(R.string.roome_gateway_set));
        setTv1Text(getResources().getString(R.string.chose_dev_room));
        setBtnText(getResources().getString(R.string.add_success_use));
    }

    @Override
    protected void getInfo() {
        showLoading();
        // The detail is fetched for this device code within the current home's id. View updates
        // below go through runOnUiThread instead of being made directly in the callback.
        AlarmCommand.findClockDetail(mDeviceCode, RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<ClockDetailModel>>() {
            @Override
            public void onSuccess(LBModel<ClockDetailModel> model) {
                mModel = model.data;
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRoomId(mModel.getRoomId());
                        setDevName(mModel.getUserDeviceName());
                        // setRoom runs 500 ms after the room id and name are applied. It does so
                        // on success and on failure alike, so the room choice is shown even when
                        // no detail arrived; on failure it uses whatever room id was already set.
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
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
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

    @Override
    protected void topRightClick() {
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent mainIntent = new Intent(AlarmAddSetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(mainIntent);
        AlarmAddSetGuideActivity.this.finish();
    }

    @Override
    protected void nextClick() {
        // Taps are ignored while a request is in flight, so one tap sends one update.
        if (isLoading)
            return;
        showLoading();
        JSONObject json = new JSONObject();
        try {
            json.put("homeId", RoomeConstants.getHomeModel().getId());
            json.put("deviceCode", mDeviceCode);
            json.put("roomId", getmCurrentRoomId());
            // userDeviceName is sent only when a name was entered; an empty field leaves the key
            // out of the body.
            if (!TextUtils.isEmpty(getName())) {
                json.put("userDeviceName", getName().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the flow ends exactly as a skip does. On failure the loading state is cleared
        // and the screen stays open so the user can try again.
        AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON, json.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                AlarmAddSetGuideActivity.this.onlyClearLoading();
                //刷新并跳转首页
                EventBus.getDefault().post(new RefreshEvent(0));
                Intent mainIntent = new Intent(AlarmAddSetGuideActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(mainIntent);
                AlarmAddSetGuideActivity.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                AlarmAddSetGuideActivity.this.onlyClearLoading();
                showToast(msg);
            }
        });
    }
}
