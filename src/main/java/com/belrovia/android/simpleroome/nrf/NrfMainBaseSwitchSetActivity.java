/*
 * Shows and edits the settings of one Bluetooth wall switch, picked by the "devicecode" extra, by
 * combining the server's record of the switch with values read from the switch over Bluetooth.
 * onCreate sends staggered Bluetooth queries and asks the server for the switch record; only when
 * that record arrives are the fields filled and most click listeners attached. Bluetooth replies
 * come back as EventBus events on the main thread, update the cached values and enable the rows
 * that depend on them. Child screens report back through onActivityResult, and edits go to the
 * switch over Bluetooth, to the server, or to both.
 */
package com.belrovia.android.simpleroome.nrf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.DeviceInfoActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchControlTypeActivity;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfMainBaseSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.tv_steer)
    TextView tv_steer;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.ll_set_infor)
    LinearLayout ll_set_infor;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    /**
     * Server record of the switch, null until findSwitchInfo succeeds; the adapter rows, the name
     * and room edits and SwitchStatus all read and change this same object.
     */
    private SwitchModel mModel;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    private String mDeviceCode;
    /**
     * Main-thread Handler, used here only to delay the second and third Bluetooth queries in
     * onCreate.
     */
    private Handler handler;
    /**
     * Device type forwarded to child screens; it is 8 when the intent carries no "type" extra.
     */
    private int mType;
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    /**
     * Firmware version parts, filled by the "83" Bluetooth reply; until then they are 0, so any
     * version string built from them reads "0.0.0".
     */
    private int mMajor;
    private int mMinor;
    private int mBuild;
    /**
     * Local key type, 0 for a common switch and 1 for piano; the device reports it one higher, see
     * onEvent(BleGetEvent).
     */
    private int mOriKeyType;
    /**
     * Key state direction: 0 shows push-down-to-open, 1 push-up-to-open.
     */
    private int mKeyStatus;
    private DeviceAdapter adapter;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.rl_distance)
    RelativeLayout rl_distance;
    @Bind(R.id.tv_distance_left)
    TextView tv_distance_left;
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.tv_control)
    TextView tv_control;
    @Bind(R.id.ll_control)
    LinearLayout ll_control;
    /**
     * Control mode, 0 for touch and 1 for press, replaced by the "43" reply and passed to the
     * control-type screen.
     */
    private int controlType = 1;
    /**
     * Distance class, 5 until the device or the distance screen reports another value; every
     * power-saving command sends it along.
     */
    private int distanceClass = 5;
    @Bind(R.id.rl_power_saving)
    RelativeLayout rl_power_saving;
    @Bind(R.id.sv_power_saving)
    SwitchView sv_power_saving;
    /**
     * Power-saving flag as 0 or 1, kept in step with sv_power_saving.
     */
    private int mPowersavekey = 0;
    /**
     * Product display texts chosen in initData from the product model; they stay null for any
     * model not listed there.
     */
    private String productName;
    private String productModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_base_switch_set);
        handler = new Handler();
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.add_switch));
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mType = getIntent().getIntExtra("type", 8);
        // The isRegistered check avoids registering the same instance twice, which EventBus
        // rejects; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_del.setOnClickListener(this);
        // Three Bluetooth queries go out at 0, 300 and 600 ms instead of back to back, all with
        // the write flag false; their replies arrive as BleGetEvent and are handled in
        // onEvent(BleGetEvent).
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(false, 0, 0));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(false, 5, 0));
            }
        }, 600);
        // The server lookup is started last; initData and initView wait for its reply, so until
        // then mModel is null and the title still reads add_switch.
        findSwitchInfo();

    }

    /**
     * Fills the name field, room label and key grid from mModel, asks the switch for its live key
     * states and picks the product texts; it must run only after mModel is set.
     */
    private void initData() {
        // Only a non-empty stored name replaces the field, and the cursor is then placed at its
        // end.
        if (mModel.getName() != null && !mModel.getName().equals("")) {
            et_device_name.setText(mModel.getName());
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        tv_room_right.setText(mModel.getRoomName());
        adapter = new DeviceAdapter(this, mModel.getSwitchKeys());
        gv_device.setAdapter(adapter);
        // Replies to this key query are on/off masks that SwitchStatus applies to the same
        // SwitchKeyModel array the adapter draws.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
        // Only the three listed product models set productName and productModel; for any other
        // model both stay null and reach DeviceInfoActivity as null.
        switch (mModel.getProductModel()) {
            case "switch_bte_1":
                productName = getResources().getString(R.string.ble_base_switch_1_key_pro);
                productModel = getResources().getString(R.string.ble_base_switch_1_key);
                break;
            case "switch_bte_2":
                productName = getResources().getString(R.string.ble_base_switch_2_key_pro);
                productModel = getResources().getString(R.string.ble_base_switch_2_key);
                break;
            case "switch_bte_3":
                productName = getResources().getString(R.string.ble_base_switch_3_key_pro);
                productModel = getResources().getString(R.string.ble_base_switch_3_key);
                break;
        }
    }

    /**
     * Attaches the click listeners that do not depend on Bluetooth replies and wires the clear
     * button of the name field; the type, state, version, control, distance and power-saving rows
     * get their listeners later in onEvent(BleGetEvent).
     */
    private void initView() {
        // Restore and delete are shown only when the home user role is 0 and hidden for any other
        // role.
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        tv_center.setText(getResources().getString(R.string.main_device_inf));
        rl_room.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_steer.setOnClickListener(this);
        ll_set_infor.setVisibility(View.VISIBLE);
        rl_info.setOnClickListener(this);
        tv_restore_factory_settings.setOnClickListener(this);
        // The clear button is visible only while the name field has focus and holds text; this
        // focus listener covers focus changes and the text watcher below covers typing.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !StringUtil.isEmpty(et_device_name.getText().toString())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_device_name.setText("");
            }
        });
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps the button hidden when the text is set from code while the
                // field is unfocused, as initData does.
                if (et_device_name.hasFocus()) {
                    if (!TextUtils.isEmpty(et_device_name.getText())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Handles every row of the screen; onActivityResult branches on the result code each child
     * sets, not on the request codes passed here, and the steering and info screens are started
     * without asking for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_control:
                Intent controlIntent = new Intent(this, SwitchControlTypeActivity.class);
                controlIntent.putExtra("type", mType);
                controlIntent.putExtra("devicecode", mDeviceCode);
                // The current control mode, 0 touch or 1 press, lets the picker preselect it.
                controlIntent.putExtra("controltype", controlType);
                startActivityForResult(controlIntent, 5);
                break;
            case R.id.rl_distance:
                Intent disantceIntent = new Intent(this, BleSwitchDistanceActivity.class);
                disantceIntent.putExtra("devicecode", mDeviceCode);
                disantceIntent.putExtra("distanceClass", distanceClass);
                // The distance screen also gets the power-save flag, since the Bluetooth power
                // command carries the distance class and the flag together.
                disantceIntent.putExtra("powersavekey", mPowersavekey);
                disantceIntent.putExtra("type", 8);
                startActivityForResult(disantceIntent, 6);
                break;
            case R.id.rl_firmware_version:
                // Sends the current version as "major.minor.build", for example "3.4.2", then
                // either opens the update dialog on the UI thread or shows the up-to-date message.
                DeviceCommand.updateVersion(new FormBody.Builder()
                        .add("deviceCode", "" + mDeviceCode)
                        .add("curFirmVersion", mMajor + "." + mMinor + "." + mBuild)
                        .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> response) {
                        if(response.data.getHasNewVersion()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(response.data);
                                }
                            });
                        }else {
                            showToast(getResources().getString(R.string.version_new));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });

                break;
            case R.id.rl_info:
                Intent infoIntent = new Intent(this, DeviceInfoActivity.class);
                // The version string is built the same way as for the update check, so it reads
                // "0.0.0" before the "83" reply.
                infoIntent.putExtra("deviceModel", new DeviceInfoModel(productName, mDeviceCode, productModel, 1, mModel.getSignalIntensity(), mMajor + "." + mMinor + "." + mBuild));
                infoIntent.putExtra("type", mType);
                startActivity(infoIntent);
                break;
            case R.id.rl_right:
                // An empty name is rejected before any request, and isLoading blocks a second save
                // while one is running.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                if (isLoading)
                    return;
                showLoading();
                // The name is written into mModel before the request; the roomId sent is whatever
                // onActivityResult last stored, so a room change reaches the server only through
                // this save.
                mModel.setName(et_device_name.getText().toString());
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + mModel.getRoomId())
                        .add("name", "" + mModel.getName())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // Success calls clearLoading; failure calls onlyClearLoading and shows the
                        // message.
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
            case R.id.rl_room:
                Intent roomIntent = new Intent(this, RoomManagementActivity.class);
                // "from" 1 and the current room id go to the room screen, whose answer comes back
                // with result code 2.
                roomIntent.putExtra("from", 1);
                roomIntent.putExtra("roomid", mModel.getRoomId());
                startActivityForResult(roomIntent, 2);
                break;
            case R.id.rl_steer:
                Intent intent = new Intent(this, HighSwitchSteerNewActivity.class);
                // The key count is forwarded from this screen's own intent, 3 when absent,
                // together with the cached version and key settings.
                intent.putExtra("keysize", getIntent().getIntExtra("keysize", 3));
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("major", mMajor);
                intent.putExtra("minor", mMinor);
                intent.putExtra("build", mBuild);
                intent.putExtra("type", mType);
                intent.putExtra("orikeytype", mOriKeyType);
                intent.putExtra("keystatus", mKeyStatus);
                startActivity(intent);
                break;
            case R.id.rl_switch_state:
                // The state and type rows both open SwitchTypeActivity; "from" tells it which
                // value is edited, and switch_type and another_type are swapped so switch_type
                // always holds the value being chosen.
                Intent stateIntent = new Intent(this, SwitchTypeActivity.class);
                stateIntent.putExtra("from", 1);
                stateIntent.putExtra("devicecode", mDeviceCode);
                stateIntent.putExtra("switch_type", mKeyStatus);
                stateIntent.putExtra("another_type", mOriKeyType);
                stateIntent.putExtra("type", mType);
                startActivityForResult(stateIntent, 3);

                break;
            case R.id.rl_switch_type:
                Intent typeIntent = new Intent(this, SwitchTypeActivity.class);
                typeIntent.putExtra("from", 0);
                typeIntent.putExtra("devicecode", mDeviceCode);
                typeIntent.putExtra("switch_type", mOriKeyType);
                typeIntent.putExtra("another_type", mKeyStatus);
                typeIntent.putExtra("type", mType);
                startActivityForResult(typeIntent, 1);
                break;
            case R.id.tv_del:
                // Timers are fetched before the confirmation dialog so that delDevice can clear
                // them on the switch after the server delete.
                SceneCommand.findDeviceTimers(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<DeviceTimersModel[]>>() {
                    @Override
                    public void onSuccess(final LBModel<DeviceTimersModel[]> lbModel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                delDevice(lbModel.data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
                break;
            case R.id.tv_restore_factory_settings:
                // Confirming resets the switch on the server first; only on success are the
                // refresh event posted, the reset command sent over Bluetooth and the app returned
                // to MainActivity. On a server failure the message is shown and no Bluetooth
                // command is sent.
                final TipDialog restoreDialog = new TipDialog(NrfMainBaseSwitchSetActivity.this);
                restoreDialog.setmTitle(getResources().getString(R.string.restore_factory_settings));
                restoreDialog.setmTipStr(getResources().getString(R.string.recovery_device_tip));
                restoreDialog.setmBottomRightStr(getResources().getString(R.string.restore_device));
                restoreDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreDialog.dismiss();
                        showToast(getResources().getString(R.string.restore_factory_settings));
                        SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                EventBus.getDefault().post(new RefreshEvent(0));
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                                Intent intent = new Intent(NrfMainBaseSwitchSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                showToast(msg);
                            }
                        });
                    }
                });
                restoreDialog.show();
                break;
            case R.id.sv_power_saving:
                // The SwitchView has already toggled when this click arrives, so isOpened gives
                // the new state as 1 or 0; it goes to the switch with the current distance class,
                // then to the server as smartPower, and the server's reply is not used.
                mPowersavekey = sv_power_saving.isOpened() ? 1 : 0;
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, distanceClass, mPowersavekey));
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("smartPower", "" + mPowersavekey)
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                    }
                });
                break;
        }
    }

    /**
     * Runs after each firmware-version reply and only shows or hides the update badge; a failed
     * check leaves the badge as it was.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", mMajor + "." + mMinor + "." + mBuild)
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(response.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * A null data intent, as when a child closes without setting a result, changes nothing;
     * otherwise the result code picks the branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (resultCode) {
            case 0x1:
                // Result 1 is the key type: 0 sets common and anything else sets piano. Choosing
                // piano offers a dialog whose confirm clicks the key-state row, so the state
                // picker opens next.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mOriKeyType = 0;
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mOriKeyType = 1;
                    final TipDialog tipDialog = new TipDialog(NrfMainBaseSwitchSetActivity.this);
                    tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
                    tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
                    tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            rl_switch_state.callOnClick();
                        }
                    });
                    tipDialog.show();
                }
                // The grid is redrawn because the adapter draws every key as on while mOriKeyType
                // is 1.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 0x2:
                // Result 2 is the room: the list is searched for the returned id, and the match's
                // name and id go into the label and mModel. The first room's id is the default
                // when no id comes back, and an empty list leaves everything unchanged.
                for (int i = 0; i < RoomeConstants.mRoomModellist.length; i++) {
                    if (RoomeConstants.mRoomModellist[i].getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        tv_room_right.setText(RoomeConstants.mRoomModellist[i].getRoomName());
                        mModel.setRoomId(RoomeConstants.mRoomModellist[i].getId());
                    }
                }
                break;
            case 0x3:
                // Result 3 is the key state direction: 0 is push-down-to-open, anything else
                // push-up-to-open.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mKeyStatus = 0;
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mKeyStatus = 1;
                }
                break;
            case 0x4:
                // Result 4 copies the steering values into mModel and keeps the old value for any
                // missing extra.
                mModel.setSteererAdjustType(data.getIntExtra("steereradjusttype", mModel.getSteererAdjustType()));
                mModel.setSteererLevel(data.getIntExtra("steererlevel", mModel.getSteererLevel()));
                break;
            case 0x65:
                // Result 0x65 comes from the per-key screen; the keys are reloaded from the server
                // and, if the grid was already built, a new adapter is set and the live key states
                // are asked for again.
                SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchModel> response) {
                        mModel.setSwitchKeys(response.data.getSwitchKeys());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter = new DeviceAdapter(NrfMainBaseSwitchSetActivity.this, mModel.getSwitchKeys());
                                    gv_device.setAdapter(adapter);
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
                break;
            case 0x6:
                // Result 6 replaces distanceClass, falling back to 5 when the extra is missing.
                distanceClass = data.getIntExtra("distanceClass", 5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in onCreate, so the activity receives no events after
        // destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Grid adapter over the switch keys; the rows read and flip the same SwitchKeyModel objects
     * that SwitchStatus updates, so notifyDataSetChanged is enough to show new states.
     */
    private class DeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private SwitchKeyModel[] mList;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, SwitchKeyModel[] list) {
            mList = list;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        /**
         * The grid does not use items or ids: getItem always returns null and getItemId always
         * returns 0.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so no state from a recycled
            // row carries over to another position.
            convertView = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) convertView.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) convertView.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) convertView.findViewById(R.id.tv_item_key);
            // A key is drawn as on when its status is 1 or when the switch is in piano mode; in
            // piano mode the on/off text is hidden.
            if (mList[position].getOnOffStatus() == 1 || mOriKeyType == 1) {
                tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
                tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
                tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setText(R.string.opened);
                rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mList[position].getCtrlLampIcon())));
                tv_item_desc.setVisibility(mOriKeyType == 1 ? View.GONE : View.VISIBLE);
            } else {
                tv_item_room.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_name.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setText(R.string.closed);
                rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_gray));
                // The label adds one to the zero-based key option before the text is appended:
                // option 0 gives 0 + 1 = 1, then the key string. Only off rows set this label.
                tv_item_key.setText(mList[position].getBleKeyOption() + 1 + getResources().getString(R.string.switch_key));
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconGrayOffId(mList[position].getCtrlLampIcon())));
            }
            tv_item_name.setText(mList[position].getCtrLampName());
            tv_item_room.setText(mList[position].getCtrRoomName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target state is computed from the current status before it is flipped,
                    // so the Bluetooth command and the local value agree: status 0 sends 1 and
                    // stores 1. The local flip shows the change without waiting for the device's
                    // mask.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, mList[position].getOnOffStatus() == 0 ? 1 : 0, 1, mList[position].getBleKeyOption()));
                    mList[position].setOnOffStatus(mList[position].getOnOffStatus() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            });
            // A long press opens the per-key screen with request code 0x65; returning true
            // consumes the press, so the toggle click does not fire as well.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(NrfMainBaseSwitchSetActivity.this, NrfBaseSwitchSetActivity.class);
                    intent.putExtra("devicecode", mDeviceCode);
                    intent.putExtra("keyoption", mList[position].getBleKeyOption());
                    intent.putExtra("type", 8);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, 0x65);
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Asks for confirmation, deletes the device on the server and, on success, removes it from
     * local prefs, clears its timers on the switch, disconnects and returns to MainActivity; a
     * failed delete only shows the message.
     */
    private void delDevice(final DeviceTimersModel[] mDeviceTimers) {
        final TipDialog delDialog = new TipDialog(this);
        delDialog.setmTitle(getResources().getString(R.string.del_switch_sure));
        delDialog.setmTipStr(getResources().getString(R.string.del_switch_tip));
        delDialog.setmBottomRightStr(getResources().getString(R.string.del_switch));
        delDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                DeviceCommand.delDevice(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        CommonPrefs.getInstance(NrfMainBaseSwitchSetActivity.this).removeBtDevice(mDeviceCode);
                        // One clearing command goes out for each timer number of each timer, each
                        // one after a 200 ms sleep on the thread running this callback: two timers
                        // with three and two numbers send five commands after about one second of
                        // sleeping.
                        if (mDeviceTimers != null && mDeviceTimers.length > 0) {
                            for (int i = 0; i < mDeviceTimers.length; i++) {
                                for (int j = 0; j < mDeviceTimers[i].getTimerNumbers().length; j++) {
                                    try {
                                        Thread.currentThread().sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, mDeviceTimers[i].getTimerNumbers()[j], 0, 0, 8, 0, 0, 0, mDeviceTimers[i].getBleKeyOption()));
                                }
                            }
                        }
                        // The disconnect comes only after every timer command has been sent.
                        BleConnectHelper.getInstance().disConnect();
                        EventBus.getDefault().post(new RefreshEvent(0));
                        Intent intent = new Intent(NrfMainBaseSwitchSetActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
        delDialog.show();
    }

    /**
     * Offers the update the server describes: an app update opens the app download link in a
     * viewer; otherwise BleUpdateActivity gets the firmware link, a download folder on external
     * storage and the target version.
     */
    private void showUpdateDialog(final UpdateVersionModel model) {
        final String downurl = model.getDownUrl();
        final TipDialog updateDialog = new TipDialog(this);
        updateDialog.setmTitle(getResources().getString(R.string.firmware_update));
        updateDialog.setmTipStr(model.getDescrip());
        updateDialog.setmTipGravity(Gravity.LEFT);
        updateDialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        updateDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NrfMainBaseSwitchSetActivity.this, BleUpdateActivity.class);
                    intent.putExtra("downurl", downurl);
                    intent.putExtra("path", Environment.getExternalStorageDirectory() + "/bleupdate/switch/");
                    // The latest version is expected to have three numeric parts separated by
                    // dots: "3.6.1" gives 3, 6 and 1; fewer parts or a part that is not a number
                    // make the index lookup or parseInt throw.
                    String[] version = model.getLatestVersion().split("\\.");
                    intent.putExtra("major", Integer.parseInt(version[0]));
                    intent.putExtra("minor", Integer.parseInt(version[1]));
                    intent.putExtra("build", Integer.parseInt(version[2]));
                    intent.putExtra("keysize", getIntent().getIntExtra("keysize", 3));
                    intent.putExtra("type", 8);
                    startActivity(intent);
                }
            }
        });
        updateDialog.show();
    }

    /**
     * Loads the switch record for the current home; on success it stores the record in mModel and
     * runs initData then initView on the UI thread, and on failure it shows the message and leaves
     * the screen unfilled.
     */
    private void findSwitchInfo() {
        SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> response) {
                mModel = response.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Handles Bluetooth query replies by their id and enables the rows that depend on each reply.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent model) {
        switch (model.mId) {
            case "52":
                // The device counts key type from 1, so 1 shows common and any other value shows
                // piano; the local value is the reported one minus 1, so 1 becomes 0 and 2 becomes
                // 1.
                if (model.mOriKeyType == 1) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                }
                mOriKeyType = model.mOriKeyType - 1;
                if (model.mKeyStatus == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                }
                mKeyStatus = model.mKeyStatus;
                // The type and state rows become clickable only after this reply has set
                // mOriKeyType and mKeyStatus.
                rl_switch_type.setOnClickListener(this);
                rl_switch_state.setOnClickListener(this);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case "83":
                mMajor = model.mMajor;
                mMinor = model.mMinor;
                mBuild = model.mBuild;
                // For example, 3, 5 and 0 show the current_version text followed by "V3.5.0".
                tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V"
                        + mMajor + "." + mMinor + "." + mBuild);
                checkVersion();
                rl_firmware_version.setOnClickListener(this);
                // The control mode is queried only when VersionUtil returns true for the current
                // version against "3.5.0"; its "43" reply reveals the control row, which otherwise
                // stays hidden.
                if (VersionUtil.getVersionControlFromString(mMajor + "." + mMinor + "." + mBuild, "3.5.0")) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(false, 0));
                }
                break;
            case "43":
                // 0 means touch; any other value means press.
                if (model.mSwitchControlType == 0) {
                    controlType = 0;
                    tv_control.setText(R.string.switch_control_touch);
                } else {
                    controlType = 1;
                    tv_control.setText(R.string.switch_control_press);
                }
                ll_control.setVisibility(View.VISIBLE);
                rl_control.setOnClickListener(this);
                break;
            case "42":
                // This reply carries both the distance class and the power-save flag; it shows the
                // distance section and sets the switch position before the switch's click listener
                // is attached.
                distanceClass = model.mDistanceClass;
                ll_distance.setVisibility(View.VISIBLE);
                rl_distance.setOnClickListener(this);
                mPowersavekey = model.mPowersavekey;
                sv_power_saving.setOpened(mPowersavekey == 1);
                sv_power_saving.setOnClickListener(this);
                break;

        }
    }

    /**
     * Applies the on/off bits carried by a connection event when the event has a switch status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        if (event.mSwitchStatusModel != null) {
            // The mask is left-padded with zeros to four digits: onOff 5 gives "101", then "0101".
            // The loop bound is recomputed from the unpadded value, so the loop runs 4 minus that
            // length times.
            String mSwitchTypeStr = Integer.toBinaryString(event.mSwitchStatusModel.getOnOff());
            for (int i = 0; i < 4 - Integer.toBinaryString(event.mSwitchStatusModel.getOnOff()).length(); i++) {
                mSwitchTypeStr = "0" + mSwitchTypeStr;
            }
            SwitchStatus(mSwitchTypeStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "81":
                // Status id "81" carries the same kind of mask in key and is padded the same way:
                // key 6 gives "110", then "0110".
                String mSwitchTypeStr = Integer.toBinaryString(event.key);
                for (int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    mSwitchTypeStr = "0" + mSwitchTypeStr;
                }
                SwitchStatus(mSwitchTypeStr);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // mSwitchTypeStr is a 4-bit on/off mask, highest bit first; each key option selects one bit
    private void SwitchStatus(String mSwitchTypeStr) {
        // Key options 1, 2, 4 and 8 read the fourth, third, second and first digit: with "0101",
        // options 1 and 4 turn on and options 2 and 8 turn off, and keys with any other option
        // stay unchanged. It needs mModel and adapter, which exist only after the server reply.
        for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
            switch (mModel.getSwitchKeys()[i].getKeyOption()) {
                case 1:
                    if (mSwitchTypeStr.substring(3).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 2:
                    if (mSwitchTypeStr.substring(2, 3).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 4:
                    if (mSwitchTypeStr.substring(1, 2).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 8:
                    if (mSwitchTypeStr.substring(0, 1).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }

                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Result 0x1 with an empty intent is set only when the server record was loaded, so the
        // caller gets 0x1 only after this screen has shown a switch.
        if (mModel != null) {
            setResult(0x1, new Intent());
        }
        super.finish();
    }
}
