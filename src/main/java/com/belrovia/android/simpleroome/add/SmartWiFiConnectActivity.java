/*
 * Walks a device through joining Wi-Fi and being added to a home: the SSID and password go out
 * over a multicast smart-link broadcast, then the local network is probed over UDP and found
 * devices are listed, and the chosen one is registered with the server. The smart-link callbacks
 * and the base class's countdown callbacks (onWifiProgressChanged, onScanProgressChanged) move a
 * step indicator forward and trigger the UDP probes. Each found device arrives as a
 * ScanDeviceEvent and may be added automatically. A successful add can first offer a firmware
 * update and then opens a type-specific recovery screen. State such as mList, mType, mRoomId,
 * mFrom, canShowList and isLoading is shared with BaseWiFiConnectActivity, and onDestroy stops the
 * linker and both UDP helpers.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.AlarmAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.GateWayAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.HomiPlugAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.WiFiLampAddRecoveryActivity;
import com.belrovia.android.simpleroome.base.BaseWiFiConnectActivity;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.model.DelayUpdateModel;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.udp.OldUdpHelper;
import com.belrovia.android.simpleroome.udp.UdpHelper;
import com.belrovia.android.simpleroome.ui.CircleProgressDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartWiFiConnectActivity extends BaseWiFiConnectActivity implements OnSmartLinkListener {
    /**
     * Analytics key/value set for the add attempt; the failure callback reports the same instance
     * again under ADD_DEVICE_FAILED.
     */
    private Properties prop = new Properties();

    private ISmartLinker mSnifferSmartLinker;
    /**
     * Created only at scan tick 60 and reused by every later probe send, so it is null until the
     * scan reaches that tick.
     */
    private UdpHelper   udphelper;
    /**
     * Listener for the older UDP protocol, created only for device type 0 at scan tick 30.
     */
    private OldUdpHelper oldudphelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        // With getWifiTimes() at 150000 ms the linker times out at 120000 ms, 30 seconds before
        // the activity's own Wi-Fi countdown reaches zero.
        mSnifferSmartLinker.setTimeoutPeriod(getWifiTimes() - 30000);

        setStep(0);
    }

    @Override
    protected void sendWifiPsd(String wifiName, String wifiPsd) {
        try {
            // The listener is attached on each send so onLinked, onCompleted and onTimeOut report
            // to this activity; onDestroy detaches it again.
            mSnifferSmartLinker.setOnSmartLinkListener(this);
            mSnifferSmartLinker.start(getApplicationContext(), wifiPsd, wifiName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onWifiProgressChanged(int progress) {
        super.onWifiProgressChanged(progress);
        // The progress value is compared in seconds. With 150 s total, step 1 shows at 120 and
        // step 2 at 90, and 0 is the end of the countdown.
        if (progress == getWifiTimes()/1000 - 30) {
            setStep(1);
        } else if (progress == (getWifiTimes()/1000 - 60)) {
            setStep(2);
        } else if(progress == 0){
            // The countdown can still tick after the screen is gone; without this check noDevice
            // would start a new activity from a destroyed one.
            if (isDestroyed()) {
                return;
            }

            // 超时了
            if (mList.size() > 0) {
                // 搜到了,继续扫描
                setStep(4);
            } else {
                // 没有搜到,则弹出搜不到设备页面
                noDevice();
            }
        }
    }

    @Override
    protected void onScanProgressChanged(int progress) {

                // At 60 the UDP helper is created and its receive loop started on its own thread.
                // Each later positive tick except 30 sends a fresh ID probe for mType, and those
                // sends rely on udphelper already existing from tick 60.
                if(progress == 60){
                    udphelper = new UdpHelper( ConnectUtil.getWifiManager(this),mType,0);
                    new Thread(udphelper).start();
                }else if(progress>0&&progress!=30){
                    // The send runs on a short-lived thread so no network I/O happens on the
                    // thread delivering progress.
                    new Thread(){
                        @Override
                        public void run() {
                            udphelper.send(StringUtil.hexStringToByte(UdpMsgUtil.getIDSendMsg(mType)));
                        }
                    }.start();

                }else if(progress == 0){

                    // At the end of the scan an empty list means nothing answered, so the
                    // no-device page opens; otherwise the list step stays visible.
                    if(mList.size()==0){
                        noDevice();
                    }else{
                        setStep(4);
                    }

                }else if(progress == 30){
                    //启动旧协议的线程
                    new Thread(){
                        @Override
                        public void run() {
                            // Only type 0 devices are also probed with the older protocol.
                            if(0== mType){
                                oldudphelper = new OldUdpHelper(ConnectUtil.getWifiManager(
                                        SmartWiFiConnectActivity.this));
                                new Thread(oldudphelper).start();
                            }

                        }
                    }.start();
                    // After this, any new scan result switches the screen to the list step (see
                    // onEvent).
                    canShowList = true;
                }

    }

    @Override
    protected void addDevice(DeviceSearchModel model) {
        // Blocks a second request while one is in flight, for example a manual tap racing an
        // auto-add from onEvent.
        if (isLoading) {
            return;
        }

        showLoading();

        FormBody requestBody = new FormBody.Builder()
                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                .add("roomId", mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() + "" : mRoomId + "")
                .add("deviceCode", model.getId())
                .build();

        prop.setProperty("userId", RoomeConstants.mUserModel.userId + "");
        prop.setProperty("homeId", RoomeConstants.getHomeModel().getId() + "");
        prop.setProperty("roomId", mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() + "" : mRoomId + "");

        // The analytics device code gets a type prefix. For example, mType 1 with id "A1B2" gives
        // "gateway-A1B2", while unlisted types use the bare id.
        switch (mType) {
            case 6:
                prop.setProperty("deviceCode", "switch_zb-" + model.getId());
                break;
            case 1:
                prop.setProperty("deviceCode", "gateway-" + model.getId());
                break;
            case 0:
                prop.setProperty("deviceCode", "lamp_le-" + model.getId());
                break;
            case 7:
                prop.setProperty("deviceCode", "wallplug-" + model.getId());
                break;
            case 9:
                prop.setProperty("deviceCode", "clock-" + model.getId());
                break;
            default:
                prop.setProperty("deviceCode", model.getId() + "");
                break;
        }

        StatService.trackCustomKVEvent(this, "ADD_DEVICE", prop);

        DeviceCommand.unionDevice(requestBody, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                onlyClearLoading();
                addSuc(model);

            }

            @Override
            public void onFailure(final String msg) {
                // A plain failure returns the screen to the list step; type 9 shows a dialog that
                // closes the activity on confirm, and other types only toast.
                super.onFailure(msg);
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStep(4);
                    }
                });
                StatService.trackCustomKVEvent(SmartWiFiConnectActivity.this, "ADD_DEVICE_FAILED", prop);
                if (mType==9){
                    runOnUiThread(new Runnable() {

                        @Override

                        public void run() {

                            showErrorDialog(msg + "");

                        }

                    });




                }else {
                    showToast(msg);
                }

            }

            @Override
            public void onFailureCode(int code, final String msg) {
                onlyClearLoading();

                // Code 10001 shows a dialog that closes the screen on confirm; 10003 means the
                // device can be upgraded, and the update prompt appears before the add completes.
                // Any other code only clears the loading state.
                if (code == 10001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(msg + "");
                        }
                    });
                } else if (code == 10003) {
                    // 升级实现
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toUpdateDialog(model);
                        }
                    });
                }
            }
        });
    }



    @Override
    protected void toUpdateOld(DeviceSearchModel model) {
        // Same in-flight guard as addDevice. On success the server's message is shown and the
        // screen closes; on failure the user stays here.
        if (isLoading) {
            return;
        }

        showLoading();

        DeviceCommand.updateOld(model.getId(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                onlyClearLoading();

                showToastLong("" + data.data);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();

                showToast(msg);
            }
        });
    }


    @Override
    protected void noDevice(){
      // Forwards type and roomId so the no-device page can retry with the same settings, then
      // closes this screen.
      Intent  intent = new Intent(SmartWiFiConnectActivity.this, SearchNoDeviceActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("roomId", mRoomId);
        startActivity(intent);
        finish();
    }


    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {
        // The broadcast reached a device, so the indicator jumps to step 1 even if the countdown
        // has not got there yet.
        setStep(1);
    }

    @Override
    protected void startScan() {
        super.startScan();
        // Step 3 is the searching state shown while the UDP scan countdown runs.
        setStep(3);
    }

    @Override
    public void onCompleted() {
        // mFrom 0 is the first-time add flow, which goes on to scan. Any other value only re-sends
        // Wi-Fi credentials to a known device, so success just toasts and closes.
        if (mFrom == 0) {
            startScan();
        } else {
            UIUtil.showToast(this, getResources().getString(R.string.wifi_connect_again_suc), Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onTimeOut() {
        // The smart-link timeout opens the failure page, and mFrom tells it which flow was in
        // progress.
        Intent intent = new Intent(SmartWiFiConnectActivity.this, AddFailedActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("from", mFrom);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDeviceEvent event) {
        final DeviceSearchModel searchModel = event.searchModel;

        if (searchModel == null) {
            return;
        }
        // Before tick 30 results are still recorded but the list step is not forced on.
        if(canShowList){
            setStep(4);
        }

        // Devices answer every probe, so any id already in mList is dropped here before the
        // auto-add or list update below.
        if (mList.size() > 0) {
            for (DeviceSearchModel model : mList) {
                if (searchModel.getId().equals(model.getId())) {
                    return;
                }
            }
        }
        // A result whose id matches the MAC address of a device already in the home is flagged as
        // added, so it is not auto-added again.
        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null
                && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length>0) {
            for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (deviceModel.getMacAddress()!= null&&
                        deviceModel.getMacAddress().equals(searchModel.getId())) {
                    searchModel.setAdded(true);
                }
            }
        }
        // Only devices that ask for auto-add and are not yet in the home are sent to the server
        // without user action.
        if (searchModel.getIsAutoAdd() && !searchModel.getIsAdded()) {
            setId(searchModel.getId());
            addDevice(searchModel);
        }

        searchModel.setType(mType);
        addList(searchModel);
    }

    private void showErrorDialog(String msg) {
        // Single-button dialog; confirming closes the whole activity, not just the dialog.
        final TipDialog errorDialog = new TipDialog(SmartWiFiConnectActivity.this);
        errorDialog.setmTitle(getResources().getString(R.string.tip));
        errorDialog.setmTipStr(msg);
        errorDialog.setOneBottom(true);
        errorDialog.setmBottomCenterStr(getResources().getString(R.string.sure));
        errorDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                finish();
            }
        });
        // The dialog is built first but shown only if the activity still exists, because the
        // server reply can arrive after the user has left.
        if (isDestroyed()) {
            return;
        }
        errorDialog.show();
    }

    private void toUpdateDialog(DeviceSearchModel model) {
        // Neither back nor an outside tap dismisses this prompt, so the user must pick later or
        // now. Both paths end in addSuc, directly or after the update attempt.
        final TipDialog errorDialog = new TipDialog(SmartWiFiConnectActivity.this);
        errorDialog.setmTitle(getResources().getString(R.string.tip));
        errorDialog.setmTipStr(getResources().getString(R.string.dev_can_update));
        errorDialog.setmBottomLeftStr(getResources().getString(R.string.version_update_later));
        errorDialog.setmBottomRightStr(getResources().getString(R.string.version_update_now));
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                addSuc(model);
            }
        });
        errorDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();

                showLoading();
                // Requests the device's firmware update for the current home. Success switches to
                // the progress dialog, and failure still finishes the add so the device is not
                // lost.
                DeviceCommand.updateVersion(model.getId(), 1, RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        onlyClearLoading();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setStep(4);
                                showUpdatingDialog(model);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setStep(4);
                            }
                        });
                        showToast(msg);


                        // 无论如何都要添加设备的..
                        addSuc(model);
                    }
                });
            }
        });

        if (isDestroyed()) {
            return;
        }

        errorDialog.show();
    }

    private void showUpdatingDialog(DeviceSearchModel model) {
        // Also modal, so the user cannot leave while the device updates.
        final CircleProgressDialog errorDialog = new CircleProgressDialog(SmartWiFiConnectActivity.this);
        errorDialog.setmTitle(getResources().getString(R.string.update_ing));
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        if (isDestroyed()) {
            return;
        }
        errorDialog.show();

        errorDialog.setStatus(0, getResources().getString(R.string.please_wait_1));

        // poll the update progress every 5 ticks
        errorDialog.setAnimator(1, 100, 360000, new CircleProgressDialog.ProgressCallback() {
            @Override
            public void onProgressChanged(final int progress) {
                if (progress % 5 == 0) {
                    DeviceCommand.findDelayUpdateProgress(model.getId(), new LBCallBack<LBModel<DelayUpdateModel>>() {
                        @Override
                        public void onSuccess(LBModel<DelayUpdateModel> data) {
                            // A result of 2 ends the wait and completes the add. A result of 3, or
                            // reaching tick 100, also ends it; then an online device is added, and
                            // an offline one sends the user to MainActivity.
                            if (data.data.getUpdateRes() == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorDialog.endAnimator();
                                        errorDialog.dismiss();
                                        addSuc(model);
                                    }
                                });
                            } else if (data.data.getUpdateRes() == 3 || progress == 100) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorDialog.endAnimator();
                                        errorDialog.dismiss();
                                    }
                                });
                                if (data.data.getIsOnline() == 1) {
                                    addSuc(model);
                                } else {
                                    Intent intent = new Intent(SmartWiFiConnectActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            // A failed poll is ignored unless it is the final tick, when the add
                            // completes anyway so the flow cannot hang.
                            if (progress == 100) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorDialog.endAnimator();
                                        errorDialog.dismiss();
                                    }
                                });
                                addSuc(model);
                            }
                        }
                    });
                }
            }
        });
    }

    private void addSuc(DeviceSearchModel model) {
        Intent intent;

        // Picks the follow-up screen by device type; types 12 and 9 share the alarm screen, and
        // unknown types fall back to the lamp screen.
        switch (mType) {
            case 0:
                intent = new Intent(SmartWiFiConnectActivity.this, WiFiLampAddRecoveryActivity.class);
                break;
            case 1:
                intent = new Intent(SmartWiFiConnectActivity.this, GateWayAddRecoveryActivity.class);
                break;
            case 7:
                intent = new Intent(SmartWiFiConnectActivity.this, HomiPlugAddRecoveryActivity.class);
                break;
            case 12:
                case 9:
                    intent = new Intent(SmartWiFiConnectActivity.this, AlarmAddRecoveryActivity.class);
                    break;
            default:
                intent = new Intent(SmartWiFiConnectActivity.this, WiFiLampAddRecoveryActivity.class);
                break;
        }
        intent.putExtra("deviceCode", model.getId());
        intent.putExtra("type", mType);
        // The roomId extra is always the first room of the list, whatever mRoomId was used for the
        // server request.
        intent.putExtra("roomId", RoomeConstants.mRoomModelList[0].getId());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the linker and clearing its listener keeps a late timeout or completion from
        // starting activities after this screen is gone.
        mSnifferSmartLinker.stop();
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        // Each UDP helper exists only if its scan tick was reached, so each is stopped only when
        // non-null.
        if (udphelper != null) {
            udphelper.Stop();
        }
        if (oldudphelper != null) {
            oldudphelper.Stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean isRegisterEvent() {
        // Returns true so this screen is set up to receive events, which onEvent needs in order to
        // get ScanDeviceEvent results.
        return true;
    }

    @Override
    protected int getScanTimes() {
        // 60000 ms of scanning, which the scan branches see as ticks counting down from 60.
        return 60 * 1000;
    }

    @Override
    protected int getWifiTimes() {
        // 150000 ms total; onCreate and onWifiProgressChanged derive the linker timeout and step
        // ticks from this value.
        return 150 * 1000;
    }
}
