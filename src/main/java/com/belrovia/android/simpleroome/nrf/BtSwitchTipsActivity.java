/*
 * Shows and edits the light and voice tip settings of a Bluetooth LE device. Every request or
 * change goes out as a command string through the shared BleConnectHelper, and replies come back
 * as BleGetEvent on the main thread. Loading is chained: getInfo asks only for light tips, and the
 * voice tips are requested once the light reply has been shown. The click handlers never read
 * their boolean argument and send the value from getLightListNum or getVoiceListNum instead.
 */
package com.belrovia.android.simpleroome.nrf;

import com.belrovia.android.simpleroome.base.BaseSwitchTipsActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchTipsActivity extends BaseSwitchTipsActivity {

    @Override
    protected void getInfo() {
        // Uses false with 0L, unlike the click handlers, which send true with a list value.
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightTips(false, 0L));
    }

    @Override
    protected void delayOffLightClick(boolean b) {
        // The four light handlers send the same command, so one combined value from
        // getLightListNum carries every light setting.
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightTips(true, getLightListNum()));

    }

    @Override
    protected void overtimeLightClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightTips(true, getLightListNum()));

    }

    @Override
    protected void timerLightClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightTips(true, getLightListNum()));

    }

    @Override
    protected void steerLightClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightTips(true, getLightListNum()));

    }

    @Override
    protected void delayOffVoiceClick(boolean b) {
        // As with lights, the four voice handlers all send getVoiceListNum as one value.
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleVoiceTips(true, getVoiceListNum()));

    }

    @Override
    protected void overtimeVoiceClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleVoiceTips(true, getVoiceListNum()));

    }

    @Override
    protected void timerVoiceClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleVoiceTips(true, getVoiceListNum()));

    }

    @Override
    protected void steerVoiceClick(boolean b) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleVoiceTips(true, getVoiceListNum()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // Ids are decimal strings, so "90" is 0x5A and "91" is 0x5B.
        switch (event.mId) {
            case "90"://0x5A 灯光
                setLightTipViews(event.lightTips);
                // This is the only place voice tips are requested, so without it the voice views
                // would never load.
                BleConnectHelper.getInstance().SendStr(BleCommand.getBleVoiceTips(false, 0L));
                break;
            case "91"://0x5B 音效
                setVoiceTipViews(event.voiceTips);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
