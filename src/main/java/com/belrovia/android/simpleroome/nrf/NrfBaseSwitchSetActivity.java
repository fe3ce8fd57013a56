/*
 * Shows and edits the settings of one key of a Bluetooth wall switch: its display name and icon,
 * room, show-first flag and an auto-off timer. onCreate maps the key index from the intent to the
 * server's key value, asks the server for the key's info and sends a timer command through the
 * Bluetooth helper. The server reply goes through MyHandler, which fills the views and attaches
 * most click listeners. The timer row is filled and made clickable only when a "4f" BleGetEvent
 * arrives. Name, icon and room edits stay local until the save button sends them, while timer
 * changes go to the device and the server at once.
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

public class NrfBaseSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {

    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.tv_name_of_equipment)
    TextView tv_name_of_equipment;
    @Bind(R.id.rl_name_of_equipment)
    RelativeLayout rl_name_of_equipment;
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;
    @Bind(R.id.ll_alexa)
    LinearLayout ll_alexa;
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    @Bind(R.id.rl_overtime)
    RelativeLayout rl_overtime;
    @Bind(R.id.tv_overtime_second_title)
    TextView tv_overtime_second_title;
    @Bind(R.id.tv_overtime)
    TextView tv_overtime;
    @Bind(R.id.sv_overtime)
    SwitchView sv_overtime;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * Null until the first findKeyInfo success; initData and every row listener attached in
     * initView read it, which is why those listeners are attached only after it is set.
     */
    private KeyInfoModel mModel;
    /**
     * Overwritten from the intent in onCreate and only forwarded to NrfMainBaseSwitchSetActivity.
     */
    private int mType = 8;
    private String mDeviceCode;
    private MyHandler myhandler;
    /**
     * Key index 0 to 3 as used in Bluetooth commands, read from the "keyoption" extra.
     */
    private int mBleKeyOption;
    /**
     * 0 means the rl_name_of_equipment row opens the main switch screen and finish returns result
     * 1; 1 makes that row just close this screen and finish return result 101.
     */
    private int mFrom = 0;
    /**
     * The same key as a power of two for server calls; it stays 0 when the Bluetooth index is
     * outside 0 to 3.
     */
    private int mKeyOptionServer;
    /**
     * Timer flag as 1 or 0 and timer length in whole seconds, both filled by the "4f" event and
     * changed by the timer row and switch.
     */
    private int mOverOnOff, mOverSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_switch_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.device_key_details));
        myhandler = new MyHandler();
        mType = getIntent().getIntExtra("type", 8);
        mFrom = getIntent().getIntExtra("from", 0);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mBleKeyOption = getIntent().getIntExtra("keyoption", 0);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //蓝牙和服务端key的对应关系不一样，服务端是2的指数，蓝牙是0 1 2 3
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
        // The reply is not applied here but posted to myhandler, which was created on the UI
        // thread in onCreate, so initData and initView touch the views on that thread.
        SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(LBModel<KeyInfoModel> model) {
                mModel = model.data;
                Message message = new Message();
                message.what = 0;
                myhandler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure mModel stays null and initView never runs, so the name, room, device
                // and save rows stay without listeners.
                showToast(msg);
            }
        });
        // Sends an over-time command for this key with the enable flag false. The timer row and
        // switch get their listeners only when the "4f" event is handled in onEvent, so they do
        // nothing until then.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(false, 0, mBleKeyOption, 20, 0));
        ll_alexa.setVisibility(View.GONE);
    }

    /**
     * Called after each successful key-info load, so listeners are simply set again on reload; the
     * scene row is shown and clickable only when the global situation flag is on.
     */
    private void initView() {
        rl_room.setOnClickListener(this);
        rl_device.setOnClickListener(this);
        rl_name_of_equipment.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        if (RoomeConstants.getIsShowSituation()) {
            ll_scene.setVisibility(View.VISIBLE);
            rl_scene.setOnClickListener(this);
        } else {
            ll_scene.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The icon number from the server is turned into a drawable id by IconListUtil.
        iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(mModel.getCtrlLampIcon())));
        tv_device_name.setText(mModel.getCtrLampName());
        tv_room_right.setText(mModel.getCtrRoomName());
        // A dispIndex of exactly 1 opens the show-first switch; any other value shows it closed.
        if (mModel.getDispIndex() == 1) {
            sv_showfirst.setOpened(true);
        } else {
            sv_showfirst.setOpened(false);
        }
        tv_name_of_equipment.setText(mModel.getMainDeviceName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_device://展示名称
                Intent device = new Intent(this, AddSwitchNameSetActivity.class);
                device.putExtra("type", 1);
                device.putExtra("name", mModel.getCtrLampName());
                device.putExtra("iconNum", mModel.getCtrlLampIcon());
                device.putExtra("devicecode", mDeviceCode);
                device.putExtra("keyoption", mKeyOptionServer);
                // onActivityResult dispatches on the result code, not this request code, so what
                // happens on return depends on the name screen answering with result code 4.
                startActivityForResult(device, 4);
                break;
            case R.id.rl_name_of_equipment://打开按键的插座配置
                // When this screen was opened from elsewhere (mFrom not 0) the row just closes it,
                // and finish then reports result 101.
                if (mFrom == 0) {
                    Intent newIntent = new Intent(this, NrfMainBaseSwitchSetActivity.class);
                    newIntent.putExtra("type", mType);
                    newIntent.putExtra("devicecode", mDeviceCode);
                    newIntent.putExtra("currentkey", mKeyOptionServer);
                    // Only the three listed product models get a "keysize" extra; any other model
                    // starts the screen without it.
                    switch (mModel.getProductModel()) {
                        case "switch_bte_1":
                            newIntent.putExtra("keysize", 1);
                            break;
                        case "switch_bte_2":
                            newIntent.putExtra("keysize", 2);
                            break;
                        case "switch_bte_3":
                            newIntent.putExtra("keysize", 3);
                            break;
                    }
                    startActivityForResult(newIntent, 1);
                } else {
                    finish();
                }
                break;
            case R.id.rl_room://房间配置
                Intent room = new Intent(this, RoomManagementActivity.class);
                room.putExtra("from", 1);
                room.putExtra("roomid", mModel.getCtrRoomId());
                startActivityForResult(room, 2);
                break;
            case R.id.rl_scene://跳转场景页面
                // The dialog's right button opens MainActivity on the scene fragment and closes
                // this screen; the left button only gets its label here.
                final TipDialog tipDialog_scene = new TipDialog(this);
                tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
                tipDialog_scene.setmTipStr(getResources().getString(R.string.go_time_scene));
                tipDialog_scene.setmBottomLeftStr(getResources().getString(R.string.i_know));
                tipDialog_scene.setmBottomRightStr(getResources().getString(R.string.take_me_there));
                tipDialog_scene.setRightColor(R.color.home);
                tipDialog_scene.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog_scene.dismiss();
                        Intent intent = new Intent(NrfBaseSwitchSetActivity.this, MainActivity.class);
                        intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                        startActivity(intent);
                        finish();
                    }
                });
                tipDialog_scene.show();
                break;
            case R.id.rl_overtime://自动关闭时间
                // While the timer is switched off the row is inert, matching the disabled look set
                // by setOverimeView.
                if (sv_overtime.isOpened() == false) {
                    return;
                }
                final TimeDialog time_dialog = new TimeDialog(this);
                time_dialog.setmCenterStr(getResources().getString(R.string.overtime_auto_close_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // The stored seconds are split into minutes and seconds for the dialog, e.g. 300
                // seconds opens it at 5 minutes 0 seconds.
                time_dialog.setmCurrentTime1(mOverSeconds / 60);
                time_dialog.setmCurrentTime2(mOverSeconds % 60);
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero length is refused with a toast and the dialog stays open.
                        if (time_dialog.getmCurrentTime1() == 0
                                && time_dialog.getmCurrentTime2() == 0) {
                            UIUtil.showToast(NrfBaseSwitchSetActivity.this,
                                    NrfBaseSwitchSetActivity.this.getResources().getString(R.string.overtime_0), 0);
                            return;
                        }
                        time_dialog.dismiss();
                        // Worked example: 2 minutes 5 seconds gives 125 seconds. The command then
                        // gets 125 / 256 = 0 and 125 % 256 = 125, and 300 seconds would give 1 and
                        // 44.
                        mOverSeconds = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                        // The view is updated before the server call, and the success callback is
                        // empty, so a failed server save is not undone on screen.
                        setOverimeView(mOverOnOff == 1, mOverSeconds);
                        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .add("deviceCode", "" + mDeviceCode)
                                .add("keyOption", "" + mKeyOptionServer)
                                .add("overtimeOffEnable", "" + mOverOnOff)
                                .add("overtimeOffTime", "" + mOverSeconds)
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {

                            }
                        });
                    }
                });
                time_dialog.show();
                break;
            case R.id.sv_overtime://是否打开这个定时器
                // Reads the switch state at the moment the click is delivered and sends it
                // together with the current length, so the device and server get the same values
                // that setOverimeView shows.
                mOverOnOff = sv_overtime.isOpened() ? 1 : 0;
                setOverimeView(mOverOnOff == 1, mOverSeconds);
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("keyOption", "" + mKeyOptionServer)
                        .add("overtimeOffEnable", "" + mOverOnOff)
                        .add("overtimeOffTime", "" + mOverSeconds)
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {

                    }
                });
                break;
            case R.id.rl_right:
                // Saving needs a non-empty display name; it is read from the view because name
                // edits are applied only to tv_device_name.
                if (TextUtils.isEmpty(tv_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // The isLoading guard stops a second tap from sending a second save while one is
                // in flight.
                if (isLoading) {
                    return;
                }
                showLoading();
                // The icon and room come from mModel, where onActivityResult stored the edited
                // values, and the show-first flag comes from the switch's current state.
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("keyOption", "" + mKeyOptionServer)
                        .add("ctrlLampIcon", "" + mModel.getCtrlLampIcon())
                        .add("ctrLampName", "" + tv_device_name.getText().toString())
                        .add("dispIndex", "" + (sv_showfirst.isOpened() == true ? 1 : 0))
                        .add("ctrRoomId", "" + mModel.getCtrRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // Each cached device entry with this device code and server key gets the
                        // saved room, flag, name and icon, and a RefreshEvent(4) is posted once
                        // for each matching entry.
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(
                                    mDeviceCode
                            ) && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOptionServer) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(mModel.getCtrRoomName());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(mModel.getCtrRoomId());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setDispIndex(sv_showfirst.isOpened() == true ? 1 : 0);
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceName(
                                        NrfBaseSwitchSetActivity.this.tv_device_name.getText().toString()
                                );
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceIcon(
                                        NrfBaseSwitchSetActivity.this.mModel.getCtrlLampIcon()
                                );
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        // For each cached room whose id equals the saved room id, that room's type
                        // is sent to the switch for this key.
                        RoomModel[] mRoomModellist = RoomeConstants.mRoomModellist;
                        for (RoomModel model1 : mRoomModellist) {
                            if (model1.getId() == mModel.getCtrRoomId()) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, mBleKeyOption, model1.getRoomType()));
                            }
                        }
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure only the loading state is cleared and the message is shown;
                        // the cached lists and the device are left unchanged.
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored whatever its code, so the called screens must
        // return data for any case below to run.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 4:
                // The new name and icon are only shown and kept in mModel; they reach the server
                // when the save button is pressed.
                int iconNum = data.getIntExtra("iconNum", 0);
                tv_device_name.setText(data.getStringExtra("name"));
                mModel.setCtrlLampIcon(iconNum);
                iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(iconNum)));
                break;
            case 1:
                // Reloads the key info and, through the handler, reruns initData and initView; a
                // failed reload keeps the old data silently.
                SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
                    @Override
                    public void onSuccess(LBModel<KeyInfoModel> model) {
                        mModel = model.data;
                        Message message = new Message();
                        message.what = 0;
                        myhandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
                break;
            case 2:
                // Without a "roomid" extra the first cached room's id is the default, so this
                // relies on the room list not being empty.
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        // Room id and name are kept only in mModel and the view until the save
                        // button sends them.
                        mModel.setCtrRoomId(model.getId());
                        mModel.setCtrRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
        }
    }

    /**
     * Keeps the switch, row and texts in one state: when off, the row and time text are disabled
     * and grayed, but the stored seconds are still shown.
     */
    private void setOverimeView(boolean isOpened, int seconds) {
        sv_overtime.setOpened(isOpened);
        rl_overtime.setEnabled(isOpened);
        tv_overtime.setEnabled(isOpened);
        tv_overtime.setText(IntegerUtil.getTime(this, seconds));
        tv_overtime_second_title.setTextColor(getResources().getColor(isOpened ? R.color.c_333333 : R.color.c_d8d8d8));
        tv_overtime.setTextColor(getResources().getColor(isOpened ? R.color.c_999999 : R.color.c_d8d8d8));
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, and it is what both key-info loads send once mModel is
            // set.
            if (msg.what == 0) {
                initData();
                initView();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            // An event reporting 0 seconds is replaced by 300, so the view and the time dialog
            // start from 5 minutes instead of zero, which the dialog would refuse.
            case "4f"://获得定时时间
                mOverOnOff = event.overTimeEnable;
                mOverSeconds = event.overTimeSeconds;
                if(mOverSeconds == 0) {
                    mOverSeconds = 300;
                }
                setOverimeView(mOverOnOff == 1, mOverSeconds);
                // The timer row and switch become clickable only here, after the device has
                // reported its timer values.
                rl_overtime.setOnClickListener(this);
                sv_overtime.setOnClickListener(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this); //（2）解除订阅
    }


    @Override
    public void finish() {
        // Result 1 carries the current icon number only when key info has loaded and mFrom is 0.
        // When mFrom is 1 the result is 101 with an empty Intent, and other mFrom values set no
        // result here.
        if (mModel != null && mFrom == 0) {
            Intent getIcon = new Intent();
            getIcon.putExtra("iconNum", mModel.getCtrlLampIcon());
            setResult(1, getIcon);
        }
        if (mFrom == 1) {
            setResult(101, new Intent());
        }
        super.finish();
    }
}
