/*
 * Guides adding a device that is set up through its own Wi-Fi access point. On creation the phone
 * is asked to join the device's network, and a NetConnectEvent starts a UdpHelper. While that
 * helper runs, progress ticks from the base class keep resending the home Wi-Fi credentials and
 * server host. The first ApWiFiConnectEvent makes the phone rejoin the home network, and a second
 * UdpHelper then scans for devices. Each ScanDeviceEvent adds one to the list and may register it
 * with the server, which then leads to the recovery, update-progress or failure screens. The
 * udphelper field, isFirstConnectBack and the global SHOWNETDIALOG flag are the shared state that
 * decides which phase each callback acts in.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.AlarmAddRecoveryActivity;
import com.belrovia.android.simpleroome.base.BaseWiFiConnectActivity;
import com.belrovia.android.simpleroome.event.ApWiFiConnectEvent;
import com.belrovia.android.simpleroome.event.NetConnectEvent;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.model.DelayUpdateModel;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.udp.UdpHelper;
import com.belrovia.android.simpleroome.ui.CircleProgressDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApWifiConnectActivity extends BaseWiFiConnectActivity {
    /**
     * Analytics properties filled in addDevice before the request is sent, so the failure callback
     * reports the same user, home, room and device code as the attempt.
     */
    private Properties prop = new Properties();
    /**
     * Null until the phone is on the device network; a non-null value switches
     * onWifiProgressChanged from retrying the join to sending credentials. startScan replaces it
     * with a helper built with last argument 0 instead of 1.
     */
    private UdpHelper udphelper;
    /**
     * Lets only the first ApWiFiConnectEvent act, so repeated replies from the device cannot
     * rejoin, rescan or open a screen twice.
     */
    private boolean isFirstConnectBack = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the global network dialog off while the phone is deliberately off the home
        // network; onDestroy turns it back on.
        RoomeConstants.SHOWNETDIALOG = false;
        setStep(0);
        // Only asks to join; the next step starts when a NetConnectEvent reports the device
        // network as connected.
        ConnectUtil.connectWifi(this, "ROOME", null, true);
    }

    @Override
    protected void onWifiProgressChanged(int progress) {
        super.onWifiProgressChanged(progress);
        // The join is retried on ticks where progress % 10 == 1 (91, 81, … 1), only while no
        // helper exists and the phone sits on some other Wi-Fi. Only on tick 91 does the dialog
        // ask the user to switch by hand.
        if (udphelper == null && progress % 10 == 1 && ConnectUtil.isWifiConnected(this) && !ConnectUtil.getSSid(this).contains("ROOME")) {
            if (progress == 91) {
                getWifiTipDialog("ROOME").show();
            }
            ConnectUtil.connectWifi(this, "ROOME", null, true);
        } else if (progress > 0 && progress % 2 == 0 && udphelper != null && ConnectUtil.isWifiConnected(this)
                && ConnectUtil.getSSid(this).contains("ROOME")) {
            // Hand the home Wi-Fi credentials and server host to the device over its AP
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new thread for every even tick, so the send never blocks the main
                    // thread. The per-device host embeds the scan code after Integer.parseInt,
                    // which drops leading zeros, so "0042" becomes 42.
                    if (RoomeConstants.HOST.equals("http://api-test.device-cloud.example:8080/rmf-web/")){
                        udphelper.send("{\"ssid\":\"" + wifiName + "\",\"password\":\"" + wifiPsd + "\",\"typeid\":\"00010600\",\"server_host\":\"api-test.device-cloud.example\"}");
                    } else {
                        udphelper.send("{\"ssid\":\"" + wifiName + "\",\"password\":\"" + wifiPsd + "\",\"typeid\":\"00010600\",\"server_host\":\"device-" + Integer.parseInt(RoomeConstants.getWifiDeviceScanCode()) + ".device-cloud.example\"}");
                    }
                }
            }).start();
        } else if (progress == 0) {
            // A tick of 0 ends the phase; the check stops a late tick from starting screens from
            // an activity that is already gone.
            if (ApWifiConnectActivity.this.isDestroyed()) return;
            // Devices already found win over the timeout: the list step is shown instead of the
            // failure screen.
            if (mList.size() > 0) {
                setStep(4);
            } else {
                // Type and origin are passed on so the failure screen knows which flow to offer
                // again, and this activity closes.
                Intent intent = new Intent(this, AddFailedActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Left empty because the credentials go over UDP in onWifiProgressChanged instead.
     */
    @Override
    protected void sendWifiPsd(String ssid, String password) {}


    @Override
    protected void onScanProgressChanged(int progress) {
        // Scan phase: every even tick an ID request for mType is broadcast. This only happens
        // while the SSID equals wifiName exactly, that is, after the phone is back on the home
        // network.
        if (progress > 0 && progress % 2 == 0 && udphelper != null && ConnectUtil.isWifiConnected(this) && ConnectUtil.getSSid(this).equals(wifiName)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    udphelper.send(UdpMsgUtil.getIDSendMsg(mType));
                }
            }).start();
        } else if (progress == 30) {
            // At tick 30 a phone still off the home network is prompted to rejoin. canShowList is
            // also set, so later ScanDeviceEvents switch to the list step.
            if (!ConnectUtil.getSSid(this).equals(wifiName)) {
                getWifiTipDialog(wifiName).show();
            }
            canShowList = true;
        } else if (progress == 0) {
            // At the end of the scan, an empty list goes to the no-device screen; otherwise the
            // list step stays.
            if (ApWifiConnectActivity.this.isDestroyed()) return;
            if (mList.size() == 0) {
                noDevice();
            } else {
                setStep(4);
            }
        }
    }

    @Override
    protected void startScan() {
        // The access-point helper is stopped before a scanning helper replaces it, so only one
        // helper thread keeps sending or listening at a time.
        udphelper.Stop();
        udphelper = new UdpHelper(ConnectUtil.getWifiManager(this), mType, 0);
        new Thread(udphelper).start();
        setStep(3);
        super.startScan();
    }


    @Override
    public boolean isRegisterEvent() {
        // The @Subscribe handlers below rely on this returning true.
        return true;
    }

    @Override
    protected void addDevice(final DeviceSearchModel deviceSearchModel) {
        // Drops a second add while one request is in flight, for example when an auto-add device
        // is reported twice.
        if(isLoading){
            return;
        }
        showLoading();
        // A room id of 0 falls back to the first room in the list; the analytics properties below
        // use the same rule.
        FormBody body = new FormBody.Builder()
                .add("homeId",""+RoomeConstants.getHomeModel().getId())
                .add("roomId",""+(mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() : mRoomId))
                .add("deviceCode",deviceSearchModel.getId()).build();

        prop.setProperty("userId", "" + RoomeConstants.mUserModel.userId);
        prop.setProperty("homeId", "" + RoomeConstants.getHomeModel().getId());
        prop.setProperty("roomId", "" + (mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() : mRoomId));
        // The type prefix is used only for analytics; the request body carries the raw id. For
        // type 7 and id "A1" the property is "wallplug-A1".
        switch (mType) {
            case 0:
                prop.setProperty("deviceCode", "lamp_le-" + deviceSearchModel.getId());
                break;
            case 1:
                prop.setProperty("deviceCode", "gateway-" + deviceSearchModel.getId());
                break;
            case 7:
                prop.setProperty("deviceCode", "wallplug-" + deviceSearchModel.getId());
                break;
            case 6:
                prop.setProperty("deviceCode", "switch_zb-" + deviceSearchModel.getId());
                break;
            case 9:
                prop.setProperty("deviceCode", "clock-" + deviceSearchModel.getId());
                break;
            default:
                prop.setProperty("deviceCode", "" + deviceSearchModel.getId());
                break;
        }
        StatService.trackCustomKVEvent(this, "ADD_DEVICE", prop);
        DeviceCommand.unionDevice(body,new LBCallBack<LBModel<String>>(){
            @Override
            public void onSuccess(LBModel<String> model) {
                // A registered device goes straight to the recovery screen, which also closes this
                // activity.
                onlyClearLoading();
                addSuc(deviceSearchModel);
            }

            @Override
            public void onFailure(final String errorMsg) {
                // The callback may run off the main thread, so the list step is restored through
                // runOnUiThread. Type 9 gets a dialog that closes the activity; other types only
                // get a toast.
                super.onFailure(errorMsg);
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStep(4);
                    }
                });
                StatService.trackCustomKVEvent(ApWifiConnectActivity.this, "ADD_DEVICE_FAILED", prop);
                if (mType == 9) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(""+errorMsg);
                        }
                    });
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void onFailureCode(final int code,final String errorMsg) {
                // Code 10001 shows the closing error dialog and code 10003 offers a firmware
                // update. Any other code only clears the loading view.
                onlyClearLoading();
                if(code == 10001){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(""+errorMsg);
                        }
                    });
                } else if(code == 10003){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toUpdateDialog(deviceSearchModel);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDeviceEvent event) {
        // Null results are ignored, and an id already in mList returns before anything changes, so
        // each device is listed once.
        DeviceSearchModel searchModel = event.searchModel;
        if (searchModel == null) return;
        if (canShowList) {
            setStep(4);
        }
        if (mList.size() > 0) {
            for (DeviceSearchModel model : mList) {
                if (searchModel.getId().equals(model.getId())) {
                    return;
                }
            }
        }
        // A device whose id matches the MAC address of a device already in the home is marked as
        // added. That mark keeps it from being auto-registered below.
        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length > 0) {
            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getMacAddress() != null && model.getMacAddress().equals(searchModel.getId())) {
                    searchModel.setAdded(true);
                }
            }
        }
        // Auto-add devices are registered as soon as they are seen. They are still put in the list
        // afterwards, so the list shows them even while the request runs.
        if (searchModel.getIsAutoAdd() && !searchModel.getIsAdded()) {
            setId(searchModel.getId());
            addDevice(searchModel);
        }
        searchModel.setType(mType);
        addList(searchModel);
    }

    /**
     * Passes the device code, the type and the first room's id, not mRoomId, to the recovery
     * screen, then closes this activity.
     */
    private void addSuc(DeviceSearchModel model) {
        Intent intent;
        if(mType == 9 || mType == 12){
            intent = new Intent(this, AlarmAddRecoveryActivity.class);
        } else {
            intent = new Intent(this, AlarmAddRecoveryActivity.class);
        }
        intent.putExtra("deviceCode", model.getId());
        intent.putExtra("type", mType);
        intent.putExtra("roomId",RoomeConstants.mRoomModelList[0].getId());
        startActivity(intent);
        finish();
    }

    /**
     * A one-button dialog whose confirm also closes the activity. It is not shown once the
     * activity is destroyed.
     */
    private void showErrorDialog(String message) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(message);
        tipDialog.setOneBottom(true);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.sure));
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                finish();
            }
        });
        if (!ApWifiConnectActivity.this.isDestroyed()) {
            tipDialog.show();
        }
    }

    /**
     * Left empty because the update offer here comes from the 10003 failure code in addDevice.
     */
    @Override
    protected void toUpdateOld(DeviceSearchModel model) {}

    /**
     * A non-cancelable choice. "Later" goes on to recovery at once. "Now" asks the server to
     * update the device with argument 1 and the home id. On success the progress dialog opens; on
     * failure a toast is shown and recovery is opened anyway, so the added device is never left
     * without a next screen.
     */
    private void toUpdateDialog(final DeviceSearchModel deviceSearchModel) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(getResources().getString(R.string.dev_can_update));
        tipDialog.setmBottomLeftStr(getResources().getString(R.string.version_update_later));
        tipDialog.setmBottomRightStr(getResources().getString(R.string.version_update_now));
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                addSuc(deviceSearchModel);
            }
        });
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                showLoading();
                DeviceCommand.updateVersion(deviceSearchModel.getId(), 1,RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setStep(4);
                                showUpdatingDialog(deviceSearchModel);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setStep(4);
                            }
                        });
                        showToast(errorMsg);
                        addSuc(deviceSearchModel);
                    }
                });
            }
        });
        if (!ApWifiConnectActivity.this.isDestroyed()) {
            tipDialog.show();
        }
    }

    /**
     * The animator runs steps 1 to 100, and every fifth step (5, 10 … 100) polls the server. An
     * updateRes of 2 ends at recovery. An updateRes of 3, or reaching step 100, ends at recovery
     * if isOnline is 1 and at MainActivity otherwise. A failed poll acts only on step 100, so an
     * error in between just waits for the next poll.
     */
    private void showUpdatingDialog(final DeviceSearchModel deviceSearchModel) {
        final CircleProgressDialog dialog = new CircleProgressDialog(this);
        dialog.setmTitle(getResources().getString(R.string.update_ing));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!ApWifiConnectActivity.this.isDestroyed()) {
            dialog.show();
            dialog.setStatus(0, getResources().getString(R.string.please_wait_1));
            dialog.setAnimator(1, 100, 360 * 1000, new CircleProgressDialog.ProgressCallback() {
                @Override
                public void onProgressChanged(final int progress) {
                    if (progress % 5 == 0) {
                        DeviceCommand.findDelayUpdateProgress(deviceSearchModel.getId(), new LBCallBack<LBModel<DelayUpdateModel>>() {
                            @Override
                            public void onSuccess(LBModel<DelayUpdateModel> model) {
                                if (model.data.getUpdateRes() == 2) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.endAnimator();
                                            dialog.dismiss();
                                            addSuc(deviceSearchModel);
                                        }
                                    });
                                } else if (model.data.getUpdateRes() == 3 || progress == 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.endAnimator();
                                            dialog.dismiss();
                                        }
                                    });
                                    if (model.data.getIsOnline() == 1) {
                                        addSuc(deviceSearchModel);
                                    } else {
                                        Intent intent = new Intent(ApWifiConnectActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                if (progress == 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.endAnimator();
                                            dialog.dismiss();
                                        }
                                    });
                                    addSuc(deviceSearchModel);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApWiFiConnectEvent event) {
        // The flag is set before the result is checked, so even a reply that is neither "success"
        // nor "fail" consumes the single allowed response.
        if (!isFirstConnectBack) {
            isFirstConnectBack = true;
            if (event.back.equals("success")) {
                // The phone rejoins the home network with the saved credentials. With mFrom 0 a
                // device scan follows; any other mFrom only reports the reconnect and closes.
                ConnectUtil.connectWifi(this, wifiName, wifiPsd, false);
                if (mFrom == 0) {
                    startScan();
                } else {
                    UIUtil.showToast(this, getResources().getString(R.string.wifi_connect_again_suc), Toast.LENGTH_SHORT);
                    finish();
                }
            } else if (event.back.equals("fail")) {
                // The device reported failure, so the failure screen gets type and origin and this
                // activity closes.
                Intent intent = new Intent(this, AddFailedActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetConnectEvent event) {
        // Starts the access-point helper only when netStatus is 2, the SSID is the device network
        // and no helper exists yet, so repeated network events create just one helper thread.
        if (event.netStatus == 2 && ConnectUtil.getSSid(this).contains("ROOME") && udphelper == null) {
            setStep(1);
            udphelper = new UdpHelper(ConnectUtil.getWifiManager(this), mType, 1);
            new Thread(udphelper).start();
        }
    }

    @Override
    protected int getScanTimes() {
        // Scan phase budget, 60 * 1000, which is shorter than the 150 * 1000 given to the
        // access-point phase below.
        return 60 * 1000;
    }

    @Override
    protected int getWifiTimes() {
        return 150 * 1000;
    }

    @Override
    protected void noDevice() {
        // Type and room are passed on so the no-device screen can restart a search in the same
        // context.
        Intent intent = new Intent(this, SearchNoDeviceActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("roomId", mRoomId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The tip dialog is dismissed before the window goes away, and the helper is stopped so
        // its thread ends. The global network dialog is turned back on only after super.onDestroy.
        if(wifiTipDialog != null && wifiTipDialog.isShowing()){
            wifiTipDialog.dismiss();
        }
        if (udphelper != null) {
            udphelper.Stop();
        }
        super.onDestroy();
        RoomeConstants.SHOWNETDIALOG = true;

    }

    /**
     * Cached so repeated prompts reuse a dialog that is already showing instead of stacking new
     * ones.
     */
    private TipDialog wifiTipDialog;

    public TipDialog getWifiTipDialog(String ssid){
        // The tip is read only when a dialog is first shown, so one that is not showing is built
        // again with the network asked for now.
        if ((wifiTipDialog == null || !wifiTipDialog.isShowing()) && !ApWifiConnectActivity.this.isDestroyed()) {
            wifiTipDialog = new TipDialog(this);
            // The left button closes the whole flow. The right one opens the system Wi-Fi settings
            // without finishing, so the user can come back once the network is switched. Back and
            // outside taps are blocked.
            wifiTipDialog.setmTipStr(String.format(getResources().getString(R.string.clock_ap_wifi_tip), ssid));
            wifiTipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wifiTipDialog.dismiss();
                    finish();
                }
            });
            wifiTipDialog.setmBottomRightStr(getResources().getString(R.string.go_set));
            wifiTipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wifiTipDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            wifiTipDialog.setmTitle(getResources().getString(R.string.tip));
            wifiTipDialog.setCanceledOnTouchOutside(false);
            wifiTipDialog.setCancelable(false);
        }
        return wifiTipDialog;
    }
}
