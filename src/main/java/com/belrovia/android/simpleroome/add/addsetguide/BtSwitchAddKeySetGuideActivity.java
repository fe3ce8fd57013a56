/*
 * Steps through the keys of a Bluetooth switch one at a time: it loads each key's stored settings
 * from the server, lets the user switch and name it, and saves it before moving on. getInfo picks
 * the next key from the key option of the inherited mModel. nextClick chains back into getInfo
 * after each successful save until keySize is used up, then ends through topRightClick. Switching
 * a key goes to the switch through BleConnectHelper and is mirrored at once in
 * RoomeConstants.mHomeDeviceModel. BleStatusEvent reports on the event bus keep the shown on/off
 * state in step with the switch.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Per-key setup screen for a Bluetooth switch (extras "deviceCode", "keySize", "type"); walks the
 * keys 1, 2, 4 in order, saving each one before fetching the next, and ends at the main screen.
 * The key is switched over Bluetooth; the switch reports its keys with BleStatusEvent "81".
 */
public class BtSwitchAddKeySetGuideActivity extends BaseAddKeySetGuideActivity {

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void getInfo() {
        // Next key to load: key 1 first, then 2, then 4.
        int keyoption = 1;
        // With no key loaded this is the first load, so the indicator is shown here. Later loads
        // come from nextClick, which has already shown it and keeps isLoading true, so the guard
        // must not apply to them.
        if (mModel != null) {
            // Any key option other than 1 or 2, including 4, falls back to key 1.
            switch (mModel.getKeyOption()) {
                case 1:
                    keyoption = 2;
                    break;
                case 2:
                    keyoption = 4;
                    break;
            }
        } else {
            if (isLoading) return;
            showLoading();
        }
        // An effectively final copy is needed for the callback; the requested option also
        // overwrites whatever key option the server put in the returned model.
        final int finalKeyoption = keyoption;
        SwitchCommand.findKeyInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, keyoption, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(final LBModel<KeyInfoModel> keyInfoModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        keyInfoModelLBModel.data.setKeyOption(finalKeyoption);
                        setCurrentKey(keyInfoModelLBModel.data);
                        setCurrentName(keyInfoModelLBModel.data.getCtrLampName());
                        // The on/off state comes from the home's cached device list, matched by
                        // device code and key option, not from the key info response; with no
                        // match the shown state is left as it was.
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode) && deviceModel.getKeyOption() == finalKeyoption) {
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

    /**
     * Sent to the switch over Bluetooth; the screen and the home's device list follow at once.
     */
    @Override
    protected void currentKeyOnOff(int onOff) {
        // There is nothing to switch until a key is loaded.
        if (mModel == null) return;
        // The Bluetooth command addresses the key by bleKeyOption, while the cache below is
        // matched by keyOption; a later BleStatusEvent "81" can still override the shown state.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, onOff, 1, mModel.getBleKeyOption()));
        setOnOff(onOff);
        for (DeviceModel item : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (item.getDeviceCode().equals(mDeviceCode) && item.getKeyOption() == mModel.getKeyOption()) {
                item.setLampOnOff(onOff);
            }
        }
    }

    @Override
    protected void nextClick() {
        if (isLoading) return;
        showLoading();
        // With no key loaded, the tap retries the load instead. The indicator is cleared first
        // because getInfo's first-load path returns at once while isLoading is true.
        if (mModel == null) {
            onlyClearLoading();
            getInfo();
            return;
        }
        // Only a null or empty name in the model is replaced with getCurrentName; a non-empty name
        // is sent as it is.
        if (mModel.getCtrLampName() == null || mModel.getCtrLampName().equals("")) {
            mModel.setCtrLampName(getCurrentName());
        }
        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("keyOption", "" + mModel.getKeyOption())
                .add("ctrLampName", "" + mModel.getCtrLampName())
                .add("ctrRoomId", "" + mModel.getCtrRoomId())
                .add("ctrlLampIcon", "" + mModel.getCtrlLampIcon())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                // More keys remain after key 1 on a 2-key switch, and after keys 1 and 2 on a
                // 3-key switch.
                boolean more = (keySize == 2 && mModel.getKeyOption() == 1)
                        || (keySize == 3 && (mModel.getKeyOption() == 1 || mModel.getKeyOption() == 2));
                if (more) {
                    getInfo();
                } else {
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
    }

    @Override
    protected void topRightClick() {
        // Both skip and the last save end here, with a refresh event and the isFromAdd flag set
        // before the main screen starts.
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(BtSwitchAddKeySetGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        clearLoading();
    }

    /**
     * Key bitmask of the switch, padded to 4 bits: key 1 is the last bit, key 2 the one before,
     * key 4 the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        // Only command "81" carries key states, and they are ignored until a key is loaded.
        if (mModel == null || !"81".equals(event.commandId)) return;
        // For example, key 5 gives "101", padded to "0101": key 1 reads '1' (on), key 2 reads '0'
        // (off), and key 4 reads '1' (on).
        String st = Integer.toBinaryString(event.key);
        while (st.length() < 4) {
            st = "0" + st;
        }
        // Key options other than 1, 2 and 4 leave the shown state unchanged.
        switch (mModel.getKeyOption()) {
            case 1:
                setOnOff(st.substring(3).equals("1") ? 1 : 0);
                break;
            case 2:
                setOnOff(st.substring(2, 3).equals("1") ? 1 : 0);
                break;
            case 4:
                setOnOff(st.substring(1, 2).equals("1") ? 1 : 0);
                break;
        }
    }
}
