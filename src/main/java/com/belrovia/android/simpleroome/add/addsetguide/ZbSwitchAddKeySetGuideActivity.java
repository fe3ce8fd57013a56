/*
 * Drives the per-key step of switch setup: getInfo fetches one key's settings and shows its name
 * and on/off state, currentKeyOnOff toggles that key, and nextClick saves the key and then either
 * fetches the next one or leaves for the main screen. The key to fetch comes from the key option
 * of the current model, so keys are walked in the order 1, 2, 4 as each save succeeds. The loading
 * flag, mModel, keySize and mDeviceCode are shared with the base activity. While a key is shown,
 * onEvent keeps its displayed on/off state in step with device notifications.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZbSwitchAddKeySetGuideActivity extends BaseAddKeySetGuideActivity{



    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void getInfo() {
        // Picks the key after the current one: no model yet gives 1, option 1 gives 2, option 2
        // gives 4, and any other current option falls back to 1.
        int keyoption=1;
        if (mModel!=null){
            switch (mModel.getKeyOption()){
                case 1:
                    keyoption=2;
                    break;
                case 2:
                    keyoption=4;
                    break;
            }
        }else {
            // Loading is started here only for the first fetch. When nextClick calls this after a
            // save, the loading it showed is still active and is cleared in the callback below.
            if (isLoading) return;
            showLoading();
        }

        final int finalKeyoption = keyoption;
        SwitchCommand.findKeyInfo(RoomeConstants.getHomeModel().getId(),mDeviceCode,keyoption,new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(final LBModel<KeyInfoModel> keyInfoModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the requested option on the returned key, so later saves, toggles
                        // and event matching use the option that was fetched.
                        keyInfoModelLBModel.data.setKeyOption(finalKeyoption);
                        setCurrentKey(keyInfoModelLBModel.data);
                        setCurrentName(keyInfoModelLBModel.data.getCtrLampName());
                        // Looks up this device and key in the home device list to show its lamp
                        // state. With no match the state is left as it was, and with several
                        // matches the last one wins.
                        for(DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)&&deviceModel.getKeyOption()==finalKeyoption){
                                setOnOff(deviceModel.getLampOnOff());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void currentKeyOnOff(final int onOff) {
        // Ignores taps while a request is running. The display changes only after the server
        // accepts the command, so a failed toggle leaves the old state shown.
        if (isLoading) return;
        showLoading();
        // Needs a loaded key, since mModel supplies the key option.
        SwitchCommand.onOff(mDeviceCode,mModel.getKeyOption(),onOff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOnOff(onOff);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void nextClick() {
        if (isLoading) return;
        showLoading();
        // Without a loaded key, nothing is saved and the first key is fetched instead.
        if (mModel!=null){
            // An empty stored name is replaced by the name currently shown before saving.
            if (mModel.getCtrLampName()==null||mModel.getCtrLampName().equals("")){
                mModel.setCtrLampName(getCurrentName());
            }
            SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                    .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                    .add("deviceCode", "" + mDeviceCode)
                    .add("keyOption", ""+ mModel.getKeyOption())
                    .add("ctrLampName", "" + mModel.getCtrLampName())
                    .add("ctrRoomId", "" + mModel.getCtrRoomId())
                    .add("ctrlLampIcon", "" + mModel.getCtrlLampIcon())
                    .build(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> stringLBModel) {
                    // Decides whether more keys remain. Example: with keySize 3, saving option 1
                    // fetches option 2, saving 2 fetches 4, and saving 4 finishes. With keySize 2,
                    // only option 1 leads on. One key, or any other size, finishes at once.
                    switch (keySize){
                        case 1:
                            onlyClearLoading();
                            topRightClick();
                            break;
                        case 2:
                            if (mModel.getKeyOption()!=1){
                                onlyClearLoading();
                                topRightClick();
                                // This break leaves the outer switch, so the else branch is
                                // skipped.
                                break;
                            }else {
                                getInfo();
                            }
                            break;
                        case 3:
                            switch (mModel.getKeyOption()){
                                case 1:
                                case 2:
                                    getInfo();
                                    break;
                                default:
                                    onlyClearLoading();
                                    topRightClick();
                                    break;
                            }
                            break;
                        default:
                            onlyClearLoading();
                            topRightClick();
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    onlyClearLoading();
                    showToast(message);
                }
            });
        }else {
            onlyClearLoading();
            getInfo();
        }
    }

    @Override
    protected void topRightClick() {
        // Asks listeners to refresh, and sets the static MainActivity.isFromAdd flag before
        // starting the main screen.
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(ZbSwitchAddKeySetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        clearLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // There is nothing to update until a key has been loaded, and missing or empty
        // notification lists are skipped.
        if (mModel==null||event.notifyDeviceModels==null||event.notifyDeviceModels.length==0) return;
        for (NotifyDeviceModel deviceModel:event.notifyDeviceModels){
            if (deviceModel.getDeviceCode().equals(mDeviceCode)&&mModel!=null){
                // Only a change of type 1 for this device, this key and one of the six listed
                // product models updates the display. Events arrive on the main thread, so
                // setOnOff is called directly.
                if (deviceModel.getKeyOption()==mModel.getKeyOption()
                        &&(deviceModel.getDeviceModel().equals("switch_zb_1")
                        ||deviceModel.getDeviceModel().equals("switch_zb_2")
                        ||deviceModel.getDeviceModel().equals("switch_zb_3")
                        ||deviceModel.getDeviceModel().equals("switch_zb_2_1")
                        ||deviceModel.getDeviceModel().equals("switch_zb_2_2")
                        ||deviceModel.getDeviceModel().equals("switch_zb_2_3"))
                        &&deviceModel.getChangeType()==1){
                    if (mModel!=null){
                        setOnOff(deviceModel.getOnOff());
                    }
                }
            }
        }
    }
}
