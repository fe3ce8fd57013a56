/*
 * Restores or resets a Wi-Fi lamp through the server while a progress animation runs, then opens
 * the lamp's setup guide. setRestore sets the in-progress state, animates from 0 to 10 and calls
 * restoreSetting with mode 1 or 0. A successful reply animates from 10 to 100 over 8000 ms, and
 * reaching 100 reports success. On failure, restore shows failure, while reset keeps animating.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.WiFiLampAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

public class WiFiLampAddRecoveryActivity extends BaseAddRecoveryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.add_wifi_light));
    }


    /**
     * Shared by recovery (true) and reset (false); the flag picks the server mode and is passed
     * through to the animator and setRecovery.
     */
    private void setRestore(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        startAnimator(0, 10, 3000, isRestore);
        // The home model is read without a check, so a current home must exist. The returned lamp
        // settings are discarded.
        BulbCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                isRestore ? 1 : 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<LampRestoreSettingsModel> product) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because the animator updates views and
                                // the callback thread is not guaranteed to be the UI thread.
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
                                // Restore fails visibly on a server error. Reset ignores the error
                                // and still animates to 100, which then reports success.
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
    protected void toRecovery() {
        setRestore(true);
    }

    @Override
    protected void toReset() {
        setRestore(false);
    }

    @Override
    protected void onProgressChanged(int progress, boolean isRestore) {
        super.onProgressChanged(progress, isRestore);
        // Success is reported only at exactly 100; no per-step commands are sent for this lamp.
        if (progress == 100) {
            setRecovery(RECOVERY_SUC, isRestore);
        }
    }

    @Override
    protected void toGuide() {
        // Forwards the device code and type, then finishes this screen so back navigation skips
        // it.
        Intent intent = new Intent(WiFiLampAddRecoveryActivity.this, WiFiLampAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivity(intent);
        finish();
    }

    @Override
    protected int setDeviceImg() {
        return R.mipmap.night_light_product_picture;
    }
}
