/*
 * Base for the controllers behind device tiles. setData binds a context, the shared DeviceModel
 * and the tile view, then builds a DeviceItemModel from the device fields. The subclass fills in
 * the state and description through getDeviceItemModel before the model goes to the view and the
 * click listener is installed. Tile events are dispatched by number: 1 is a tap, 2 a long press, 3
 * a delete, and anything else goes to onClickEvent. For Bluetooth devices, deletion first fetches
 * the device's timers and returns through MyHandler messages 5 and 6. The deletes themselves run
 * behind a TipDialog and end with a RefreshEvent(0).
 */
package com.belrovia.android.simpleroome.item.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.item.DeviceItem;
import com.belrovia.android.simpleroome.item.IDeviceItem;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseItemController {

    /**
     * mContext, mModel and deviceItem are replaced on every setData call, so one controller can be
     * rebound to another tile.
     */
    protected Context mContext;
    protected DeviceModel mModel;
    /**
     * A new instance is built on each setData call; refreshData passes it to getDeviceItemModel,
     * so subclasses fill in that same object.
     */
    protected DeviceItemModel itemModel;
    protected IDeviceItem deviceItem;
    /**
     * Created once in the constructor; it posts view updates and receives the timer-lookup results
     * as messages 5 and 6.
     */
    protected MyHandler myHandler;


    /**
     * The no-argument form leaves the context, model and view null, so setData must run before any
     * click or refresh.
     */
    public BaseItemController() {
        this(null, null, null);
    }

    public BaseItemController(Context mContext, DeviceModel mModel, IDeviceItem deviceItem) {
        this.mContext = mContext;
        this.mModel = mModel;
        this.deviceItem = deviceItem;
        myHandler = new MyHandler();
    }

    /**
     * With no view bound there is nothing to listen on, so no listener is installed.
     */
    protected void setOnDeviceClickListener() {
        if (deviceItem == null)
            return;
        deviceItem.setOnDeviceClickListener(new DeviceItem.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(int type) {
                switch (type) {
                    case 1:
                        onclick();
                        break;
                    case 2:
                        // Long press is ignored when the home user role is 2.
                        if (RoomeConstants.getHomeUserRole() != 2)
                            onLongClick();
                        break;
                    case 3:
                        onDelete();
                        break;
                    default:
                        onClickEvent(type);
                        break;
                }
            }
        });
    }

    protected abstract void onclick();

    protected abstract void onLongClick();

    protected abstract DeviceItemModel getDeviceItemModel(DeviceItemModel itemModel);

    protected void onClickEvent(int type) {

    }

    protected void onDelete() {
        if (isBleDevice()) {
            delBleDevice();
        } else {
            delDevice();
        }
    }

    /**
     * The order matters: the fields are set, the tile model is built, refreshData pushes it to the
     * view, and only then is the click listener installed, so clicks always see the newly bound
     * model.
     */
    public void setData(Context mContext, DeviceModel mModel, IDeviceItem deviceItem, boolean isEditMode) {
        this.mContext = mContext;
        this.mModel = mModel;
        this.deviceItem = deviceItem;
        itemModel = new DeviceItemModel();
        itemModel.setRoomName(mModel.getRoomName());
        itemModel.setUserDeviceName(mModel.getUserDeviceName());
        itemModel.setDeviceModel(mModel.getDeviceModel());
        itemModel.setUpdating(mModel.getUpdating());

        itemModel.setEditMode(isEditMode);
        itemModel.setBleDevice(isBleDevice());
        itemModel.setSignalIntensity(mModel.getSignalIntensity());
        // 添加不足12小时
        if (System.currentTimeMillis() - mModel.getAddTime() < 43200000l) {
            itemModel.setDeviceStatus(3);
        } else if (mModel.getLazyCloseStatus() == 1) {//懒人模式
            itemModel.setDeviceStatus(1);
        } else if (mModel.getOvertimeOffEnable() == 1) {//超时关闭
            itemModel.setDeviceStatus(2);
        } else if (mModel.getDeviceModel().equals("clock") && (mModel.getAlarmOneSleepOn() == 1 ||
                mModel.getAlarmOneWakeUpOn() == 1 || mModel.getAlarmTwoSleepOn() == 1 ||
                mModel.getAlarmTwoWakeUpOn() == 1) && mModel.getOnline() == 1) {//闹钟
            itemModel.setDeviceStatus(4);
            // For a clock the list order is alarm one wake-up, alarm one sleep, alarm two wake-up,
            // alarm two sleep; status 4 needs online 1 and any of these flags at 1.
            ArrayList<Integer> alarmEnableList = new ArrayList<>();
            alarmEnableList.add(mModel.getAlarmOneWakeUpOn());
            alarmEnableList.add(mModel.getAlarmOneSleepOn());
            alarmEnableList.add(mModel.getAlarmTwoWakeUpOn());
            alarmEnableList.add(mModel.getAlarmTwoSleepOn());
            itemModel.setAlarmEnableList(alarmEnableList);
        } else if (mModel.getDeviceModel().equals("smart_clock") && (mModel.getAlarmOneWakeUpOn() == 1 ||
                mModel.getAlarmTwoWakeUpOn() == 1) && mModel.getOnline() == 1) {//智能闹钟
            // smart_clock needs online 1 and either wake-up flag at 1; its sleep flag does not
            // count toward the status.
            itemModel.setDeviceStatus(5);
            // The order here is alarm one wake-up, alarm two wake-up, alarm one sleep, then a
            // fourth flag. That flag is 1 when the device has no unionId or its unionId equals the
            // one saved in the roomesetting preferences, and 0 otherwise.
            ArrayList<Integer> alarmEnableList = new ArrayList<>();
            alarmEnableList.add(mModel.getAlarmOneWakeUpOn());
            alarmEnableList.add(mModel.getAlarmTwoWakeUpOn());
            alarmEnableList.add(mModel.getAlarmOneSleepOn());
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
            alarmEnableList.add(TextUtils.isEmpty(mModel.getUnionId()) ? 1 : sharedPreferences.getString("unionId", "").equals(mModel.getUnionId()) ? 1 : 0);
            itemModel.setAlarmEnableList(alarmEnableList);
        } else {
            // Reached when no rule matched, for example a clock that is offline or has every alarm
            // off.
            itemModel.setDeviceStatus(0);
        }
        refreshData();
        setOnDeviceClickListener();
    }

    /**
     * Requires deviceItem to be bound; setData calls this, and subclasses post it from their
     * network callbacks.
     */
    protected void refreshData() {
        deviceItem.setData(getDeviceItemModel(itemModel));
    }

    /**
     * Both messages come from the timer lookup in delBleDevice(). Message 5 carries a non-empty
     * timer array and leads to the Bluetooth delete flow, while message 6 goes straight to the
     * plain delete dialog.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    delBleDevice((DeviceTimersModel[]) msg.obj);
                    break;
                case 6:
                    delDevice();
                    break;
            }
        }
    }

    /**
     * Does nothing when no view is bound; otherwise the view call is posted through myHandler
     * instead of running inside the network callback.
     */
    public void onFailureMsg(final int code, final String msg) {
        if (deviceItem != null)
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    deviceItem.onFailure(code, msg);
                }
            });
    }

    /**
     * 删除蓝牙设备
     */
    protected void delBleDevice() {
        // Looks up the device's timers before deleting; a null or empty result skips to the plain
        // delete dialog through message 6.
        SceneCommand.findDeviceTimers(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<DeviceTimersModel[]>>() {
            @Override
            public void onSuccess(LBModel<DeviceTimersModel[]> response) {
                if (response.data != null && response.data.length > 0) {
                    Message message = new Message();
                    message.what = 5;
                    message.obj = response.data;
                    myHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 6;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onFailureMsg(0, msg);
            }
        });
    }

    /**
     * Chooses the delete route in onDelete and the Bluetooth cleanup after a server delete; it is
     * also stored on the tile model in setData.
     */
    protected abstract boolean isBleDevice();

    /**
     * 处理蓝牙删除
     */
    private void delBleDevice(final DeviceTimersModel[] timers) {
        // If the phone is currently connected (RoomeConstants.mMac) to this device, the
        // confirmation dialog appears directly. Otherwise the user chooses between connecting
        // first and deleting on the server only.
        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
            delDevice(timers);
        } else {
            final TipDialog tipDialog = new TipDialog(mContext);
            tipDialog.setmTitle(mContext.getResources().getString(R.string.del_device));
            tipDialog.setmTipStr(mContext.getResources().getString(R.string.del_ble_device_tip));
            tipDialog.setmBottomLeftStr(mContext.getResources().getString(R.string.link_device));
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    //连接蓝牙设备
                    UIUtil.showToast(mContext, mContext.getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                    // mini and stick models connect in mode 0, and every other model in mode 1,
                    // each with an empty name.
                    if (mModel.getDeviceModel().equals("mini") || mModel.getDeviceModel().equals("stick"))
                        setBle(0, mModel.getMacAddress(), "");
                    else
                        setBle(1, mModel.getMacAddress(), "");
                }
            });
            tipDialog.setmBottomRightStr(mContext.getResources().getString(R.string.del_directly));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            // After the server delete succeeds, the stored Bluetooth entry is
                            // removed, the connection is dropped if it is to this device, and
                            // RefreshEvent(0) tells listeners to reload.
                            if (isBleDevice()) {
                                CommonPrefs.getInstance(mContext).removeBtDevice(mModel.getDeviceCode());
                            }
                            //断开手机蓝牙连接
                            if (isBleDevice() && RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                                BleConnectHelper.getInstance().disConnect();
                            }
                            EventBus.getDefault().post(new RefreshEvent(0));
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onFailureMsg(0, msg);
                        }
                    });
                }
            });
            tipDialog.show();
        }
    }

    /**
     * Shows the same confirm-and-delete dialog as delDevice(); it is reached from the Bluetooth
     * path when already connected to this device and does not call onDelDeviceSuccess.
     */
    private void delDevice(final DeviceTimersModel[] timers) {
        final TipDialog tipDialog = new TipDialog(mContext);
        tipDialog.setmTitle(mContext.getResources().getString(R.string.del_device));
        tipDialog.setmTipStr(mContext.getResources().getString(R.string.del_device_tip));
        tipDialog.setmBottomRightStr(mContext.getResources().getString(R.string.del_device));
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        if (isBleDevice()) {
                            CommonPrefs.getInstance(mContext).removeBtDevice(mModel.getDeviceCode());
                        }
                        //断开手机蓝牙连接
                        if (isBleDevice() && RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                            BleConnectHelper.getInstance().disConnect();
                        }
                        EventBus.getDefault().post(new RefreshEvent(0));
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onFailureMsg(0, msg);
                    }
                });
            }
        });
        tipDialog.show();
    }

    /**
     * 删除设备
     */
    protected void delDevice() {
        final TipDialog tipDialog = new TipDialog(mContext);
        tipDialog.setmTitle(mContext.getResources().getString(R.string.del_device));
        tipDialog.setmTipStr(mContext.getResources().getString(R.string.del_device_tip));
        tipDialog.setmBottomRightStr(mContext.getResources().getString(R.string.del_device));
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // The hook runs first, before the Bluetooth cleanup and the refresh event.
                        onDelDeviceSuccess(mModel.getDeviceCode());
                        if (isBleDevice()) {
                            CommonPrefs.getInstance(mContext).removeBtDevice(mModel.getDeviceCode());
                        }
                        //断开手机蓝牙连接
                        if (isBleDevice() && RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                            BleConnectHelper.getInstance().disConnect();
                        }
                        EventBus.getDefault().post(new RefreshEvent(0));
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed delete here shows no message on the tile, unlike the other
                        // delete paths.
                        super.onFailure(msg);
                    }
                });
            }
        });
        tipDialog.show();
    }

    /**
     * Empty hook that receives the deleted device code after delDevice() succeeds; subclasses may
     * override it.
     */
    protected void onDelDeviceSuccess(String deviceCode) {

    }

    protected void setBle(final int mode, final String mac, String userDeviceName) {
        // Switching to a MAC other than the connected one resets the charging status to 0 on the
        // home's device entries when this is a Bluetooth controller, then posts RefreshEvent(4).
        // With no current connection nothing is reset.
        if (RoomeConstants.mMac != null && !mac.equals(RoomeConstants.mMac)) {
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (isBleDevice())
                        deviceModel.setChargingStatus(0);
                }
                EventBus.getDefault().post(new RefreshEvent(4));
            }
        }
        // The connection itself is handed to BleConnectHelper together with this device's code.
        BleConnectHelper.getInstance().setBle(mode, mac, userDeviceName, mModel.getDeviceCode());
    }

}
