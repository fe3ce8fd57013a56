/*
 * Loads the custom key list of a multi-key switch for the current home and device, renders it
 * through the base class, opens a detail screen when a key is tapped, and merges an edited key
 * that arrives through onNewIntent back into the shown list. mList is the shared state: getInfo
 * builds and fills it, and onNewIntent patches it in place.
 */
package com.belrovia.android.simpleroome.customkey;

import android.content.Intent;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Zigbee多键无线开关自定义按键的选择
 */

public class ZbSwitchCustomKeyActivity extends BaseSwitchCustomKeyActivity {
    @Override
    protected void getInfo() {
        showLoading();
        // A fresh list on each call, so calling getInfo again never appends to entries from an
        // earlier load.
        mList = new ArrayList<>();
        SwitchCommand.findSwitchDiyKeyList(RoomeConstants.mHomeModel.getId(), mDeviceCode, new LBCallBack<LBModel<List<CustomKeyModel>>>() {
            @Override
            public void onSuccess(LBModel<List<CustomKeyModel>> lbModel) {
                for (CustomKeyModel customKeyModel : lbModel.data) {
                    mList.add(customKeyModel);
                }
                onlyClearLoading();
                // The list is filled inside the callback, but setViews touches views, so rendering
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViews(mList);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Without the key list the screen has nothing to show, so it clears the loading
                // state, shows the message and closes itself.
                onlyClearLoading();
                showToast(msg);
                finish();
            }
        });
    }

    @Override
    protected void functionKeyClick(CustomKeyModel model) {
        Intent intent = new Intent(ZbSwitchCustomKeyActivity.this, SwitchCustomKeyDetailActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("model", model);
        intent.putExtra("keySize", keySize);
        // The detail screen gets the device code, the tapped key and keySize, and is started with
        // request code 10003.
        startActivityForResult(intent, 10003);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs only for type 6 and only once the list exists; a new intent that arrives before
        // getInfo has built mList is ignored.
        if (mType == 6 && intent != null && mList != null) {
            CustomKeyModel model = intent.getParcelableExtra("model");
            if (model != null) {
                for (int i = 0; i < mList.size(); i++) {
                    // Keys are matched by function key number. The first match is replaced and the
                    // views are redrawn, and a model whose number is not in the list changes
                    // nothing.
                    if (mList.get(i).getFunctionKeyNum() == model.getFunctionKeyNum()) {
                        mList.set(i, model);
                        setViews(mList);
                        break;
                    }
                }
            }
        }
    }
}
