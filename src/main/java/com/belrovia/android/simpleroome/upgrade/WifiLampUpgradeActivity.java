/*
 * Follows a single device's upgrade by polling the server and then hands off to
 * UpgradeResultActivity. startUpgrade fetches the progress once to seed the bar from the time
 * elapsed since the recorded start. It then starts the inherited animator from 0 to 100 over
 * getMaxTime milliseconds. Each onProgressChanged call queries again and either reports failure,
 * reports success or resets the bar from the elapsed time. Both outcomes pass the type and device
 * code to the result screen and finish this one.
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

public class WifiLampUpgradeActivity extends BaseUpgradeActivity {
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
                if (response.data != null && response.data.size() == 1) {
                    // Elapsed milliseconds times 100, divided by the maximum time, computed as a
                    // long before the int cast. For example, 39000 ms elapsed gives 39000 * 100 /
                    // 390000 = 10.
                    final int progress = (int) ((System.currentTimeMillis() - response.data.get(0).getStartTime()) * 100 / getMaxTime());
                    // Values below 0 or above 100 are dropped, and so is any response that does
                    // not hold exactly one record.
                    if (progress >= 0 && progress <= 100) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUpgradeProgress(progress);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String str) {
                super.onFailure(str);
                showToast(str);
            }
        });
        // The animator starts at once without waiting for the seed request, which later adjusts
        // the bar if it succeeds.
        startAnimator(0, 100, getMaxTime());
    }

    @Override
    public void onProgressChanged(final int progress) {
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<UpdateProgressModel>> response) {
                // Only the first record is read, even when several come back.
                if (response.data != null && response.data.size() > 0) {
                    final UpdateProgressModel model = response.data.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // State 3 goes to the failure screen with the server's message, and
                            // state 2 goes to the success screen. Any other state is treated as
                            // still running.
                            switch (model.getUpdating()) {
                                case 3:
                                    updateError(response.data.get(0).getUpdateFailMessage());
                                    break;
                                case 2:
                                    updateSuccess();
                                    break;
                                default:
                                    // Unlike the seed step, this value is passed on without the 0
                                    // to 100 range check.
                                    int progress = (int) ((System.currentTimeMillis() - response.data.get(0).getStartTime()) * 100 / getMaxTime());
                                    setUpgradeProgress(progress);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void bottomBtnClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void updateError(String errorMsg) {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        // The failure message travels as desc, and the result screen shows it in place of the
        // generic wifi lamp tip when it is non-empty.
        intent.putExtra("desc", errorMsg);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateSuccess() {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", true);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the animator started in startUpgrade before the activity is torn down.
        endAnimator();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        bottomBtnClick();
    }

    @Override
    public int getMaxTime() {
        // 390000 ms, which is six and a half minutes, is the span the bar animates over and the
        // divisor for elapsed-time progress.
        return 390000;
    }
}
