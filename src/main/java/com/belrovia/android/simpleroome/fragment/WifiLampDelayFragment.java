/*
 * Controls the delayed switch-off of a Wi-Fi lamp. getInfo asks the lamp for its status, turns the
 * lazy-close deadline into a count of remaining seconds, takes the on/off flag from the shared
 * home device list and passes the result to setView. delayOnOffClick handles the user's toggle.
 * With lazyStatus 1, it either offers through a dialog to switch the lamp on first (when mModel
 * records it as off) or sends the lazy-close command; any other value sends an on command.
 * Successful calls update both mModel and the shared device list and post RefreshEvent(4). onEvent
 * reloads everything through getInfo when the lamp reports a relevant change.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceDelayFragment;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.control.DeviceDelayOffModel;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLampDelayFragment extends BaseDeviceDelayFragment {
    public static String FRAGMENT_TAG = "WifiLampDelayFragment";

    @Override
    protected void getInfo() {
        BulbCommand.findLampStatus(getDeviceCode(), new LBCallBack<LBModel<BulbStatusModel>>() {
            @Override
            public void onSuccess(LBModel<BulbStatusModel> response) {
                final BulbStatusModel bulbStatusModel = response.data;
                final DeviceDelayOffModel model = new DeviceDelayOffModel();
                model.setDeviceCode(getDeviceCode());
                model.setType(getType());
                model.setDelayEnable(bulbStatusModel.getLazyCloseStatus());
                // The difference of the two stamps is divided by 1000 and cast to int, which
                // truncates toward zero: a gap of 125500 gives 125.
                model.setDelaySeconds((int) ((bulbStatusModel.getLazyCloseTime() - bulbStatusModel.getNowTimeStamp()) / 1000));
                // When lazy close is off, the remaining time is rounded up to a whole minute: 125
                // becomes 125 - 5 + 60 = 180, while 120 stays 120.
                if (model.getDelayEnable() == 0) {
                    model.setDelaySeconds(model.getDelaySeconds() % 60 == 0 ? model.getDelaySeconds() : model.getDelaySeconds() - model.getDelaySeconds() % 60 + 60);
                }
                // The on/off flag comes from the shared list, not from the lamp status reply, and
                // the last matching entry wins.
                for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode())) {
                        model.setOnOff(roomDeviceStatusDTO.getLampOnOff());
                    }
                }
                // The model is built on the callback's thread, and only setView is run through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView(model);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void delayOnOffClick(int lazyStatus, final int seconds) {
        // Clicks are ignored while a request is loading.
        if (isLoading) {
            return;
        }
        final int lazyStatus_  = lazyStatus;
        if (lazyStatus_ == 1) {
            // Lazy close is sent only for a lamp that mModel records as on; for an off lamp, a
            // TipDialog offers to switch it on first.
            if (mModel.getOnOff() == 0) {
                final TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.setmTitle(getResources().getString(R.string.tip));
                tipDialog.setmTipStr(getResources().getString(R.string.lazy_tip));
                tipDialog.setmBottomRightStr(getResources().getString(R.string.open_light));
                tipDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        showLoading();
                        // Confirming only switches the lamp on; this path sends no lazy-close
                        // command.
                        BulbCommand.onOff(getDeviceCode(), 1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                clearLoading();
                                // Both the shared device list entry and mModel are marked on, so
                                // the next toggle here takes the lazy-close branch.
                                for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                    if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode())) {
                                        roomDeviceStatusDTO.setLampOnOff(1);
                                    }
                                }
                                mModel.setOnOff(1);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDeviceIcon();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                clearLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
                tipDialog.show();
            } else {
                showLoading();
                // seconds is sent exactly as chosen; only the copy stored below is rounded.
                BulbCommand.lazyClose(getDeviceCode(), seconds, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        clearLoading();
                        mModel.setDelayEnable(lazyStatus_);
                        // The stored delay is rounded up to a whole minute: 90 gives (1 + 1) * 60
                        // = 120, and 120 stays 120.
                        mModel.setDelaySeconds(seconds % 60 == 0 ? seconds : (seconds / 60 + 1) * 60);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLazyStatus();
                            }
                        });

                        // RefreshEvent(4) is posted once for each matching entry in the shared
                        // list, after that entry's lazy-close status is updated.
                        for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode())) {
                                roomDeviceStatusDTO.setLazyCloseStatus(lazyStatus_);
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        clearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        } else {
            // For any lazyStatus other than 1, an on command (value 1) is sent instead of a
            // lazy-close command. On success the model takes the new status, the rounded seconds
            // and the on state.
            BulbCommand.onOff(getDeviceCode(), 1, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    clearLoading();
                    mModel.setDelayEnable(lazyStatus_);
                    mModel.setDelaySeconds(seconds % 60 == 0 ? seconds : (seconds / 60 + 1) * 60);
                    mModel.setOnOff(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLazyStatus();
                        }
                    });

                    // The shared entry receives both the new lazy-close status and the on flag
                    // before RefreshEvent(4) is posted.
                    for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode())) {
                            roomDeviceStatusDTO.setLazyCloseStatus(lazyStatus_);
                            roomDeviceStatusDTO.setLampOnOff(1);
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    clearLoading();
                    showToast(errorMsg);
                }
            });
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected int maxTime() {
        // Upper limit returned to BaseDeviceDelayFragment for the delay setting.
        return 43200;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent notifyDeviceEvent) {
        // The event is ignored until a model exists, or when it has no entries.
        if (mModel == null || notifyDeviceEvent.notifyDeviceModels == null || notifyDeviceEvent.notifyDeviceModels.length == 0) {
            return;
        }
        for (NotifyDeviceModel notifyDeviceModel : notifyDeviceEvent.notifyDeviceModels) {
            if (notifyDeviceModel.getDeviceCode().equals(getDeviceCode()) && notifyDeviceModel.getDeviceModel().equals("lamp_le")) {
                // Change types 1 and 3 for this lamp trigger a full reload through getInfo instead
                // of patching mModel, so the remaining delay is recomputed from a fresh status
                // reply.
                if (notifyDeviceModel.getChangeType() == 1 || notifyDeviceModel.getChangeType() == 3) {
                    getInfo();
                }
            }
        }
    }
}
