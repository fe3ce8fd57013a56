/*
 * Shows a device's light and buzzer prompt settings and saves them when the screen closes. getInfo
 * loads the current prompts from the server and hands them to the base class views. The click
 * hooks do nothing here, so edits are only read back from the base class lists in finish. finish
 * compares those list values with the stored mLightTip and mVoiceTip and sends an update request
 * only when either one differs.
 */
package com.belrovia.android.simpleroome;

import com.belrovia.android.simpleroome.base.BaseSwitchTipsActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchTipsModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZbSwitchTipsActivity extends BaseSwitchTipsActivity {
    /**
     * Left empty, so nothing is sent per click; finish reads the final state from the lists
     * instead.
     */
    @Override
    protected void timerLightClick(boolean   switchStatus) {
    }

    @Override
    protected void overtimeLightClick(boolean   switchStatus) {
    }


    @Override
    protected void delayOffLightClick(boolean   switchStatus) {
    }

    @Override
    protected void steerLightClick(boolean   switchStatus) {
    }

    @Override
    protected void timerVoiceClick(boolean   switchStatus) {
    }

    @Override
    protected void overtimeVoiceClick(boolean   switchStatus) {
    }

    @Override
    protected void delayOffVoiceClick(boolean   switchStatus) {
    }

    @Override
    protected void steerVoiceClick(boolean   switchStatus) {
    }


    @Override
    public void finish() {
        // With either list null there are no selections to read, so the screen closes without a
        // request.
        if (mLightTipList==null||mVoiceTipList==null){
            //未进行切换，直接退出
            super.finish();
        }else {
            long currentLightTips=getLightListNum();
            long currentVoiceTips=getVoiceListNum();
            // Example: a light prompt loaded as 1 and still 1, with the buzzer value also
            // unchanged, closes at once; any change to either value takes the update branch.
            if (currentLightTips==mLightTip&&currentVoiceTips==mVoiceTip){
                //状态未发生改变，直接退出
                super.finish();
            }else {
                //状态已发生改变，先请求接口修改，再退出
                showLoading();
                // The body carries the device code and both current values, including one that did
                // not change.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("deviceCode",mDeviceCode);
                    jsonObject.put("lightPrompt",currentLightTips);
                    jsonObject.put("buzzerPrompt",currentVoiceTips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both callbacks clear the loading state and call the base finish() again. On failure the
                // server message is shown as a toast first.
                SwitchCommand.updateSwitchPrompt(RequestBody.create(RoomeConstants.JSON,jsonObject.toString()),new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        onlyClearLoading();
                        ZbSwitchTipsActivity.super.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                        ZbSwitchTipsActivity.super.finish();
                    }
                });
                super.finish();
            }
        }
    }

    @Override
    protected void getInfo() {
        showLoading();
        // Loading is shown before the request and cleared in both callbacks; on success the loaded
        // values seed the base class views.
        SwitchCommand.findSwitchPrompt(mDeviceCode, new LBCallBack<LBModel<SwitchTipsModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchTipsModel> data) {
                onlyClearLoading();
                setLightTipViews(data.data.getLightPrompt());
                setVoiceTipViews(data.data.getBuzzerPrompt());
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
                // This is the overridden finish above, so it still runs the change check before
                // closing.
                finish();
            }
        });

    }
}
