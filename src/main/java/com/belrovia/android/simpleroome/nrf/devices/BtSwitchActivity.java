/*
 * Switch control screen built on BaseDeviceControlActivity, offering a key tab and a delay-off
 * tab. getInfo reads the key option from the launching intent and requests the firmware version
 * over BleConnectHelper. The reply, handled on the main thread, fills mVersion and calls setView.
 * toDetail forwards the device code, key option and version to BtSwitchKeySetActivity. A
 * disconnect event shows a blocking dialog that returns to MainActivity and finishes this screen.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.content.Intent;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.fragment.BtSwitchDelayFragment;
import com.belrovia.android.simpleroome.fragment.BtSwitchOnOffFragment;
import com.belrovia.android.simpleroome.nrf.BtSwitchKeySetActivity;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchActivity extends BaseDeviceControlActivity {
    /**
     * Read from the launching intent in getInfo, or 1 when that extra is absent. It is exposed
     * through getKeyOption and forwarded by toDetail.
     */
    private int keyOption;
    private String mVersion;
    @Override
    protected void getInfo() {
        keyOption=getIntent().getIntExtra("keyOption",1);
        // Only sends the request; the version arrives later through onEvent(BleGetEvent).
        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false,0,0,0));
    }

    @Override
    protected Map<String, String> getFragMap() {
        // HashMap keeps no insertion order, so iteration may list the key and delay-off entries in
        // either order.
        Map<String, String> map=new HashMap<>();
        map.put(getResources().getString(R.string.key),BtSwitchOnOffFragment.FRAGMENT_TAG);
        map.put(getResources().getString(R.string.delay_off),BtSwitchDelayFragment.FRAGMENT_TAG);
        return map;
    }

    @Override
    protected  String getDefaultFrg() {
        // Same key label that getFragMap puts, so the default names an existing tab.
        return getResources().getString(R.string.key);
    }

    @Override
    protected void toDetail() {
        Intent intent = new Intent(this, BtSwitchKeySetActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("keyOption",keyOption);
        // Null if no "83" reply has arrived yet.
        intent.putExtra("version",mVersion);
        startActivity(intent);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bleGetEvent) {
        // Only id "83" is handled. With major 2, minor 0 and build 7, mVersion becomes "2.0.7".
        switch (bleGetEvent.mId)
        {
            case "83":
                mVersion=bleGetEvent.mMajor+"."+bleGetEvent.mMinor+"."+bleGetEvent.mBuild;
                setView();
                break;
        }
    }

    public int getKeyOption(){
        return keyOption;
    }

    public String getVersion(){
        return mVersion;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent bleStatusChangeEvent) {
        // Non-disconnect status changes are ignored.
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
                Intent intent = new Intent(BtSwitchActivity.this, MainActivity.class);
                MainActivity.isFromAdd=true;
                startActivity(intent);
                finish();
            }
        });
        // Outside touches and Back are both disabled, so the center button is the only exit, and
        // it always leaves this screen.
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.setCancelable(false);
        tip_dialog.show();

    }
}
