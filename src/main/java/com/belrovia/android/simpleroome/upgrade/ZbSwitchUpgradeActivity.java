/*
 * Follows the upgrade of one or several switches that the server lists for a device code.
 * startUpgrade shows loading, fetches the progress list, hands it to setList, and starts the
 * inherited animator from 0 to 360 over one hour. Each onProgressChanged call refetches and
 * refreshes the list. With isShowOne set, a lone record decides success or failure. Otherwise
 * checkResult waits until every device has finished, then reports success or a combined report.
 * checkResult sets partialFailure, and updateError passes it to the result screen.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import java.util.List;

public class ZbSwitchUpgradeActivity extends BaseUpgradeActivity {

    /**
     * Set only when some devices succeeded and others failed, and sent along with the error
     * report.
     */
    boolean partialFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUpgrade();
    }

    @Override
    public void startUpgrade() {
        showLoading();
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<UpdateProgressModel>> response) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response with null data leaves the list as it was, though loading is
                        // still cleared.
                        if (response.data != null) {
                            setList(response.data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String str) {
                super.onFailure(str);
                onlyClearLoading();
                showToast(str);
            }
        });
        // The animator runs from 0 to 360 rather than to 100, over the hour-long maximum time.
        startAnimator(0, 360, getMaxTime());
    }

    @Override
    protected void bottomBtnClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onProgressChanged(int progress) {
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<UpdateProgressModel>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.data == null) {
                            return;
                        }
                        setList(response.data);
                        // In multi-device mode the result waits for every listed device. In single
                        // mode only the lone record counts.
                        if (!isShowOne) {
                            checkResult(response.data);
                        } else {
                            // A list that does not hold exactly one record keeps waiting.
                            if (response.data.size() == 1) {
                                if (response.data.get(0).getUpdating() == 2) {
                                    updateSuccess();
                                } else if (response.data.get(0).getUpdating() == 3) {
                                    updateError(response.data.get(0).getUpdateFailMessage());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds numbered success and failure lines from the room name, a separator string and the
     * device name. States 2 and 3 count as finished. For example, three devices in states 2, 2 and
     * 3, with a failure message, give sucCount 2 and errCount 1. That is a partial failure, so the
     * report is the formatted summary, both device lists, the error heading and one numbered
     * message.
     */
    private void checkResult(List<UpdateProgressModel> data) {
        int deviceSize = data.size();
        String errText = getResources().getString(R.string.switch_update_err_tip);
        String sucText = getResources().getString(R.string.switch_update_suc_tip);
        String errors = "";
        int sucCount = 0;
        int errSmall = 0;
        int errCount = 0;
        for (UpdateProgressModel model : data) {
            if (model.getUpdating() == 2) {
                sucCount++;
                sucText += "\n" + sucCount + "." + model.getRoomName() + getResources().getString(R.string.switch_update_s) + model.getDeviceName() + ";";
            } else if (model.getUpdating() == 3) {
                errCount++;
                errText += "\n" + errCount + "." + model.getRoomName() + getResources().getString(R.string.switch_update_s) + model.getDeviceName() + ";";
                // Only non-empty failure messages get their own numbered line, so errSmall can end
                // below errCount.
                if (!TextUtils.isEmpty(model.getUpdateFailMessage())) {
                    errSmall++;
                    errors += "\n" + errSmall + "." + model.getUpdateFailMessage();
                }
            }
        }
        // An empty list holds no finished device, so it waits like a running one.
        if (deviceSize > 0 && sucCount + errCount == deviceSize) {
            // Every device succeeded.
            if (sucCount == deviceSize) {
                updateSuccess();
            } else {
                if (sucCount > 0) {
                    partialFailure = true;
                    // The summary takes both counts as strings. The success and error headings
                    // inside the report are what UpgradeResultActivity later finds and bolds.
                    updateError(String.format(getResources().getString(R.string.switch_update_suc_art), sucCount + "", errCount + "") + "\n\n" +
                            sucText + "\n" + errText + "\n" +
                            getResources().getString(R.string.switch_update_err_msg) + errors);
                } else {
                    // When nothing succeeded, only the collected failure messages are sent,
                    // without the device lists or headings.
                    updateError(errors);
                }
            }
        }
    }

    @Override
    public void updateError(String errorMsg) {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("desc", errorMsg);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        // isShowOne is forwarded so a retry from the result screen resumes the same mode.
        intent.putExtra("isShowOne", isShowOne);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("partialFailure", partialFailure);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        endAnimator();
        super.onDestroy();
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
    public void onBackPressed() {
        bottomBtnClick();
    }

    @Override
    public int getMaxTime() {
        // One hour in milliseconds.
        return 3600 * 1000;
    }
}
