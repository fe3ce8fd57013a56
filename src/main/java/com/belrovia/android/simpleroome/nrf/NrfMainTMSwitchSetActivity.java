/*
 * Shows and edits the settings of a Bluetooth wall switch with up to four keys, reading state both
 * from the device over BLE and from the server. onCreate queues four BLE queries and asks the
 * server for the switch record; when the record arrives, initData and initView fill the form and
 * build the key grid. BLE replies come back as EventBus events on the main thread, which store the
 * firmware version, control type, distance, power-save and key-type values. Those handlers also
 * attach the click listeners for the rows that depend on each value, so those rows stay inert
 * until their reply arrives. Clicks either open sub-screens, whose answers come back through
 * onActivityResult keyed on the result code, or send server and BLE commands. Key on/off bitmasks
 * become four-character binary strings that SwitchStatus maps onto the keys.
 */
package com.belrovia.android.simpleroome.nrf;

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
import com.belrovia.android.simpleroome.view.LBGridView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfMainTMSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.tv_control)
    TextView tv_control;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.tv_distance_left)
    TextView tv_distance_left;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.tv_steer)
    TextView tv_steer;
    @Bind(R.id.ll_set_infor)
    LinearLayout ll_set_infor;
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;
    @Bind(R.id.rl_distance)
    RelativeLayout rl_distance;
    @Bind(R.id.rl_power_saving)
    RelativeLayout rl_power_saving;
    @Bind(R.id.sv_power_saving)
    SwitchView sv_power_saving;
    /**
     * Stays null until initData runs after the server reply, which is why several handlers check
     * it before refreshing the grid.
     */
    private DeviceAdapter adapter;
    private String mDeviceCode;
    /**
     * Server record for this switch; null until findSwitchInfo succeeds, and finish only sets a
     * result once it is loaded.
     */
    private SwitchModel mModel;
    /**
     * Firmware version parts filled by BLE reply "43"; before that reply they stay 0, so version
     * strings built from them read "0.0.0".
     */
    private int mMajor;
    private int mMinor;
    private int mBuild;
    //开关类型
    private int mOriKeyType;
    //按下开
    private int mKeyStatus;
    /**
     * 0 means touch and 1 means press, matching the labels set in onEvent and onActivityResult; it
     * starts at 1 until the device reports.
     */
    private int controlType = 1;//触摸方式
    private String productModel;
    private String productName;
    /**
     * Changed by BLE reply "83" or by the distance screen, and sent along with every power-save
     * toggle.
     */
    private int distanceClass = 5;//默认距离级别为5
    /**
     * 1 when power saving is on, 0 when off; it mirrors sv_power_saving.
     */
    private int mPowersavekey = 0;
    /**
     * Taken from the launching intent with 11 as the default and forwarded unchanged to most
     * sub-screens.
     */
    private int mType;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_tm_switch_set);
        // Used only to delay the BLE queries below, so they run on the main thread.
        handler = new Handler();
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.add_switch));
        mDeviceCode = getIntent().getStringExtra("devicecode");
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate path from failing.
        mType = getIntent().getIntExtra("type", 11);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_del.setOnClickListener(this);
        // The four queries go out at 0, 300, 600 and 900 ms rather than back to back; their
        // replies arrive through the onEvent subscribers below.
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
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(false, 0));
            }
        }, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(false, 5, 0));
            }
        }, 900);
        // The form is filled only when this server call succeeds, so initData and initView never
        // run before mModel is set.
        findSwitchInfo();
    }

    private void initData() {
        // A null or empty name leaves the field blank so the user must type one before saving.
        if (mModel.getName() != null && !mModel.getName().equals("")) {
            et_device_name.setText(mModel.getName());
            // Puts the cursor after the last character of the loaded name.
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        tv_room_right.setText(mModel.getRoomName());
        // The adapter keeps a reference to the model's key array, so status updates written into
        // mModel's keys by SwitchStatus show up after notifyDataSetChanged.
        adapter = new DeviceAdapter(this, mModel.getSwitchKeys());
        gv_device.setAdapter(adapter);
        // Asks the device for the current key states; the answer reaches SwitchStatus through the
        // status events.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
        // A String switch calls hashCode on the value, so the product model must not be null; an
        // unmatched model leaves productName and productModel null for the info screen.
        switch (mModel.getProductModel()) {
            case "switch_tmall_1":
                productName = getResources().getString(R.string.ble_tm_switch_1_key_pro);
                productModel = getResources().getString(R.string.ble_tm_switch_1_key);
                break;
            case "switch_tmall_2":
                productName = getResources().getString(R.string.ble_tm_switch_2_key_pro);
                productModel = getResources().getString(R.string.ble_tm_switch_2_key);
                break;
            case "switch_tmall_3":
                productName = getResources().getString(R.string.ble_tm_switch_3_key_pro);
                productModel = getResources().getString(R.string.ble_tm_switch_3_key);
                break;

        }
    }

    private void initView() {
        // Role 0 gets the restore and delete actions; every other role has both hidden.
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        tv_center.setText(getResources().getString(R.string.main_device_inf));
        rl_room.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_steer.setOnClickListener(this);
        ll_set_infor.setVisibility(View.VISIBLE);
        rl_info.setOnClickListener(this);
        tv_restore_factory_settings.setOnClickListener(this);
        // The clear button shows only while the field has focus and holds text; this listener and
        // the watcher below keep that rule when either focus or text changes.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus always hides the button, even when text remains.
                if (!hasFocus || StringUtil.isEmpty(et_device_name.getText().toString())) {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.VISIBLE);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made while unfocused, such as the initial setText, do not show the
                // button.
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

    @Override
    public void onClick(View v) {
        // Several of these ids only receive this listener after their BLE reply arrives in
        // onEvent, so they do nothing before then.
        switch (v.getId()) {
            case R.id.rl_room:
                // The chosen room comes back with result code 2 and is only written to mModel
                // there; it reaches the server when the user saves with rl_right.
                Intent intent1 = new Intent(this, RoomManagementActivity.class);
                intent1.putExtra("from", 1);
                intent1.putExtra("roomid", mModel.getRoomId());
                startActivityForResult(intent1, 2);
                break;
            case R.id.rl_right:
                // An empty name blocks saving with a toast before any request is made.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // The loading flag stops a second tap from sending a duplicate update while one is
                // in flight.
                if (isLoading) {
                    return;
                }
                showLoading();
                mModel.setName(et_device_name.getText().toString());
                // Sends the name together with the room id last stored in mModel, so a room picked
                // earlier is saved in the same request.
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .add("deviceCode", "" + mDeviceCode)
                                .add("roomId", "" + mModel.getRoomId())
                                .add("name", "" + mModel.getName())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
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
            case R.id.rl_control:
                // The picked control type comes back with result code 5.
                Intent contorl = new Intent(this, SwitchControlTypeActivity.class);
                contorl.putExtra("type", mType);
                contorl.putExtra("devicecode", mDeviceCode);
                contorl.putExtra("controltype", controlType);
                startActivityForResult(contorl, 5);
                break;
            case R.id.rl_switch_type:
                // from 0 selects the key-type picker; it gets the current type plus the key state
                // as the other value, and answers with result code 1.
                Intent switch_type = new Intent(this, SwitchTypeActivity.class);
                switch_type.putExtra("from", 0);
                switch_type.putExtra("devicecode", mDeviceCode);
                switch_type.putExtra("switch_type", mOriKeyType);
                switch_type.putExtra("another_type", mKeyStatus);
                switch_type.putExtra("type", mType);
                startActivityForResult(switch_type, 1);
                break;
            case R.id.rl_switch_state:
                // from 1 reuses the same picker for the key state, with the two values swapped,
                // and answers with result code 3.
                Intent switch_state = new Intent(this, SwitchTypeActivity.class);
                switch_state.putExtra("from", 1);
                switch_state.putExtra("devicecode", mDeviceCode);
                switch_state.putExtra("switch_type", mKeyStatus);
                switch_state.putExtra("another_type", mOriKeyType);
                switch_state.putExtra("type", mType);
                startActivityForResult(switch_state, 3);
                break;
            case R.id.rl_firmware_version:
                // Sends the current version as "major.minor.build", for example 1.2.15, and lets
                // the server decide whether a newer firmware exists.
                DeviceCommand.updateVersion(new FormBody.Builder()
                                .add("deviceCode", "" + mDeviceCode)
                                .add("curFirmVersion", "" + mMajor + "." + mMinor + "." + mBuild)
                                .build(),
                        new LBCallBack<LBModel<UpdateVersionModel>>() {
                            @Override
                            public void onSuccess(final LBModel<UpdateVersionModel> response) {
                                // The dialog is posted to the UI thread because it is built from
                                // the network callback.
                                if (response.data.getHasNewVersion()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showUpdateDialog(response.data);
                                        }
                                    });
                                } else {
                                    showToast(getResources().getString(R.string.version_new));
                                }

                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        });
                break;
            case R.id.tv_restore_factory_settings:
                final TipDialog restoreDialog = new TipDialog(this);
                restoreDialog.setmTitle(getResources().getString(R.string.restore_factory_settings));
                restoreDialog.setmTipStr(getResources().getString(R.string.recovery_device_tip));
                restoreDialog.setmBottomRightStr(getResources().getString(R.string.restore_device));
                restoreDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreDialog.dismiss();
                        showToast(getResources().getString(R.string.restore_factory_settings));
                        // The server reset runs first, and the BLE reset command is sent only
                        // after it succeeds, then the app returns to the main screen.
                        SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // RefreshEvent(0) tells other subscribers to reload their device
                                // lists.
                                EventBus.getDefault().post(new RefreshEvent(0));
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                                Intent intent = new Intent(NrfMainTMSwitchSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        });
                    }
                });
                restoreDialog.show();
                break;
            case R.id.tv_del:
                // The switch's timers are fetched before the confirm dialog so that delDevice can
                // clear them on the device after the server deletes it.
                SceneCommand.findDeviceTimers(
                        RoomeConstants.getmHomeModel().getId(),
                        mDeviceCode,
                        new LBCallBack<LBModel<DeviceTimersModel[]>>() {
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
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        }
                );


                break;
            case R.id.rl_info:
                Intent intentInfo = new Intent(this, DeviceInfoActivity.class);
                // The version string is built the same way as for the update check, so it reads
                // "0.0.0" until reply "43" has arrived.
                intentInfo.putExtra("deviceModel", new DeviceInfoModel(productName, mDeviceCode, productModel, 1, mModel.getSignalIntensity(), mMajor + "." + mMinor + "." + mBuild));
                intentInfo.putExtra("type", mType);
                startActivity(intentInfo);
                break;
            case R.id.rl_steer:
                Intent intent = new Intent(this, HighSwitchSteerNewActivity.class);
                // The key count comes from the launching intent, with 3 as the default.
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
            case R.id.rl_distance:
                Intent intent2 = new Intent(this, BleSwitchDistanceActivity.class);
                intent2.putExtra("devicecode", mDeviceCode);
                intent2.putExtra("distanceClass", distanceClass);
                intent2.putExtra("powersavekey", mPowersavekey);
                // The distance screen is given type 8 rather than mType, and answers with result
                // code 6.
                intent2.putExtra("type", 8);
                startActivityForResult(intent2, 6);
                break;
            case R.id.sv_power_saving:
                // The new state is read from the switch view itself when the click arrives and
                // then pushed to both the device and the server.
                mPowersavekey = sv_power_saving.isOpened() ? 1 : 0;
                // The power-save command also carries the current distance class, so both values
                // are written together.
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, distanceClass, mPowersavekey));
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .add("deviceCode", "" + mDeviceCode)
                                .add("smartPower", "" + mPowersavekey)
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            // A successful server update needs no further action because the
                            // switch view already shows the new state.
                            @Override
                            public void onSuccess(LBModel<String> model) {

                            }

                        });
                break;
        }
    }

    /**
     * Runs after every version reply and only toggles the new-version badge; a failure leaves the
     * badge as it was.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder()
                        .add("deviceCode", "" + mDeviceCode)
                        .add("curFirmVersion", "" + mMajor + "." + mMinor + "." + mBuild)
                        .build(),
                new LBCallBack<LBModel<UpdateVersionModel>>() {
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
                    public void onFailure(String message) {
                        super.onFailure(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Screens that return no data intent are ignored, even with a known result code.
        if (data == null) {
            return;
        }
        // Dispatch uses the result code each sub-screen sets, not the request code, so sub-screens
        // that share a code reach the same branch.
        switch (resultCode) {
            case 1:

                // 0 means a common switch and anything else a piano switch; these are the same 0/1
                // values that reply "52" stores after its offset.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mOriKeyType = 0;
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mOriKeyType = 1;
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
                    tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
                    tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            // Confirming opens the key-state picker right away, provided reply
                            // "52" has already attached that row's listener.
                            rl_switch_state.callOnClick();
                        }
                    });
                    tipDialog.show();
                }
                // The grid is refreshed because getView styles every key as on when mOriKeyType is
                // 1.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                for (final RoomModel model : RoomeConstants.mRoomModellist) {
                    // Each room is compared with the returned id, which falls back to the first
                    // room's id; when nothing matches, the label and mModel keep their old room.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        tv_room_right.setText(model.getRoomName());
                        mModel.setRoomId(model.getId());
                    }
                }


                break;
            case 3:
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mKeyStatus = 0;
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mKeyStatus = 1;
                }
                break;
            case 4:
                // Each value falls back to the one already in mModel, so a missing extra leaves it
                // unchanged.
                mModel.setSteererAdjustType(data.getIntExtra("steereradjusttype", mModel.getSteererAdjustType()));
                mModel.setSteererLevel(data.getIntExtra("steererlevel", mModel.getSteererLevel()));
                break;
            case 5:
                controlType = data.getIntExtra("controltype", 1);
                tv_control.setText(controlType == 0 ? R.string.switch_control_touch : R.string.switch_control_press);
                break;
            case 6:
                // A missing extra resets the class to the default of 5.
                distanceClass = data.getIntExtra("distanceClass", 5);
                break;
            case 101:
                // Reached after per-key settings, provided that screen returns result code 101;
                // the keys are fetched again so names and icons are current.
                SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode,
                        new LBCallBack<LBModel<SwitchModel>>() {
                            @Override
                            public void onSuccess(final LBModel<SwitchModel> result) {
                                mModel.setSwitchKeys(result.data.getSwitchKeys());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The grid is rebuilt only if it already existed, and the
                                        // key states are queried again because the new records may
                                        // not carry the live on/off values.
                                        if (adapter != null) {
                                            adapter = new DeviceAdapter(NrfMainTMSwitchSetActivity.this, mModel.getSwitchKeys());
                                            gv_device.setAdapter(adapter);
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        }
                );

                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so that no BLE events reach a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expects a four-character binary string, most significant bit first, where each key's option
     * value 1, 2, 4 or 8 picks the character at index 3, 2, 1 or 0. For example, a mask of 5
     * becomes "0101", which turns on option 1 (index 3) and option 4 (index 1) and turns off
     * options 2 and 8. Keys with any other option value are left unchanged, and both mModel and
     * adapter must already be set.
     */
    private void SwitchStatus(String openString) {
        for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
            final int keyClass = mModel.getSwitchKeys()[i].getKeyOption();
            switch (keyClass) {
                case 1:

                    // substring(3) takes everything from index 3 onward, which is exactly the last
                    // character when the string has four characters.
                    if (openString.substring(3).equals("1")) {
                        //开
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        //关
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }

                    break;
                case 2:
                    if (openString.substring(2, 3).equals("1")) {
                        //开
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        //关
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }

                    break;
                case 4:
                    if (openString.substring(1, 2).equals("1")) {
                        //开
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        //关
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }

                    break;
                case 8:
                    if (openString.substring(0, 1).equals("1")) {
                        //开
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        //关
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;

            }
        }
        // One refresh after the whole loop redraws every key cell.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findSwitchInfo() {
        SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode,
                new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchModel> model) {
                        // mModel is assigned on the callback's thread, and the form is filled
                        // afterwards on the UI thread in initData-then-initView order.
                        mModel = model.data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                initView();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        showToast(message);
                    }
                });
    }

    /**
     * Grid adapter over the key records of the switch; taps toggle a key over BLE and long presses
     * open that key's own settings screen.
     */
    private class DeviceAdapter extends BaseAdapter {
        private SwitchKeyModel[] mList;
        private Context mContext = null;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, SwitchKeyModel[] list) {
            mList = list;
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are read straight from mList by position, so getItem and getItemId are not
            // used for lookups.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is ignored, so each refresh
            // rebuilds every cell.
            View itemView = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) itemView.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) itemView.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) itemView.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) itemView.findViewById(R.id.tv_item_key);
            // Piano mode (mOriKeyType 1) draws every key in the lit style and hides its on/off
            // text, whatever the stored state is.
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
                // The integer sum is formed before the string is appended, so option 0 shows as
                // "1" followed by the key label; the label is set only for keys drawn as off.
                tv_item_key.setText(mList[position].getBleKeyOption() + 1 + getResources().getString(R.string.switch_key));
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconGrayOffId(mList[position].getCtrlLampIcon())));
            }
            tv_item_name.setText(mList[position].getCtrLampName());
            tv_item_room.setText(mList[position].getCtrRoomName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the stored state, 1 when it is 0 and 0 otherwise, for
                    // this key's BLE option.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(
                            true,
                            mList[position].getOnOffStatus() == 0 ? 1 : 0,
                            1,
                            mList[position].getBleKeyOption()
                    ));
                    // The local state flips at once without waiting for the device, and a later
                    // status event overwrites it with the device's real state.
                    mList[position].setOnOffStatus(mList[position].getOnOffStatus() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent intent = new Intent(NrfMainTMSwitchSetActivity.this, NrfBaseSwitchSetActivity.class);
                    intent.putExtra("devicecode", mDeviceCode);
                    intent.putExtra("keyoption", mList[position].getBleKeyOption());
                    intent.putExtra("type", 8);
                    intent.putExtra("from", 1);
                    // Request 101 pairs with the result code 101 branch in onActivityResult, which
                    // reloads the keys.
                    startActivityForResult(intent, 101);
                    return true;
                }
            });
            return itemView;
        }

    }

    /**
     * Asks for confirmation, deletes the switch on the server, and only after that succeeds clears
     * its timers on the device, drops the device from local prefs, disconnects and returns to the
     * main screen.
     */
    private void delDevice(DeviceTimersModel[] mDeviceTimers) {
        final TipDialog delDialog = new TipDialog(this);
        delDialog.setmTitle(getResources().getString(R.string.del_switch_sure));
        delDialog.setmTipStr(getResources().getString(R.string.del_switch_tip));
        delDialog.setmBottomRightStr(getResources().getString(R.string.del_switch));
        delDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
                DeviceCommand.delDevice(
                        RoomeConstants.getmHomeModel().getId(),
                        mDeviceCode,
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                CommonPrefs.getInstance(NrfMainTMSwitchSetActivity.this).removeBtDevice(mDeviceCode);
                                // Every timer number of every returned timer gets a clearing
                                // command with a 200 ms pause before each one; for example, two
                                // timers with three numbers each send six commands after about 1.2
                                // s of pauses.
                                if (mDeviceTimers != null && mDeviceTimers.length > 0) {
                                    for (int i = 0; i < mDeviceTimers.length; i++) {
                                        for (int j = 0; j < mDeviceTimers[i].getTimerNumbers().length; j++) {
                                            try {
                                                Thread.currentThread().sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(
                                                    true,
                                                    mDeviceTimers[i].getTimerNumbers()[j], 0, 0, 8, 0, 0, 0, mDeviceTimers[i].getBleKeyOption()
                                            ));
                                        }

                                    }
                                }
                                // The disconnect comes after the timer commands, so they are sent
                                // while the link is still open.
                                BleConnectHelper.getInstance().disConnect();
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(NrfMainTMSwitchSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        });
            }
        });
        delDialog.show();
    }

    /**
     * Offers either an app update, opened as a URL in an outside viewer, or a firmware update run
     * by the update screen, depending on the server's flag.
     */
    private void showUpdateDialog(final UpdateVersionModel model) {
        String downurl = model.getDownUrl();
        final TipDialog updateDialog = new TipDialog(this);
        updateDialog.setmTitle(getResources().getString(R.string.firmware_update));
        updateDialog.setmTipStr(model.getDescrip());
        updateDialog.setmTipGravity(Gravity.LEFT);
        updateDialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        updateDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Intent updateIntent = new Intent(NrfMainTMSwitchSetActivity.this, NrfTMUpdateActivity.class);
                    updateIntent.putExtra("downurl", downurl);
                    updateIntent.putExtra("path", Environment.getExternalStorageDirectory() + "/bleupdate/switch/");
                    // The latest version must be three dot-separated integers such as "2.1.7",
                    // which gives 2, 1 and 7; fewer parts or non-numeric text throws before the
                    // screen opens.
                    String[] version = model.getLatestVersion().split("\\.");
                    updateIntent.putExtra("major", Integer.parseInt(version[0]));
                    updateIntent.putExtra("minor", Integer.parseInt(version[1]));
                    updateIntent.putExtra("build", Integer.parseInt(version[2]));
                    updateIntent.putExtra("keysize", getIntent().getIntExtra("keysize", 3));
                    updateIntent.putExtra("type", 8);
                    startActivity(updateIntent);
                }
            }
        });
        updateDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // Each reply id both stores its values and enables the rows that need them, so those rows
        // cannot be used before the device answers.
        switch (event.mId) {
            case "42":
                if (event.mSwitchControlType == 0) {
                    controlType = 0;
                    tv_control.setText(R.string.switch_control_touch);
                } else {
                    controlType = 1;
                    tv_control.setText(R.string.switch_control_press);
                }
                rl_control.setOnClickListener(this);
                break;
            case "43":
                mMajor = event.mMajor;
                mMinor = event.mMinor;
                mBuild = event.mBuild;
                // Shows the version as, for example, "V1.2.3" after the current-version label,
                // then checks the server for a newer one.
                tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mMajor + "." + mMinor + "." + mBuild);
                checkVersion();
                rl_firmware_version.setOnClickListener(this);
                break;
            case "83":

                distanceClass = event.mDistanceClass;
                // The distance and power-save section stays hidden until the device reports these
                // values.
                ll_distance.setVisibility(View.VISIBLE);
                rl_distance.setOnClickListener(this);
                mPowersavekey = event.mPowersavekey;
                // Setting the switch view in code does not send anything; only a user click
                // reaches the power-save branch of onClick.
                sv_power_saving.setOpened(mPowersavekey == 1 ? true : false);
                sv_power_saving.setOnClickListener(this);
                break;
            case "52":
                // The device reports 1 for a common switch and 2 for piano, and subtracting one
                // turns these into the 0/1 values used by onActivityResult and the adapter.
                if (event.mOriKeyType == 1) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                }
                mOriKeyType = event.mOriKeyType - 1;
                if (event.mKeyStatus == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                }
                mKeyStatus = event.mKeyStatus;
                rl_switch_type.setOnClickListener(this);
                rl_switch_state.setOnClickListener(this);
                // The reply can arrive before the server record, when there is no grid to refresh
                // yet.
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        if (event.mSwitchStatusModel != null) {
            // The on/off bitmask is padded with leading zeros to four characters, for example 3
            // becomes "11" and then "0011", before SwitchStatus reads it.
            String switchString = Integer.toBinaryString(event.mSwitchStatusModel.getOnOff());
            // The loop limit uses the length of the unpadded string, so it adds exactly the
            // missing zeros.
            for (int i = 0; i < 4 - Integer.toBinaryString(event.mSwitchStatusModel.getOnOff()).length(); i++) {
                switchString = "0" + switchString;
            }
            SwitchStatus(switchString);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        // Only command "81" carries key states here; the padding is the same as in the
        // connect-event handler.
        switch (event.commandId) {
            case "81":
                String switchString = Integer.toBinaryString(event.key);
                for (int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    switchString = "0" + switchString;
                }
                SwitchStatus(switchString);
                break;
        }
    }

    @Override
    public void finish() {
        // Result code 1 with an empty intent is set only when the record was loaded, so the caller
        // can tell the screen got past loading.
        if (mModel != null) {
            Intent intent = new Intent();
            setResult(1, intent);
        }
        super.finish();
    }
}
