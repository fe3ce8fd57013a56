/*
 * Drives the delayed power-off screen for one wall plug. getInfo asks the server for the plug's
 * lazy-close status, turns the close time into remaining seconds, takes the on/off state from the
 * shared home device cache in RoomeConstants, and hands the result to setView on the UI thread.
 * delayOnOffClick sends a new delay, but if a delay is being turned on while the plug is off it
 * first offers to power the plug on. onEvent keeps the inherited mModel in step with pushed device
 * notifications and does nothing until a model exists.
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
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugStatusModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomiPlugDelayFragment extends BaseDeviceDelayFragment {
    public static String FRAGMENT_TAG = "HomiPlugDelayFragment";

    @Override
    protected int maxTime() {
        // Upper delay limit handed to the base class; in the seconds this fragment sends to
        // lazyOff, 43200 / 3600 = 12 hours.
        return 43200;
    }

    @Override
    protected void getInfo() {
        HomiPlugCommand.findWallplugStatus(RoomeConstants.getHomeModel().getId(), getDeviceCode(), new LBCallBack<LBModel<HomiPlugStatusModel>>() {
            @Override
            public void onSuccess(LBModel<HomiPlugStatusModel> homiPlugDelayModelLBModel) {
                HomiPlugStatusModel model = homiPlugDelayModelLBModel.data;
                // This local mModel shadows the inherited field of the same name, and the model
                // built here reaches the screen only through setView.
                final DeviceDelayOffModel mModel = new DeviceDelayOffModel();
                mModel.setDeviceCode(getDeviceCode());
                mModel.setType(getType());
                mModel.setDelayEnable(model.getLazyCloseStatus());
                // The gap between close time and now is divided by 1000 into whole seconds,
                // truncating, so a gap of 90,500 gives 90.
                mModel.setDelaySeconds((int) ((model.getLazyCloseTime() - model.getNowTime())/1000));
                // With the delay disabled the seconds are rounded up to a whole minute: 90 becomes
                // 90 - 30 + 60 = 120, while 120 stays 120.
                if (mModel.getDelayEnable() == 0) {
                    mModel.setDelaySeconds(mModel.getDelaySeconds()%60 == 0 ? mModel.getDelaySeconds() : (mModel.getDelaySeconds() - mModel.getDelaySeconds()%60 + 60));
                }
                // The status reply has no on/off state, so it comes from the cached device list;
                // with no matching entry the model keeps its default, and if several match the
                // last one wins.
                for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (d.getDeviceCode().equals(getDeviceCode())){
                        mModel.setOnOff(d.getLampOnOff());
                    }
                }
                // setView touches views, so it is posted to the UI thread whatever thread the
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView(mModel);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    @Override
    protected void delayOnOffClick(final int lazyStatus, final int seconds) {
        if (isLoading) return;
        // Turning a delay on while the plug is off only offers to power it on; the delay itself is
        // not sent on this path, so the user has to choose it again once the plug is on.
        if (lazyStatus == 1 && mModel.getOnOff() == 0) {
            final TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setmTipStr(getResources().getString(R.string.hp_lazy_tip));
            tipDialog.setmBottomRightStr(getResources().getString(R.string.to_power_on));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    showLoading();
                    HomiPlugCommand.onOff(getDeviceCode(), 1, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            clearLoading();
                            // The cached device list is updated as well, so code that later reads
                            // RoomeConstants.mHomeDeviceModel sees the plug as on.
                            for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (d.getDeviceCode().equals(getDeviceCode())) {
                                    d.setLampOnOff(1);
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
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            clearLoading();
                            showToast(msg);
                        }
                    });
                }
            });
            tipDialog.show();
        } else {
            showLoading();
            // Both the hour and the minute arguments come from the same seconds value: 5400
            // seconds sends 1 and 90.
            HomiPlugCommand.lazyOff(getDeviceCode(), seconds / 3600, seconds / 60, lazyStatus, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> stringLBModel) {
                    clearLoading();
                    mModel.setDelayEnable(lazyStatus);
                    // The stored value is rounded up to a whole minute: 90 becomes (1 + 1) * 60 =
                    // 120, while 120 stays 120.
                    mModel.setDelaySeconds(seconds%60==0 ? seconds : (seconds/60 + 1)*60);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLazyStatus();
                        }
                    });
                    // The cached entry for this plug takes the new status, and a RefreshEvent(4)
                    // is posted once for each matching entry so other subscribers can reload.
                    for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (d.getDeviceCode().equals(getDeviceCode())) {
                            d.setLazyCloseStatus(lazyStatus);
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    clearLoading();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    /**
     * Delivered on the main thread, so setDeviceIcon can be called directly. Only notifications
     * for this device code with device model "wallplug" count: change type 1 copies the pushed
     * on/off state, type 3 reloads everything through getInfo, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (mModel == null) return;
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) return;
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(getDeviceCode()) && model.getDeviceModel().equals("wallplug")) {
                switch (model.getChangeType()) {
                    case 1:
                        mModel.setOnOff(model.getOnOff());
                        setDeviceIcon();
                        break;
                    case 3:
                        getInfo();
                        break;
                }
            }
        }
    }
}
