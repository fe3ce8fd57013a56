/*
 * Drives a plug entry in the device list. A tap toggles power with a single HomiPlugCommand.onOff
 * call and refreshes on success, with no UDP path or retry. A long press opens the plug screen
 * behind a blur. Updating 1 sends both gestures to the upgrade screens instead, and a tap clears
 * updating above 1 first. getDeviceItemModel maps online, power and updating to the item's on/off
 * flag and its power-on, power-off or update text.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.devices.HomiPlugActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.upgrade.HomiPlugUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * HomiPlug
 */

public class HomiPlugItemController extends BaseItemController {
    @Override
    protected void onclick() {
        // Taps are ignored while the loading state set below is showing, so repeated taps during
        // loading send nothing.
        if(deviceItem.isLoading()){
            return;
        }
        // Updating 1 opens the upgrade screen when ConnectUtil reports a network and otherwise
        // shows network_none; no toggle is sent.
        if (mModel.getUpdating() == 1){
            if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                upgrade(mModel.getUpdating(),null);
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
            }
            return;
        }
        // Updating above 1 is reset on mModel and on each matching entry of the shared list. One
        // RefreshEvent(4) is then posted whether or not any entry matched.
        if(mModel.getUpdating()>1){
            mModel.setUpdating(0);
            for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                    model.setUpdating(0);
                }
            }
            EventBus.getDefault().post(new RefreshEvent(4));
        }

        deviceItem.showLoading(true, 4000L);
        // Only an on value of 1 asks for off: lampOnOff 1 gives 0, while 0 or any other value,
        // such as -1, gives 1. The lamp controller maps the other way round, so a stored 2 sends 1
        // here but 0 there.
        final int onoff = mModel.getLampOnOff() == 1 ? 0 : 1;
        HomiPlugCommand.onOff(mModel.getDeviceCode(), onoff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                // Stores the sent state and marks the plug online; refreshData is posted to
                // myHandler instead of running inside the callback.
                mModel.setLampOnOff(onoff);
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
                // An offline model (online 0) shows check_online; otherwise the server's message
                // is shown.
                if (mModel.getOnline() == 0) {
                    onFailureMsg(0, mContext.getResources().getString(R.string.check_online));
                }else {
                    onFailureMsg(0, msg);
                }
            }
        });

    }

    @Override
    protected void onLongClick() {
        if (mModel.getUpdating() == 1){
            if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                upgrade(mModel.getUpdating(),null);
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
            }
        }else {
            // The blur needs mContext to be an Activity. The plug screen opens after the blur
            // finishes, with no animation, type 7 and the current signal intensity.
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, HomiPlugActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    intent.putExtra("type", 7);
                    intent.putExtra("signalIntensity", mModel.getSignalIntensity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel model) {
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            model.setOnOff(-1);
            model.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            // Here online is neither 0 nor 2. Showing power_on needs online 1 with lampOnOff 1,
            // and everything else shows power_off.
            if (mModel.getOnline() == 1 && mModel.getLampOnOff() == 1) {
                model.setOnOff(1);
                model.setDesc(mContext.getResources().getString(R.string.power_on));
            } else {
                model.setOnOff(0);
                model.setDesc(mContext.getResources().getString(R.string.power_off));
            }
        }

        // Updating text overrides the power text but not onOff; state 1 formats update_n_m with
        // "5".
        switch (mModel.getUpdating()) {
            case 1:
                model.setDesc(String.format(mContext.getResources().getString(R.string.update_n_m), "5"));
                break;
            case 2:
                model.setDesc(mContext.getResources().getString(R.string.update_success));
                break;
            case 3:
                model.setDesc(mContext.getResources().getString(R.string.update_error));
                break;

            default:
                break;
        }
        return model;
    }

    @Override
    protected void onClickEvent(int type) {
        super.onClickEvent(type);
        switch (type){
            case 6:
                Intent tipIntent = new Intent(mContext, TipActivity.class);
                tipIntent.putExtra("tiptype", 0);
                tipIntent.putExtra("devicemodel", mModel.getDeviceModel());
                tipIntent.putExtra("deviceCode", mModel.getDeviceCode());
                mContext.startActivity(tipIntent);
                break;
            case 7:
                // The route is picked from the updating value before the loop below resets entries
                // to 0, so state 3 still reaches the failure screen. The plug info for the current
                // home is requested afterwards.
                upgrade(mModel.getUpdating(),mModel.getUpdateFailMessage());
                if(mModel.getUpdating()>1){
                    if(mModel.getUpdating()>1){
                        for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                                model.setUpdating(0);
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                    }
                }
                HomiPlugCommand.findWallplugInfo(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<HomiPlugSettingModel>>() {
                    @Override
                    public void onSuccess(LBModel<HomiPlugSettingModel> data) {

                    }
                });
                break;
        }

    }

    /**
     * Only state 3 leads to the failure result with failMsg; 1, 2 and any other value open
     * HomiPlugUpgradeActivity. Type 7 equals the code the factory maps to this controller.
     */
    private void upgrade(int updating,String failMsg) {
        Intent intent;
        switch (updating) {
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc",false);
                intent.putExtra("desc",failMsg);
                break;
            case 1:
            case 2:
            default:
                intent = new Intent(mContext, HomiPlugUpgradeActivity.class);
                break;
        }
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        intent.putExtra("type", 7);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean isBleDevice() {
        return false;
    }
}
