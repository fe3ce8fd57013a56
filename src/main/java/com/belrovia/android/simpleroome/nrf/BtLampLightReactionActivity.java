/*
 * Drives a lamp's light-reaction settings screen over Bluetooth. getInfo sends a read for the
 * linkage settings, and each reply arriving as BleGetAutoEvent starts the next read: "49" fills
 * the view and asks for people-interaction settings, "45" fills those and asks for the current
 * light level, and "8a"/"8A" refreshes the current readings. Saving sends a write. The device's
 * "49" BleComEvent acknowledgement then pushes the same values to the server. Toggling people
 * interaction writes to both the lamp and the server. Photosensitive test mode streams sensor
 * readings ("63") into a label and an in-memory log, and it is switched off again on destroy if
 * still on.
 */
package com.belrovia.android.simpleroome.nrf;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseLampLightReactionActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampLightReactionActivity extends BaseLampLightReactionActivity {

    //测试代码
    private StringBuilder testStr = new StringBuilder();

    @Override
    protected void getInfo() {
        // Device type 13 hides the brightness and special-use sections, shows the alternate tip
        // and default-sensitivity views, and retitles the screen.
        if (mType == 13) {
            tv_light_tip.setVisibility(View.GONE);
            ll_light.setVisibility(View.GONE);
            ll_use_special.setVisibility(View.GONE);
            tv_on_mgb_tip.setVisibility(View.VISIBLE);
            iv_sensitivity_mgb_default.setVisibility(View.VISIBLE);
            tv_center.setText(R.string.light_auto_open);
        }
        // A read request (first argument false, values zero). Its "49" reply in
        // onEvent(BleGetAutoEvent) starts the query chain.
        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(false, 0, 0, 0, 0, 0, 0, 0));
        setTest();
    }

    @Override
    protected void getCurLight() {
        // The last read in the chain, sent once the "45" people-interaction reply has been
        // applied.
        BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightNewCom());
    }

    @Override
    protected void getPeopleInteraction() {
        // A read only, sent after the "49" linkage reply has been applied. Its answer comes back
        // as "45".
        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(false, 0, 0, 0, 0, 0));
    }

    @Override
    protected void onPeopleInteractionChange(boolean open) {
        // Opening needs confirmation. The left button restores the UI from the unchanged
        // mPeopleInteractionModel, which undoes the switch, and the right button sends the change.
        // Closing is sent at once.
        if (open) {
            TipDialog tipdialog = new TipDialog(this);
            tipdialog.setmTitle(getResources().getString(R.string.tip));
            tipdialog.setmTipStr(getResources().getString(R.string.special_on_tip));
            tipdialog.setLeftColor(R.color.c_999999);
            tipdialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipdialog.dismiss();
                    setPeopleInteraction(mPeopleInteractionModel);
                }
            });
            tipdialog.setmBottomRightStr(getResources().getString(R.string.open));
            tipdialog.setLeftColor(R.color.home);
            tipdialog.setCanceledOnTouchOutside(false);
            tipdialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipdialog.dismiss();
                    doPeopleInteractionChange(true);
                }
            });
            tipdialog.show();
        } else {
            doPeopleInteractionChange(false);
        }
    }

    /**
     * The lamp receives special setting 0 for open and 15 for closed, with the existing day/night
     * close values kept. The local model takes the same value. The server form encodes the same
     * choice as "0" or "1" instead.
     */
    private void doPeopleInteractionChange(boolean open) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, open ? 0 : 15,
                mPeopleInteractionModel.getDaytimeCloseSetting(), mPeopleInteractionModel.getDaytimeCloseSpeed(),
                mPeopleInteractionModel.getNightCloseSetting(), mPeopleInteractionModel.getNightCloseSpeed()));
        mPeopleInteractionModel.setSpecialSetting(open ? 0 : 15);
        FormBody body = new FormBody.Builder()
                .add("specialSetting", open ? "0" : "1")
                .add("deviceCode", mDeviceCode)
                .add("roomType", "" + mRoomModel.getRoomType())
                .add("sleepTime", mPeopleInteractionModel.getSleepTime() + "")
                .add("daytimeCloseSetting", mPeopleInteractionModel.getDaytimeCloseSetting() + "")
                .add("daytimeCloseSpeed", mPeopleInteractionModel.getDaytimeCloseSpeed() + "")
                .add("nightCloseSetting", mPeopleInteractionModel.getNightCloseSetting() + "")
                .add("nightCloseSpeed", mPeopleInteractionModel.getNightCloseSpeed() + "")
                .build();
        // The server reply is not acted on, so the lamp and local model stay changed whatever the
        // server returns.
        BulbCommand.updatePeopleControl(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
            }
        });
    }

    @Override
    protected void onSaveClick() {
        // A write (first argument true) of the open/close enable flags and manual levels. The
        // lamp's acknowledgement arrives as BleComEvent "49", which then syncs the server.
        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3, mModel.getAutoSetOpenEnvlightEnable(),
                0, mModel.getHandOpenEnvlightLevel(),
                mModel.getAutoSetCloseEnvlightEnable(), 0,
                mModel.getHandCloseEnvlightLevel()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent bb) {
        switch (bb.mId) {
            case "49":
                // The isLoading guard drops a repeated acknowledgement while a server update is in
                // flight. Loading is cleared on both success and failure, so later saves can sync
                // again.
                if (isLoading) return;
                showLoading();
                FormBody body = new FormBody.Builder()
                        .add("deviceCode", mDeviceCode + "")
                        .add("envlightOpenLampEnable", "1")
                        .add("envlightCloseLampEnable", "1")
                        .add("autoSetOpenEnvlightEnable", mModel.getAutoSetOpenEnvlightEnable() + "")
                        .add("autoSetCloseEnvlightEnable", mModel.getAutoSetCloseEnvlightEnable() + "")
                        .add("handOpenEnvlightLevel", mModel.getHandOpenEnvlightLevel() + "")
                        .add("handCloseEnvlightLevel", mModel.getHandCloseEnvlightLevel() + "")
                        .build();
                DeviceCommand.updateEnvlightSetting(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String e) {
                        super.onFailure(e);
                        clearLoading();
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent bb) {
        switch (bb.mCommandId) {
            // The chain order is "49" then "45" then the current-light read. If any reply is lost,
            // the later reads are never sent.
            case "45"://获取到人体交互设置
                setPeopleInteraction(bb.mPeopleInteractionModel);
                getCurLight();
                break;
            case "49"://获取到联动状态
                setView(bb.mLightAutoControlModel);
                getPeopleInteraction();
                break;
            // Both letter cases are accepted for this hex command id. Only the current open/close
            // readings are copied, and the saved settings in mModel are left as they are.
            case "8a":
            case "8A":
                if (bb.mLightAutoControlModel != null) {
                    mModel.setCurOpenEnvlight(bb.mLightAutoControlModel.getCurOpenEnvlight());
                    mModel.setCurCloseEnvlight(bb.mLightAutoControlModel.getCurCloseEnvlight());
                    setCurrentLight();
                }
                break;
        }
    }

    @Override
    protected void onTestOpen() {
        super.onTestOpen();
        // Readings then arrive as BleGetEvent "63" until the matching off command in onDestroy.
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightPhotosensitive(true, 1));//1开0关
    }

    @Override
    protected void skipTestOpen() {
        //测试代码
        Log.e("接收光感数据:\n", testStr.toString());
    }

    @Override
    protected void onDestroy() {
        // The sensor stream is switched off only if test mode was started, and before
        // super.onDestroy runs.
        if (isTestOpen) {
            BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightPhotosensitive(true, 0));//1开0关
        }
        super.onDestroy();
    }


    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bb) {
        switch (bb.mId) {
            case "63":
                // Each reading is appended with a timestamp. The buffer keeps growing for the life
                // of the activity.
                testStr.append(StringUtil.getDate(this, System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                        .append(bb.lightPhotosensitive).append("\n");
                tv_photosensitive.setText("" + bb.lightPhotosensitive);
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        // Returning true opts in to event delivery, which every @Subscribe handler here relies on.
        return true;
    }
}
