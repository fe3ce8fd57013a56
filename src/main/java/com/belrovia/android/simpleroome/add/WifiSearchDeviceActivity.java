/*
 * Searches the local Wi-Fi network for devices of the type in mType and lets the user bind a found
 * device to the current home and room. Progress ticks from the base class drive the search: UDP
 * helper threads start at one tick, an ID query is sent on each other positive tick, and a final
 * tick with an empty list opens the no-device screen. Found devices arrive as ScanDeviceEvent on
 * the main thread and are added to the list. Adding a device posts to the server and on success
 * opens a type-specific recovery screen. A server code of 10003 first offers a firmware update
 * whose progress is polled.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.AlarmAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.GateWayAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.HomiPlugAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.WiFiLampAddRecoveryActivity;
import com.belrovia.android.simpleroome.base.BaseSearchDeviceActivity;
import com.belrovia.android.simpleroome.event.NetConnectEvent;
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
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Found devices go into mList; isLoading from the base class keeps a second add or update request
 * from starting while one is in flight.
 */
public class WifiSearchDeviceActivity extends BaseSearchDeviceActivity {

    /**
     * Created at progress 60 and used by later ticks to send queries; stopped in onDestroy so its
     * thread does not outlive the activity.
     */
    private UdpHelper udphelper;
    /**
     * Only created when mType is 0, so it stays null for every other type and onDestroy checks for
     * that.
     */
    private OldUdpHelper oldudphelper;

    private WifiManager mWifiManager;
    /**
     * Reused for every add attempt; each call overwrites the same keys, and the failure callback
     * reports the same values that were sent.
     */
    private Properties prop = new Properties();

    @Override
    protected void toUpdateOld(DeviceSearchModel model) {
        // Ignores the request while another one is loading, so repeated taps send a single
        // request.
        if (isLoading) {
            return;
        }
        showLoading();
        DeviceCommand.updateOld(model.getId(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // On success the server's data string is shown as a long toast and the screen
                // closes.
                onlyClearLoading();
                showToastLong(model.data + "");
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onlyClearLoading();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // The helpers start only on the tick where progress equals 60, and that tick sends
        // nothing; later positive ticks reuse them.
        if (progress == 60) {
            udphelper = new UdpHelper(getWifiManager(), mType, 0);
            new Thread(udphelper).start();
            if (mType == 0) {
                oldudphelper = new OldUdpHelper(getWifiManager());
                new Thread(oldudphelper).start();
            }
        } else if (progress > 0) {
            // Ticks that arrive before the helper exists send nothing.
            if (udphelper != null) {
                // Each send runs on a fresh thread because Android does not allow network I/O on
                // the main thread.
                new Thread() {
                    public void run() {
                        // Types 9 and 12 send the ID message as it is; every other type converts
                        // the hex string to bytes first.
                        if (mType == 9 || mType == 12) {
                            udphelper.send(UdpMsgUtil.getIDSendMsg(mType));
                        } else {
                            udphelper.send(StringUtil.hexStringToByte(UdpMsgUtil.getIDSendMsg(mType)));
                        }
                    }
                }.start();
            }
        } else if (0 == progress && mList.size() == 0) {
            noDevice();
        }
    }

    @Override
    protected void noDevice() {
        // Passes type and roomId on so the next screen can restart the same search.
        Intent intent = new Intent(this, SearchNoDeviceActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("roomId", mRoomId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void addDevice(final DeviceSearchModel deviceSearchModel) {
        // Same guard as toUpdateOld: one add request at a time.
        if (isLoading) {
            return;
        }
        showLoading();
        // When mRoomId is 0, the first room in mRoomModelList is used, both here and in the
        // analytics properties.
        FormBody requestBody = new FormBody.Builder()
                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                .add("roomId", mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() + "" : mRoomId + "")
                .add("deviceCode", deviceSearchModel.getId())
                .build();

        prop.setProperty("userId", RoomeConstants.mUserModel.userId + "");
        prop.setProperty("homeId", RoomeConstants.getHomeModel().getId() + "");
        prop.setProperty("roomId", mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() + "" : mRoomId + "");
        // Only the analytics deviceCode gets a type prefix; the server request sends the bare id.
        // For example, type 7 with id AB12 is logged as wallplug-AB12, and types without a case
        // are logged unprefixed.
        switch (mType) {
            case 0:
                prop.setProperty("deviceCode", "lamp_le-" + deviceSearchModel.getId());
                break;
            case 1:
                prop.setProperty("deviceCode", "gateway-" + deviceSearchModel.getId());
                break;
            case 6:
                prop.setProperty("deviceCode", "switch_zb-" + deviceSearchModel.getId());
                break;
            case 7:
                prop.setProperty("deviceCode", "wallplug-" + deviceSearchModel.getId());
                break;
            case 9:
                prop.setProperty("deviceCode", "clock-" + deviceSearchModel.getId());
                break;
            default:
                prop.setProperty("deviceCode", "" + deviceSearchModel.getId());
                break;
        }
        StatService.trackCustomKVEvent(this, "ADD_DEVICE", prop);

        DeviceCommand.unionDevice(requestBody, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                onlyClearLoading();
                addSuc(deviceSearchModel);
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                onlyClearLoading();
                StatService.trackCustomKVEvent(WifiSearchDeviceActivity.this, "ADD_DEVICE_FAILED", prop);
                // Type 9 gets a dialog that closes the screen when confirmed; other types get a
                // toast and stay on the search list.
                if (mType == 9) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(errorMsg + "");
                        }
                    });
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void onFailureCode(final int code, final String errorMsg) {
                // This override does not call super, unlike onFailure. Codes other than 10001 and
                // 10003 only clear the loading state.
                onlyClearLoading();
                // 10001 shows the error in a dialog whose button finishes the activity.
                if (code == 10001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(errorMsg + "");
                        }
                    });
                } else if (code == 10003) { //可升级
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
        DeviceSearchModel searchModel = event.searchModel;
        // Results that carry a BLE name are skipped, so only network-found devices are listed.
        if (searchModel != null && searchModel.getBleName() == null) {
            // A device whose code matches one already in the home is marked as added. The loop
            // does not break, so a repeated match just sets the flag again.
            if (null != RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()
                    && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length > 0) {
                for (DeviceModel dm : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (dm.getDeviceCode().equals(searchModel.getId())) {
                        searchModel.setAdded(true);
                    }
                }
            }
            // The type is stamped with the current mType before the device is handed to the list.
            searchModel.setType(mType);
            addList(searchModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetConnectEvent event) {
        // Status 0 or 1 closes the search; other statuses leave it running.
        switch (event.netStatus) {
            case 0:
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected int getTimes() {
        return 60000;
    }

    private WifiManager getWifiManager() {
        if (mWifiManager == null) {
            // Fetched once from the application context, so the cached manager is not tied to this
            // activity's lifetime.
            mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    private void showErrorDialog(String tip) {
        final TipDialog tipDialog = new TipDialog(WifiSearchDeviceActivity.this);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(tip);
        tipDialog.setOneBottom(true);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.sure));
        // The single button both dismisses the dialog and finishes the activity, so any error
        // shown here ends the add flow.
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                finish();
            }
        });
        // Showing a dialog on a destroyed activity throws a window token exception, so it is
        // skipped if the result arrives late.
        if (!isDestroyed()) {
            tipDialog.show();
        }
    }

    private void toUpdateDialog(final DeviceSearchModel deviceSearchModel) {
        final TipDialog tipDialog = new TipDialog(WifiSearchDeviceActivity.this);
        tipDialog.setmTitle(getResources().getString(R.string.can_update_tip));
        tipDialog.setmTipStr(getResources().getString(R.string.dev_can_update));
        tipDialog.setmBottomLeftStr(getResources().getString(R.string.version_update_later));
        tipDialog.setmBottomRightStr(getResources().getString(R.string.version_update_now));
        // Not cancelable by back or outside touch, so the user must choose later or now.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                // Update later: the device is treated as added and the flow continues to the
                // recovery screen.
                addSuc(deviceSearchModel);
            }
        });
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                // Update now: requests the update for this device in the current home and shows
                // progress only after the server accepts.
                DeviceCommand.updateVersion(deviceSearchModel.getId(), 1, RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // The callback may not run on the main thread, so dialog work is posted
                        // back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdatingDialog(deviceSearchModel);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // A failed update request does not block adding: the error is shown and
                        // the flow continues.
                        showToast(errorMsg);
                        addSuc(deviceSearchModel);
                    }
                });
            }
        });
        if (!isDestroyed()) {
            tipDialog.show();
        }
    }

    private void showUpdatingDialog(final DeviceSearchModel deviceSearchModel) {
        final CircleProgressDialog dialog = new CircleProgressDialog(WifiSearchDeviceActivity.this);
        dialog.setmTitle(getResources().getString(R.string.update_ing));
        dialog.setStatus(0, getResources().getString(R.string.please_wait_1));
        dialog.setAnimator(1, 100, 360000, new CircleProgressDialog.ProgressCallback() {
            @Override
            public void onProgressChanged(final int progress) {
                // The server is polled only on progress values divisible by 10, for example 10, 20
                // and so on up to 100, not on every tick.
                if (progress % 10 == 0) {
                    DeviceCommand.findDelayUpdateProgress(deviceSearchModel.getId(), new LBCallBack<LBModel<DelayUpdateModel>>() {
                        @Override
                        public void onSuccess(final LBModel<DelayUpdateModel> model) {
                            // Update result 2 closes the dialog and proceeds to the recovery
                            // screen.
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
                                        if (model.data.getIsOnline() == 1) {
                                            addSuc(deviceSearchModel);
                                        } else {
                                            Intent intent = new Intent(WifiSearchDeviceActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            // Poll failures are ignored before the last poll; at progress 100 the
                            // flow continues to the recovery screen anyway.
                            if (progress == 100) {
                                addSuc(deviceSearchModel);
                            }
                        }
                    });
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    private void addSuc(DeviceSearchModel model) {
        Intent intent;
        // Types 9 and 12 share the alarm screen, and any type without its own case uses the lamp
        // screen.
        switch (mType) {
            case 0: //灯
                intent = new Intent(this, WiFiLampAddRecoveryActivity.class);
                break;
            case 1: //网关
                intent = new Intent(this, GateWayAddRecoveryActivity.class);
                break;
            case 7: //智能排插
                intent = new Intent(this, HomiPlugAddRecoveryActivity.class);
                break;
            case 9: //闹钟
            case 12:
                intent = new Intent(this, AlarmAddRecoveryActivity.class);
                break;
            default:
                intent = new Intent(this, WiFiLampAddRecoveryActivity.class);
                break;
        }
        intent.putExtra("deviceCode", model.getId());
        intent.putExtra("type", mType);
        // roomId comes from the first entry of mRoomModelList, not from mRoomId.
        intent.putExtra("roomId", RoomeConstants.mRoomModelList[0].getId());
        startActivity(intent);
        // Finishing here removes the search screen from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The UDP helpers are stopped before super.onDestroy so their background threads end with
        // the activity.
        if (udphelper != null) {
            udphelper.Stop();
        }
        if (oldudphelper != null) {
            oldudphelper.Stop();
        }
        super.onDestroy();
    }
}
