/*
 * Reads and edits the function keys of a Bluetooth switch over the BLE connection, then copies
 * saved changes to the server. getInfo asks the device for key 0. Each reply with id "58" arrives
 * as a BleGetEvent, is added to mList and triggers the request for the next key; after key 3 the
 * rows are drawn. Tapping a row opens a delay-off dialog whose confirm button sends a write
 * command. The matching BleComEvent then replaces the edited entry, redraws the rows and posts the
 * new settings through updateSwitchDiyKey.
 */
package com.belrovia.android.simpleroome.customkey;

import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.CustomKeyDelayOffDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BtSwitchCustomKeyActivity extends BaseSwitchCustomKeyActivity {


    /**
     * Dialog for the key being edited. It is kept in a field because the BleComEvent handler reads
     * its model and whether it is showing.
     */
    private CustomKeyDelayOffDialog customDialog;
    @Override
    protected void getInfo() {
        showLoading();
        // mList starts empty and is filled one reply at a time by onEvent(BleGetEvent).
        mList = new ArrayList<>();
        // The first argument, false, makes this a read request, and key number 0 starts the chain.
        BleConnectHelper.getInstance().SendStr(BleCommand.getFunctionKey(false,0,0,0,0,0));
    }



    @Override
    protected void functionKeyClick(final CustomKeyModel model) {
        customDialog = new CustomKeyDelayOffDialog(this);
        customDialog.setKeySize(keySize);
        // The dialog edits the result of model.clone(). mList changes only after the device
        // confirms the write.
        customDialog.setModel(model.clone());
        customDialog.setCurrentTitle(getResources().getString(keySize==1&&model.getFunctionKeyNum()==2&&keySize>1&&model.getFunctionKeyNum()==3?R.string.custom:R.string.delay_time));
        customDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A write is sent only when the delay is nonzero and at least one key bit is set.
                // The delay goes out as two bytes, high then low: 5400 is sent as 21 and 24, since
                // 21*256+24 = 5400.
                if (customDialog.getModel().getLazyTime()==0){
                    UIUtil.showToast(BtSwitchCustomKeyActivity.this,R.string.delay_no_time, Toast.LENGTH_SHORT);
                }else if (customDialog.getModel().getKeyOption()==0){
                    UIUtil.showToast(BtSwitchCustomKeyActivity.this,R.string.please_chose_key, Toast.LENGTH_SHORT);
                }else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getFunctionKey(true,customDialog.getModel().getFunctionKeyNum(), customDialog.getModel().getEnable(), customDialog.getModel().getKeyOption(),customDialog.getModel().getLazyTime() / 256,customDialog.getModel().getLazyTime() % 256));
                }
            }
        });
        customDialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "58":
                CustomKeyModel customKeyModel = event.mCustomKeyModel;
                mList.add(customKeyModel);
                // Keys are read in order from 0 to 3, and each reply asks for the next number. If
                // a reply never arrives, the loading shown by getInfo stays up.
                if (customKeyModel.getFunctionKeyNum()<3){
                    BleConnectHelper.getInstance().SendStr(BleCommand.getFunctionKey(false,customKeyModel.getFunctionKeyNum()+1, 0, 0, 0, 0));
                }else {
                    onlyClearLoading();
                    setViews(mList);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "58":
                // A confirmation is applied only while the dialog is open. The entry with the same
                // function key number is replaced by the dialog's model, and the loop stops at the
                // first match.
                if (customDialog!=null&&customDialog.isShowing()) {
                    if (mList!=null){
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getFunctionKeyNum() == customDialog.getModel().getFunctionKeyNum()) {
                                customDialog.dismiss();
                                mList.set(i, customDialog.getModel());
                                setViews(mList);
                                updateSwitchDiyKey(mList.get(i));
                                return;
                            }

                        }
                    }
                }
                break;
        }
    }
    /**
     * Posts the key settings to the server as JSON, together with the device code. The success
     * callback ignores the reply.
     */
    public void updateSwitchDiyKey(CustomKeyModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", mDeviceCode);
            jsonObject.put("functionKeyNum", model.getFunctionKeyNum());
            jsonObject.put("enable", model.getEnable());
            jsonObject.put("triggerType", model.getTriggerType());
            jsonObject.put("lazyTime", model.getLazyTime());
            jsonObject.put("keyOption", model.getKeyOption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SwitchCommand.updateSwitchDiyKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {

            @Override
            public void onSuccess(LBModel<String> model) {

            }

        });
    }
    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
