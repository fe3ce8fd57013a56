/*
 * Shows and sets a delayed switch-off timer for a Bluetooth lamp, with maxTime returning 43200.
 * For type 13, or type 3 when VersionUtil.getVersionControlFromString returns true for the version
 * and "0.3.0", the timer state comes from the lamp: getInfo sends a command and the "4b" reply
 * builds the view. Otherwise the state is rebuilt from a start time and a length saved in
 * CommonPrefs. Setting the timer sends a delay command, saves or clears those prefs, and updates
 * the shared list in RoomeConstants.mHomeDeviceModel before posting RefreshEvent(4).
 */
package com.belrovia.android.simpleroome.fragment;

import android.os.Handler;
import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceDelayFragment;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.control.DeviceDelayOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtLampActivity;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampDelayFragment extends BaseDeviceDelayFragment {
    public static String FRAGMENT_TAG = "BtLampDelayFragment";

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
        return 43200;
    }

    /**
     * Version string taken from the hosting activity in getInfo. It is used only to choose between
     * asking the lamp and using local prefs.
     */
    private String mVersion;

    @Override
    protected void getInfo() {
        // The cast requires the fragment to be hosted by BtLampActivity; any other host throws
        // ClassCastException.
        mVersion = ((BtLampActivity) getActivity()).getVersion();
        if (getType() == 13||(getType()==3&&VersionUtil.getVersionControlFromString(mVersion,"0.3.0"))) {
            // No model is set on this path, so the view is built by the "4b" handler below.
            BleConnectHelper.getInstance().SendStr(BleCommand.getDelayCom(2, 0, 0));
        } else {
            DeviceDelayOffModel offModel = new DeviceDelayOffModel();
            offModel.setDeviceCode(getDeviceCode());
            offModel.setType(getType());
            for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                    offModel.setOnOff(deviceModel.getLampOnOff());
                }
            }
            // The local timer is the pair saved by delayOnOffClick: its length in seconds and its
            // start in epoch seconds. For example, a length of 600 started 250 s ago gives delta
            // 250, which is under 600, so the timer shows as on with 350 s left. With a delta of
            // 600 or more, or no length saved, it shows as off.
            int maxSeconds = CommonPrefs.getInstance(getActivity()).getNrf_Bulb_Delay_Time(getDeviceCode());
            long lastTime = CommonPrefs.getInstance(getActivity()).getNrf_Bulb_Delay(getDeviceCode());
            long currentTime = System.currentTimeMillis() / 1000;
            long delta;
            if (maxSeconds > 0 && (delta = currentTime - lastTime) < maxSeconds) {
                offModel.setDelayEnable(1);
                offModel.setDelaySeconds(maxSeconds - (int) delta);
            } else {
                offModel.setDelayEnable(0);
            }

            // round the delay up to whole minutes
            if (offModel.getDelayEnable() == 0) {
                // As an example, 61 becomes 61 - 1 + 60 = 120, while 120 stays as it is. Only the
                // off case is rounded, so a running timer keeps its exact remaining seconds.
                offModel.setDelaySeconds(offModel.getDelaySeconds() % 60 == 0 ? offModel.getDelaySeconds() : offModel.getDelaySeconds() - offModel.getDelaySeconds() % 60 + 60);
            }

            setView(offModel);
        }
    }

    @Override
    protected void delayOnOffClick(int onOff, int seconds) {
        // Turning the timer on while the lamp is off first asks the user to switch the lamp on. On
        // confirm the lamp is switched on and both the shared entry and mModel are marked on.
        // After 300 ms this method runs again and takes the else branch, because mModel's on/off
        // is now 1.
        if (onOff == 1 && mModel.getOnOff() == 0) {
            // Final copies of the arguments let the anonymous listener and the Runnable use them.
            final int lazyStatus=onOff;
            final int secondss = seconds;
            final TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setmTipStr(getResources().getString(R.string.lazy_tip));
            tipDialog.setmBottomRightStr(getResources().getString(R.string.open_light));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 1, 0, 0, 0, 0, 0));
                    for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                        if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                            deviceModel.setLampOnOff(1);
                        }
                    }
                    mModel.setOnOff(1);
                    setDeviceIcon();
                    tipDialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayOnOffClick(lazyStatus, secondss);
                        }
                    }, 300);
                }
            });
            tipDialog.show();
        } else {
            // The seconds are split into a high and a low byte. For example, 3661 goes out as 14
            // and 77, since 14*256 + 77 = 3661.
            BleConnectHelper.getInstance().SendStr(BleCommand.getDelayCom(onOff, seconds / 256, seconds % 256));
            mModel.setDelayEnable(onOff);
            // mModel shows the length rounded up to a whole minute, so 3661 shows as 3720, while
            // the prefs below keep the exact 3661.
            mModel.setDelaySeconds(seconds % 60 == 0 ? seconds : (seconds / 60 + 1) * 60);
            // Stopping clears both prefs, so the local path in getInfo shows the timer as off.
            // Starting stores the current time as the start, alongside the length.
            if (onOff == 0) {
                CommonPrefs.getInstance(getActivity()).removeNrf_Bulb_Delay(getDeviceCode());
                CommonPrefs.getInstance(getActivity()).removeNrf_Bulb_Delay_Time(getDeviceCode());
            } else {
                CommonPrefs.getInstance(getActivity()).setNrf_Bulb_Delay(getDeviceCode(), System.currentTimeMillis() / 1000);
                CommonPrefs.getInstance(getActivity()).setNrf_Bulb_Delay_Time(getDeviceCode(), seconds);
            }
            setLazyStatus();

            // RefreshEvent(4) is posted once for each entry that matches the device code.
            for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                    deviceModel.setLazyCloseStatus(onOff);
                    EventBus.getDefault().post(new RefreshEvent(4));
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, only the lamp's on/off is re-read from the shared list so the icon
        // matches any change made while hidden. The timer itself is not refreshed.
        if (!hidden) {
            if(mModel != null) {
               for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                   if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                       mModel.setOnOff(deviceModel.getLampOnOff());
                       setDeviceIcon();
                   }
               }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same on/off and icon refresh as in onHiddenChanged, run on resume.
        if(mModel != null) {
            for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                    mModel.setOnOff(deviceModel.getLampOnOff());
                    setDeviceIcon();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "4b": {
                // The first reply after a query builds the model, taking on/off from the shared
                // list and the timer from the event. Later replies update mModel and redraw the
                // whole view.
                if (mModel == null) {
                    DeviceDelayOffModel offModel = new DeviceDelayOffModel();
                    offModel.setDeviceCode(getDeviceCode());
                    offModel.setType(getType());
                    for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                        if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                            offModel.setOnOff(deviceModel.getLampOnOff());
                        }
                    }
                    offModel.setDelayEnable(event.delayEnable);
                    offModel.setDelaySeconds(event.delaySeconds);
                    setView(offModel);
                } else {
                    mModel.setDelayEnable(event.delayEnable);
                    mModel.setDelaySeconds(event.delaySeconds);
                    setView(mModel);
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "81":
                // An "81" status can arrive before getInfo has built the model; it is skipped
                // until then.
                if (mModel != null) {
                    mModel.setOnOff(event.key);
                    setDeviceIcon();
                }
                break;
        }
    }
}
