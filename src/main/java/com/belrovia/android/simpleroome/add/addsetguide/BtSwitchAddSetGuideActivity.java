/*
 * Runs the room-and-name setup step for a newly added Bluetooth switch. getInfo fetches the switch
 * record, maps its product model to a key count, fills in the room, name and key-count image, and
 * calls setRoom 500 ms later. nextClick saves the room and an optional name to the server, then
 * opens the original-key-type screen. topRightClick skips saving and picks calibration or key
 * setup by device type and firmware version. The firmware version arrives as intent extras and is
 * passed on to the calibration and key-type screens. A Bluetooth disconnect event shows a dialog
 * that can only be left by returning to the main screen.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddSetGuideActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Firmware version parts (major, minor, build) of the switch, read from the intent in onCreate
     * and passed to later screens and to the version check.
     */
    protected int mBuild;
    protected int mMajor;
    protected int mMinor;
    /**
     * Switch record from getInfo; it stays null if the fetch fails, and gotoSwitchCalibration then
     * does nothing.
     */
    private SwitchModel mModel;
    /**
     * Number of keys on the switch. It stays at 1 if the fetch fails or the product model is not
     * one of the listed names.
     */
    private int keySize = 1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.roome_switch_bt_set));
        setRightText(getResources().getString(R.string.skip));
        setTv1Text(getResources().getString(R.string.chose_main_dev_room));
        // The field itself is the default, so a missing extra leaves the field at its initial
        // value of 0.
        mMajor = getIntent().getIntExtra("major", mMajor);
        mMinor = getIntent().getIntExtra("minor", mMinor);
        mBuild = getIntent().getIntExtra("build", mBuild);
    }

    @Override
    protected void getInfo () {
        showLoading();
        // Looks the switch up by the current home's id and this device code.
        SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess (LBModel<SwitchModel> data) {
                        mModel = data.data;
                        // Product model names map to a key count by their suffix. For example
                        // "switch_bte_2" and "switch_tmall_2_2" both give 2. An unlisted name
                        // keeps the previous keySize.
                        switch (mModel.getProductModel()) {
                            case "switch_bt_1":
                            case "switch_bte_1":
                            case "switch_tmall_1":
                            case "switch_tmall_2_1":
                                keySize = 1;
                                break;
                            case "switch_bt_2":
                            case "switch_bte_2":
                            case "switch_tmall_2":
                            case "switch_tmall_2_2":
                                keySize = 2;
                                break;
                            case "switch_bt_3":
                            case "switch_bte_3":
                            case "switch_tmall_3":
                            case "switch_tmall_2_3":
                                keySize = 3;
                                break;
                        }
                        // Loading is cleared first; the view updates are then posted to the main
                        // thread, whichever thread delivers this callback.
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                // setRoomId stores the record's room before the delayed setRoom
                                // call below.
                                setRoomId(mModel.getRoomId());
                                setDevName(mModel.getName());
                                switch (keySize) {
                                    case 1:
                                        setImageDev(R.mipmap.switch_keys_list_icon_one_n);
                                        break;
                                    case 2:
                                        setImageDev(R.mipmap.switch_keys_list_icon_two_n);
                                        break;
                                    case 3:
                                        setImageDev(R.mipmap.switch_keys_list_icon_three_n);
                                        break;
                                }
                                // setRoom runs 500 ms after the room id and name are set, not
                                // straight away.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run () {
                                        setRoom();
                                    }
                                }, 500);

                            }
                        });


                    }

                    // On failure the message is shown and setRoom still runs after 500 ms, so a
                    // room can be chosen without a record. mModel stays null in this case.
                    @Override
                    public void onFailure (String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run () {
                                        setRoom();
                                    }
                                }, 500);

                            }
                        });
                    }
                });
    }

    @Override
    protected void topRightClick () {
        // The refresh is posted before any navigation, even when gotoSwitchCalibration returns
        // early because mModel is null.
        EventBus.getDefault().post(new RefreshEvent(0));


        // For type 5, the version check of major/minor/build against 3, 2, 5 picks the screen. If
        // it passes, the user goes to calibration. Otherwise the key setup guide opens with only
        // the device code, key count and type. All other types go straight to calibration.
        if (mType == 5) {
            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                gotoSwitchCalibration();
            } else {
                Intent intent = new Intent(BtSwitchAddSetGuideActivity.this, BtSwitchAddKeySetGuideActivity.class);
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

    /**
     * Does nothing while mModel is null, which leaves the user on this screen. Otherwise it
     * forwards the record's original key type and key status, along with the firmware version, and
     * finishes this activity.
     */
    private void gotoSwitchCalibration(){
        if (mModel == null) {
            return;
        }
        Intent intent = new Intent(BtSwitchAddSetGuideActivity.this, SwitchCalibrationActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("keySize", keySize);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type",mType);
        intent.putExtra("orikeytype", mModel.getOriKeyType());
        intent.putExtra("keyStatus", mModel.getKeyStatus());
        intent.putExtra("major", mMajor);
        intent.putExtra("minor", mMinor);
        intent.putExtra("build", mBuild);
        startActivity(intent);
        finish();
    }

    @Override
    protected void nextClick () {
        // Ignores taps while a request is pending, so the update cannot be sent twice.
        if (isLoading) {
            return;
        }
        showLoading();
        // The name field is added only when getName is non-empty. An empty name sends just homeId,
        // deviceCode and roomId, so the stored name is not sent.
        SwitchCommand.updateSwitchInfo(TextUtils.isEmpty(getName()) ?
                new FormBody.Builder().add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + getmCurrentRoomId()).build() : new FormBody.Builder().add
                ("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("roomId", "" + getmCurrentRoomId())
                .add("name", "" + getName().toString()).build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess (LBModel<String> data) {
                // This activity is not finished here, unlike the skip path, so going back returns
                // to this screen.
                onlyClearLoading();
                Intent intent = new Intent(BtSwitchAddSetGuideActivity.this, BtSwitchOriKeyTypeActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("type", mType);
                intent.putExtra("keySize", keySize);
                intent.putExtra("major", mMajor);
                intent.putExtra("minor", mMinor);
                intent.putExtra("build", mBuild);
                startActivity(intent);
            }

            @Override
            public void onFailure (String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }


    /**
     * Handled on the main thread. Connect events are ignored, and only a disconnect shows the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (BleStatusChangeEvent event) {
        if (!event.isDisconnect)
            return;
        final TipDialog tip_dialog = new TipDialog(BtSwitchAddSetGuideActivity.this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(BtSwitchAddSetGuideActivity.this, MainActivity.class);
                // The flag is set before MainActivity starts.
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }
        });
        // Back and outside touches are disabled, so the dialog's single button is the only way
        // out.
        tip_dialog.setCancelable(false);
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.show();
    }

}
