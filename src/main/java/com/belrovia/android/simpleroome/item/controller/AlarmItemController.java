/*
 * Drives one alarm-clock tile in the device list. A tap toggles the clock's lamp through a server
 * call, and a long press opens the clock's settings screen behind a blurred backdrop; while an
 * update is flagged, both gestures go to the upgrade screens instead. getDeviceItemModel turns the
 * shared DeviceModel fields (online, lamp state, brightness, updating) into the tile's on/off
 * state and description, and the inherited refreshData pushes that to the view. An updating value
 * of 1 means an update is in progress, while values above 1 are cleared back to 0 on mModel and on
 * the matching entry in the home device list.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.upgrade.ClockUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.StringUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmItemController extends BaseItemController {
    @Override
    protected void onclick() {
        // Ignores taps while the tile is loading, which blocks a second toggle request while the
        // one started below is still pending.
        if (deviceItem.isLoading()) {
            return;
        }
        // An updating value of 1 sends the tap to the upgrade flow instead of toggling the lamp.
        if (mModel.getUpdating() == 1) {
            // If the hex form of the device code fails the StringUtil check against the two fixed
            // codes, the progress screen is offered; otherwise the tile only shows the
            // update-in-progress tip.
            if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()), "a0190000", "a01921b7", 16)) {
                //检查网络状态
                if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                    upgrade(mModel.getUpdating(), null);
                } else {
                    onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
                }
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.update_ing_tip_1));
            }
        } else {
            // Puts the tile into the loading state, with a 4000 timeout, before the request; this
            // is the same state the guard at the top checks.
            deviceItem.showLoading(true, 4000);
            JSONObject params = new JSONObject();
            try {
                params.put("deviceCode", mModel.getDeviceCode());
                // Sends the inverted lamp state: a current lampOnOff of 0 requests 1, and any
                // other value requests 0. The current brightness is sent unchanged.
                params.put("lampOn", mModel.getLampOnOff() == 0 ? 1 : 0);
                params.put("lampBrightness", mModel.getLampBright());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, params.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    // The local model is flipped only after the server accepts the change, and the
                    // device is marked online because it answered. refreshData is posted through
                    // myHandler rather than called from the callback.
                    mModel.setLampOnOff(mModel.getLampOnOff() == 0 ? 1 : 0);
                    mModel.setOnline(1);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // An offline device (online 0) shows the check-online text instead of the
                    // server's message.
                    if (mModel.getOnline() == 0) {
                        onFailureMsg(0, mContext.getResources().getString(R.string.check_online));
                    } else {
                        onFailureMsg(0, msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onLongClick() {
        // Uses the same update routing as onclick, but without the loading guard.
        if (mModel.getUpdating() == 1) {
            if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()), "a0190000", "a01921b7", 16)) {
                //检查网络状态
                if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                    upgrade(mModel.getUpdating(), null);
                } else {
                    onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
                }
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.update_ing_tip_1));
            }
        } else {
            // Values above 1 (shown as success or error on the tile) are acknowledged here. They
            // are reset to 0 on mModel and on each matching device in
            // RoomeConstants.mHomeDeviceModel, with a RefreshEvent(4) posted per match.
            if (mModel.getUpdating() > 1) {
                mModel.setUpdating(0);
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (deviceModel.getDeviceCode().equals(mModel.getDeviceCode())) {
                        deviceModel.setUpdating(0);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }
            // The intent passes the device code, firmware version, online flag and type 9.
            final Intent intent = new Intent(mContext, AlarmActivity.class);
            intent.putExtra("deviceCode", mModel.getDeviceCode());
            intent.putExtra("firmwareVersion", mModel.getFirmwareVersion());
            intent.putExtra("online", mModel.getOnline());
            intent.putExtra("type", 9);
            // mContext is cast to Activity for the blur, so the controller must be bound with an
            // Activity context. The settings screen starts only once the blur completes.
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onClickEvent(int type) {
        // The base implementation is empty, so only the two cases below act.
        super.onClickEvent(type);
        switch (type) {
            // Event 6 opens the tip screen with tip type 0 for this device's model and code.
            case 6: {
                Intent intent = new Intent(mContext, TipActivity.class);
                intent.putExtra("tiptype", 0);
                intent.putExtra("devicemodel", mModel.getDeviceModel());
                intent.putExtra("deviceCode", mModel.getDeviceCode());
                mContext.startActivity(intent);
                break;
            }
            // Event 7 opens the upgrade screen chosen from the current updating value and failure
            // message, but only for codes that fail the check. It then clears a finished or failed
            // flag as the long press does and requests the clock detail, whose response is not
            // used.
            case 7: {
                if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()), "a0190000", "a01921b7", 16)) {
                    upgrade(mModel.getUpdating(), mModel.getUpdateFailMessage());
                }
                if (mModel.getUpdating() > 1) {
                    mModel.setUpdating(0);
                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (deviceModel.getDeviceCode().equals(mModel.getDeviceCode())) {
                            deviceModel.setUpdating(0);
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }
                    }
                }
                AlarmCommand.findClockDetail(mModel.getDeviceCode(), RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<ClockDetailModel>>() {
                    @Override
                    public void onSuccess(LBModel<ClockDetailModel> response) {
                    }
                });
                break;
            }
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel deviceItemModel) {
        // Online values 0 and 2 both show "not responding" with on/off -1; only online 1 can show
        // the lamp as on.
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            deviceItemModel.setOnOff(-1);
            deviceItemModel.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            if (mModel.getLampOnOff() == 1 && mModel.getOnline() == 1) {
                deviceItemModel.setOnOff(1);
                // The brightness text is capped at 100, so a stored 150 shows as brightness 100.
                deviceItemModel.setDesc(new StringBuilder().append(mContext.getResources().getString(R.string.brightness)).append(" ")
                        .append(mModel.getLampBright() <= 100 ? mModel.getLampBright() : 100).toString());
            } else {
                deviceItemModel.setOnOff(0);
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.closed));
            }
        }
        // The update state replaces the description chosen above but keeps the on/off state; a
        // value of 0 or any unlisted value leaves it as it is.
        switch (mModel.getUpdating()) {
            case 1:
                if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()), "a0190000", "a01921b7", 16)) {
                    deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_ing_click_progress));
                } else {
                    // For codes that pass the check, the update_n_m text is formatted with the
                    // fixed string 5.
                    deviceItemModel.setDesc(String.format(mContext.getResources().getString(R.string.update_n_m), 5 + ""));
                }
                break;
            case 2:
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_success));
                break;
            case 3:
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_error));
                break;
        }
        return deviceItemModel;
    }

    /**
     * Picks the screen from the updating value: 3 opens the result screen marked as failed, with
     * information as its description, and 1 or any other value opens the clock upgrade screen.
     * Each screen receives the device code and type 9.
     */
    private void upgrade(int updating, String information) {
        Intent intent = null;
        switch (updating) {
            case 1:
                intent = new Intent(mContext, ClockUpgradeActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc", false);
                intent.putExtra("desc", information);
                break;
            default:
                intent = new Intent(mContext, ClockUpgradeActivity.class);
                break;
        }
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        intent.putExtra("type", 9);
        mContext.startActivity(intent);
    }

    /**
     * Returning false makes BaseItemController.onDelete take the plain server-delete dialog
     * instead of the Bluetooth path, and it skips Bluetooth cleanup after the delete.
     */
    @Override
    protected boolean isBleDevice() {
        return false;
    }
}
