/*
 * Lets the user pick the original key type of a switch after its device settings are saved.
 * onCreate reads the key count, key status, gateway and firmware versions and type from the
 * intent, falling back to 1, 0, null, null and 6 when they are absent. It also preselects the
 * passed original key type. oriKeyTypeSelected saves the chosen type and asks listeners to
 * refresh. It then opens switch calibration when both versions pass the VersionUtil checks against
 * 2.1.0 and 1.3.0, and per-key setup otherwise; after a successful save this screen finishes
 * either way.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseSwitchOriKeyTypeActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class ZbSwitchOriKeyTypeActivity extends BaseSwitchOriKeyTypeActivity {

    private int keySize;
    private String gateWayVersion;
    private String firmWareVersion;
    /**
     * Holds the keyStatus extra, which is forwarded unchanged to calibration as keyStatus.
     */
    private int mOpenType;
    private int mType ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 6);
        keySize = getIntent().getIntExtra("keySize",1);
        mOpenType = getIntent().getIntExtra("keyStatus",0);
        gateWayVersion = getIntent().getStringExtra("gateWayVersion");
        firmWareVersion = getIntent().getStringExtra("firmWareVersion");
        setCurrentTitle(getResources().getString(R.string.roome_switch_zb_set));
        setOriKeyType(getIntent().getIntExtra("oriKeyType",0));
    }

    @Override
    protected void oriKeyTypeSelected(final int type) {
        // Ignores repeated picks while a save is running. On success the loading state is left as
        // is and the screen finishes; on failure it is cleared and the message is shown.
        if (isLoading)return;
        showLoading();
        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("oriKeyType","" +type )
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                EventBus.getDefault().post(new RefreshEvent(0));
                if (VersionUtil.getVersionControlFromString(firmWareVersion,"2.1.0")
                        &&VersionUtil.getVersionControlFromString(gateWayVersion,"1.3.0")){
                    //校准开关
                    gotoSwitchCalibration(type);
                }else {
                    Intent intent = new Intent(ZbSwitchOriKeyTypeActivity.this, ZbSwitchAddKeySetGuideActivity.class);
                    intent.putExtra("deviceCode",mDeviceCode);
                    intent.putExtra("keySize",keySize);
                    // The per-key screen always receives type 6 here, not the type read in
                    // onCreate.
                    intent.putExtra("type",6);
                    startActivity(intent);
                    finish();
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
    private void gotoSwitchCalibration(int orikeytype) {
        Intent intent1 = new Intent(ZbSwitchOriKeyTypeActivity.this, SwitchCalibrationActivity.class);
        intent1.putExtra("from",1);
        intent1.putExtra("keySize",keySize);
        intent1.putExtra("deviceCode",mDeviceCode);
        intent1.putExtra("type",mType);
        // The type just chosen is passed on, rather than the one preselected from the intent.
        intent1.putExtra("orikeytype",orikeytype);
        intent1.putExtra("keyStatus",mOpenType);
        intent1.putExtra("firmWareVersion",firmWareVersion);
        startActivity(intent1);
        finish();
    }
}
