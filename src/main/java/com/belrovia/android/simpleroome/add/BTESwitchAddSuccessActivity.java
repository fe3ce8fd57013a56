/*
 * Runs the final setup of a newly added Bluetooth switch, from the moment its device code arrives
 * to the hand-off to HighSwitchSteerNewActivity. onCreate works out the key count from the code
 * prefix and calls setRest. setRest sends the home's rest schedule over BLE and then asks the
 * server, through CheckLastSetting, whether earlier settings exist for the device. If the user
 * copies those settings, a progress dialog replays them to the switch step by step and then
 * returns to MainActivity. Otherwise resetDevice sends factory defaults one command at a time, and
 * then getInfor loads the switch so the user can name it and pick a room before completing.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.KeyRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.ui.SeekbarDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen implements View.OnClickListener itself, so initView can register this one handler for
 * the delete, room, type, state and both completion views, and onClick separates them by view id.
 */
public class BTESwitchAddSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.et_device_name)
    EditText et_device_name;

    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    @Bind(R.id.btn_complete)
    Button btn_complete;

    /**
     * Device type taken from the "type" extra, with 8 when the extra is missing. Only types 8 and
     * 11 get a key count in onCreate, and only type 8 gets the settings replay in progressRunable.
     */
    private int mType;
    /**
     * Index of the next step in resetRunable. It goes up from 0 by one each time the runnable
     * reposts and ends the reset once it passes 8.
     */
    private int resetNum;
    private HomeDetailModel homeDetailModel;
    private SwitchModel mModel;
    private String mDeviceCode;
    /**
     * Number of keys on the switch, 1 to 3, set from the device code prefix. It stays 0 for types
     * other than 8 and 11, and then the key-dependent reset and calibration steps send nothing.
     */
    private int keysize;

    /**
     * Progress dialog used while saved settings are replayed. It is created in showProgressDialog,
     * and progressRunable only moves forward while it is showing.
     */
    private SeekbarDialog sd;
    /**
     * Tick counter for progressRunable, reset to 0 in showProgressDialog. Values 0 to 100 drive
     * the bar and the replay steps, and the run finishes when it passes 120.
     */
    private int progress;
    /**
     * Saved settings that the server returns when the user agrees to copy them. progressRunable
     * only replays steps while this is non-null.
     */
    private SwitchRestoreSettingsModel switchRestoreSettingsModel;
    /**
     * Per-key saved settings, filled in replay step 1 by keyOption 1, 2 and 4, and read by steps 4
     * to 7 and their delayed overtime commands.
     */
    private KeyRestoreSettingsModel key1Settings = null;
    private KeyRestoreSettingsModel key2Settings = null;
    private KeyRestoreSettingsModel key3Settings = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bte_switch_add_success);

        rl_left.setVisibility(View.GONE);
        rl_right.setVisibility(View.VISIBLE);

        mType = getIntent().getIntExtra("type", 8);
        mDeviceCode = getIntent().getStringExtra("id");
        // The first three characters of the code choose the key count. For example, "019..." gives
        // 3 keys, "016..." gives 2, and any prefix not listed gives 1, so mDeviceCode must hold at
        // least three characters here.
        if (mType == 8 || mType == 11) {
            // number of keys derived from the device code prefix
            switch (mDeviceCode.substring(0, 3)) {
                case "016":
                    keysize = 2;
                    break;
                case "018":
                    keysize = 2;
                    break;
                case "019":
                    keysize = 3;
                    break;
                case "032":
                    keysize = 3;
                    break;
                case "178":
                    keysize = 2;
                    break;
                case "179":
                    keysize = 3;
                    break;
                default:
                    keysize = 1;
                    break;
            }
        }
        // Everything else is started from here: setRest leads to CheckLastSetting, which leads to
        // either the copy dialog or the reset.
        setRest();


    }

    /**
     * Loads the switch record for the current home and device code. The callback may arrive off
     * the main thread, so it stores the model there and moves initView to the UI thread. On
     * failure it only shows a toast, so mModel stays unset and no click listeners are attached.
     */
    private void getInfor() {
        SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> lbModel) {
                mModel = lbModel.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
     * Fills the form from mModel and only then registers the click listeners. Because of that
     * order, the room, type, state and complete handlers can never run before mModel exists.
     */
    private void initView() {
        mModel.getFirmWareVersion().split("\\.");

        tv_center.setText(getResources().getString(R.string.roome_switch_bt_set));
        iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_switch_bt));


        // A null or empty server name leaves the field blank. A real name is set with the cursor
        // placed after its last character.
        if(mModel.getName()!=null&&!mModel.getName().equals(""))
        {
            et_device_name.setText(mModel.getName());
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }

        //添加焦点变化事件
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete button shows only while the field has focus and holds text. Losing
                // focus hides it again.
                if (hasFocus && !TextUtils.isEmpty(et_device_name.getText())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        if (mModel.getRoomName() != null && !mModel.getRoomName().equals("")) {
            tv_room_right.setText(mModel.getRoomName());
        }

        // Key status and original key type start at 0. Before the user chooses anything, the
        // pickers and the hand-off intent therefore receive 0, matching the "common switch" and
        // "push down open" labels that onActivityResult uses for 0.
        mModel.setKeyStatus(0);
        mModel.setOriKeyType(0);


        tv_device_name_del.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        rl_switch_type.setOnClickListener(this);
        rl_switch_state.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    /**
     * The completion path saves the name and room on the server, then opens the steering screen.
     * The room, type and state rows open picker screens with request codes 2, 1 and 3, and
     * onActivityResult handles what they send back.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_device_name_del://删除设备名称
                et_device_name.setText("");
                break;
            case R.id.btn_complete://完成按钮
            case R.id.rl_right://完成按钮
                // Both checks show a toast and stop before any request is sent. An empty room
                // label means no room has been picked yet, since only a server room name or
                // onActivityResult case 2 sets it.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    showToast(getResources().getString(R.string.chose_room));
                    return;
                }

                // When isLoading is already set, a second tap sends no second update request.
                if (isLoading) return;
                showLoading();

                // Each value is concatenated onto "", so a null field is sent as text rather than
                // rejected by the builder. isNotSynSwitch is always sent as "1".
                FormBody requestBody = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("name", "" + et_device_name.getText().toString())
                        .add("roomId", "" + mModel.getRoomId())
                        .add("isNotSynSwitch", "1")
                        .build();


                // On success the steering screen gets "from" 1, the device code, the type and the
                // current original key type and key status. The key count sent is the length of
                // the loaded switch's key array, not the keysize field. On failure the loading
                // indicator is cleared and the message is shown.
                SwitchCommand.updateSwitchInfo(requestBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        Intent intent = new Intent(BTESwitchAddSuccessActivity.this, HighSwitchSteerNewActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("keysize", mModel.getSwitchKeys().length);
                        intent.putExtra("devicecode", mDeviceCode);
                        intent.putExtra("type", mType);
                        intent.putExtra("orikeytype", mModel.getOriKeyType());
                        intent.putExtra("keystatus", mModel.getKeyStatus());
                        startActivity(intent);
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
            case R.id.rl_room://选择房间
                Intent intent1 = new Intent(BTESwitchAddSuccessActivity.this, RoomManagementActivity.class);
                intent1.putExtra("from", 1);
                // When no room is chosen, the picker gets the roomIdNull flag instead of a room
                // id, so it receives no preselected room.
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    intent1.putExtra("roomIdNull", 1);
                } else {
                    intent1.putExtra("roomid", mModel.getRoomId());
                }
                startActivityForResult(intent1, 2);
                break;
            // The type and state pickers open the same SwitchTypeActivity. "from" 0 or 1 selects
            // which setting it edits, and switch_type and another_type are swapped between the two
            // calls so that switch_type always carries the value being edited.
            case R.id.rl_switch_type://开关类型
                Intent intent2 = new Intent(BTESwitchAddSuccessActivity.this, SwitchTypeActivity.class);
                intent2.putExtra("from", 0);
                intent2.putExtra("devicecode", mDeviceCode);
                intent2.putExtra("switch_type", mModel.getOriKeyType());
                intent2.putExtra("another_type", mModel.getKeyStatus());
                intent2.putExtra("type", mType);
                startActivityForResult(intent2, 1);
                break;
            case R.id.rl_switch_state://开关默认状态
                Intent intent3 = new Intent(BTESwitchAddSuccessActivity.this, SwitchTypeActivity.class);
                intent3.putExtra("from", 1);
                intent3.putExtra("devicecode", mDeviceCode);
                intent3.putExtra("switch_type", mModel.getKeyStatus());
                intent3.putExtra("another_type", mModel.getOriKeyType());
                intent3.putExtra("type", mType);
                startActivityForResult(intent3, 3);
                break;
        }
    }


    /**
     * Asks the server whether saved settings exist for this device. Success, whatever the body
     * holds, leads to the copy dialog. Failure starts the reset, but only when isLoading is not
     * set. Both branches move to the UI thread first, because the callback may arrive on another
     * thread.
     */
    private void CheckLastSetting() {


        DeviceCommand.isRestoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCopyDialog();
                    }
                });


            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoading) resetDevice();
                    }
                });


            }
        });

    }

    /**
     * Offers to copy earlier settings. "Yes" fetches them with flag 1 and replays them in the
     * progress dialog, or falls back to the reset if the fetch fails. "No" sends flag 0, ignores
     * the reply and starts the reset right away.
     */
    private void showCopyDialog() {


        TipDialog tipdialog = new TipDialog(this);
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmTitle(getResources().getString(R.string.tip));
        tipdialog.setmTipStr(getResources().getString(R.string.copy_tip));
        tipdialog.setmBottomRightStr(getResources().getString(R.string.yes));
        tipdialog.setmBottomLeftStr(getResources().getString(R.string.no));
        // Tapping outside or pressing back must not close the dialog, because each button starts one of the two
        // follow-on flows.
        tipdialog.setCanceledOnTouchOutside(false);
        tipdialog.setCancelable(false);
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
                // The settings must be stored before showProgressDialog is posted, because
                // progressRunable checks switchRestoreSettingsModel on every tick that replays a
                // step.
                SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchRestoreSettingsModel> switchRestoreSettingsModelLBModel) {
                        switchRestoreSettingsModel = switchRestoreSettingsModelLBModel.data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetDevice();
                            }
                        });
                    }
                });
            }
        });
        tipdialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
                SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchRestoreSettingsModel> switchRestoreSettingsModelLBModel) {

                    }
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
                // The reset starts without waiting for the server's reply to flag 0, so the BLE
                // reset and the request run at the same time.
                resetDevice();
            }
        });
        tipdialog.show();

    }


    /**
     * Handlers created here bind to the looper of the thread that builds the activity, which is
     * the main thread. bleHandler delays each overtime command 500 ms after its room command.
     */
    private Handler bleHandler = new Handler();
    /**
     * timeHandler only posts the first run of resetRunable. Every later reset step, like every
     * progress tick, is reposted through timerHandler.
     */
    private Handler timeHandler = new Handler();
    /**
     * Runs every 100 ms on timerHandler. Each tick moves the bar forward by one, and on each
     * multiple of 10 up to 70 it sends one replay step. For example, progress 30 gives step 3, the
     * power command. After 100 the dialog shows "completed". When progress passes 120 (121 ticks,
     * about 12 seconds) it posts a RefreshEvent, closes the dialog, opens MainActivity and
     * finishes.
     */
    private Runnable progressRunable = new Runnable() {
        @Override
        public void run() {
            if (sd != null && sd.isShowing()) {
                // Progress 0 also lands here, but 0 / 10 gives 0 and falls to the default case.
                // The first real step therefore runs at progress 10.
                if (progress <= 100) {
                    sd.setProgress(progress);
                    sd.setDesc(getResources().getString(R.string.dev_copy_settings));

                    // Steps are replayed only for type 8. Other types just watch the bar fill and
                    // then finish the same way.
                    if (mType == 8 && switchRestoreSettingsModel != null && progress % 10 == 0) {
                        switch (progress / 10) {
                            case 1:
                                // Step 1 must run before steps 4 to 7, which read key1Settings
                                // to key3Settings. Keys are matched by keyOption 1, 2 and 4. A key
                                // with no steerer adjust type gets adjust type 1 with levels 7 and
                                // 8, so step 4 skips it.
                                if (switchRestoreSettingsModel.getKeyRestoreSettings() != null)
                                for (KeyRestoreSettingsModel k : switchRestoreSettingsModel.getKeyRestoreSettings()) {
                                    switch (k.getKeyOption()) {
                                        case 1:
                                            key1Settings = k;
                                            if (key1Settings.getSteererAdjustType() == null) {
                                                key1Settings.setSteererAdjustType(1);
                                                key1Settings.setSteererLevelOn(7);
                                                key1Settings.setSteererLevelOff(8);
                                            }
                                            break;
                                        case 2:
                                            key2Settings = k;
                                            if (key2Settings.getSteererAdjustType() == null) {
                                                key2Settings.setSteererAdjustType(1);
                                                key2Settings.setSteererLevelOn(7);
                                                key2Settings.setSteererLevelOff(8);
                                            }
                                            break;
                                        case 4:
                                            key3Settings = k;
                                            if (key3Settings.getSteererAdjustType() == null) {
                                                key3Settings.setSteererAdjustType(1);
                                                key3Settings.setSteererLevelOn(7);
                                                key3Settings.setSteererLevelOff(8);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // Step 2 sends the saved original key type and key status as the
                                // switch type command.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, switchRestoreSettingsModel.getBleOriKeyType(), switchRestoreSettingsModel.getKeyStatus()));
                                break;
                            case 3:
                                // Step 3 sends the saved power settings. A stored power degree of
                                // 0 is replaced by 5, the same value the reset path sends, so a
                                // missing degree falls back to that.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, switchRestoreSettingsModel.getPowerDegree() == 0 ? 5 : switchRestoreSettingsModel.getPowerDegree(), switchRestoreSettingsModel.getSmartPower()));
                                break;
                            case 4:
                                // Calibration is sent only when key 1 has an adjust type of 2 or
                                // more. The second argument follows the key count as 1, 3 and 7,
                                // and levels for keys the switch lacks are sent as 0.
                                if (switchRestoreSettingsModel.getKeyRestoreSettings() != null && key1Settings != null && key1Settings.getSteererAdjustType() >= 2) {
                                    switch (keysize) {
                                        case 1:
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 1, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), 0, 0, 0, 0));
                                            break;
                                        case 2:
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 3, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), 0, 0));
                                            break;
                                        case 3:
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 7, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), key3Settings == null ? 7 : key3Settings.getSteererLevelOn(), key3Settings == null ? 8 : key3Settings.getSteererLevelOff()));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case 5:
                                // Steps 5, 6 and 7 each send a room command for one key, then its
                                // overtime command 500 ms later. The overtime value is split by /
                                // 256 and % 256, so 300 is sent as 1 and 44. Key 2 is sent only
                                // for two- or three-key switches, and key 3 only for three-key
                                // switches.
                                if (key1Settings != null) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, key1Settings.getBleKeyOption(), key1Settings.getRoomType()));
                                    bleHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key1Settings.getOvertimeOffEnable(), key1Settings.getBleKeyOption(), key1Settings.getOvertimeOffTime() / 256, key1Settings.getOvertimeOffTime() % 256));
                                        }
                                    }, 500);
                                }

                                break;
                            case 6:
                                if (keysize >= 2 && key2Settings != null) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, key2Settings.getBleKeyOption(), key2Settings.getRoomType()));
                                    bleHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key2Settings.getOvertimeOffEnable(), key2Settings.getBleKeyOption(), key2Settings.getOvertimeOffTime() / 256, key2Settings.getOvertimeOffTime() % 256));
                                        }
                                    }, 500);
                                }
                                break;
                            case 7:
                                if (keysize == 3 && key3Settings != null) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, key3Settings.getBleKeyOption(), key3Settings.getRoomType()));
                                    bleHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key3Settings.getOvertimeOffEnable(), key3Settings.getBleKeyOption(), key3Settings.getOvertimeOffTime() / 256, key3Settings.getOvertimeOffTime() % 256));
                                        }
                                    }, 500);
                                }

                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Ticks 101 to 120 keep the bar pinned at 100 and show the completion text,
                    // which leaves a pause of about two seconds before the screen is left.
                    sd.setProgress(100);
                    sd.setDesc(getResources().getString(R.string.dev_copy_completed));
                }

                // progress only moves while the dialog is showing. A hidden dialog leaves the
                // counter in place, and the runnable keeps reposting until the activity is
                // destroyed.
                progress++;
            }
            if (progress <= 120) {
                if (!isDestroyed())
                    timerHandler.postDelayed(this, 100);
            } else {
                // Leaving happens only while the dialog is still showing and the activity is
                // alive. Otherwise the runnable stops without navigating.
                if (sd.isShowing() && !isDestroyed()) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                    sd.dismiss();
                    Intent intent = new Intent(BTESwitchAddSuccessActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }
    };

    /**
     * The dialog cannot be cancelled, so the replay always runs to its end. Resetting progress to
     * 0 lets the first tick start the sequence from the beginning.
     */
    private void showProgressDialog() {

        sd = new SeekbarDialog(this);
        sd.setCancelable(false);
        sd.show();
        progress = 0;
        timerHandler.post(progressRunable);

    }

    /**
     * Drives the repeats of both progressRunable and resetRunable, so the two sequences share one
     * main-thread queue.
     */
    private Handler timerHandler = new Handler();

    /**
     * Starts the default-settings sequence. resetRunable does the work, one step every 500 ms.
     */
    private void resetDevice() {
        timeHandler.post(resetRunable);
    }

    /**
     * Sends factory defaults one step per run, 500 ms apart. Run 0 shows loading and sends power
     * degree 5. Runs 1, 3 and 4 clear the overtime of keys 0, 1 and 2 with the value 1, 44, which
     * is 300 by the / 256 split. Run 2 sets switch type 1 and status 0. Runs 5 to 8 send nothing
     * and act as a wait. Run 9 clears loading and calls getInfor, so the form loads about 4.5
     * seconds after the start.
     */
    private Runnable resetRunable = new Runnable() {
        @Override
        public void run() {
            switch (resetNum) {
                case 0:
                    showLoading();
                    BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, 5, 0));
                    break;
                case 1:
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 0, 1, 44));
                    break;
                case 2:
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, 1, 0));
                    break;
                case 3:
                    // Key 1 is reset only for two- and three-key switches, and key 2 only for
                    // three-key switches.
                    if (keysize > 1)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 1, 1, 44));
                    break;
                case 4:
                    if (keysize == 3)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 2, 1, 44));
                    break;
                default:
                    break;
            }

            // The counter goes up only while the activity is alive. Once destroyed, the chain
            // stops and getInfor is never reached.
            if (resetNum <= 8) {
                if (!isDestroyed()) {
                    timerHandler.postDelayed(this, 500);
                    resetNum++;
                }
            } else {
                onlyClearLoading();
                getInfor();
            }
        }
    };

    /**
     * Sends the home's rest schedule before checking for saved settings. When no home model is
     * set, it goes straight to CheckLastSetting.
     */
    private void setRest() {
        if (RoomeConstants.getmHomeModel() != null)
            HomeCommand.getHomeInfoByHomeId(RoomeConstants.getmHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
                @Override
                public void onSuccess(LBModel<HomeDetailModel> homeDetailModelLBModel) {
                    homeDetailModel = homeDetailModelLBModel.data;
                    // The command is sent only when all four schedules exist. Home type 0 passes
                    // the home workday and weekend start, then end. Any other type passes the
                    // office end, then start, in the same slots. For example, an office workday of
                    // 9:00 to 18:00 goes out as 18, 0, 9, 0.
                    if (homeDetailModel != null && homeDetailModel.getOfficeWeekend() != null &&
                            homeDetailModel.getOfficeWorkday() != null && homeDetailModel.getHomeWeekend() != null && homeDetailModel.getHomeWorkday() != null)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, 1, homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartHour() :
                                homeDetailModel.getOfficeWorkday().getEndHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartMinute() : homeDetailModel.getOfficeWorkday().getEndMinute(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndHour() : homeDetailModel.getOfficeWorkday().getStartHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndMinute() :
                                homeDetailModel.getOfficeWorkday().getStartMinute(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartHour() : homeDetailModel.getOfficeWeekend().getEndHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartMinute() :
                                homeDetailModel.getOfficeWeekend().getEndMinute(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndHour() : homeDetailModel.getOfficeWeekend().getStartHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndMinute() :
                                homeDetailModel.getOfficeWeekend().getStartMinute()));
                    // CheckLastSetting runs whether or not the schedule was sent, and on failure
                    // too, so the flow always goes on to the copy-or-reset choice.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLastSetting();
                        }
                    });

                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLastSetting();
                        }
                    });
                }
            });
        else CheckLastSetting();
    }

    /**
     * Results are told apart by resultCode rather than requestCode. Each picker's result code
     * matches the request code it was opened with: 1 for type, 2 for room and 3 for state. A null
     * data intent, such as after pressing back, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;

        switch (resultCode) {
            case 1:
                // A picker value of 0 means common switch and original key type 0. Any other value
                // means piano and type 1.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mModel.setOriKeyType(0);
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mModel.setOriKeyType(1);
                }
                break;
            case 2:
                for (
                        RoomModel model : RoomeConstants.mRoomModellist) {
                    // The returned room id is looked up in the cached room list, and the matching
                    // room's id and name are copied into mModel and the label. When the extra is
                    // missing, the first room's id is used. An id that is not in the list changes
                    // nothing.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setRoomId(model.getId());
                        mModel.setRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
            case 3:
                // A returned 0 means push down to open and key status 0. Any other value means
                // push up to open and status 1.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mModel.setKeyStatus(0);
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mModel.setKeyStatus(1);
                }
                break;
            default:
                break;
        }
    }
}
