/*
 * Shows and edits the settings of one key of a Bluetooth wall switch: its name and icon, room,
 * show-first flag, linked main device and overtime auto-off timer. onCreate reads the key from the
 * intent, asks the server for the key's info and sends the switch an overtime command. The server
 * reply reaches the views through MyHandler, while the switch's reply arrives as a BleGetEvent
 * that fills and enables the overtime row. Child screens return edits through onActivityResult
 * into mModel, and the save button pushes them to the server and to the shared device list in
 * RoomeConstants. Overtime changes go to the switch and the server at once.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.AddSwitchNameSetActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own setting rows; the EventBus registration made in onCreate
 * is released in onDestroy.
 */
public class NrfSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.tv_name_of_equipment)
    TextView tv_name_of_equipment;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    @Bind(R.id.rl_name_of_equipment)
    RelativeLayout rl_name_of_equipment;
    /**
     * Gets no click listener until the switch reports its overtime state in onEvent, so taps
     * before that do nothing.
     */
    @Bind(R.id.sv_overtime)
    SwitchView sv_overtime;
    @Bind(R.id.rl_overtime)
    RelativeLayout rl_overtime;
    @Bind(R.id.tv_overtime)
    TextView tv_overtime;
    @Bind(R.id.tv_overtime_second_title)
    TextView tv_overtime_second_title;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.ll_alexa)
    LinearLayout ll_alexa;
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;

    /**
     * Key info loaded from the server; it is null until findKeyInfo succeeds, and the rows that
     * read it get their listeners only after that.
     */
    private KeyInfoModel mModel;

    /**
     * The default of 5 is replaced in onCreate by the "type" extra, with 0 if absent; it is only
     * passed on to NrfMainSwitchSetActivity.
     */
    private int mType = 5;
    /**
     * 0 means the linked-device row opens NrfMainSwitchSetActivity and finish returns result 1
     * with the icon; 1 means that row just closes this screen and finish returns 101.
     */
    private int mFrom = 0;
    private MyHandler myhandler;
    private String mDeviceCode;
    /**
     * Zero-based key index from the intent, used in every BLE command.
     */
    private int mBleKeyOption;
    /**
     * The same key as a single bit (1, 2, 4 or 8), used in server calls and to find the key's
     * entry in the local device list; it stays 0 if the key index is outside 0..3.
     */
    private int mKeyOptionServer;
    /**
     * Overtime auto-off flag as sent to the switch and the server: 1 is on, 0 is off.
     */
    private int mOverOnOff;
    /**
     * Total overtime in seconds; it is sent to the switch as a high part (divided by 256) and a
     * low part (remainder by 256).
     */
    private int mOverSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nrf_switch_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.device_key_details));

        // Created here on the main thread, so the handler runs initData and initView on the UI
        // thread even though the server callback may run elsewhere.
        myhandler = new MyHandler();

        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mBleKeyOption = getIntent().getIntExtra("keyoption", 0);
        // The check avoids registering the same subscriber twice if onCreate runs again on this
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Turns the key index into its bit value, e.g. key index 2 gives 1 << 2 = 4.
        switch (mBleKeyOption) {
            case 0:
                mKeyOptionServer = 1;
                break;
            case 1:
                mKeyOptionServer = 2;
                break;
            case 2:
                mKeyOptionServer = 4;
                break;
            case 3:
                mKeyOptionServer = 8;
                break;
        }
        SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(LBModel<KeyInfoModel> model) {
                // The model is stored first, then the UI update is posted, so initData always
                // reads the new data.
                mModel = model.data;
                Message message = new Message();
                message.what = 0;
                myhandler.sendMessage(message);
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                showToast(errMsg);
            }
        });
        // Sends an overtime command with its first flag false for this key; the overtime row gets
        // its values only when a BleGetEvent with id "4f" comes back.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(false, 0, mBleKeyOption, 20, 0));
        ll_alexa.setVisibility(View.GONE);
    }

    /**
     * bind onclickListenner for most of views
     */
    private void initView() {
        rl_room.setOnClickListener(this);
        rl_device.setOnClickListener(this);
        rl_name_of_equipment.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        // The scene row is shown, and made clickable, only when the global flag is set.
        if (RoomeConstants.getIsShowSituation()) {
            ll_scene.setVisibility(View.VISIBLE);
            rl_scene.setOnClickListener(this);
        } else {
            ll_scene.setVisibility(View.GONE);
        }
    }

    /**
     * set dynamics content
     */
    private void initData() {
        // The stored icon number is mapped to a drawable by IconListUtil; the same mapping is used
        // after a rename in onActivityResult.
        iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(mModel.getCtrlLampIcon())));
        tv_device_name.setText(mModel.getCtrLampName());
        tv_room_right.setText(mModel.getCtrRoomName());
        //1表示开启,0表示不开启.
        //首项显示使用
        if (mModel.getDispIndex() == 1)
            sv_showfirst.setOpened(true);
        else
            sv_showfirst.setOpened(false);
        /**switch type switch_bt_1(1)
         * switch_bt_2(2)
         * switch_bt_3(3)
         */
        tv_name_of_equipment.setText(mModel.getMainDeviceName());
    }

    //handle clicks on the setting rows
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //设备名称
            case R.id.rl_device:
                // onActivityResult switches on the result code, not on this request code, so the
                // rename screen must return result code 4 for its data to be applied.
                Intent intent = new Intent(this, AddSwitchNameSetActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("name", mModel.getCtrLampName());
                intent.putExtra("iconNum", mModel.getCtrlLampIcon());
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOptionServer);
                startActivityForResult(intent, 4);
                break;
            //房间
            case R.id.rl_room:
                // Likewise, the room screen must return result code 2 with a "roomid" extra.
                Intent intent1 = new Intent(this, RoomManagementActivity.class);
                intent1.putExtra("from", 1);
                intent1.putExtra("roomid", mModel.getCtrRoomId());
                startActivityForResult(intent1, 2);
                break;
            //关联设备
            case R.id.rl_name_of_equipment:
                if (mFrom == 0) {
                    Intent intent8 = new Intent(this, NrfMainSwitchSetActivity.class);
                    intent8.putExtra("type", mType);
                    intent8.putExtra("devicecode", mDeviceCode);
                    intent8.putExtra("currentkey", mKeyOptionServer);
                    // Key count comes from the product model; any other model adds no "keysize"
                    // extra.
                    switch (mModel.getProductModel()) {
                        case "switch_bt_1":
                            intent8.putExtra("keysize", 1);
                            break;
                        case "switch_bt_2":
                            intent8.putExtra("keysize", 2);
                            break;
                        case "switch_bt_3":
                            intent8.putExtra("keysize", 3);
                            break;
                    }
                    startActivityForResult(intent8, 1);
                } else finish();
                break;
            /**save changed data
             * and sync to server
             */
            case R.id.rl_right:
                // The name label is checked rather than mModel because a rename only updates the
                // label until this save.
                if (TextUtils.isEmpty(tv_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                } else {
                    // Stops a second save while one is still in progress.
                    if (isLoading) return;
                    showLoading();
                    // Name comes from the label, the show-first value from the switch view, and
                    // icon and room from mModel, so edits made in child screens are all sent here.
                    FormBody body = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("keyOption", "" + mKeyOptionServer)
                            .add("ctrlLampIcon", "" + mModel.getCtrlLampIcon())
                            .add("ctrLampName", "" + tv_device_name.getText().toString())
                            .add("dispIndex", "" + (sv_showfirst.isOpened() ? 1 : 0))
                            .add("ctrRoomId", "" + mModel.getCtrRoomId())
                            .build();
                    SwitchCommand.updateSwitchKeyInfo(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            //同步本地信息
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode) && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOptionServer) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(mModel.getCtrRoomName());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(mModel.getCtrRoomId());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setDispIndex(sv_showfirst.isOpened() ? 1 : 0);
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceName(tv_device_name.getText().toString());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceIcon(mModel.getCtrlLampIcon());
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            // The room type of the chosen room is also written to the switch; no
                            // command is sent if the room id matches no known room.
                            for (RoomModel room : RoomeConstants.mRoomModellist) {
                                if (room.getId() == mModel.getCtrRoomId()) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, mBleKeyOption, room.getRoomType()));
                                }
                            }
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            super.onFailure(errMsg);
                            onlyClearLoading();
                            showToast(errMsg);
                        }
                    });
                }
                break;
            case R.id.rl_overtime:
                // While the timer is off, taps on the row are ignored.
                if (!sv_overtime.isOpened()) return;
                final TimeDialog time_dialog = new TimeDialog(this);
                time_dialog.setmCenterStr(getResources().getString(R.string.overtime_auto_close_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // Splits the stored seconds for the picker, e.g. 300 seconds opens at 5 minutes 0
                // seconds.
                time_dialog.setmCurrentTime1(mOverSeconds / 60);
                time_dialog.setmCurrentTime2(mOverSeconds % 60);
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A time of zero is rejected with a toast, and the dialog stays open.
                        if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                            UIUtil.showToast(NrfSwitchSetActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                        } else {
                            time_dialog.dismiss();
                            // E.g. 5 minutes 30 seconds gives 330, which is sent to the switch as
                            // 1 and 74.
                            mOverSeconds = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                            setOverimeView(mOverOnOff == 1, mOverSeconds);
                            // Only the overtime fields are sent here; the name and room are saved
                            // separately by the save button.
                            FormBody body = new FormBody.Builder()
                                    .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                    .add("deviceCode", "" + mDeviceCode)
                                    .add("keyOption", "" + mKeyOptionServer)
                                    .add("overtimeOffEnable", "" + mOverOnOff)
                                    .add("overtimeOffTime", "" + mOverSeconds)
                                    .build();
                            // The server reply is not used; the switch and the view have already
                            // been updated.
                            SwitchCommand.updateSwitchKeyInfo(body, new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> model) {
                                }
                            });
                        }
                    }
                });
                time_dialog.show();
                break;
            case R.id.rl_scene:
                final TipDialog tipDialog_scene = new TipDialog(this);
                tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
                tipDialog_scene.setmTipStr(getResources().getString(R.string.go_time_scene));
                tipDialog_scene.setmBottomLeftStr(getResources().getString(R.string.i_know));
                tipDialog_scene.setmBottomRightStr(getResources().getString(R.string.take_me_there));
                tipDialog_scene.setRightColor(R.color.home);
                // Confirming opens MainActivity on the scene fragment and closes this screen; the
                // left button only closes the dialog.
                tipDialog_scene.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog_scene.dismiss();
                        Intent intent6 = new Intent(NrfSwitchSetActivity.this, MainActivity.class);
                        intent6.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                        startActivity(intent6);
                        finish();
                    }
                });
                tipDialog_scene.show();
                break;
            case R.id.sv_overtime:
                // The switch's state at click time becomes the new flag, and the switch, the view
                // and the server are then all updated with it, keeping the stored seconds.
                mOverOnOff = sv_overtime.isOpened() ? 1 : 0;
                setOverimeView(mOverOnOff == 1, mOverSeconds);
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                FormBody body = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("keyOption", "" + mKeyOptionServer)
                        .add("overtimeOffEnable", "" + mOverOnOff)
                        .add("overtimeOffTime", "" + mOverSeconds)
                        .build();
                SwitchCommand.updateSwitchKeyInfo(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                    }
                });
                break;
        }
    }

    //handle result of addswitch or roommangement
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns without a data intent leaves the screen unchanged, whatever its
        // result code.
        if (data == null) return;
        switch (resultCode) {
            case 1://关联设备
                // After the linked device changes, the key info is reloaded and initData and
                // initView run again through the handler.
                SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
                    @Override
                    public void onSuccess(LBModel<KeyInfoModel> model) {
                        mModel = model.data;
                        Message message = new Message();
                        message.what = 0;
                        myhandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                    }
                });
                break;
            case 4://重新命名设备名字
                // The new name and icon are shown and kept in mModel, but they reach the server
                // only when the save button is pressed.
                int iconNum = data.getIntExtra("iconNum", 0);
                tv_device_name.setText(data.getStringExtra("name"));
                mModel.setCtrlLampIcon(iconNum);
                iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(iconNum)));
                break;
            case 2://房间
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    // A missing "roomid" falls back to the first room's id, so the first room is
                    // selected.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setCtrRoomId(model.getId());
                        mModel.setCtrRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
        }
    }

    /**
     * Keeps the switch, the row's enabled state and the text colours in step with the flag, and
     * shows the seconds as text formatted by IntegerUtil.
     */
    private void setOverimeView(boolean enabled, int overTimeSeconds) {
        sv_overtime.setOpened(enabled);
        rl_overtime.setEnabled(enabled);
        tv_overtime.setEnabled(enabled);
        tv_overtime.setText(IntegerUtil.getTime(this, overTimeSeconds));
        tv_overtime_second_title.setTextColor(getResources().getColor(enabled ? R.color.c_333333 : R.color.c_d8d8d8));
        tv_overtime.setTextColor(getResources().getColor(enabled ? R.color.c_999999 : R.color.c_d8d8d8));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // Only events with id "4f" carry the overtime enable flag and seconds for this screen.
        switch (event.mId) {
            case "4f":
                mOverOnOff = event.overTimeEnable;
                mOverSeconds = event.overTimeSeconds;
                // A reported time of 0 is treated as 300 seconds, so the picker opens at 5 minutes
                // instead of the zero value it rejects.
                if (mOverSeconds == 0) mOverSeconds = 300;
                setOverimeView(mOverOnOff == 1, mOverSeconds);
                // The overtime row and switch become clickable only here, once the switch's own
                // values are known.
                rl_overtime.setOnClickListener(this);
                sv_overtime.setOnClickListener(this);
                break;
        }
    }

    /**
     * Message 0 means mModel has just been replaced, so the views are filled and the row listeners
     * set.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://update model data
                    initData();
                    initView();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Returns the current icon number so the caller can redraw this key, but only if the key
        // info was loaded and the screen was opened with mFrom 0.
        if (mModel != null && mFrom == 0) {
            Intent intent = new Intent();
            intent.putExtra("iconNum", mModel.getCtrlLampIcon());
            setResult(1, intent);
        }
        // A caller that passed mFrom 1 always gets result 101 with an empty intent.
        if (mFrom == 1) setResult(101, new Intent());
        super.finish();
    }
}
