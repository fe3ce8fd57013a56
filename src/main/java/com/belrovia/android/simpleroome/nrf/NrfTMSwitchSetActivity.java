/*
 * Shows and edits one key of a multi-key wall switch, combining a server record with values read
 * over Bluetooth. onCreate maps the Bluetooth key index to the server key value, requests the key
 * record and sends a Bluetooth command. MyHandler carries the server reply to the UI thread, fills
 * the views and only then enables the row clicks. Timeout settings arrive as a BleGetEvent and are
 * written back at once over Bluetooth and to the server. Name, icon, room and home-page display
 * stay local until the confirm button saves them. Other screens return edits through
 * onActivityResult, and finish reports back according to mFrom.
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

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.AddSwitchNameSetActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfTMSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {
    /**
     * 右边确定按钮
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    /**
     * 标题
     */
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * 设备选项
     */
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    /**
     * 设备图标
     */
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    /**
     * 设备名
     */
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    /**
     * 房间
     */
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    /**
     * 房间标题
     */
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    /**
     * 房间名
     */
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    /**
     * 首页展示
     */
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    /**
     * Home-page display toggle. initData reads its state from dispIndex, where 1 means on, and it
     * is sent to the server as dispIndex only when the confirm button is pressed.
     */
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    /**
     * 通知展示
     */
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    /**
     * 设备名称
     */
    @Bind(R.id.rl_name_of_equipment)
    RelativeLayout rl_name_of_equipment;
    /**
     * 设备名称
     */
    @Bind(R.id.tv_name_of_equipment)
    TextView tv_name_of_equipment;
    /**
     * 超时
     */
    @Bind(R.id.rl_overtime)
    RelativeLayout rl_overtime;
    /**
     * Title of the timeout row; setOverTimeView greys it while the timeout is off.
     */
    @Bind(R.id.tv_overtime_second_title)
    TextView tv_overtime_second_title;
    /**
     * Shows the timeout duration, formatted from seconds by IntegerUtil.getTime.
     */
    @Bind(R.id.tv_overtime)
    TextView tv_overtime;
    /**
     * Timeout on/off switch. It reacts to clicks only after the first "4f" BleGetEvent has made
     * this activity its listener.
     */
    @Bind(R.id.sv_overtime)
    SwitchView sv_overtime;
    @Bind(R.id.ll_alexa)
    LinearLayout ll_alexa;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;
    /**
     * 定时
     */
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;

    /**
     * 设备数据
     */
    private KeyInfoModel mModel;
    /**
     * 获取的Switch服务端type
     */
    private int mType = 11;
    /**
     * 从哪跳过来的
     */
    private int mFrom = 0;
    /**
     * 按键在蓝牙命令中的序号
     */
    private int mBleKeyOption;
    /**
     * 按键在服务端的标识
     */
    private int mKeyOptionServer;
    /**
     * 超时开关状态
     */
    private int mOverOnOff;
    /**
     * 超时时间(秒)
     */
    private int mOverSeconds;
    /**
     * 设备编码
     */
    private String mDeviceCode;

    /**
     * Hands the server reply to the thread that created it, the UI thread in onCreate, so initData
     * and initView can touch views. It is created before findKeyInfo is called, so the callback
     * never finds it null.
     */
    private MyHandler myhandler;

    /**
     * Reads the launch extras: type (default 11), from (default 0), devicecode and keyoption
     * (default 0). It then registers for events once and starts both data sources. The rows stay
     * unclickable until the server reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tm_switch_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.device_key_details));
        myhandler = new MyHandler();
        mType = getIntent().getIntExtra("type", 11);
        mFrom = getIntent().getIntExtra("from", 0);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mBleKeyOption = getIntent().getIntExtra("keyoption", 0);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Converts the zero-based Bluetooth key index into the server's single-bit key value: 0
        // becomes 1, 1 becomes 2, 2 becomes 4 and 3 becomes 8. For example, the third key (index
        // 2) is sent to the server as 4. Any other index leaves mKeyOptionServer at 0.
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
        // mModel is set on the callback's thread and handed over as message what 0. On failure
        // only a toast is shown, so initView never runs and the rows that read mModel stay
        // unclickable.
        SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(LBModel<KeyInfoModel> keyInfoModelLBModel) {
                mModel = keyInfoModelLBModel.data;
                Message msg = new Message();
                msg.what = 0;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
        // Sends a timeout command for this key with false as its first argument. The timeout views
        // are filled and made clickable only when a BleGetEvent with id "4f" arrives.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(false, 0, mBleKeyOption, 20, 0));
        ll_alexa.setVisibility(View.GONE);
    }

    /**
     * Attaches the click handler to the name, room, device, confirm and timer rows. It is called
     * only from MyHandler after mModel is set, which is why onClick can read mModel in those
     * cases. The timeout row and switch are wired separately in onEvent.
     */
    private void initView() {
        rl_room.setOnClickListener(this);
        rl_device.setOnClickListener(this);
        rl_name_of_equipment.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_scene.setOnClickListener(this);
    }

    /**
     * 设置Data
     */
    private void initData() {
        // The stored icon number is mapped to a drawable id through IconListUtil. The same mapping
        // is used when an icon comes back from the naming screen.
        iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(mModel.getCtrlLampIcon())));
        tv_device_name.setText(mModel.getCtrLampName());
        tv_room_right.setText(mModel.getCtrRoomName());
        // Only dispIndex 1 turns the home-page switch on; 0 or any other value leaves it off.
        if (mModel.getDispIndex() == 1) {
            sv_showfirst.setOpened(true);
        } else {
            sv_showfirst.setOpened(false);
        }
        tv_name_of_equipment.setText(mModel.getMainDeviceName());
    }

    /**
     * Dispatches on view id. Timeout changes take effect immediately over Bluetooth and on the
     * server. The confirm button (rl_right) is the only place that saves name, icon, room and
     * home-page display.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_overtime:
                // Editing the duration is ignored while the timeout is switched off, matching the
                // disabled look that setOverTimeView gives the row.
                if (!sv_overtime.isOpened()) {
                    return;
                }
                final TimeDialog time_dialog = new TimeDialog(NrfTMSwitchSetActivity.this);
                time_dialog.setmCenterStr(getResources().getString(R.string.overtime_auto_close_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // Splits the stored seconds across the dialog's two wheels; for example, 300 s
                // shows as 5 and 0.
                time_dialog.setmCurrentTime1(mOverSeconds / 60);
                time_dialog.setmCurrentTime2(mOverSeconds % 60);
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero duration is rejected with a toast, and the dialog stays open.
                        if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                            UIUtil.showToast(NrfTMSwitchSetActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                        } else {
                            time_dialog.dismiss();
                            // Recombines the wheels; for example, 2 and 30 give 150 s. The
                            // Bluetooth command carries the seconds as two bytes: 300 s is sent as
                            // 300/256 = 1 and 300%256 = 44.
                            mOverSeconds = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                            setOverTimeView(mOverOnOff == 1 ? true : false, mOverSeconds);
                            // The server copy is updated too. Its success callback is empty, and
                            // no failure handler is given here.
                            SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                    .add("homeId", "" +
                                            RoomeConstants.getmHomeModel().getId())
                                    .add("deviceCode", "" +
                                            mDeviceCode)
                                    .add("keyOption", "" +
                                            mKeyOptionServer)
                                    .add("overtimeOffEnable", "" +
                                            mOverOnOff)
                                    .add("overtimeOffTime", "" +
                                            mOverSeconds)
                                    .build(), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> s) {
                                }
                            });
                        }
                    }
                });
                time_dialog.show();
                break;
            case R.id.sv_overtime:
                // The switch has already toggled itself when this runs, so its new state becomes
                // mOverOnOff. The current duration is sent again along with it.
                mOverOnOff = sv_overtime.isOpened() ? 1 : 0;
                setOverTimeView(mOverOnOff == 1 ? true : false, mOverSeconds);
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" +
                                RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" +
                                mDeviceCode)
                        .add("keyOption", "" +
                                mKeyOptionServer)
                        .add("overtimeOffEnable", "" +
                                mOverOnOff)
                        .add("overtimeOffTime", "" +
                                mOverSeconds)
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> s) {
                    }
                });
                break;
            case R.id.rl_scene:
                // Passes only the Bluetooth key index, under the extra name bleKeyOption, not the
                // server key value.
                Intent intent3 = new Intent(NrfTMSwitchSetActivity.this, NrfSwitchTimerListActivity.class);
                intent3.putExtra("bleKeyOption", mBleKeyOption);
                startActivity(intent3);
                break;
            case R.id.rl_right:
                // An empty name blocks saving before any request is made.
                if (TextUtils.isEmpty(tv_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // isLoading is checked after the name check and before showLoading, so repeated
                // taps while a save is pending do not send duplicate requests.
                if (isLoading) {
                    return;
                }
                showLoading();
                // Only this button sends icon, name, room id and the home-page flag. The name
                // comes from the text view, which onActivityResult updates.
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" +
                                RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" +
                                mDeviceCode)
                        .add("keyOption", "" +
                                mKeyOptionServer)
                        .add("ctrlLampIcon", "" +
                                mModel.getCtrlLampIcon())
                        .add("ctrLampName", "" +
                                tv_device_name.getText().toString())
                        .add("dispIndex", "" +
                                (sv_showfirst.isOpened() ? 1 : 0))
                        .add("ctrRoomId", "" +
                                mModel.getCtrRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> s) {
                        // Keeps the shared device list in RoomeConstants in step with the save.
                        // Every entry with the same device code and server key value gets the new
                        // room, display flag, name and icon, and a RefreshEvent(4) is posted for
                        // each matching entry.
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode) && RoomeConstants
                                    .mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOptionServer) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(mModel.getCtrRoomName());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(mModel.getCtrRoomId());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setDispIndex(sv_showfirst.isOpened() ? 1 : 0);
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceName(tv_device_name.getText().toString());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceIcon(mModel.getCtrlLampIcon());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the loading state is cleared and the server message is shown,
                        // so the user can press the button again.
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
            case R.id.rl_name_of_equipment:
                // With from 0, this row opens the main switch settings screen for a result with
                // request code 1. For any other caller it simply closes this screen.
                if (mFrom == 0) {
                    Intent intent2 = new Intent(this, NrfMainTMSwitchSetActivity.class);
                    intent2.putExtra("type", mType);
                    intent2.putExtra("devicecode", mDeviceCode);
                    intent2.putExtra("currentkey", mKeyOptionServer);
                    String model = mModel.getProductModel();
                    // The key count comes from the product model string: models ending in 1, 2 or
                    // 3 give keysize 1, 2 or 3. Any other model adds no keysize extra.
                    switch (model) {
                        case "switch_tmall_1":
                            intent2.putExtra("keysize", 1);
                            break;
                        case "switch_tmall_2":
                            intent2.putExtra("keysize", 2);
                            break;
                        case "switch_tmall_3":
                            intent2.putExtra("keysize", 3);
                            break;
                    }
                    startActivityForResult(intent2, 1);
                } else {
                    finish();
                }
                break;
            case R.id.rl_device:
                // Opens the naming screen with the current name, the icon and both key
                // identifiers. Its answer comes back with result code 4.
                Intent intent = new Intent(this, AddSwitchNameSetActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("name", mModel.getCtrLampName());
                intent.putExtra("iconNum", mModel.getCtrlLampIcon());
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOptionServer);
                startActivityForResult(intent, 4);
                break;
            case R.id.rl_room:
                // The room picker receives from 1 and the current room id. Its choice comes back
                // with result code 2.
                Intent i = new Intent(this, RoomManagementActivity.class);
                i.putExtra("from", 1);
                i.putExtra("roomid", mModel.getCtrRoomId());
                startActivityForResult(i, 2);
                break;
        }
    }

    /**
     * Branches on resultCode, not requestCode, so each called screen must set its own code: 4 for
     * name and icon, 1 for the main settings screen, 2 for the room picker. A result without an
     * Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 4:
                // Only local state changes here. The new name and icon reach the server when the
                // confirm button is pressed.
                int num = data.getIntExtra("iconNum", 0);
                tv_device_name.setText(data.getStringExtra("name"));
                mModel.setCtrlLampIcon(num);
                iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil
                        .getChooseSwitchIconId(num)));
                break;
            case 1:
                // After the main settings screen returns, the key record is reloaded from the
                // server and redrawn through MyHandler, which also runs initView again.
                SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOptionServer, new LBCallBack<LBModel<KeyInfoModel>>() {
                    @Override
                    public void onSuccess(LBModel<KeyInfoModel> keyInfoModelLBModel) {
                        mModel = keyInfoModelLBModel.data;
                        Message msg = new Message();
                        msg.what = 0;
                        myhandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
                break;
            case 2:
                // Picks the room whose id matches the returned roomid, falling back to the first
                // room's id when the extra is missing. mRoomModellist must be non-empty, because
                // that fallback reads index 0 even when the extra is present.
                for (RoomModel r : RoomeConstants.mRoomModellist) {
                    if (r.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setCtrRoomId(r.getId());
                        mModel.setCtrRoomName(r.getRoomName());
                        tv_room_right.setText(r.getRoomName());
                    }
                }
                break;
        }
    }

    /**
     * Runs on the looper of the thread that created it. Message what 0 means a fresh mModel is
     * ready; any other value is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initData();
                initView();
            }
        }
    }

    /**
     * 设置当前超时时间（s）
     */
    private void setOverTimeView(boolean isOpend, int time) {
        // Enables the timeout row and text only while the timeout is on, and greys both texts
        // otherwise. The duration is always written, so a disabled timeout still shows its last
        // value.
        sv_overtime.setOpened(isOpend);
        rl_overtime.setEnabled(isOpend);
        tv_overtime.setEnabled(isOpend);
        tv_overtime.setText(IntegerUtil.getTime(this, time));
        tv_overtime_second_title.setTextColor(getResources().getColor(isOpend ? R.color.c_333333 : R
                .color.c_d8d8d8));
        tv_overtime.setTextColor(getResources().getColor(isOpend ? R.color.c_999999 : R.color
                .c_d8d8d8));
    }

    /**
     * Handles only events with mId "4f", which carry the timeout flag (1 means on) and the
     * seconds. A reported 0 s becomes 300 s, which the dialog shows as 5 and 0. The timeout row
     * and switch get their listeners here, so they stay inert until this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "4f":
                mOverOnOff = event.overTimeEnable;
                mOverSeconds = event.overTimeSeconds;
                if (mOverSeconds == 0) {
                    mOverSeconds = 300;
                }
                setOverTimeView(mOverOnOff == 1 ? true : false, mOverSeconds);
                rl_overtime.setOnClickListener(this);
                sv_overtime.setOnClickListener(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops delivering BleGetEvent to a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // A from-0 caller gets result code 1 with the current icon number, but only once mModel
        // has loaded. A from-1 caller gets 101 with an empty Intent. Other from values set no
        // result here.
        if (mModel != null && mFrom == 0) {
            Intent intent = new Intent();
            intent.putExtra("iconNum", mModel.getCtrlLampIcon());
            setResult(1, intent);
        }
        if (mFrom==1){
            setResult(101,new Intent());
        }
        super.finish();
    }
}
