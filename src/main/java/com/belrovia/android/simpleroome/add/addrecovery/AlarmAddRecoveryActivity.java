/*
 * Alarm-clock variant of the factory-restore screen. Both buttons go through setRestore, which
 * shows the in-progress state, sends restoreSetting with 1 for restore or 0 for reset, and moves
 * the shown progress in two animator stages. When progress reaches 100, the base class's success
 * state takes over and leads to the main screen after a restore or to AlarmAddSetGuideActivity
 * after a reset.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.AlarmAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

/**
 * 时钟恢复
 */
public class AlarmAddRecoveryActivity extends BaseAddRecoveryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.add_tm_clock));
    }

    @Override
    protected void toRecovery() {
        setRestore(true);
    }

    @Override
    protected void toReset() {
        setRestore(false);
    }

    @Override
    protected void toGuide() {
        // Passes deviceCode and type on under the same extra keys the base class reads them from.
        Intent intent = new Intent(AlarmAddRecoveryActivity.this, AlarmAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivity(intent);
    }

    private void setRestore(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        // The first stage runs 0 to 10 over 3 seconds while the request is pending; the success
        // stage restarts from 10 and cancels this one if it is still running.
        startAnimator(0, 10, 3000, isRestore);
        AlarmCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode, isRestore ? 1 : 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {

            @Override
            public void onSuccess(LBModel<LampRestoreSettingsModel> lightTypes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startAnimator(10, 100, 8000, isRestore);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed restore shows the failure state, which falls back to reset a
                        // second later. A failed reset still runs to 100 and so ends at the guide.
                        if (isRestore) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 100, 8000, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onProgressChanged(int progress, boolean isRestore) {
        super.onProgressChanged(progress, isRestore);
        // The animator drops repeated values, so 100 arrives once, as the last value of the
        // 10-to-100 stage.
        if (progress == 100) {
            setRecovery(RECOVERY_SUC, isRestore);
        }
    }

    @Override
    protected int setDeviceImg() {
        return R.mipmap.alarm_add_product;
    }
}
