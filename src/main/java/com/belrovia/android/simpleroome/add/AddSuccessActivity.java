/*
 * Handles the last step of adding a device. It takes a name, a room and options for the device
 * type, can replay the settings stored for the device earlier, then saves everything to the server
 * and goes to MainActivity. onCreate reads the device type and code. Bluetooth mini lamps (type 3)
 * and Bluetooth switches (type 5) first get a rest-time command in setRest, and every type then
 * goes through CheckLastSetting. That step either offers the copy dialog or goes on to a timed
 * reset sequence, or straight to setView and initView. The copy and reset steps are self-reposting
 * Runnables that send one BLE command per tick through the shared BleConnectHelper instance, while
 * click handlers, activity results and EventBus events update the fields that the complete button
 * sends to the server.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.belrovia.android.simpleroome.SwitchControlTypeActivity;
import com.belrovia.android.simpleroome.SwitchSteerActivity;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.model.device.KeyRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.ui.SeekbarDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the single onClick switch below handles every
 * view that initView registers. The EventBus subscriptions run on the main thread and stay active
 * from onCreate until onDestroy unregisters them.
 */
public class AddSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_device_name)
    EditText et_device_name;

    /**
     * Shows the chosen room name. The complete button refuses to go on while it is empty, and a
     * room result in onActivityResult fills it.
     */
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;

    /**
     * tv_location with rows rl_location1 and rl_location2 forms a two-choice selector. Which of
     * iv_location1 or iv_location2 is visible is the state that updateAutoMainCtrlAndSensitivity
     * later reads to pick the sensitivity values.
     */
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_location1)
    TextView tv_location1;
    @Bind(R.id.tv_location2)
    TextView tv_location2;
    @Bind(R.id.iv_location1)
    ImageView iv_location1;
    @Bind(R.id.iv_location2)
    ImageView iv_location2;
    @Bind(R.id.rl_location1)
    RelativeLayout rl_location1;
    @Bind(R.id.rl_location2)
    RelativeLayout rl_location2;
    /**
     * Device picture, chosen per type in initView.
     */
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    /**
     * Its state becomes dispIndex 1 or 0 in the save requests for types 0, 1, 3 and 5. The plug
     * save (type 7) always sends 1.
     */
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    /**
     * Auto main control switch. Its onClick sends isOpened as the wanted state, to the server for
     * type 0 and to both the device and the server for type 3.
     */
    @Bind(R.id.sv_smart)
    SwitchView sv_smart;
    /**
     * btn_test runs a calibration test with the chosen class. btn_test_default runs one with class
     * 1 and asks afterwards whether the test worked.
     */
    @Bind(R.id.btn_test)
    RelativeLayout btn_test;
    @Bind(R.id.btn_test_default)
    RelativeLayout btn_test_default;
    /**
     * ll_test is shown, and ll_test_btn hidden, only after the user confirms the dialog that
     * runnableTest opens.
     */
    @Bind(R.id.ll_test)
    LinearLayout ll_test;
    @Bind(R.id.tv_test)
    TextView tv_test;
    /**
     * Opens the steer screen; the firmware major version picks which one.
     */
    @Bind(R.id.btn_steer)
    RelativeLayout btn_steer;
    @Bind(R.id.ll_light)
    LinearLayout ll_light;
    @Bind(R.id.ll_auto)
    LinearLayout ll_auto;
    @Bind(R.id.ll_light_auto)
    LinearLayout ll_light_auto;
    /**
     * The low, medium and high rows tick the matching check box and set mClass to 0, 1 or 2.
     * btn_test refuses to start while none of the three boxes is ticked.
     */
    @Bind(R.id.rl_l)
    RelativeLayout rl_l;
    @Bind(R.id.rl_m)
    RelativeLayout rl_m;
    @Bind(R.id.rl_h)
    RelativeLayout rl_h;
    /**
     * Rows that open SwitchTypeActivity for the key type and the key status of a Bluetooth switch.
     * Their labels are updated from onActivityResult.
     */
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.cb_low)
    CheckBox cb_low;
    @Bind(R.id.cb_medium)
    CheckBox cb_medium;
    @Bind(R.id.cb_high)
    CheckBox cb_high;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    /**
     * ll_switch holds the class and test controls. ll_switch_more holds the type and state rows.
     * initView hides ll_switch on firmware that passes the 3.2.5 check.
     */
    @Bind(R.id.ll_switch)
    LinearLayout ll_switch;
    @Bind(R.id.ll_switch_more)
    LinearLayout ll_switch_more;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    /**
     * Clear button for the name field. It is visible only while the field has focus and holds
     * text.
     */
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    /**
     * Holds the test buttons until the default test is confirmed.
     */
    @Bind(R.id.ll_test_btn)
    LinearLayout ll_test_btn;
    /**
     * Control type row, shown only for switches whose firmware passes the 3.1.0 check.
     */
    @Bind(R.id.ll_control)
    LinearLayout ll_control;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.tv_control)
    TextView tv_control;
    /**
     * Opens the room picker.
     */
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;


    /**
     * Plug details fetched in setView for type 7. initView reads its user device name, so for type
     * 7 initView is only reached after that fetch succeeds.
     */
    private HomiPlugSettingModel mHpModel;

    /**
     * Key type from SwitchTypeActivity: 0 goes with the common_switch label and 1 with the piano
     * label. It is passed to the type and state pickers and to HighSwitchSteerNewActivity.
     */
    private int mOriKeyType;
    /**
     * Key status from SwitchTypeActivity: 0 goes with the push_down_open label and 1 with the
     * push_up_open label.
     */
    private int mKeyStatus;

    /**
     * Device code from the id extra. Its first three characters give keysize for switches, and it
     * identifies the device in the restore, info and save calls.
     */
    private String mDeviceCode;

    /**
     * Room sent with the save request. onCreate starts it at the first entry of
     * RoomeConstants.mRoomModellist, and a room result replaces it.
     */
    private long mroomId = 0;

    /**
     * Lamp details from findLampMainInfo for type 0. initView reads the name and autoMainCtrl from
     * it.
     */
    private BulbSettingModel mModel;

    /**
     * Set when a calibration test starts and cleared whenever a class row is picked. On firmware
     * that fails the 3.2.5 check, completing a switch needs either this flag or isSteered.
     */
    private boolean isbleTested = false;

    /**
     * Copied from SteerSuccessEvent and reset to false whenever a new test starts.
     */
    private boolean isSteered = false;

    private int mType = 0;//设备类型。0是台灯，1是网关，2是蓝牙台灯，3是mini，4是光点，5是蓝牙开关，6是Zigbee开关，7是插座

    /**
     * Class picked by the low, medium and high rows (0, 1, 2). It starts at 1 and is passed to
     * getSwitchCalibrationCom both when testing and when completing.
     */
    private int mClass = 1;

    /**
     * Number of switch keys, 1 to 3, set in onCreate only for type 5; for other types it stays 0.
     * resetRunable, copy steps 5 to 8, initView and the steer event use it to decide how many keys
     * to address.
     */
    private int keysize;

    /**
     * Sleep-mode tip and the row that opens HomeRestTimeActivity. The tip text differs between the
     * lamp and the mini lamp.
     */
    @Bind(R.id.tv_sleep_mode_tip)
    TextView tv_sleep_mode_tip;
    @Bind(R.id.rl_sleep_mode_setting)
    RelativeLayout rl_sleep_mode_setting;

    /**
     * Sets up the header and registers for EventBus, then reads the type and device code. For
     * types 3 and 5 it also reads the firmware major, minor and build, which default to 2, 0 and
     * 0. Those two types go through setRest before CheckLastSetting; every other type calls
     * CheckLastSetting at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_success);
        // Hides the left header action and shows the right one, which onClick treats the same as
        // the complete button.
        rl_left.setVisibility(View.GONE);
        rl_right.setVisibility(View.VISIBLE);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(AddSuccessActivity.this)) {
            EventBus.getDefault().register(AddSuccessActivity.this);
        }
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("id");
        // Preselects the first known room, so a save without visiting the picker uses that room's
        // id.
        mroomId = RoomeConstants.mRoomModellist[0].getId();
        // Only mini lamps and Bluetooth switches carry a firmware version. Every VersionUtil check
        // below reads these three values.
        if (mType == 3 || mType == 5) {
            mMajor = getIntent().getIntExtra("major", 2);
            mMinor = getIntent().getIntExtra("minor", 0);
            mBuild = getIntent().getIntExtra("build", 0);
            if (mType == 5) {
                // Maps the first three characters of the device code to the key count: 018 and 016
                // give 2 keys, 032 and 019 give 3, and any other prefix gives 1. A code starting
                // with 019 therefore drives three keys in every later step.
                switch (mDeviceCode.substring(0, 3)) {
                    case "018":
                        keysize = 2;
                        break;
                    case "016":
                        keysize = 2;
                        break;
                    case "032":
                        keysize = 3;
                        break;
                    case "019":
                        keysize = 3;
                        break;
                    default:
                        keysize = 1;
                        break;
                }
            }
            // The home schedule has to be loaded and sent before the restore check for these two
            // device types.
            setRest();
        } else {
            CheckLastSetting();
        }
    }

    /**
     * Firmware version parts read in onCreate for types 3 and 5. Each
     * VersionUtil.getVersionControlFromInt call compares them with a fixed triple to choose the
     * form of a command.
     */
    private int mMajor;

    private int mMinor;

    private int mBuild;

    /**
     * Stored lamp settings fetched when the copy is accepted for types 0 and 3. progressRunable
     * replays them only for type 3.
     */
    private LampRestoreSettingsModel lampRestoreSettingsModel;

    /**
     * Stored switch settings fetched when the copy is accepted for types 5 and 6. progressRunable
     * replays them only for type 5.
     */
    private SwitchRestoreSettingsModel switchRestoreSettingsModel;

    /**
     * Home schedule loaded by setRest. Copy step 5 reuses it and sends nothing when it, or any of
     * its four time blocks, is null.
     */
    private HomeDetailModel homeDetailModel;

    /**
     * Loads the home detail for the current home. When all four workday and weekend blocks exist,
     * it sends a rest-time command whose second argument is 1. Success and failure both go on to
     * CheckLastSetting on the UI thread, so a failed home call still moves the flow forward.
     */
    private void setRest() {
        if (RoomeConstants.getmHomeModel() != null) {
            HomeCommand.getHomeInfoByHomeId(RoomeConstants.getmHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
                @Override
                public void onSuccess(LBModel<HomeDetailModel> result) {
                    homeDetailModel = result.data;
                    // The command reads the start and end of each block, so nothing is sent unless
                    // all four are present.
                    if (homeDetailModel != null && homeDetailModel.getOfficeWeekend() != null && homeDetailModel.getOfficeWorkday() != null && homeDetailModel.getHomeWeekend() != null && homeDetailModel.getHomeWorkday() != null) {
                        // When home type is 0, the pairs are the home workday and home weekend
                        // blocks. Otherwise the office workday and weekend start and end are
                        // swapped. Keep this argument order aligned with the copy at step 5 of
                        // progressRunable.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, 1, homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartHour() : homeDetailModel.getOfficeWorkday().getEndHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartMinute() : homeDetailModel.getOfficeWorkday().getEndMinute(),
                                (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndHour() : homeDetailModel.getOfficeWorkday().getStartHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndMinute() : homeDetailModel.getOfficeWorkday().getStartMinute()),
                                (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartHour() : homeDetailModel.getOfficeWeekend().getEndHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartMinute() : homeDetailModel.getOfficeWeekend().getEndMinute()),
                                (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndHour() : homeDetailModel.getOfficeWeekend().getStartHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndMinute() : homeDetailModel.getOfficeWeekend().getStartMinute())));

                    }
                    // CheckLastSetting may open dialogs or build views, so it is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLastSetting();
                        }
                    });
                }

                @Override
                public void onFailure(final String msg) {
                    super.onFailure(msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLastSetting();
                        }
                    });
                }
            });

        } else {
            // Without a current home model the schedule fetch is skipped.
            CheckLastSetting();
        }
    }

    /**
     * Asks the server whether earlier settings exist for this device code in the current home. A
     * successful response opens the copy dialog. A failure builds the screen, after running the
     * reset sequence first for types 3 and 5.
     */
    private void CheckLastSetting() {
        DeviceCommand.isRestoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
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
                        // When loading is already shown, or the device is neither a mini lamp nor
                        // a switch, the screen is built directly. Otherwise resetRunable runs
                        // first and calls setView itself after its last tick.
                        if (isLoading || (mType != 3 && mType != 5))
                            setView();
                        else {
                            resetDevice();
                        }
                    }
                });
            }
        });
    }

    /**
     * Non-cancelable yes/no dialog. Yes asks the type's restore endpoint to copy the old settings
     * and shows the progress dialog. No tells the same endpoint to skip the copy and continues at
     * once.
     */
    private void showCopyDialog() {
        final TipDialog tipdialog = new TipDialog(AddSuccessActivity.this);
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmTitle(getResources().getString(R.string.tip));
        tipdialog.setmTipStr(getResources().getString(R.string.copy_tip));
        tipdialog.setmBottomRightStr(getResources().getString(R.string.yes));
        tipdialog.setmBottomLeftStr(getResources().getString(R.string.no));
        // With back and outside touches both disabled, the flow can only go on through one of the
        // two buttons.
        tipdialog.setCanceledOnTouchOutside(false);
        tipdialog.setCancelable(false);
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                // Each device family has its own restore endpoint, and the third argument 1
                // accepts the copy. Types without a case here, such as 2 and 4, send no request
                // and get no further step after the dialog closes.
                switch (mType) {
                    case 0:
                    case 3:
                        // Lamps and mini lamps share the lamp endpoint. The returned model is kept
                        // for progressRunable.
                        BulbCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> result) {
                                lampRestoreSettingsModel = result.data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The progress dialog then runs the full twelve-second
                                        // sequence, even for types that have nothing to replay.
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
                                        // On failure the screen is built without the default reset
                                        // that the no button runs for types 3 and 5.
                                        setView();
                                    }
                                });

                            }
                        });
                        break;
                    case 1:
                        // The gateway returns no settings model, so its copy shows only the
                        // progress animation.
                        GatewayCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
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
                                        setView();
                                    }
                                });
                            }
                        });
                        break;
                    case 5:
                    case 6:
                        // Switch types 5 and 6 share this endpoint; only type 5 has its settings
                        // replayed over BLE.
                        SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<SwitchRestoreSettingsModel> result) {
                                switchRestoreSettingsModel = result.data;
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
                                        setView();
                                    }
                                });
                            }
                        });
                        break;
                    case 7:
                        // The plug response is not stored; its copy shows only the progress
                        // animation.
                        HomiPlugCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> result) {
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
                                        setView();
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
        // Declining calls the same endpoints with 0 and ignores their results. The screen goes on
        // without waiting for them.
        tipdialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                switch (mType) {
                    case 0:
                    case 3:
                        BulbCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> result) {

                            }

                        });
                        break;
                    case 1:
                        GatewayCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {

                            }
                        });
                        break;
                    case 5:
                    case 6:
                        SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<SwitchRestoreSettingsModel> result) {

                            }

                        });
                        break;
                    case 7:
                        HomiPlugCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> result) {

                            }

                        });
                        break;
                }
                // Mini lamps and Bluetooth switches get the default reset sequence before setView;
                // other types go straight to setView.
                if (mType != 3 && mType != 5)
                    setView();
                else {
                    resetDevice();
                }
            }
        });
        tipdialog.show();
    }

    /**
     * Progress dialog of the copy. progressRunable advances only while it is showing and dismisses
     * it at the end.
     */
    private SeekbarDialog sd;

    /**
     * Creates the dialog, resets progress to 0 and posts progressRunable at once. The runnable
     * then reposts itself every 100 ms until it finishes.
     */
    private void showProgressDialog() {
        sd = new SeekbarDialog(AddSuccessActivity.this);
        sd.setCancelable(false);
        sd.show();
        progress = 0;
        timerHandler.post(progressRunable);
    }

    /**
     * Step counter of resetRunable. Nothing resets it, so once it has passed 8 a later resetDevice
     * call skips straight to the final clearing and setView.
     */
    private int resetNum = 0;

    /**
     * Runs the delayed second command of copy steps 6 to 8.
     */
    private Handler bleHandler = new Handler();

    /**
     * 重置设备
     */
    private void resetDevice() {
        // The first tick goes on timeHandler and the later ones repost on timerHandler, so
        // removing callbacks from only one of the two handlers would not stop the chain.
        timeHandler.post(resetRunable);
    }

    /**
     * 重置运行线程
     */
    private Runnable resetRunable = new Runnable() {

        // Each tick sends at most one default-setting command chosen by resetNum, then reposts
        // itself 500 ms later while resetNum is at most 8. Ticks run for resetNum 0 to 9. Steps 7
        // and 8 send nothing and only add delay, and the tick at 9 clears loading and calls
        // setView, about 4.5 seconds after the first tick. If the activity is destroyed, the chain
        // stops without calling setView.
        @Override
        public void run() {
            switch (resetNum) {
                case 0:
                    // Loading stays shown for the whole sequence and is cleared only at the final
                    // tick.
                    showLoading();
                    if (mType == 3)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, 1));
                    else if (mType == 5)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true, 5));
                    break;
                case 1:
                    if (mType == 3) {
                        // Mini lamps get the people-interaction default only when the 0.3.8 check
                        // passes.
                        if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8))
                            BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 15, 1, 0, 1, 0));
                    } else if (mType == 5) {
                        // Checked newest first, so firmware passing the 3.2.2 check never reaches
                        // the 3.1.6 or short forms. The 3.2.2 form sends 40 and 70 where the other
                        // two send 50 and 50, and both longer forms add three 0xFE and 8 pairs.
                        if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2))
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(true,
                                    21, 0, 0, 40, 0, 0, 70, 0xFE, 8, 0xFE, 8, 0xFE, 8));
                        else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6))
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true, 21, 0, 0, 50, 0, 0, 50, 0xFE, 8, 0xFE, 8, 0xFE, 8));
                        else
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(true, 21, 0, 0, 50, 0, 0, 50));
                    }
                    break;
                case 2:
                    if (mType == 3)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3, 0, 0, 50, 0, 0, 50));
                    else if (mType == 5)
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 0, 1, 0x2c));
                    break;
                case 3:
                    // This step is gated only by the 3.1.0 version check and not by mType.
                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0))
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true, 0));
                    break;
                case 4:
                    if (mType == 5) {
                        // Key type 1 and key status 0 are the switch defaults sent here.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, 1, 0));
                    }
                    break;
                case 5:
                    // The third argument of getSwitchOverTimeCom is 0, 1 or 2 in steps 2, 5 and 6,
                    // one per key. A two-key switch gets steps 2 and 5, and a three-key switch
                    // gets all three.
                    if (mType == 5) {
                        if (keysize > 1)
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 1, 1, 0x2c));
                    }
                    break;
                case 6:
                    if (mType == 5) {
                        if (keysize == 3)
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 2, 1, 0x2c));
                    }
                    break;
            }
            // The counter is raised only when the tick reposts, so after a destroy it stays at the
            // step that was last run.
            if (resetNum <= 8) {
                if (!isDestroyed()) {
                    timerHandler.postDelayed(this, 500);
                    resetNum++;
                }
            } else {
                onlyClearLoading();
                setView();
            }
        }
    };

    /**
     * Tick counter of progressRunable, running from 0 to 121. Values 0 to 100 drive the bar and
     * the replay, and 101 to 120 hold the completed message.
     */
    private int progress;

    /**
     * Runs progressRunable and, after the first tick, resetRunable.
     */
    private Handler timerHandler = new Handler();

    /**
     * Replays stored settings to the device while the copy dialog animates. Each tick runs 100 ms
     * after the last. When progress is a multiple of 10, step progress/10 sends one command, so
     * step 1 fires about one second in and step 8 about eight. After progress 100 the dialog shows
     * the completed text for 20 more ticks. Once progress passes 120 the dialog closes and
     * MainActivity opens, roughly 12 seconds after the start. Types other than 3 and 5 only see
     * the animation.
     */
    private Runnable progressRunable = new Runnable() {

        @Override
        public void run() {
            // While the dialog is not showing, progress is not advanced but the runnable keeps
            // reposting.
            if (sd != null && sd.isShowing()) {
                if (progress <= 100) {
                    sd.setProgress(progress);
                    sd.setDesc(getResources().getString(R.string.dev_copy_settings));
                    if (mType == 3 && lampRestoreSettingsModel != null) {
                        // Progress 0 and 100 map to steps 0 and 10, which have no case, so lamp
                        // commands go out only at progress 10 to 50.
                        if (progress % 10 == 0) {
                            switch (progress / 10) {
                                case 1:
                                    // Step 1 sends the stored room type.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, lampRestoreSettingsModel.getRoomType()));
                                    break;
                                case 2:
                                    // Step 2 sends the stored auto main control value.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, lampRestoreSettingsModel.getAutoMainCtrl()));
                                    break;
                                case 3:
                                    // Step 3 needs firmware passing the 0.3.8 check and a
                                    // people-setting block in the stored data.
                                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8) && lampRestoreSettingsModel.getPeopleSettingRestoreDto() != null)
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, lampRestoreSettingsModel.getPeopleSettingRestoreDto().getBleSpecialSetting(),
                                                lampRestoreSettingsModel.getPeopleSettingRestoreDto().getDaytimeCloseSetting(),
                                                lampRestoreSettingsModel.getPeopleSettingRestoreDto().getDaytimeCloseSpeed(),
                                                lampRestoreSettingsModel.getPeopleSettingRestoreDto().getNightCloseSetting(),
                                                lampRestoreSettingsModel.getPeopleSettingRestoreDto().getNightCloseSpeed()));

                                    break;
                                case 4:
                                    // Step 4 sends the stored environment light levels, with the
                                    // two delay arguments fixed at 0.
                                    if (lampRestoreSettingsModel.getLampEnvRestoreDto() != null) {
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3,
                                                lampRestoreSettingsModel.getLampEnvRestoreDto().getAutoSetOpenEnvlightEnable(),
                                                0,
                                                lampRestoreSettingsModel.getLampEnvRestoreDto().getHandOpenEnvlightLevel(),
                                                lampRestoreSettingsModel.getLampEnvRestoreDto().getAutoSetCloseEnvlightEnable(),
                                                0,
                                                lampRestoreSettingsModel.getLampEnvRestoreDto().getHandCloseEnvlightLevel()));
                                    }
                                    break;
                                case 5:
                                    // Step 5 resends the rest command with the stored sleep time
                                    // only when that time is not 1, the value setRest already
                                    // sent, and only when all four home blocks exist. Its argument
                                    // order must stay the same as in setRest.
                                    if (lampRestoreSettingsModel.getPeopleSettingRestoreDto() != null)
                                        if (lampRestoreSettingsModel.getPeopleSettingRestoreDto().getSleepTime() != 1 && homeDetailModel != null && homeDetailModel.getOfficeWeekend() != null && homeDetailModel.getOfficeWorkday() != null && homeDetailModel.getHomeWeekend() != null && homeDetailModel.getHomeWorkday() != null) {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, lampRestoreSettingsModel.getPeopleSettingRestoreDto().getSleepTime(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartHour() : homeDetailModel.getOfficeWorkday().getEndHour(), homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartMinute() : homeDetailModel.getOfficeWorkday().getEndMinute(),
                                                    (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndHour() : homeDetailModel.getOfficeWorkday().getStartHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndMinute() : homeDetailModel.getOfficeWorkday().getStartMinute()),
                                                    (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartHour() : homeDetailModel.getOfficeWeekend().getEndHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartMinute() : homeDetailModel.getOfficeWeekend().getEndMinute()),
                                                    (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndHour() : homeDetailModel.getOfficeWeekend().getStartHour()), (homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndMinute() : homeDetailModel.getOfficeWeekend().getStartMinute())));
                                        }
                                    break;
                            }
                        }

                    } else if (mType == 5 && switchRestoreSettingsModel != null) {
                        // Switch steps run at progress 10 to 80. Steps 5 to 8 rely on the per-key
                        // settings that step 1 fills in.
                        if (progress % 10 == 0) {
                            switch (progress / 10) {
                                case 1:
                                    // Control type is replayed only for firmware passing the 3.1.0
                                    // check.
                                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0))
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true, switchRestoreSettingsModel.getOperationType()));
                                    // Key options 1, 2 and 4 map to keys 1, 2 and 3. Keys with no
                                    // steerer data get adjust type 1 with levels 7 on and 8 off,
                                    // the same fallbacks used in step 5 below. key1Settings to
                                    // key3Settings are filled at step 1 so steps 5 to 8 can use
                                    // them.
                                    if (switchRestoreSettingsModel.getKeyRestoreSettings() != null)
                                    for (KeyRestoreSettingsModel m : switchRestoreSettingsModel.getKeyRestoreSettings()) {
                                        switch (m.getKeyOption()) {
                                            case 1:
                                                key1Settings = m;
                                                if (key1Settings.getSteererAdjustType() == null) {
                                                    key1Settings.setSteererAdjustType(1);
                                                    key1Settings.setSteererLevelOn(7);
                                                    key1Settings.setSteererLevelOff(8);
                                                }
                                                break;
                                            case 2:
                                                key2Settings = m;
                                                if (key2Settings.getSteererAdjustType() == null) {
                                                    key2Settings.setSteererAdjustType(1);
                                                    key2Settings.setSteererLevelOn(7);
                                                    key2Settings.setSteererLevelOff(8);
                                                }
                                                break;
                                            case 4:
                                                key3Settings = m;
                                                if (key3Settings.getSteererAdjustType() == null) {
                                                    key3Settings.setSteererAdjustType(1);
                                                    key3Settings.setSteererLevelOn(7);
                                                    key3Settings.setSteererLevelOff(8);
                                                }
                                                break;
                                        }
                                    }
                                    break;
                                case 2:
                                    // Step 2 sends the stored key type and key status together.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, switchRestoreSettingsModel.getBleOriKeyType(), switchRestoreSettingsModel.getKeyStatus()));
                                    break;
                                case 3:
                                    // A stored power degree of 0 is sent as 5, the value
                                    // resetRunable sends by default. Firmware passing the 3.2.3
                                    // check also gets smartPower, firmware passing 3.0.0 gets the
                                    // shorter form, and older firmware gets nothing.
                                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 3))
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, (switchRestoreSettingsModel.getPowerDegree() == 0 ? 5 : switchRestoreSettingsModel.getPowerDegree()), switchRestoreSettingsModel.getSmartPower()));
                                    else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 0, 0))
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true, (switchRestoreSettingsModel.getPowerDegree() == 0 ? 5 : switchRestoreSettingsModel.getPowerDegree())));
                                    break;
                                case 4:
                                    // Zero values are replaced before sending: control keys 0
                                    // becomes 15, repeat options 0 becomes 0xFE and hour 0 becomes
                                    // 8. The two longer forms send that repeat and hour pair three
                                    // times, and the delay arguments are fixed at 0 in all three
                                    // forms.
                                    if (switchRestoreSettingsModel.getSwtichEnvRestoreDto() != null) {
                                        if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2))
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(true,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys() == 0 ? 15 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour()));
                                        else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6))
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys() == 0 ? 15 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions() == 0 ? 0xFE : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getRepeatOptions(), switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHour()));
                                        else
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(true,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys() == 0 ? 15 : switchRestoreSettingsModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(),
                                                    0,
                                                    switchRestoreSettingsModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel()));
                                    }
                                    break;
                                case 5:
                                    // Step 5 replays steerer levels only for firmware passing the
                                    // 3.2.2 check and only when key settings were returned. A
                                    // missing key falls back to 7 on and 8 off.
                                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2) && switchRestoreSettingsModel.getKeyRestoreSettings() != null) {
                                        // On firmware passing the 3.2.5 check, the calibration is
                                        // sent only when key 1 has adjust type 2 or more, so the
                                        // type 1 defaults written at step 1 skip it. The second
                                        // argument is 1, 3 or 7, the sum of key options 1, 2 and 4
                                        // for the keys included.
                                        if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                                            if (key1Settings != null && key1Settings.getSteererAdjustType() >= 2)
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
                                                }
                                        } else {
                                            // Otherwise the older high-steer command gets one, two
                                            // or three on/off pairs by keysize, with unused pairs
                                            // sent as 0.
                                            switch (keysize) {
                                                case 1:
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), 0, 0, 0, 0));
                                                    break;
                                                case 2:
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), 0, 0));
                                                    break;
                                                case 3:
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), key3Settings == null ? 7 : key3Settings.getSteererLevelOn(), key3Settings == null ? 8 : key3Settings.getSteererLevelOff()));
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                case 6:
                                    // Steps 6 to 8 set one key's room type, then 500 ms later its
                                    // overtime-off setting. The stored time is split into
                                    // value/256 and value%256, so 300 is sent as 1 and 44.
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
                                case 7:
                                    // Key 2 is written only for switches with at least two keys.
                                    if (keysize >= 2)
                                        if (key2Settings != null) {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, key2Settings.getBleKeyOption(), key2Settings.getRoomType()));
                                            bleHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key2Settings.getOvertimeOffEnable(), key2Settings.getBleKeyOption(), key2Settings.getOvertimeOffTime() / 256, key2Settings.getOvertimeOffTime() % 256));
                                                }
                                            }, 500);
                                        }
                                    break;
                                case 8:
                                    // Key 3 is written only for three-key switches.
                                    if (keysize == 3)
                                        if (key3Settings != null) {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, key3Settings.getBleKeyOption(), key3Settings.getRoomType()));
                                            bleHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key3Settings.getOvertimeOffEnable(), key3Settings.getBleKeyOption(), key3Settings.getOvertimeOffTime() / 256, key3Settings.getOvertimeOffTime() % 256));
                                                }
                                            }, 500);
                                        }
                                    break;
                            }
                        }
                    }
                } else {
                    // Past 100 the bar stays full and shows the completed text until the final
                    // tick.
                    sd.setProgress(100);
                    sd.setDesc(getResources().getString(R.string.dev_copy_completed));
                }
                progress++;
            }
            // Stops reposting once the activity is destroyed.
            if (progress <= 120) {
                if (!isDestroyed())
                    timerHandler.postDelayed(progressRunable, 100);
            } else {
                // Uses super.finish to bypass the overridden finish, which for switches passing
                // the 3.2.2 check would send a steer command and wait a second.
                if (sd.isShowing() && !isDestroyed()) {
                    sd.dismiss();
                    Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                    startActivity(i);
                    AddSuccessActivity.super.finish();
                }
            }
        }
    };
    /**
     * Per-key settings picked out at step 1 by key option. They stay null for keys the server did
     * not return, and the later steps then use the 7 and 8 defaults or skip that key.
     */
    private KeyRestoreSettingsModel key1Settings = null;

    private KeyRestoreSettingsModel key2Settings = null;

    private KeyRestoreSettingsModel key3Settings = null;


    /**
     * Loads what the form needs before initView. Lamps and plugs fetch their details first and
     * build the view only when the fetch succeeds; mini lamps wait for a BLE reply. Every other
     * type builds the view at once.
     */
    private void setView() {
        switch (mType) {
            case 0:
                BulbCommand.findLampMainInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
                    @Override
                    public void onSuccess(LBModel<BulbSettingModel> result) {
                        mModel = result.data;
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
                        // On failure only a toast is shown and the form is not built.
                        showToast(msg);
                    }
                });
                break;
            case 3:
                // For mini lamps the view is not built here. An auto-control query goes out after
                // 500 ms, and onEvent(BleGetAutoEvent) builds the view when an event with id 4A or
                // 4a arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(false, 0));
                    }
                }, 500);
                break;
            case 7:
                HomiPlugCommand.findWallplugInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<HomiPlugSettingModel>>() {
                    @Override
                    public void onSuccess(LBModel<HomiPlugSettingModel> result) {
                        mHpModel = result.data;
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
                break;
            default:
                initView();
                break;
        }
    }

    /**
     * Sets the title, picture, default name and option groups by device type, then attaches the
     * listeners every type shares. For type 3 it runs again each time an auto event with id 4A or
     * 4a arrives.
     */
    private void initView() {
        switch (mType) {
            case 0:
                tv_center.setText(getResources().getString(R.string.roome_light_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_light));
                tv_sleep_mode_tip.setText(getResources().getString(R.string.add_success_sleep_mode_tip));
                // The lamp keeps its server name when one exists; otherwise the field stays as
                // laid out.
                if (mModel.getDeviceName() != null && !mModel.getDeviceName().equals("")) {
                    et_device_name.setText(mModel.getDeviceName());
                    et_device_name.setSelection(et_device_name.getText().toString().length());
                }
                // Mirrors the server's auto main control value in sv_smart.
                if (mModel.getAutoMainCtrl() == 1) {
                    sv_smart.setOpened(true);
                    ll_light_auto.setVisibility(View.VISIBLE);
                } else {
                    sv_smart.setOpened(false);
                    ll_light_auto.setVisibility(View.GONE);
                }
                ll_light.setVisibility(View.VISIBLE);
                ll_light_auto.setVisibility(View.VISIBLE);
                rl_location1.setOnClickListener(this);
                rl_location2.setOnClickListener(this);
                rl_sleep_mode_setting.setOnClickListener(this);
                // Location row 1 starts ticked for lamps, so updateAutoMainCtrlAndSensitivity
                // sends 2 unless the user picks row 2.
                iv_location1.setVisibility(View.VISIBLE);
                iv_location2.setVisibility(View.GONE);

                break;
            case 1:
                tv_center.setText(getResources().getString(R.string.roome_gateway_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_hub));
                et_device_name.setText(getResources().getString(R.string.gateway));
                break;
            case 2:
                tv_center.setText(getResources().getString(R.string.add_blu_light));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_light));
                et_device_name.setText(getResources().getString(R.string.good_night_lamp_bluetooth));
                break;
            case 3:
                tv_center.setText(getResources().getString(R.string.roome_mini_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_mini));
                et_device_name.setText(getResources().getString(R.string.roome_light_bottle));
                ll_light.setVisibility(View.VISIBLE);
                ll_light_auto.setVisibility(View.VISIBLE);
                rl_location1.setOnClickListener(this);
                rl_location2.setOnClickListener(this);
                rl_sleep_mode_setting.setOnClickListener(this);
                // The mini lamp reuses the location rows with its own labels.
                tv_location.setText(getResources().getString(R.string.add_success_light_mini_location));
                tv_location1.setText(getResources().getString(R.string.add_success_light_mini_location1));
                tv_location2.setText(getResources().getString(R.string.add_success_light_mini_location2));
                tv_sleep_mode_tip.setText(getResources().getString(R.string.add_success_sleep_mode_tip_mini));
                iv_location1.setVisibility(View.GONE);
                iv_location2.setVisibility(View.GONE);
                // Calling onClick directly ticks row 2 and sends that row's BLE and server
                // settings right away, so a mini lamp starts with row 2 chosen.
                onClick(rl_location2);
                iv_location2.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_center.setText(getResources().getString(R.string.add_light_point_2));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_mini));
                et_device_name.setText(getResources().getString(R.string.roome_light_point));
                break;
            case 5:
                tv_center.setText(getResources().getString(R.string.roome_switch_bt_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_switch_bt));
                // The default name follows the key count; keysize 0 or anything above 3 gets the
                // generic Bluetooth switch name.
                switch (keysize) {
                    case 1:
                        et_device_name.setText(getResources().getString(R.string.ble_switch_1_key_pro));
                        break;
                    case 2:
                        et_device_name.setText(getResources().getString(R.string.ble_switch_2_key_pro));
                        break;
                    case 3:
                        et_device_name.setText(getResources().getString(R.string.ble_switch_3_key_pro));
                        break;
                    default:
                        et_device_name.setText(getResources().getString(R.string.switch_wizard_bt));
                        break;
                }
                ll_light.setVisibility(View.GONE);
                // Firmware passing the 3.2.5 check hides the class and test controls, because
                // those switches are calibrated after saving in HighSwitchSteerNewActivity.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5))
                    ll_switch.setVisibility(View.INVISIBLE);
                else
                    ll_switch.setVisibility(View.VISIBLE);
                ll_switch_more.setVisibility(View.VISIBLE);
                rl_switch_type.setOnClickListener(this);
                rl_switch_state.setOnClickListener(this);
                btn_test.setOnClickListener(this);
                btn_test_default.setOnClickListener(this);
                btn_steer.setOnClickListener(this);
                rl_l.setOnClickListener(this);
                rl_m.setOnClickListener(this);
                rl_h.setOnClickListener(this);
                // Firmware passing the 3.1.0 check gets a control-type query and the control row.
                // A BleGetEvent with id 43 then sets controlType and its label.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0)) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(false, 0));
                    ll_control.setVisibility(View.VISIBLE);
                    rl_control.setOnClickListener(this);
                }
                break;
            case 6:
                tv_center.setText(getResources().getString(R.string.roome_switch_zb_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_switch_zb));
                et_device_name.setText(getResources().getString(R.string.switch_wizard));
                break;
            case 7:
                tv_center.setText(getResources().getString(R.string.roome_homiplug_set));
                iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_socket));
                // The plug shows the user device name from the fetched details.
                et_device_name.setText(mHpModel.getUserDeviceName());
                break;
            default:
                break;
        }
        sv_smart.setOnClickListener(this);
        // Moves the cursor to the end of whatever name was set above.
        if (et_device_name.getText() != null) {
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        rl_right.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        // The clear button appears only while the name field has focus and is not empty.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_device_name.getText())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else
                    tv_device_name_del.setVisibility(View.INVISIBLE);
            }
        });
        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_device_name.setText("");
            }
        });
        // The watcher acts only while the field has focus, so names set from code above do not
        // show the clear button.
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_device_name.hasFocus()) {
                    if (!StringUtil.isEmpty(et_device_name.getText().toString())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * One handler for every clickable view. Row clicks update local state and, for mini lamps,
     * send settings to the device and the server at once. The complete actions validate the form
     * and send the type's save request, and picker rows open child activities whose results come
     * back through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row 1 ticks its image. For mini lamps it also sends the matching people-interaction
            // setting.
            case R.id.rl_location1:
                iv_location1.setVisibility(View.VISIBLE);
                iv_location2.setVisibility(View.GONE);
                if (mType == 3) {
                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8)) {
                        // Firmware passing the 0.3.8 check gets the people-interaction command.
                        // The server copy sends the speeds as 1 to match, and its result is
                        // ignored.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 15, 1, 1, 1, 1));
                        BulbCommand.updatePeopleControl(new FormBody.Builder()
                                .add("specialSetting", "1")
                                .add("roomType", "0")
                                .add("deviceCode", mDeviceCode)
                                .add("daytimeCloseSetting", "1")
                                .add("daytimeCloseSpeed", "1")
                                .add("nightCloseSetting", "1")
                                .add("nightCloseSpeed", "1")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                            }

                            @Override
                            public void onSuccess(LBModel<String> result) {

                            }
                        });
                    } else {
                        // Older mini lamp firmware gets the no-people-off command, whose last
                        // argument is 0 for row 1 and 3 for row 2.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getNoPeopleOffCom(true, 1, 1, 0));
                    }
                }
                break;
            case R.id.rl_location2:
                iv_location2.setVisibility(View.VISIBLE);
                iv_location1.setVisibility(View.GONE);
                if (mType == 3) {
                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8)) {
                        // Row 2 sends the same command and form with the speeds set to 0.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 15, 1, 0, 1, 0));
                        BulbCommand.updatePeopleControl(new FormBody.Builder()
                                .add("specialSetting", "1")
                                .add("roomType", "0")
                                .add("deviceCode", mDeviceCode)
                                .add("daytimeCloseSetting", "1")
                                .add("daytimeCloseSpeed", "0")
                                .add("nightCloseSetting", "1")
                                .add("nightCloseSpeed", "0")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                            }

                            @Override
                            public void onSuccess(LBModel<String> result) {

                            }
                        });
                    } else {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getNoPeopleOffCom(true, 1, 1, 3));
                    }
                }
                break;
            // The header action and the complete button share one path.
            case R.id.rl_right:
            case R.id.btn_complete:
                // A name and a room label are both required before any request is sent.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    showToast(getResources().getString(R.string.chose_room));
                    return;
                }
                // The save request depends on the type. Types 2, 4 and 6 have no case, so for them
                // the tap ends after validation.
                switch (mType) {
                    case 0:
                        // The isLoading check before showLoading stops repeat taps from sending a
                        // second request while loading is shown.
                        if (isLoading)
                            return;
                        showLoading();
                        // Lamps save in two requests: this device update, then the sensitivity
                        // update, which opens MainActivity whatever its result.
                        DeviceCommand.updateDevice(new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("userDeviceName", et_device_name.getText().toString())
                                .add("roomId", mroomId + "")
                                .add("dispIndex", sv_showfirst.isOpened() ? "1" : "0")
                                .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                updateAutoMainCtrlAndSensitivity();
                            }

                            @Override
                            public void onFailure(final String msg) {
                                super.onFailure(msg);
                                // On failure loading is cleared and the user stays on the form.
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                        break;
                    case 1:
                        if (isLoading)
                            return;
                        showLoading();
                        GatewayCommand.updateZigbeeMainInfo(new FormBody.Builder()
                                .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                                .add("deviceCode", mDeviceCode + "")
                                .add("deviceName", et_device_name.getText().toString())
                                .add("roomId", mroomId + "")
                                .add("dispIndex", sv_showfirst.isOpened() ? "1" : "0")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                // Starts MainActivity, clears loading and finishes. For this type
                                // the overridden finish closes at once.
                                Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                                startActivity(i);
                                clearLoading();
                                finish();
                            }

                            @Override
                            public void onFailure(final String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                        break;
                    case 3:
                        if (isLoading)
                            return;
                        showLoading();
                        DeviceCommand.updateDevice(new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("userDeviceName", et_device_name.getText().toString())
                                .add("roomId", mroomId + "")
                                .add("dispIndex", sv_showfirst.isOpened() ? "1" : "0")
                                .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                                // Sets the static MainActivity.isFromAdd before starting it. The
                                // gateway and plug paths leave the flag unchanged.
                                MainActivity.isFromAdd = true;
                                startActivity(i);
                                clearLoading();
                                finish();
                            }

                            @Override
                            public void onFailure(final String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                        break;
                    case 5:
                        // On firmware that fails the 3.2.5 check, a switch without a successful
                        // steer must have run a test since its last class change. The calibration
                        // command with 255 and the chosen class is then sent before saving.
                        // Firmware passing the check skips this and calibrates after the save.
                        if (!VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5))
                            if (isSteered) {
                            } else {
                                if (!isbleTested) {
                                    UIUtil.showToast(AddSuccessActivity.this, getResources().getString(R.string.switch_manual_tip_add), Toast.LENGTH_SHORT);
                                    return;
                                } else {
                                    BleConnectHelper.getInstance().clearLastStr();
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(true, 255, mClass, 0));
                                }
                            }
                        if (isLoading)
                            return;
                        showLoading();
                        // isNotSynSwitch is always 1 in this save.
                        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                                .add("deviceCode", mDeviceCode + "")
                                .add("name", et_device_name.getText().toString())
                                .add("roomId", mroomId + "")
                                .add("dispIndex", sv_showfirst.isOpened() ? "1" : "0")
                                .add("isNotSynSwitch", "1")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                // Firmware passing the 3.2.5 check goes on to
                                // HighSwitchSteerNewActivity with the version, key count and key
                                // settings. Older firmware opens MainActivity. Neither branch
                                // finishes this activity.
                                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                                    Intent i = new Intent(AddSuccessActivity.this, HighSwitchSteerNewActivity.class);
                                    i.putExtra("from", 1);
                                    i.putExtra("keysize", keysize);
                                    i.putExtra("devicecode", mDeviceCode);
                                    i.putExtra("major", mMajor);
                                    i.putExtra("minor", mMinor);
                                    i.putExtra("build", mBuild);
                                    i.putExtra("type", mType);
                                    i.putExtra("orikeytype", mOriKeyType);
                                    i.putExtra("keystatus", mKeyStatus);
                                    startActivity(i);
                                    clearLoading();
                                } else {
                                    Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                                    MainActivity.isFromAdd = true;
                                    startActivity(i);
                                    clearLoading();
                                }

                            }

                            @Override
                            public void onFailure(final String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                        break;
                    case 7:
                        if (isLoading)
                            return;
                        showLoading();
                        // The plug takes a JSON body. dispIndex is always 1 here, and a
                        // JSONException is only logged.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("homeId", RoomeConstants.getmHomeModel().getId());
                            params.put("deviceCode", mDeviceCode);
                            params.put("userDeviceName", et_device_name.getText().toString());
                            params.put("roomId", mroomId);
                            params.put("dispIndex", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(RoomeConstants.JSON, params.toString());
                        HomiPlugCommand.updateWallplugInfo(body, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                                startActivity(i);
                                clearLoading();
                                finish();
                            }

                            @Override
                            public void onFailure(final String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                        break;
                }
                break;
            case R.id.rl_room:
                // Opens the room picker with request code 2. The result is matched on its result
                // code 2 in onActivityResult.
                Intent it = new Intent(AddSuccessActivity.this, RoomManagementActivity.class);
                it.putExtra("from", 1);
                // When no room label is shown, the picker is told there is no room instead of
                // receiving mroomId.
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    it.putExtra("roomIdNull", 1);
                } else {
                    it.putExtra("roomid", mroomId);
                }
                startActivityForResult(it, 2);
                break;
            // Sends isOpened as the wanted state. For lamps a failed server call flips the switch
            // back, and the auto panel follows the result only on success.
            case R.id.sv_smart:
                switch (mType) {
                    case 0:
                        if (isLoading)
                            return;
                        showLoading();
                        DeviceCommand.updateAutoMainCtrlAndSensitivity(new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("autoMainCtrl", sv_smart.isOpened() ? "1" : "0")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sv_smart.isOpened()) {
                                            ll_light_auto.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_light_auto.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                showToast(msg);
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sv_smart.setOpened(!sv_smart.isOpened());
                                    }
                                });
                            }
                        });
                        break;
                    case 3:
                        // Mini lamps apply the change to the device and the panel first; the
                        // server call's result is ignored.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, sv_smart.isOpened() ? 1 : 0));
                        ll_light_auto.setVisibility(sv_smart.isOpened() ? View.VISIBLE : View.GONE);
                        DeviceCommand.updateAutoMainCtrlAndSensitivity(new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("autoMainCtrl", sv_smart.isOpened() ? "1" : "0")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                            }
                        });
                        break;
                }
                break;
            // Opens the key type picker with request code 1. switch_type carries mOriKeyType and
            // another_type carries mKeyStatus; the state picker swaps the two.
            case R.id.rl_switch_type:
                Intent intent = new Intent(AddSuccessActivity.this, SwitchTypeActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("switch_type", mOriKeyType);
                intent.putExtra("another_type", mKeyStatus);
                intent.putExtra("type", mType);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_switch_state:
                Intent it1 = new Intent(AddSuccessActivity.this, SwitchTypeActivity.class);
                it1.putExtra("from", 1);
                it1.putExtra("devicecode", mDeviceCode);
                it1.putExtra("switch_type", mKeyStatus);
                it1.putExtra("another_type", mOriKeyType);
                it1.putExtra("type", mType);
                startActivityForResult(it1, 3);
                break;
            // Each class row ticks only its own box and sets mClass.
            case R.id.rl_l:
                cb_low.setChecked(true);
                cb_medium.setChecked(false);
                cb_high.setChecked(false);
                mClass = 0;
                // Choosing a class clears isbleTested, so the new class has to be tested again
                // before an older switch can be completed.
                isbleTested = false;
                break;
            case R.id.rl_m:
                cb_low.setChecked(false);
                cb_medium.setChecked(true);
                cb_high.setChecked(false);
                mClass = 1;
                isbleTested = false;
                break;
            case R.id.rl_h:
                cb_low.setChecked(false);
                cb_medium.setChecked(false);
                cb_high.setChecked(true);
                mClass = 2;
                isbleTested = false;
                break;
            case R.id.btn_test:
                // The test needs one of the three class boxes ticked.
                if (!cb_high.isChecked() && !cb_medium.isChecked() && !cb_low.isChecked()) {
                    UIUtil.showToast(AddSuccessActivity.this, getResources().getString(R.string.switch_steer_check_class), Toast.LENGTH_SHORT);
                } else {
                    if (mType == 5) {
                        isSteered = false;
                        // The test button and both complete actions stay disabled until the
                        // countdown in runnable ends.
                        btn_test.setEnabled(false);
                        rl_right.setClickable(false);
                        tv_right.setEnabled(false);
                        btn_complete.setEnabled(false);
                        if (mMajor < 3)
                            UIUtil.showToast(AddSuccessActivity.this, getResources().getString(R.string.switch_manual_tip1), Toast.LENGTH_SHORT);
                        // remainSecond starts at 10 and the first tick comes one second later.
                        // Counting 10 down to 0 takes ten ticks, and the eleventh re-enables the
                        // controls, about 11 seconds after the tap. A BleComEvent with id 51 sets
                        // the count to 0 and shortens this.
                        remainSecond = 10;
                        timeHandler.postDelayed(runnable, 1000);
                        isbleTested = true;
                        BleConnectHelper.getInstance().clearLastStr();
                        // Starts the test calibration with arguments 0, mClass and 3.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(true, 0, mClass, 3));
                    }
                }
                break;
            // The default test always uses class 1, whatever row is ticked, and finishes through
            // runnableTest, which asks the user about the result.
            case R.id.btn_test_default:
                if (mType == 5) {
                    isSteered = false;
                    btn_test_default.setEnabled(false);
                    rl_right.setClickable(false);
                    tv_right.setEnabled(false);
                    btn_complete.setEnabled(false);
                    if (mMajor < 3)
                        UIUtil.showToast(AddSuccessActivity.this, getResources().getString(R.string.switch_manual_tip1), Toast.LENGTH_SHORT);
                    remainSecond = 10;
                    timeHandler.postDelayed(runnableTest, 1000);
                    isbleTested = true;
                    BleConnectHelper.getInstance().clearLastStr();
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(true, 0, 1, 3));
                }
                break;
            case R.id.btn_steer:
                // Firmware with major version below 3 uses SwitchSteerActivity; later firmware
                // uses HighSwitchSteerActivity with the version and key count.
                if (mMajor < 3) {
                    Intent it3 = new Intent(AddSuccessActivity.this, SwitchSteerActivity.class);
                    startActivity(it3);
                } else {
                    Intent i = new Intent(AddSuccessActivity.this, HighSwitchSteerActivity.class);
                    i.putExtra("devicecode", mDeviceCode);
                    i.putExtra("keysize", keysize);
                    i.putExtra("major", mMajor);
                    i.putExtra("minor", mMinor);
                    i.putExtra("build", mBuild);
                    startActivity(i);
                }
                break;
            // Opens the control type picker with request code 5, preset with the current
            // controlType.
            case R.id.rl_control:
                Intent i = new Intent(AddSuccessActivity.this, SwitchControlTypeActivity.class);
                i.putExtra("type", mType);
                i.putExtra("devicecode", mDeviceCode);
                i.putExtra("controltype", controlType);
                startActivityForResult(i, 5);
                break;
            // Opens the rest-time screen with from 3 and the current home type.
            case R.id.rl_sleep_mode_setting:
                Intent it4 = new Intent(AddSuccessActivity.this, HomeRestTimeActivity.class);
                it4.putExtra("from", 3);
                it4.putExtra("homeType", RoomeConstants.getmHomeModel().getHomeType());
                startActivity(it4);
                break;
            default:
                break;
        }
    }

    /**
     * Runs both test countdowns and the first tick of resetRunable.
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in a test countdown. runnable and runnableTest share it, and a BleComEvent with
     * id 51 sets it to 0.
     */
    private int remainSecond = 10;

    /**
     * Counts remainSecond down once a second. At zero it re-enables the default test and complete
     * controls and asks whether the test worked. The left button hides ll_test_btn and shows
     * ll_test; the right button only closes the dialog.
     */
    Runnable runnableTest = new Runnable() {

        @Override
        public void run() {
            if (remainSecond > 0) {
                remainSecond--;
                timeHandler.postDelayed(this, 1000);
            } else {
                btn_test_default.setEnabled(true);
                rl_right.setClickable(true);
                tv_right.setEnabled(true);
                btn_complete.setEnabled(true);

                final TipDialog dialog = new TipDialog(AddSuccessActivity.this);
                dialog.setmTitle(getResources().getString(R.string.add_success_switch_test_tip));
                dialog.setmTipStr(getResources().getString(R.string.add_success_switch_test_text));
                dialog.setmBottomLeftStr(getResources().getString(R.string.add_success_switch_test_sure));
                dialog.setmBottomRightStr(getResources().getString(R.string.add_success_switch_test_cancel));
                dialog.setmLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_test_btn.setVisibility(View.GONE);
                        ll_test.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Same countdown as runnableTest, but at zero it only re-enables btn_test and the complete
     * controls.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (remainSecond > 0) {
                remainSecond--;
                timeHandler.postDelayed(this, 1000);
            } else {
                btn_test.setEnabled(true);
                rl_right.setClickable(true);
                tv_right.setEnabled(true);
                btn_complete.setEnabled(true);
            }
        }
    };

    /**
     * Sends both sensitivities as 2 when location row 1 is ticked and as 0 otherwise. It then
     * opens MainActivity and finishes whether the call succeeds or fails, so a lamp save never
     * stops at this step.
     */
    private void updateAutoMainCtrlAndSensitivity() {
        DeviceCommand.updateAutoMainCtrlAndSensitivity(new FormBody.Builder()
                .add("deviceCode", mDeviceCode + "")
                .add("nbCloseSensitivity", iv_location1.getVisibility() == View.VISIBLE ? "2" : "0")
                .add("sleepCloseSensitivity", iv_location1.getVisibility() == View.VISIBLE ? "2" : "0")
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                        startActivity(i);
                        clearLoading();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(AddSuccessActivity.this, MainActivity.class);
                        startActivity(i);
                        clearLoading();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Dispatches on resultCode, not requestCode: 1 is key type, 2 is room, 3 is key status and 5
     * is control type. A null data intent is ignored, so leaving a picker without a result changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (resultCode) {
            case 1:
                // A missing extra counts as 0, the common switch type.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mOriKeyType = 0;
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mOriKeyType = 1;
                }
                break;
            case 2:
                // Looks up the returned room id in RoomeConstants.mRoomModellist. A missing extra
                // falls back to the first room's id, so the first room is selected.
                for (RoomModel bean : RoomeConstants.mRoomModellist) {
                    if (bean.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mroomId = bean.getId();
                        tv_room_right.setText(bean.getRoomName());
                        // Mini lamps receive the room type at once; other types only store it.
                        if (mType == 3) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, bean.getRoomType()));
                        }
                    }
                }
                break;
            case 3:
                // A missing extra counts as 0, push down to open.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mKeyStatus = 0;
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mKeyStatus = 1;
                }
                break;
            case 5:
                // A missing extra counts as 1, the press control type.
                if (data.getIntExtra("controltype", 1) == 0) {
                    controlType = 0;
                    tv_control.setText(R.string.switch_control_touch);
                } else {
                    controlType = 1;
                    tv_control.setText(R.string.switch_control_press);
                }
                break;
        }
    }

    /**
     * Control type: 1 shows the press label and is the default, 0 shows the touch label. It is
     * passed to SwitchControlTypeActivity and updated from its result and from BLE event 43.
     */
    private int controlType = 1;

    /**
     * The auto-control reply with id 4A or 4a builds the form and mirrors the device's auto value
     * in sv_smart and the auto panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        switch (event.mCommandId) {
            case "4A":
            case "4a":
                initView();
                sv_smart.setOpened(event.mAllkey == 1);
                ll_light_auto.setVisibility(event.mAllkey == 1 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * For switches with major version above 2, a reply with id 51 during a test ends the countdown
     * at the next tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        if (mType == 5 && mMajor > 2) {
            if (isbleTested)
                switch (event.mId) {
                    case "51":
                        remainSecond = 0;
                        break;
                }
        }
    }

    /**
     * An event with id 43 carries the switch control type and updates controlType and its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "43":
                if (event.mSwitchControlType == 0) {
                    controlType = 0;
                    tv_control.setText(R.string.switch_control_touch);
                } else {
                    controlType = 1;
                    tv_control.setText(R.string.switch_control_press);
                }
                break;
        }
    }

    /**
     * Records the steer outcome and unticks all class boxes, so a new test needs a class to be
     * chosen again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SteerSuccessEvent event) {
        if (mType == 5) {
            isSteered = event.isSteerSuc;
            cb_low.setChecked(false);
            cb_medium.setChecked(false);
            cb_high.setChecked(false);
        }
    }

    /**
     * Posts RefreshEvent(0) first and removes pending runnableTest ticks. EventBus unregistration
     * follows super.onDestroy. The reset and copy chains stop on their own through their
     * isDestroyed checks.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new RefreshEvent(0));
        timeHandler.removeCallbacks(runnableTest);
        super.onDestroy();
        EventBus.getDefault().unregister(AddSuccessActivity.this);
    }

    /**
     * For switches passing the 3.2.2 check, finishing first sends an all-zero steer command, in
     * the new form for 3.2.5 firmware and the older form otherwise, and closes one second later.
     * Other cases finish at once. Paths that must close without this call super.finish directly.
     */
    @Override
    public void finish() {
        if (mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5))
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0, 0, 0, 0));
            else
                BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(false, 0, 0, 0, 0, 0, 0));
            // The delayed close runs on the main looper and is skipped if the activity was
            // destroyed in the meantime.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed())
                        AddSuccessActivity.super.finish();
                }

            }, 1000);
        } else
            super.finish();
    }

    /**
     * Steer results with id 54 or 55 are saved to the server as adjust type 2 per key. The
     * activity then closes through super.finish whether the save succeeds or fails, so the
     * overridden finish is not run again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        switch (event.id) {
            case "54":
            case "55":
                // Builds all three key objects with key options 1, 2 and 4 and the levels from the
                // event, then adds only the ones the switch has.
                JSONArray arr = new JSONArray();
                JSONObject key1Steer = new JSONObject();
                JSONObject key2Steer = new JSONObject();
                JSONObject key3Steer = new JSONObject();
                try {
                    key1Steer.put("deviceCode", mDeviceCode);
                    key1Steer.put("keyOption", 1);
                    key1Steer.put("steererAdjustType", 2);
                    key1Steer.put("steererLevelOn", event.key1on);
                    key1Steer.put("steererLevelOff", event.key1off);

                    key2Steer.put("deviceCode", mDeviceCode);
                    key2Steer.put("keyOption", 2);
                    key2Steer.put("steererAdjustType", 2);
                    key2Steer.put("steererLevelOn", event.key2on);
                    key2Steer.put("steererLevelOff", event.key2off);

                    key3Steer.put("deviceCode", mDeviceCode);
                    key3Steer.put("keyOption", 4);
                    key3Steer.put("steererAdjustType", 2);
                    key3Steer.put("steererLevelOn", event.key3on);
                    key3Steer.put("steererLevelOff", event.key3off);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Key 1 is always added, key 2 for keysize 2 or 3, and key 3 only for keysize 3.
                // For a two-key switch the body holds key options 1 and 2.
                arr.put(key1Steer);
                if (keysize == 2 || keysize == 3)
                    arr.put(key2Steer);
                if (keysize == 3)
                    arr.put(key3Steer);
                RequestBody body = RequestBody.create(RoomeConstants.JSON, arr.toString());

                SwitchCommand.adjustSteererForBt(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        AddSuccessActivity.super.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        AddSuccessActivity.super.finish();
                    }
                });
                break;
        }
    }
}
