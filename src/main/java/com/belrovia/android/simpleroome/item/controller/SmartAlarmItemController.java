/*
 * Drives a network-connected alarm clock tile rather than a Bluetooth one, reading state from the
 * model's online, playing, lamp and updating fields. A tap first checks the updating field: with
 * value 1 it opens the upgrade flow, otherwise it sends a master-control request and refreshes the
 * tile on success. A long press also clears a finished upgrade state, both in this model and in
 * the matching entry of the shared RoomeConstants.mHomeDeviceModel list, then opens AlarmActivity
 * behind a blur. getDeviceItemModel picks the tile text from online, playing and lamp state, and
 * any upgrade state overrides it. setData must run before a delete succeeds, because that is where
 * the TVSUtil instance used to unbind the device is obtained.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.item.IDeviceItem;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.LoadingDialog;
import com.belrovia.android.simpleroome.upgrade.ClockUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;

import org.greenrobot.eventbus.EventBus;

public class SmartAlarmItemController extends BaseItemController {
    /**
     * isLoading is set and cleared only by showLoading, its 10-second auto-dismiss and
     * clearLoading.
     */
    boolean isLoading;
    LoadingDialog loadingdialog;
    Handler clearHandler;
    Runnable clearRunable;
    private TVSUtil tvsUtil;

    @Override
    public void setData(Context mContext, DeviceModel item, IDeviceItem deviceItem, boolean isEditMode) {
        super.setData(mContext, item, deviceItem, isEditMode);
        // The application context is used to obtain the instance, not the activity context passed
        // in.
        tvsUtil = TVSUtil.getInstance(mContext.getApplicationContext());
    }

    @Override
    protected void onclick() {
        if (deviceItem.isLoading()) {
            return;
        }
        // Updating 1 means an upgrade is in progress. Tapping then opens the upgrade screen, or
        // reports that there is no network, and never sends the control command.
        if (mModel.getUpdating() == 1) {
            if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                upgrade(mModel.getUpdating(), null);
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
            }
            return;
        } else {
            // The spinner is given a 4000 ms duration by showLoading.
            deviceItem.showLoading(true, 4000);
            AlarmCommand.masterControl(mModel.getDeviceCode(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> data) {
                    // The success callback does not touch the views directly; refreshData is
                    // posted to myHandler.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // A device whose online field is 0 gets the check-online message in place of
                    // the server's failure text.
                    if (mModel.getOnline() == 0) {
                        onFailureMsg(0, mContext.getResources().getString(R.string.check_online));
                    } else {
                        onFailureMsg(0, message);
                    }
                }
            });
        }
    }

    @Override
    public void onLongClick() {
        if (mModel.getUpdating() == 1) {
            if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                upgrade(mModel.getUpdating(), null);
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
            }
            return;
        }
        // Upgrade results 2 and 3 are cleared once they have been seen. Every entry with the same
        // device code in the shared home list is reset too, and a refresh is posted for each
        // match.
        if (mModel.getUpdating() > 1) {
            mModel.setUpdating(0);
            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getDeviceCode().equals(mModel.getDeviceCode())) {
                    model.setUpdating(0);
                    EventBus.getDefault().post(new RefreshEvent(4));
                }
            }
        }
        Intent intent = new Intent(mContext, AlarmActivity.class);
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        // A null union id is passed as an empty string so the extra is never null.
        intent.putExtra("unionId", mModel.getUnionId() == null ? "" : mModel.getUnionId());
        intent.putExtra("firmwareVersion", mModel.getFirmwareVersion());
        intent.putExtra("online", mModel.getOnline());
        intent.putExtra("type", 12);
        // The intent is built before the blur so the callback only has to start it.
        BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onClickEvent(int action) {
        super.onClickEvent(action);
        switch (action) {
            case 6:
                Intent tipIntent = new Intent(mContext, TipActivity.class);
                tipIntent.putExtra("tiptype", 0);
                tipIntent.putExtra("devicemodel", mModel.getDeviceModel());
                tipIntent.putExtra("deviceCode", mModel.getDeviceCode());
                mContext.startActivity(tipIntent);
                break;
            case 7:
                // The upgrade screen opens only when the device code, converted to hex, fails the
                // StringUtil range check with these bounds and 16. The reset and detail request
                // that follow run in both cases.
                if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()), "a0190000", "a01921b7", 16)) {
                    upgrade(mModel.getUpdating(), mModel.getUpdateFailMessage());
                }
                if (mModel.getUpdating() > 1) {
                    mModel.setUpdating(0);
                    for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (model.getDeviceCode().equals(mModel.getDeviceCode())) {
                            model.setUpdating(0);
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }
                    }
                }
                // The clock detail is requested for the current home; the success callback does
                // nothing with the result.
                AlarmCommand.findClockDetail(mModel.getDeviceCode(), RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<ClockDetailModel>>() {
                    @Override
                    public void onSuccess(LBModel<ClockDetailModel> data) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel itemModel) {
        // Online values 0 and 2 both show not responding, with onOff -1.
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            itemModel.setOnOff(-1);
            itemModel.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            // Playing takes priority over the lamp. With online 1, playing 1 and volume 120, the
            // text is volume 100 even if the lamp is on.
            if (mModel.getPlaying() == 1 && mModel.getOnline() == 1) {
                itemModel.setOnOff(1);
                itemModel.setDesc(mContext.getResources().getString(R.string.volume) + " " + (mModel.getVolume() <= 100 ? mModel.getVolume() : 100));
            } else if (mModel.getLampOnOff() == 1 && mModel.getOnline() == 1) {
                itemModel.setOnOff(1);
                itemModel.setDesc(mContext.getResources().getString(R.string.brightness) + " " + (mModel.getLampBright() <= 100 ? mModel.getLampBright() : 100));
            } else {
                itemModel.setOnOff(0);
                itemModel.setDesc(mContext.getResources().getString(R.string.light_closed));
            }
        }
        // Upgrade states replace the text chosen above but keep its onOff. For example, a playing
        // clock with updating 2 shows the update-success text while still marked on; updating 0
        // leaves the text alone.
        switch (mModel.getUpdating()) {
            case 1:
                itemModel.setDesc(mContext.getResources().getString(R.string.update_ing_click_progress));
                break;
            case 2:
                itemModel.setDesc(mContext.getResources().getString(R.string.update_success));
                break;
            case 3:
                itemModel.setDesc(mContext.getResources().getString(R.string.update_error));
                break;
        }
        return itemModel;
    }

    @Override
    protected void onDelDeviceSuccess(final String deviceCode) {
        super.onDelDeviceSuccess(deviceCode);
        // Runs after the base delete handling and relies on tvsUtil having been set in setData.
        tvsUtil.unbindDevice(deviceCode);
    }

    /**
     * The handler, timeout runnable and dialog are each created on first use and then reused.
     */
    public void showLoading() {
        if (clearHandler == null) {
            clearHandler = new Handler();
        }
        if (clearRunable == null) {
            clearRunable = new Runnable() {
                @Override
                public void run() {
                    loadingdialog.dismiss();
                    isLoading = false;
                }
            };
        }
        if (loadingdialog == null) {
            loadingdialog = new LoadingDialog(mContext);
        }
        // Only a dialog that is not already showing is shown and given a 10000 ms auto-dismiss. A
        // second call while it is visible neither re-shows it nor extends that 10000 ms timeout.
        if (!loadingdialog.isShowing()) {
            loadingdialog.show();
            isLoading = true;
            clearHandler.postDelayed(clearRunable, 10000);
        }
    }

    /**
     * The dismiss is posted to a handler instead of running immediately.
     */
    public void clearLoading() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            if (clearRunable == null) {
                clearRunable = new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        isLoading = false;
                    }
                };
            }
            if (clearHandler != null) {
                clearHandler.post(clearRunable);
            } else {
                // A fresh Handler is used when showLoading has never created one.
                new Handler().post(clearRunable);
            }
        }
        // The flag is cleared at once, even if no dialog was showing and before the posted dismiss
        // runs.
        isLoading = false;
    }


    private void upgrade(int updating, String message) {
        Intent intent;
        // Only value 3 opens the result screen, marked as failed and carrying the given message.
        // Every other value, including ones not listed, opens ClockUpgradeActivity.
        switch (updating) {
            case 0:
            case 1:
            case 2:
                intent = new Intent(mContext, ClockUpgradeActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc", false);
                intent.putExtra("desc", message);
                break;
            default:
                intent = new Intent(mContext, ClockUpgradeActivity.class);
                break;
        }
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        // Both screens receive the device code and type 9.
        intent.putExtra("type", 9);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean isBleDevice() {
        return false;
    }

}
