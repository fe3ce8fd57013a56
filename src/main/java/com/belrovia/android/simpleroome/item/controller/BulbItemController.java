/*
 * Drives one Wi‑Fi lamp entry in the device list, reading its state from mModel and drawing into
 * deviceItem, both inherited from BaseItemController. A tap toggles power: onclick stores the
 * target in doOnoff, and doServerOnOff sends it through BulbCommand. onEvent applies a matching
 * UdpControlResultEvent and falls back to doServerOnOff when that result is non-zero. A long
 * press, or a tap while updating is 1, leads to the lamp screen or the upgrade screens.
 * getDeviceItemModel turns the online, power, brightness and updating values into the item's
 * on/off flag and text.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.devices.WifiLampActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.UdpControlResultEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.upgrade.WifiLampUpgradeActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WifiLamp
 */

public class BulbItemController extends BaseItemController {
    /**
     * Target power state for the current toggle. onclick sets it before any send, so
     * doServerOnOff, the onEvent retry and onOffRunnable all send the same value. A successful
     * send copies it into mModel.
     */
    private int doOnoff;
    @Override
    protected void onclick() {
        // Taps are dropped while the loading state set further down is showing, so repeated taps
        // during loading send nothing.
        if(deviceItem.isLoading()){
            return;
        }
        // Updating 1 turns the tap into opening the upgrade screen, and only when ConnectUtil
        // reports some network; the power toggle is skipped either way.
        if (mModel.getUpdating() == 1){
            if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                upgrade(mModel.getUpdating(),null);
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
            }
            return;
        }
        // Updating above 1 is reset to 0 on each entry of the shared home device list with this
        // device code, and the tap then goes on to toggle power.
        if(mModel.getUpdating()>1){
            for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                    model.setUpdating(0);
                }
            }
        }
        // The loading state is shown before the request is sent, which also arms the guard at the
        // top of this method.
        deviceItem.showLoading(true, 4000L);
        // Only an off value of 0 asks for on: lampOnOff 0 gives doOnoff 1, while 1 or any other
        // value gives 0.
        doOnoff = mModel.getLampOnOff() == 0 ? 1 : 0;
        doServerOnOff();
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
                // The upgrade route is picked from the updating value before the loop below resets
                // it, so state 3 still reaches the failure screen with getUpdateFailMessage.
                upgrade(mModel.getUpdating(),mModel.getUpdateFailMessage());
                if(mModel.getUpdating()>1){
                    if(mModel.getUpdating()>1){
                        for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                                model.setUpdating(0);
                                // One RefreshEvent(4) is posted per matching entry, so duplicate
                                // device codes in the list post it more than once.
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                    }
                }
                BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<BulbSettingModel>>() {
                    @Override
                    public void onSuccess(LBModel<BulbSettingModel> data) {

                    }
                });
                break;
        }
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
            // mContext is cast to Activity here, so this controller needs an Activity context. The
            // lamp screen opens only after the blur finishes, with animation off, type 0 and the
            // current signal intensity.
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, WifiLampActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    intent.putExtra("type", 0);
                    intent.putExtra("signalIntensity", mModel.getSignalIntensity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel model) {
        // Online 0 and 2 both count as unreachable; onOff -1 marks the item as not responding.
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            model.setOnOff(-1);
            model.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            // Here online is neither 0 nor 2. Showing on needs online exactly 1 and lampOnOff 1,
            // and the brightness shown is capped at 100, so a stored 130 reads as brightness 100.
            if (mModel.getLampOnOff() == 1 && mModel.getOnline() == 1) {
                model.setOnOff(1);
                model.setDesc(mContext.getResources().getString(R.string.brightness) + " " + (mModel.getLampBright() <= 100 ? mModel.getLampBright() : 100));
            }else {
                model.setOnOff(0);
                model.setDesc(mContext.getResources().getString(R.string.closed));
            }
        }

        // Updating text replaces the description set above but leaves onOff unchanged; state 1
        // formats update_n_m with "5", and other values keep the earlier text.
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

    /**
     * Runs on the main thread. Results for other device codes are ignored. The first matching
     * result unregisters this controller and removes any pending onOffRunnable from myHandler, so
     * only one result is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UdpControlResultEvent event) {
        System.out.println("接受设备数据");
        if(!event.model.getDeviceCode().equals(mModel.getDeviceCode())){
            return;
        }
        EventBus.getDefault().unregister(this);
        myHandler.removeCallbacks(onOffRunnable);
        // Result 0 applies the reported action to mModel and refreshes; any other result resends
        // doOnoff through the server.
        if (event.result == 0) {
            switch (event.model.getAction()) {
                case "onoff": {
                    mModel.setLampOnOff(event.model.getOnOff());
                    mModel.setOnline(1);
                    break;
                }
                case "brightness": {
                    mModel.setLampOnOff(1);
                    mModel.setOnline(1);
                    mModel.setLampBright(event.model.getBrightness());
                    break;
                }
                default:
                    break;
            }
            refreshData();
        } else {
            doServerOnOff();
        }
    }

    /**
     * Server fallback: stops listening for UDP results, then sends the same toggle through
     * doServerOnOff.
     */
    private Runnable onOffRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().unregister(BulbItemController.this);
            System.out.println("服务器数据");
            doServerOnOff();
        }
    };

    /**
     * Sends doOnoff for this device code. On success mModel takes that state and online 1, and
     * refreshData is posted to myHandler rather than called inside the callback.
     */
    private void doServerOnOff() {
        BulbCommand.onOff(mModel.getDeviceCode(), doOnoff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                mModel.setLampOnOff(doOnoff);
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
                // An offline model (online 0) shows the check_online text instead of the server's
                // message.
                if (mModel.getOnline() == 0) {
                    onFailureMsg(0, mContext.getResources().getString(R.string.check_online));
                }else {
                    onFailureMsg(0, msg);
                }

            }
        });
    }

    /**
     * Updating state 3 opens the failure result with failMsg, every other value
     * opens the lamp upgrade screen. The extra "type" 0 matches the long-click extra for this
     * device.
     */
    private void upgrade(int updating,String failMsg) {
        Intent intent;
        switch (updating){
            case 1:
            case 2:
                intent = new Intent(mContext, WifiLampUpgradeActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc",false);
                intent.putExtra("desc",failMsg);
                break;
            default:
                intent = new Intent(mContext, WifiLampUpgradeActivity.class);
                break;
        }
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        intent.putExtra("type", 0);
        mContext.startActivity(intent);
    }
    @Override
    protected boolean isBleDevice() {
        return false;
    }
}
