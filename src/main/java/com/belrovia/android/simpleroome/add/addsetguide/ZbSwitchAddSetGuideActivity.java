/*
 * Runs the device-level step of switch setup. getInfo loads the switch, derives the key count from
 * its product model, splits its firmware version into three numbers, and shows the matching image,
 * room and name. nextClick saves the chosen room and any entered name, then opens
 * ZbSwitchOriKeyTypeActivity with the key count and loaded values. topRightClick skips saving and
 * goes either to switch calibration or straight to per-key setup, depending on firmware and
 * gateway versions. mModel, keySize and the three version fields are filled by getInfo and read by
 * the later steps.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddSetGuideActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class ZbSwitchAddSetGuideActivity extends BaseAddSetGuideActivity {

    /**
     * Number of keys on the switch; it stays 1 until a product model that maps to another count is
     * loaded.
     */
    private int keySize =1;
    private SwitchModel mModel;
    /**
     * Firmware version parts parsed in getInfo; all three stay 0 when no version with three parts
     * has been read.
     */
    protected int mMajor;
    protected int mMinor;
    protected int mBuild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.roome_switch_zb_set));
        setRightText(getResources().getString(R.string.skip));
        setTv1Text(getResources().getString(R.string.chose_main_dev_room));
    }

    @Override
    protected void getInfo() {
        showLoading();
        SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(final LBModel<SwitchModel> switchModelLBModel) {
                mModel = switchModelLBModel.data;
                // Maps each product model to a key count: models ending in _1, _2 and _3 give 1, 2
                // and 3 keys. An unlisted model leaves keySize unchanged.
                switch (mModel.getProductModel()) {
                    case "switch_zb_1":
                    case "switch_zb_2_1":
                        keySize = 1;
                        break;
                    case "switch_zb_2":
                    case "switch_zb_2_2":
                        keySize = 2;
                        break;
                    case "switch_zb_3":
                    case "switch_zb_2_3":
                        keySize = 3;
                        break;
                }
                String ver = mModel.getFirmWareVersion();
                // split takes a regular expression, so the dot is escaped. For example, "2.1.0"
                // gives 2, 1 and 0, while a version with two or four parts leaves the previous
                // numbers in place.
                String[] vers = ver.split("\\.");
                if (vers.length==3){
                    mMajor = Integer.parseInt(vers[0]);
                    mMinor = Integer.parseInt(vers[1]);
                    mBuild = Integer.parseInt(vers[2]);
                }
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The image matches the key count; any other count leaves the image
                        // unchanged.
                        switch (keySize){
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
                        setRoomId(mModel. getRoomId());
                        setDevName(mModel.getName());
                        setRoom();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
                // setRoom runs on failure too, so the room view is prepared whether or not the
                // switch info loaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRoom();
                    }
                });
            }
        });
    }

    @Override
    protected void topRightClick() {
        // Listeners are told to refresh on either path.
        EventBus.getDefault().post(new RefreshEvent(0));
        // Calibration is chosen only when both VersionUtil checks pass: the parsed firmware
        // numbers against 2.1.0 and the gateway firmware string against 1.3.0. The gateway check
        // reads mModel, so it depends on getInfo having loaded the switch.
        if (VersionUtil.getVersionControlFromInt(mMajor,mMinor,mBuild
                ,2,1,0)
                &&VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(),"1.3.0")){
            //校准开关
            gotoSwitchCalibration();
        }else {
            // Otherwise per-key setup starts directly and this screen is finished, so going back
            // does not return here.
            Intent intent = new Intent(ZbSwitchAddSetGuideActivity.this, ZbSwitchAddKeySetGuideActivity.class);
            intent.putExtra("deviceCode",mDeviceCode);
            intent.putExtra("keySize",keySize);
            intent.putExtra("type",mType);
            startActivity(intent);
            finish();
        }
    }
    private void gotoSwitchCalibration() {
        // Returns without navigating when no switch info was loaded.
        if (mModel==null)return;
        Intent intent1 = new Intent(ZbSwitchAddSetGuideActivity.this, SwitchCalibrationActivity.class);
        // Passes the key count, device, type and the loaded original key type, key status and
        // firmware version; finish then closes this screen.
        intent1.putExtra("from",1);
        intent1.putExtra("keySize",keySize);
        intent1.putExtra("deviceCode",mDeviceCode);
        intent1.putExtra("type",mType);
        intent1.putExtra("orikeytype",mModel.getOriKeyType());
        intent1.putExtra("keyStatus",mModel.getKeyStatus());
        intent1.putExtra("firmWareVersion",mModel.getFirmWareVersion());
        startActivity(intent1);
        finish();
    }
    @Override
    protected void nextClick() {
        if (isLoading)return;
        showLoading();
        FormBody body;
        // The name field is sent only when the user entered one; home, device and room are always
        // sent.
        if (TextUtils.isEmpty(getName())){
            body = new FormBody.Builder()
                    .add("homeId", ""+ RoomeConstants.getHomeModel().getId())
                    .add("deviceCode",""+mDeviceCode)
                    .add("roomId",""+getmCurrentRoomId())
                    .build();
        }else {
            body = new FormBody.Builder()
                    .add("homeId", ""+ RoomeConstants.getHomeModel().getId())
                    .add("deviceCode",""+mDeviceCode)
                    .add("roomId",""+getmCurrentRoomId())
                    .add("name",""+getName().toString())
                    .build();
        }
        SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                onlyClearLoading();
                // On success this screen stays open beneath the original key type screen, unlike
                // the skip path, which finishes it.
                Intent intent = new Intent(ZbSwitchAddSetGuideActivity.this, ZbSwitchOriKeyTypeActivity.class);
                intent.putExtra("deviceCode",mDeviceCode);
                intent.putExtra("keySize",keySize);
                // Values from the loaded model are passed on only once it has loaded; without them
                // the next screen goes on to per-key setup.
                if (mModel!=null){
                    intent.putExtra("gateWayVersion",mModel.getGateWayFirmwareVersion());
                    intent.putExtra("keyStatus",mModel.getKeyStatus());
                    intent.putExtra("oriKeyType",mModel.getOriKeyType());
                    intent.putExtra("firmWareVersion",mModel.getFirmWareVersion());
                }
                intent.putExtra("type",mType);
                startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }
}
