/*
 * Tracks a plug firmware upgrade with time elapsed since the server's start time. A first poll
 * places the bar, then each animator tick polls findUpgradeProgress and acts on the first entry's
 * updating state. State 2 opens the success screen, state 3 opens the failure screen with the
 * server's fail message, and any other state moves the bar. The run ends only on state 2 or 3, or
 * when the user leaves through back or the bottom button; reaching 100 ends nothing here.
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

public class HomiPlugUpgradeActivity extends BaseUpgradeActivity{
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
                // The starting position is set only when exactly one entry comes back.
                if (response.data != null && response.data.size() == 1) {
                    long startTime = response.data.get(0).getStartTime();
                    // For example, 195000 ms after startTime gives 195000*100/390000 = 50; a
                    // result outside 0 to 100 is dropped and the bar is not set.
                    final int progress = (int) ((System.currentTimeMillis() - startTime) * 100L / getMaxTime());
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
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed first poll only shows a toast; the animator below starts anyway.
                showToast(message);
            }
        });
        startAnimator(0,100,getMaxTime());
    }

    @Override
    public void onProgressChanged(int progress) {
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<UpdateProgressModel>> response) {
                // Any non-empty list is accepted, and only its first entry is read.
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
                                    // The bar position follows elapsed server time rather than the
                                    // tick value.
                                    int newProgress = (int) ((System.currentTimeMillis() - startTime) * 100L / getMaxTime());
                                    setUpgradeProgress(newProgress);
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
        // Stops the animator before teardown so its ticks start no further polls.
        endAnimator();
        super.onDestroy();
    }

    @Override
    public int getMaxTime() {
        // Serves as both the animator length and the divisor for elapsed milliseconds, so 390000
        // ms after startTime maps to 100.
        return 390000;
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity without a result screen.
        bottomBtnClick();
    }
}
