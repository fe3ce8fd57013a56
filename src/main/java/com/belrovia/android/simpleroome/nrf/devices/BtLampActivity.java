/*
 * Lamp control screen built on BaseDeviceControlActivity. It supplies the tab labels mapped to
 * fragment tags, the default tab and the settings screen to open. It asks the connected lamp for
 * its firmware version through BleConnectHelper. The reply arrives as a BleGetEvent on the main
 * thread, fills mVersion and calls setView. A BleStatusChangeEvent that reports a disconnect shows
 * a blocking dialog whose single button returns to MainActivity and finishes this screen.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.content.Intent;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.fragment.BtLampBrightnessFragment;
import com.belrovia.android.simpleroome.fragment.BtLampColorTempFragment;
import com.belrovia.android.simpleroome.fragment.BtLampDelayFragment;
import com.belrovia.android.simpleroome.nrf.BtLampSetActivity;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampActivity  extends BaseDeviceControlActivity {

    /**
     * Firmware version as "major.minor.build". It stays null until a reply with id "83" arrives,
     * so toDetail and getVersion can pass on null before then.
     */
    private String mVersion;
    @Override
    protected void getInfo() {
        // Only sends the request; the answer comes back later through onEvent(BleGetEvent).
        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false,0,0,0));
    }

    @Override
    protected Map<String, String> getFragMap() {
            // LinkedHashMap keeps insertion order, so tabs iterate as brightness, then the
            // optional color temperature, then delay off.
            Map<String, String> map=new LinkedHashMap<>();
            map.put(getResources().getString(R.string.brightness), BtLampBrightnessFragment.FRAGMENT_TAG);
        // Only type 13 gets the color temperature tab; every other type shows two tabs.
        if (getType()==13) {
            map.put(getResources().getString(R.string.change_color_temp), BtLampColorTempFragment.FRAGMENT_TAG);
        }
        map.put(getResources().getString(R.string.delay_off), BtLampDelayFragment.FRAGMENT_TAG);
            return map;
    }

    @Override
    protected  String getDefaultFrg() {
        // Uses the same brightness label that getFragMap puts as a key, so the default names an
        // existing tab.
        return getResources().getString(R.string.brightness);
    }

    @Override
    protected void toDetail() {
        Intent intent = new Intent(this, BtLampSetActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("version",mVersion);
        startActivity(intent);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bleGetEvent) {
        // Events with any other id are ignored. For id "83" with major 1, minor 2 and build 5,
        // mVersion becomes "1.2.5".
        switch (bleGetEvent.mId)
        {
            case "83":
                mVersion=bleGetEvent.mMajor+"."+bleGetEvent.mMinor+"."+bleGetEvent.mBuild;
                setView();
                break;
        }
    }


    public String getVersion(){
        return mVersion;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent bleStatusChangeEvent) {
        // Events that are not disconnects return here, so only a disconnect opens the dialog.
        if (!bleStatusChangeEvent.isDisconnect)
            return;
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(3);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(BtLampActivity.this, MainActivity.class);
                MainActivity.isFromAdd=true;
                startActivity(intent);
                finish();
            }
        });
        // Neither outside touches nor Back close the dialog, so its center button is the only way
        // out, and that button always leaves this screen.
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.setCancelable(false);
        tip_dialog.show();

    }
}
