/*
 * Shows and changes the delayed switch-off timer for one key of the switch hosted by
 * ZbSwitchActivity. getInfo reads the key index from that activity and fetches the key's status
 * with SwitchCommand.findKeyStatus. It builds a DeviceDelayOffModel from the result and passes it
 * to setView on the UI thread. delayOnOffClick either sends the timer change or first offers to
 * switch the lamp on, and writes the outcome into mModel and into the shared device list in
 * RoomeConstants. onResume, onHiddenChanged and the NotifyDeviceEvent subscriber copy on/off state
 * from that list or from pushed notifications, and each skips its work while mModel is null.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceDelayFragment;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.control.DeviceDelayOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZbSwitchDelayFragment extends BaseDeviceDelayFragment {

    public static String FRAGMENT_TAG = ZbSwitchDelayFragment.class.getSimpleName();

    private int keyOption;

    @Override
    protected int maxTime() {
        // 12*60*60 = 43200, which is twelve hours when counted in seconds.
        return 12*60*60;
    }

    @Override
    protected void getInfo() {
        // The cast requires the host activity to be a ZbSwitchActivity, or it throws
        // ClassCastException. keyOption stays 0 until this runs, so every later lookup by key
        // relies on getInfo having run first.
        keyOption = ((ZbSwitchActivity)getActivity()).getKeyOption();
        SwitchCommand.findKeyStatus(RoomeConstants.getHomeModel().getId(), getDeviceCode(), keyOption, new LBCallBack<LBModel<SwitchStatusModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchStatusModel> model) {
                final SwitchStatusModel data = model.data;
                final DeviceDelayOffModel mDeviceDelayOffModel = new DeviceDelayOffModel();
                mDeviceDelayOffModel.setDeviceCode(getDeviceCode());
                mDeviceDelayOffModel.setIcon(data.getCtrlLampIcon());
                mDeviceDelayOffModel.setType(getType());
                mDeviceDelayOffModel.setOriKeyType(data.getOriKeyType());
                mDeviceDelayOffModel.setDelayEnable(data.getLazyCloseStatus());
                // Both timestamps are in milliseconds, so their difference is divided by 1000 to
                // get seconds. For example, a set time of 1,090,000 and a current time of
                // 1,000,000 give 90 seconds. If the set time is already past, the result is
                // negative.
                mDeviceDelayOffModel.setDelaySeconds((int)((data.getSettedTimeStamp() - data.getNowTimeStamp()) / 1000));
                mDeviceDelayOffModel.setKeyOption(keyOption);

                // round the remaining time up to whole minutes
                if(mDeviceDelayOffModel.getDelayEnable() == 0){
                    // Example: 125 s gives 125 % 60 = 5, then 125 - 5 + 60 = 180. A value of 120 s
                    // is left as it is. This block only runs when delayEnable is 0.
                    mDeviceDelayOffModel.setDelaySeconds(mDeviceDelayOffModel.getDelaySeconds() % 60 == 0
                            ? mDeviceDelayOffModel.getDelaySeconds() : mDeviceDelayOffModel.getDelaySeconds() - mDeviceDelayOffModel.getDelaySeconds() % 60 + 60);
                }

                // The lamp state comes from the shared cached list, not from the status response.
                // If several entries match, the last one wins. If none match, onOff keeps the
                // model's default.
                for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                        mDeviceDelayOffModel.setOnOff(info.getLampOnOff());
                    }
                }

                // setView works on views, and this callback is not assumed to run on the UI
                // thread, so the call is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView(mDeviceDelayOffModel);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
            }
        });
    }

    @Override
    protected void delayOnOffClick(final int lazyStatus, final int delaySeconds) {
        // isLoading is set between showLoading and clearLoading, so a second tap while a request
        // is in flight does nothing.
        if(isLoading) {
            return;
        }

        // Turning the delay on (lazyStatus 1) while the lamp is off (onOff 0) does not send any
        // timer request. The dialog only offers to switch the lamp on, and the user must tap the
        // delay control again afterwards.
        if(lazyStatus==1 && mModel.getOnOff()==0){
            final TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setmTipStr(getResources().getString(R.string.lazy_tip));
            tipDialog.setmBottomRightStr(getResources().getString(R.string.open_light));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    showLoading();
                    SwitchCommand.onOff(getDeviceCode(), keyOption, 1, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            clearLoading();
                            // The shared list is updated too, so onResume and onHiddenChanged on
                            // this or other screens read the lamp as on.
                            for(DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                                if(model1.getDeviceCode().equals(getDeviceCode()) && model1.getKeyOption() == keyOption){
                                    model1.setLampOnOff(1);
                                }
                            }
                            // mModel changes on the callback thread, but the icon redraw is posted
                            // to the UI thread.
                            mModel.setOnOff(1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDeviceIcon();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            clearLoading();
                            showToast(error);
                        }
                    });
                }
            });

            tipDialog.show();
        }else {

            showLoading();

            SwitchCommand.lazyOff(getDeviceCode(), keyOption, delaySeconds, lazyStatus, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> model) {
                    clearLoading();
                    mModel.setDelayEnable(lazyStatus);
                    // The locally stored delay is rounded up to whole minutes, the same way
                    // getInfo rounds it. For example, 125 s becomes (2 + 1) * 60 = 180 and 120 s
                    // stays 120. The unrounded value is what was sent to the device.
                    mModel.setDelaySeconds(delaySeconds % 60 == 0 ? delaySeconds : ((delaySeconds / 60) + 1) * 60);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLazyStatus();
                        }
                    });
                    // A RefreshEvent(4) is posted once per matching cache entry. If no entry
                    // matches, no event is posted at all.
                    for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                            info.setLazyCloseStatus(lazyStatus);
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    clearLoading();
                    showToast(error);
                }
            });
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        // This answers true to the base class's registration query. The @Subscribe onEvent below
        // only receives NotifyDeviceEvent posts while the fragment is registered with EventBus.
        return true;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, state and icon are re-read from the
        // shared list. This picks up changes made by other screens while it was hidden.
        if (!hidden && mModel != null) {
            for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                    mModel.setOnOff(info.getLampOnOff());
                    mModel.setIcon(info.getUserDeviceIcon());
                    mModel.setOriKeyType(info.getOriKeyType());
                    setDeviceIcon();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                    mModel.setOnOff(info.getLampOnOff());
                    mModel.setIcon(info.getUserDeviceIcon());
                    mModel.setOriKeyType(info.getOriKeyType());
                    setDeviceIcon();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Notifications arriving before getInfo has produced mModel, or arriving empty, are
        // ignored.
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) {
            return;
        }

        for (NotifyDeviceModel notifyDeviceModel : event.notifyDeviceModels) {
            // Only entries for this device and key with changeType 1 update the on/off state. The
            // subscription runs on the main thread, so setDeviceIcon is called directly.
            if (notifyDeviceModel.getDeviceCode().equals(getDeviceCode()) && notifyDeviceModel.getKeyOption() == keyOption && notifyDeviceModel.getChangeType() == 1) {
                mModel.setOnOff(notifyDeviceModel.getOnOff());
                setDeviceIcon();
            }
        }
    }


}
