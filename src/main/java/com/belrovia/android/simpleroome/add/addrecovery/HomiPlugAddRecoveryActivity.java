/*
 * Restores or resets a wall plug through the server while a progress animation runs. setRestore
 * sets the in-progress state, animates from 0 to 10 and calls restoreSetting with mode 1 for
 * restore or 0 for reset. A successful reply runs the animation from 10 to 100. On failure, a
 * restore shows failure at once, while a reset still animates to the end. When onProgressChanged
 * sees 100 it reports success.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.HomiPlugAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

public class HomiPlugAddRecoveryActivity extends BaseAddRecoveryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.add_homiplug));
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
        // Only the device code and type go to the guide. This activity is not finished, so it
        // stays behind the guide.
        Intent intent = new Intent(HomiPlugAddRecoveryActivity.this, HomiPlugAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivity(intent);
    }

    /**
     * Both buttons share this method, and the flag decides the server mode and the final state.
     */
    private void setRestore(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        startAnimator(0, 10, 3000, isRestore);
        // The current home model is read without a check here. The returned settings model is not
        // stored; only the fact that the call succeeded matters.
        HomiPlugCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                isRestore ? 1 : 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<LampRestoreSettingsModel> product) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread because the callback may arrive on another
                                // thread and the animator drives the view.
                                startAnimator(10, 100, 8000, isRestore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed restore stops with failure. A failed reset still runs
                                // the full animation, so it ends in success at 100.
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
        // Only the exact value 100 triggers success; intermediate values send nothing for this
        // device.
        if (progress == 100) {
            setRecovery(RECOVERY_SUC, isRestore);
        }
    }

    @Override
    protected int setDeviceImg() {
        return R.mipmap.wall_plug_product_picture;
    }
}
