/*
 * Lets the user pick a Bluetooth switch's original key type and writes it to both the server and
 * the switch. onCreate sends a query command. The switch's reply with id "52", delivered as
 * BleGetEvent, preselects the current type and stores the key status. Choosing a type saves the
 * type and key status to the server, then sends the set command whether or not the save succeeded.
 * The switch's acknowledgment, a BleComEvent with id "52", clears loading and picks the
 * calibration or key setup screen by device type and firmware version.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseSwitchOriKeyTypeActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchOriKeyTypeActivity extends BaseSwitchOriKeyTypeActivity {

    /**
     * Key count from the intent, defaulting to 1. It is forwarded unchanged to the next screen.
     */
    private int keySize;
    /**
     * Device type from the intent, defaulting to 11. Only the value 5 triggers the firmware
     * version check.
     */
    private int mType;

    private int mMajor ;
    private int mMinor ;
    private int mBuild;

    /**
     * Key status reported by the switch. It stays 0 until a "52" BleGetEvent arrives, and is sent
     * back with each type change.
     */
    private int mOpenType;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keySize = getIntent().getIntExtra("keySize", 1);
        mMajor = getIntent().getIntExtra("major", 0);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        mType = getIntent().getIntExtra("type", 11);
        setCurrentTitle(getResources().getString(R.string.roome_switch_bt_set));
        // A query form of the switch-type command, with the flag false and both values 0. Its
        // reply arrives as a BleGetEvent.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(false, 0, 0));
    }

    @Override
    protected void oriKeyTypeSelected (final int type) {
        // Loading stays shown from here until the switch acknowledges in the BleComEvent handler,
        // and repeated taps are ignored meanwhile.
        if (isLoading) return;
        showLoading();
        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("oriKeyType", "" + type)
                .add("keyStatus", "" + mOpenType)
                .build(),
                new LBCallBack<LBModel<String>>() {
                    // The switch counts types from 1 while the selection here counts from 0.
                    // Choosing index 0 sends 1.
                    @Override
                    public void onSuccess (LBModel<String> data) {
                        ///通讯更新oriKeyType
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, type + 1, mOpenType));
                    }

                    // The set command goes out on failure too, so the switch is updated even when
                    // the server save fails.
                    @Override
                    public void onFailure (String msg) {
                        super.onFailure(msg);
                        ///通讯更新oriKeyType
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, type + 1, mOpenType));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // Only replies with id "52" are handled. The switch's 1-based type is turned back into an
        // index: a reported 2 selects index 1.
        if(event.mId.equals("52")){
            setOriKeyType(event.mOriKeyType-1);
            mOpenType = event.mKeyStatus;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Loading is cleared only by this acknowledgment. If it never arrives, the screen stays in
        // its loading state.
        if(event.mId.equals("52")){
            onlyClearLoading();
            EventBus.getDefault().post(new RefreshEvent(0));
            if (mType == 5) {
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                    gotoSwitchCalibration();
                } else {
                    Intent intent = new Intent(BtSwitchOriKeyTypeActivity.this, BtSwitchAddKeySetGuideActivity.class);
                    intent.putExtra("deviceCode", mDeviceCode);
                    intent.putExtra("keySize", keySize);
                    intent.putExtra("type",mType);
                    startActivity(intent);
                    finish();
                }
            } else {
                gotoSwitchCalibration();
            }
        }
    }

    /**
     * Passes getOriKeyType, the 0-based index, without the +1 used on the Bluetooth command,
     * together with the stored key status and the firmware version.
     */
    public void gotoSwitchCalibration() {
        Intent intent = new Intent(BtSwitchOriKeyTypeActivity.this, SwitchCalibrationActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("keySize", keySize);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type",mType);
        intent.putExtra("orikeytype",getOriKeyType());
        intent.putExtra("keyStatus", mOpenType);
        intent.putExtra("major", mMajor);
        intent.putExtra("minor", mMinor);
        intent.putExtra("build", mBuild);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean isRegisterEvent () {
        return true;
    }

    /**
     * A disconnect shows a dialog that cannot be cancelled. Its only button returns to
     * MainActivity with isFromAdd set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (BleStatusChangeEvent event) {
        if (!event.isDisconnect)
            return;
        final TipDialog tip_dialog = new TipDialog(BtSwitchOriKeyTypeActivity.this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(BtSwitchOriKeyTypeActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }
        });
        tip_dialog.setCancelable(false);
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.show();
    }
}
