/*
 * Shows a gateway firmware upgrade as a bar driven by the time elapsed since the server's start
 * time. startUpgrade places the bar from one poll and starts a 0-to-100 animator. Each tick then
 * polls findUpgradeProgress for this device in the current home and acts on the first entry's
 * updating state. State 2 opens the success screen, state 3 opens the failure screen with the
 * server's message, and any other state moves the bar and fails once the tick reaches 100.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import java.util.List;

public class GatewayUpgradeActivity extends BaseUpgradeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUpgrade();
    }

    @Override
    public void startUpgrade() {
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(LBModel<List<UpdateProgressModel>> response) {
                // The starting position is set only when the server returns exactly one entry;
                // otherwise the bar starts from the animator alone.
                if (response.data != null && response.data.size() == 1) {
                    long startTime = response.data.get(0).getStartTime();
                    // Elapsed milliseconds times 100, divided by getMaxTime(), stays in long until
                    // the division: an upgrade started 39000 ms ago gives 39000*100/390000 = 10.
                    final int progress = (int) ((System.currentTimeMillis() - startTime) * 100L / getMaxTime());
                    if (progress >= 0 && progress <= 100) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUpgradeProgress(progress);
                            }
                        });
                    } else {
                        // A negative value, from a start time later than the phone's clock, or one
                        // past 100 is shown as 99.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUpgradeProgress(99);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed first poll only shows a toast; the animator still starts and the ticks
                // keep polling.
                showToast(message);
            }
        });
        startAnimator(0,100,getMaxTime());
    }

    @Override
    public void onProgressChanged(final int progress) {
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<UpdateProgressModel>> response) {
                // Any non-empty list is accepted here, and only its first entry is read.
                if (response.data != null && response.data.size() > 0) {
                    final UpdateProgressModel model = response.data.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (model.getUpdating()) {
                                case 2:
                                    //success
                                    updateSuccess();
                                    break;
                                case 3:
                                    //error
                                    updateError(response.data.get(0).getUpdateFailMessage());
                                    break;
                                default:
                                    //updating
                                    long startTime = response.data.get(0).getStartTime();
                                    // Uses the same elapsed-time formula as startUpgrade, so the
                                    // bar tracks the server start time rather than the tick value.
                                    int newProgress = (int) ((System.currentTimeMillis() - startTime) * 100L / getMaxTime());
                                    setUpgradeProgress(newProgress);
                                    if (progress >= 100) {
                                        // The animation has ended, so no further poll will follow.
                                        updateError(model.getUpdateFailMessage());
                                    }
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String message) {
                super.onFailure(message);
                // A failed poll is ignored before the last tick; at 100 it ends the run with the
                // failure message.
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateError(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void bottomBtnClick() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateError(String description) {
        // Passes desc, type, upgradeSuc=false and deviceCode to UpgradeResultActivity, then
        // finishes this screen.
        Intent intent = new Intent(this,UpgradeResultActivity.class);
        intent.putExtra("desc",description);
        intent.putExtra("type",mType);
        intent.putExtra("upgradeSuc",false);
        intent.putExtra("deviceCode",mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateSuccess() {
        // Same extras as updateError except desc, with upgradeSuc true.
        Intent intent = new Intent(this,UpgradeResultActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("upgradeSuc",true);
        intent.putExtra("deviceCode",mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the animator before teardown so no tick starts a poll after the screen is gone.
        endAnimator();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity like the bottom button, without a result screen.
        bottomBtnClick();
    }

    @Override
    public int getMaxTime() {
        // Serves as both the animator length and the divisor for elapsed milliseconds, so 390000
        // ms elapsed maps to 100.
        return 390000;
    }

}
