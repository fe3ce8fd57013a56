/*
 * Restores or resets a gateway through the server while a progress animation runs. Recovery and
 * reset share setRestore, which marks the state as in progress, animates from 0 to 10 and calls
 * restoreSetting with mode 1 or 0. A successful reply, or a failed reset, runs the animation from
 * 10 to 100, and reaching 100 reports success. A failed restore shows failure instead.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.GateWayAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

public class GateWayAddRecoveryActivity extends BaseAddRecoveryActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every gateway gets the same title, whatever mType holds.
        setCurrentTitle(getResources().getString(R.string.add_gateway));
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
        Intent intent=new Intent(GateWayAddRecoveryActivity.this, GateWayAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        // The activity is not finished here, so going back from the guide returns to this screen.
        startActivity(intent);
    }

    /**
     * The boolean chooses the server mode and is passed along to setRecovery and startAnimator, so
     * the final success state matches the chosen action.
     */
    private void setRestore(final boolean isRestore){
        setRecovery(RECOVERY_ING,isRestore);
        startAnimator(0, 10, 3000, isRestore);
        // The current home model is read without a check, so a home must be set before either
        // button is pressed.
        GatewayCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                isRestore? 1:0, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> product) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The 10 to 100 phase takes 8000 ms; the earlier 0 to 10 phase may
                                // still be running when the reply arrives.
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
                                if(isRestore){
                                    setRecovery(RECOVERY_FAIL,true);
                                }else {
                                    // A reset still animates to 100, and so reports success, even
                                    // when the server call failed.
                                    startAnimator(10, 100, 8000, false);
                                }
                            }
                        });
                    }
                });
    }


    @Override
    protected void onProgressChanged(int progress,boolean isRestore) {
        super.onProgressChanged(progress,isRestore);
        // Success is reported only at exactly 100; every earlier value does nothing here.
        if(progress==100){
            setRecovery(RECOVERY_SUC,isRestore);
        }
    }

    @Override
    protected int setDeviceImg() {
        return R.mipmap.gateway_icon;
    }
}
