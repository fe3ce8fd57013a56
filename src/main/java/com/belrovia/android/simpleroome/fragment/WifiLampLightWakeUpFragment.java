/*
 * Manages the two wake-up light clocks of a Wi-Fi lamp. getInfo fetches the device's clocks, keeps
 * the reply only when it holds exactly two, orders them by number and passes the model to setView;
 * later code reads mModel's clock list as slot 0 and slot 1. lightControl sends an enable switch
 * for one clock, and toLightDetail opens an edit dialog that sends the whole edited clock. Both
 * send updateClock with the same eight form fields and, on success, choose the slot to change by
 * comparing the clock number with slot 0.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.control.BaseDeviceLightWakeUpFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.control.DeviceLightWakeupModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.LightWakeUpDialog;

import java.util.LinkedList;
import java.util.List;

import okhttp3.FormBody;

public class WifiLampLightWakeUpFragment extends BaseDeviceLightWakeUpFragment {
    public static String FRAGMENT_TAG = "WifiLampLightWakeUpFragment";

    @Override
    protected void getInfo() {
        DeviceCommand.findClocks(getDeviceCode(), new LBCallBack<LBModel<ClockModel[]>>() {
            @Override
            public void onSuccess(LBModel<ClockModel[]> response) {
                // A missing reply, or any count other than two, leaves the screen unchanged and
                // shows no toast.
                if(response.data ==null || response.data.length != 2){
                    return;
                }
                final DeviceLightWakeupModel model = new DeviceLightWakeupModel();
                model.setType(getType());
                model.setDeviceCode(getDeviceCode());
                List<ClockModel> clockModelList = new LinkedList<ClockModel>();
                // This is a two-element sort by number, ascending: numbers 2 and 1 that arrive in
                // that order are stored as [1, 2]. Equal numbers take the else branch, so data[1]
                // comes first.
                if(response.data[0].getNumber()<response.data[1].getNumber()){
                    clockModelList.add(response.data[0]);
                    clockModelList.add(response.data[1]);
                }else{
                    clockModelList.add(response.data[1]);
                    clockModelList.add(response.data[0]);
                }
                model.setClockModelList(clockModelList);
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
    protected void lightControl(final boolean checked, final ClockModel model) {
        // The progress bar is shown before the request and hidden again in both callbacks.
        setProgressBar(View.VISIBLE, 15000);
        // Each numeric field is converted to text for the form body. enable comes from checked as
        // 1 or 0; the rest come from model unchanged.
        DeviceCommand.updateClock(new FormBody.Builder()
                .add("clockId", "" + model.getClockId())
                .add("clockHour", "" + model.getClockHour())
                .add("clockMinute", "" + model.getClockMinute())
                .add("enable", checked ? "1" : "0")
                .add("repeatOptions", "" + model.getRepeatOptions())
                .add("number", "" + model.getNumber())
                .add("deviceCode", "" + model.getDeviceCode())
                .add("terminalType", "" + model.getTerminalType())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                // If slot 0 has model's number, it takes the new enable flag; otherwise slot 1
                // does. Only the flag changes, and the rest of the stored clock is kept.
                if (mModel.getClockModelList().get(0).getNumber() == model.getNumber()) {
                    mModel.getClockModelList().get(0).setEnable(checked ? 1 : 0);
                } else {
                    mModel.getClockModelList().get(1).setEnable(checked ? 1 : 0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBar(View.GONE,0);
                        setLightWakeup();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failure leaves mModel untouched, and setLightWakeup redraws from it, so the
                // switch shows the stored enable state again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBar(View.GONE,0);
                        setLightWakeup();
                    }
                });

                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void toLightDetail(ClockModel model) {
        final LightWakeUpDialog dialog = new LightWakeUpDialog(getActivity());
        dialog.setCurrentTitle(getResources().getString(R.string.edit_wakeup));
        // The dialog is given model.clone() rather than model. mModel's list is touched only in
        // the success callback, where the dialog's clock replaces a slot.
        dialog.setModel(model.clone());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's loading flag blocks repeat taps while an update is in flight.
                if (!dialog.getIsLoading()) {
                    dialog.showLoading();

                    DeviceCommand.updateClock(new FormBody.Builder()
                            .add("clockId", "" + dialog.getModel().getClockId())
                            .add("clockHour", "" + dialog.getModel().getClockHour())
                            .add("clockMinute", "" + dialog.getModel().getClockMinute())
                            .add("enable", "" + dialog.getModel().getEnable())
                            .add("repeatOptions", "" + dialog.getModel().getRepeatOptions())
                            .add("number", "" + dialog.getModel().getNumber())
                            .add("deviceCode", "" + dialog.getModel().getDeviceCode())
                            .add("terminalType", "" + dialog.getModel().getTerminalType())
                            .build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            ClockModel clock = dialog.getModel();
                            // The edited clock object itself goes into slot 0 when its number
                            // matches slot 0; otherwise it goes into slot 1.
                            if (clock.getNumber() == mModel.getClockModelList().get(0).getNumber()) {
                                mModel.getClockModelList().set(0, clock);
                            } else {
                                mModel.getClockModelList().set(1, clock);
                            }
                            // clearLoading runs on the callback's thread; only dismissing and
                            // redrawing go through runOnUiThread.
                            dialog.clearLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    setLightWakeup();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            // On failure the dialog is not dismissed, so it stays open with the
                            // edits and the user can retry.
                            dialog.clearLoading();
                            showToast(errorMsg);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }
}
