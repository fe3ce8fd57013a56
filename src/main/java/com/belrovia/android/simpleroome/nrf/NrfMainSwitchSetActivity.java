/*
 * Shows and edits the settings of a Bluetooth wall switch whose keys each drive a lamp, merging
 * the switch record from the server with replies read over the BLE link. Startup sends BLE queries
 * for the switch type and firmware version and fetches the switch record; when that record
 * arrives, initData and initView fill the form and the key grid. BLE replies arrive as EventBus
 * events on the main thread; each handler stores its values in fields and only then enables the
 * rows that depend on them, so child screens open with values read from the device. Child screens
 * report back through onActivityResult, which branches on their result code. Save goes to the
 * server only, while delete and factory reset go to the server and then to the switch before
 * returning to the main screen.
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
import com.belrovia.android.simpleroome.SwitchSteerActivity;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightNewActivity;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.BleSwitchSteerActivity;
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

/**
 * Its fields act as shared state between server callbacks, BLE event handlers and click handlers,
 * which read them to build the extras for each child screen.
 */
public class NrfMainSwitchSetActivity extends BaseNrfActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.v_insert)
    View v_insert;
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;

    /**
     * Server record of the switch, null until findSwitchInfo succeeds; the grid and several click
     * handlers read it, so code that can run before that reply checks it for null first.
     */
    private SwitchModel mModel;
    /**
     * Key index from the launching intent, default 1, passed on unchanged to the light settings
     * screens.
     */
    private int mCurrentkey;
    /**
     * Firmware version parts from the "83" reply; all three stay 0 until it arrives, so the info
     * screen opened before then shows version 0.0.0.
     */
    private int mMajor;
    private int mMinor;
    private int mBuild;
    private String mDeviceCode;
    /**
     * Device type from the launching intent, default 5, forwarded to most child screens.
     */
    private int mType;
    /**
     * Display name and model label picked in initData from the product model string; both stay
     * null for product models other than the three handled there.
     */
    private String productName;
    private String productModel;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.tv_steer)
    TextView tv_steer;
    @Bind(R.id.ll_set_infor)
    LinearLayout ll_set_infor;
    /**
     * Local key type, 0 for a common switch and 1 for piano style; the switch reports the same
     * setting one higher, as the "52" handler shows.
     */
    private int mOriKeyType;
    /**
     * Press direction, 0 for push down to open and 1 for push up to open.
     */
    private int mKeyStatus;
    @Bind(R.id.rl_light)
    RelativeLayout rl_light;
    @Bind(R.id.tv_light)
    TextView tv_light;
    /**
     * Ambient light settings from the "61", "48" or "49" reply or from the light screen's result;
     * the "60" reply merges sensor readings into it.
     */
    private LightAutoControlModel mLightAutoControlModel;
    /**
     * Control mode, 0 for touch and any other value for press; it starts as press until the "43"
     * reply or the control screen sets it.
     */
    private int controlType = 1;
    @Bind(R.id.ll_control)
    LinearLayout ll_control;
    @Bind(R.id.tv_control)
    TextView tv_control;
    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;
    @Bind(R.id.rl_distance)
    RelativeLayout rl_distance;
    /**
     * Distance class, also sent along with the power saving command; it stays 5 until the "42"
     * reply or the distance screen changes it.
     */
    private int distanceClass = 5;
    @Bind(R.id.tv_distance_left)
    TextView tv_distance_left;
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;
    @Bind(R.id.ll_power_saving)
    LinearLayout ll_power_saving;
    @Bind(R.id.sv_power_saving)
    SwitchView sv_power_saving;
    /**
     * Power saving flag, 1 for on and 0 for off, kept in step with sv_power_saving.
     */
    private int mPowersavekey = 0;
    /**
     * Created in initData; handlers for BLE replies and child results check it for null because
     * they can run before the server record arrives.
     */
    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nrf_main_switch_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.add_switch));
        // Missing extras fall back to a null device code, key 1 and type 5.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mCurrentkey = getIntent().getIntExtra("currentkey", 1);
        mType = getIntent().getIntExtra("type", 5);
        // The check keeps the activity from being subscribed twice; onDestroy removes the
        // subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_del.setOnClickListener(this);
        // The type query goes out first and is answered by a "52" reply; the version query follows
        // 300 ms later and is answered by "83", which unlocks most version gated rows.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(false, 0, 0));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
            }
        }, 300);
        // The form is filled only when this server call returns, so the BLE replies requested
        // above may be handled before mModel exists.
        findSwitchInfo();
    }

    /**
     * Fills the name, room and key grid from mModel, then asks the switch for the current key
     * states so the grid can be redrawn with them.
     */
    private void initData() {
        if (mModel.getName() != null && !mModel.getName().equals("")) {
            et_device_name.setText(mModel.getName());
            // Places the cursor after the loaded name so typing appends to it.
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        tv_room_right.setText(mModel.getRoomName());
        adapter = new DeviceAdapter(this, mModel.getSwitchKeys());
        gv_device.setAdapter(adapter);
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
        // Sets the name and model label shown on the info screen for the one, two and three key
        // models; any other value leaves them unset.
        switch (mModel.getProductModel()) {
            case "switch_bt_1":
                productName = getResources().getString(R.string.ble_switch_1_key_pro);
                productModel = getResources().getString(R.string.ble_switch_1_key);
                break;
            case "switch_bt_2":
                productName = getResources().getString(R.string.ble_switch_2_key_pro);
                productModel = getResources().getString(R.string.ble_switch_2_key);
                break;
            case "switch_bt_3":
                productName = getResources().getString(R.string.ble_switch_3_key_pro);
                productModel = getResources().getString(R.string.ble_switch_3_key);
                break;
            default:
                break;
        }
    }

    /**
     * Runs right after initData on the UI thread, so the rows wired here can only be tapped once
     * mModel is loaded.
     */
    private void initView() {
        // The factory reset and delete sections show only when the home user role is 0.
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        tv_center.setText(getResources().getString(R.string.main_device_inf));
        rl_room.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        v_insert.setVisibility(View.GONE);
        ll_set_infor.setVisibility(View.VISIBLE);
        rl_info.setOnClickListener(this);
        tv_restore_factory_settings.setOnClickListener(this);

        // The clear button shows only while the field has focus and holds text; the text watcher
        // below keeps it in step while typing.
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
            public void onClick(View v) {
                et_device_name.setText("");
            }
        });

        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        switch (v.getId()) {
            // Opens the room picker on the current room; the chosen room comes back under result
            // code 2.
            case R.id.rl_room:
                Intent intent = new Intent(NrfMainSwitchSetActivity.this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("roomid", mModel.getRoomId());
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_right:
                // An empty name is rejected before any request is made.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }

                // isLoading blocks repeated taps while a save is still in flight.
                if (isLoading)
                    return;
                showLoading();
                // The name is written into mModel before the request, so it stays there even if
                // the save fails.
                mModel.setName(et_device_name.getText().toString());
                // The room id sent is the one last picked in onActivityResult, so a room change
                // reaches the server only through this save.
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("roomId", mModel.getRoomId() + "")
                        .add("name", mModel.getName() + "").build(), new LBCallBack<LBModel<String>>() {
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
            // Passes both the current type and the current direction; "from" 0 makes the chooser
            // edit the type, which returns under result code 1, while "from" 1 below edits the
            // direction, returning under code 3.
            case R.id.rl_switch_type:
                Intent intent1 = new Intent(NrfMainSwitchSetActivity.this, SwitchTypeActivity.class);
                intent1.putExtra("from", 0);
                intent1.putExtra("devicecode", mDeviceCode);
                intent1.putExtra("switch_type", mOriKeyType);
                intent1.putExtra("another_type", mKeyStatus);
                intent1.putExtra("type", mType);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_switch_state:
                Intent intent2 = new Intent(NrfMainSwitchSetActivity.this, SwitchTypeActivity.class);
                intent2.putExtra("from", 1);
                intent2.putExtra("devicecode", mDeviceCode);
                intent2.putExtra("switch_type", mKeyStatus);
                intent2.putExtra("another_type", mOriKeyType);
                intent2.putExtra("type", mType);
                startActivityForResult(intent2, 3);
                break;
            // Sends the current version as major.minor.build, for example 3.2.5; a newer version
            // opens the update dialog on the UI thread, otherwise a toast says the firmware is
            // current.
            case R.id.rl_firmware_version:
                DeviceCommand.updateVersion(new FormBody.Builder()
                        .add("deviceCode", mDeviceCode + "")
                        .add("curFirmVersion", mMajor + "." + mMinor + "." + mBuild).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                        if (updateVersionModelLBModel.data.getHasNewVersion()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(updateVersionModelLBModel.data);
                                }
                            });
                        } else {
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
            // Firmware below major 3 gets the older steering screen with no extras; from major 3
            // on, VersionUtil's check against 3.2.5 chooses between the two BLE steering screens.
            case R.id.rl_steer:
                if (mMajor < 3) {
                    Intent intent3 = new Intent(NrfMainSwitchSetActivity.this, SwitchSteerActivity.class);
                    startActivity(intent3);
                } else {
                    if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                        Intent intent4 = new Intent(NrfMainSwitchSetActivity.this, HighSwitchSteerNewActivity.class);
                        // The key count comes from the launching intent, default 3, while the
                        // other steering screen takes it from the loaded key array.
                        intent4.putExtra("keysize", getIntent().getIntExtra("keysize", 3));
                        intent4.putExtra("devicecode", mDeviceCode);
                        intent4.putExtra("major", mMajor);
                        intent4.putExtra("minor", mMinor);
                        intent4.putExtra("build", mBuild);
                        intent4.putExtra("type", mType);
                        intent4.putExtra("orikeytype", mOriKeyType);
                        intent4.putExtra("keystatus", mKeyStatus);
                        startActivityForResult(intent4, 10001);
                    } else {
                        // This listener is set by the "83" reply, which can arrive before the
                        // server record, hence the null check.
                        if (mModel == null)
                            return;
                        Intent intent4 = new Intent(NrfMainSwitchSetActivity.this, BleSwitchSteerActivity.class);
                        intent4.putExtra("keysize", mModel.getSwitchKeys().length);
                        intent4.putExtra("devicecode", mDeviceCode);
                        intent4.putExtra("major", mMajor);
                        intent4.putExtra("minor", mMinor);
                        intent4.putExtra("build", mBuild);
                        startActivity(intent4);
                    }
                }
                break;
            case R.id.rl_info:
                Intent intent5 = new Intent(NrfMainSwitchSetActivity.this, DeviceInfoActivity.class);
                // The version string is built from the BLE reply fields, and the product name and
                // label may be null for unlisted models.
                intent5.putExtra("deviceModel", new DeviceInfoModel(productName, mDeviceCode, productModel, 1, mModel.getSignalIntensity(), mMajor + "." + mMinor + "." + mBuild));
                intent5.putExtra("type", mType);
                startActivity(intent5);
                break;

            case R.id.rl_light:
                // The light row is enabled by a BLE light reply that may come before the server
                // record, so mModel is checked first.
                if (mModel == null)
                    return;
                Intent intent6;
                // VersionUtil's check against 3.2.2 picks the newer light screen; both get the
                // keys, current light settings and version, and return under result code 54.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
                    intent6 = new Intent(NrfMainSwitchSetActivity.this, BulbLightNewActivity.class);

                } else {
                    intent6 = new Intent(NrfMainSwitchSetActivity.this, BulbLightActivity.class);
                }
                intent6.putExtra("type", mType);
                intent6.putExtra("devicecode", mDeviceCode);
                intent6.putExtra("currentkey", mCurrentkey);
                intent6.putExtra("keymodels", mModel.getSwitchKeys());
                intent6.putExtra("model", mLightAutoControlModel);
                intent6.putExtra("major", mMajor);
                intent6.putExtra("minor", mMinor);
                intent6.putExtra("build", mBuild);
                startActivityForResult(intent6, 54);
                break;
            case R.id.tv_restore_factory_settings:

                // Asks for confirmation first; on confirm the server reset is requested and only
                // after it succeeds is the reset command sent to the switch and the main screen
                // opened.
                final TipDialog tip_dialog1 = new TipDialog(this);
                tip_dialog1.setmTitle(getResources().getString(R.string.restore_factory_settings));
                tip_dialog1.setmTipStr(getResources().getString(R.string.recovery_device_tip));
                tip_dialog1.setmBottomRightStr(getResources().getString(R.string.restore_device));
                tip_dialog1.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog1.dismiss();
                        showToast(getResources().getString(R.string.restore_factory_settings));
                        SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {
                                // The refresh event is posted before leaving so other subscribers
                                // reload the device list.
                                EventBus.getDefault().post(new RefreshEvent(0));
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                                Intent intent = new Intent(NrfMainSwitchSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                showToast(error);
                            }
                        });
                    }
                });
                tip_dialog1.show();
                break;
            case R.id.tv_del:
                // Fetches the switch's timers before showing the delete dialog so delDevice can
                // clear them on the switch after the server delete.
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

            case R.id.rl_control:
                // Control type screen starts from the current mode and returns under result code
                // 5.
                Intent intent7 = new Intent(NrfMainSwitchSetActivity.this, SwitchControlTypeActivity.class);
                intent7.putExtra("type", mType);
                intent7.putExtra("devicecode", mDeviceCode);
                intent7.putExtra("controltype", controlType);
                startActivityForResult(intent7, 5);
                break;
            case R.id.rl_distance:
                // Distance screen starts from the current class and returns under result code 6.
                Intent intent8 = new Intent(NrfMainSwitchSetActivity.this, BleSwitchDistanceActivity.class);
                intent8.putExtra("devicecode", mDeviceCode);
                intent8.putExtra("distanceClass", distanceClass);
                intent8.putExtra("type", mType);
                startActivityForResult(intent8, 6);
                break;
            case R.id.sv_power_saving:
                // The switch view has already changed state when the click arrives, so its new
                // state is read here and sent with the current distance class, then stored on the
                // server as smartPower.
                mPowersavekey = sv_power_saving.isOpened() ? 1 : 0;
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, distanceClass, mPowersavekey));
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("smartPower", mPowersavekey + "").build(), new LBCallBack<LBModel<String>>() {
                    // Only onSuccess is overridden here, so a failed server update gets no toast
                    // from this screen.
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {

                    }
                });
                break;
        }
    }

    /**
     * Same request as tapping the firmware row, but it only shows or hides the new version marker;
     * the "83" handler calls it once the version is known.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", mDeviceCode + "")
                .add("curFirmVersion", mMajor + "." + mMinor + "." + mBuild).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(updateVersionModelLBModel.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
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
     * Branches on the result code the child screen sets, not on the request code, and returns
     * early when no data intent came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (resultCode) {
            // Light summary rule: both enable flags 0 shows closed, both 1 shows open, and a mix
            // such as open 1 with close 0 shows partly open.
            case 54:
                mLightAutoControlModel = data.getParcelableExtra("model");
                if (mLightAutoControlModel.getEnvlightOpenLampEnable() == 0 && mLightAutoControlModel.getEnvlightCloseLampEnable() == 0) {
                    tv_light.setText(getResources().getString(R.string.close));
                } else if (mLightAutoControlModel.getEnvlightOpenLampEnable() == 1 && mLightAutoControlModel.getEnvlightCloseLampEnable() == 1) {
                    tv_light.setText(getResources().getString(R.string.open));
                } else {
                    tv_light.setText(getResources().getString(R.string.part_open));
                }
                break;
            case 1:
                // Result 0 means common switch; any other value means piano style, which then asks
                // whether to set the press direction too.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mOriKeyType = 0;
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mOriKeyType = 1;
                    final TipDialog tipDialog = new TipDialog(NrfMainSwitchSetActivity.this);
                    tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
                    tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
                    tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            // Confirming simulates a tap on the direction row, opening the chooser
                            // in direction mode.
                            rl_switch_state.callOnClick();
                        }
                    });
                    tipDialog.show();
                }
                // The grid draws every key as on in piano mode, so it is redrawn after the type
                // changes.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 2:
                // Finds the room whose id was returned; the fallback id is the first room's, so
                // the room list must hold at least one entry, and only mModel changes until the
                // user saves.
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        tv_room_right.setText(model.getRoomName());
                        mModel.setRoomId(model.getId());
                    }
                }
                break;
            case 3:
                // Result 0 means push down to open, anything else push up to open.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mKeyStatus = 0;
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mKeyStatus = 1;
                }
                break;
            case 4:
                // Steering values that are not returned keep their current value in mModel.
                mModel.setSteererAdjustType(data.getIntExtra("steereradjusttype", mModel.getSteererAdjustType()));
                mModel.setSteererLevel(data.getIntExtra("steererlevel", mModel.getSteererLevel()));
                break;
            case 5:
                // Missing extras reset the mode to press (1) and the distance class to 5.
                controlType = data.getIntExtra("controltype", 1);
                tv_control.setText(controlType == 0 ? R.string.switch_control_touch : R.string.switch_control_press);
                break;
            case 6:
                distanceClass = data.getIntExtra("distanceClass", 5);
                break;
            case 101:
                // A per-key settings screen returned: the record is fetched again and only its key
                // array replaces the one in mModel.
                SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchModel> model1) {
                        mModel.setSwitchKeys(model1.data.getSwitchKeys());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The grid is rebuilt only if one already exists, and a key state
                                // query is resent so the new grid receives current on or off
                                // states.
                                if (adapter != null) {
                                    adapter = new DeviceAdapter(NrfMainSwitchSetActivity.this, mModel.getSwitchKeys());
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
        }
    }

    /**
     * Handles BLE replies keyed by their command id; ids not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BleGetEvent event) {
        switch (event.mId) {
            case "83":
                // Version reply: stores the version, checks for updates and only now enables the
                // firmware and steering rows, which both need the version.
                mMajor = event.mMajor;
                mMinor = event.mMinor;
                mBuild = event.mBuild;
                tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mMajor + "." + mMinor + "." + mBuild);
                checkVersion();
                rl_firmware_version.setOnClickListener(this);
                rl_steer.setOnClickListener(this);
                // Major 3 and up shows the distance row and asks for power settings 300 ms later;
                // the answer is the "42" reply.
                if (mMajor >= 3) {
                    ll_distance.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(false, 5));
                        }
                    }, 300);
                    rl_distance.setOnClickListener(this);
                }
                // When VersionUtil's check against 3.1.0 passes, the control mode is queried,
                // answered by "43", and its row is shown.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0)) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(false, 0));
                    ll_control.setVisibility(View.VISIBLE);
                    rl_control.setOnClickListener(this);
                }
                // Light settings are queried 600 ms after the version reply with the command that
                // matches the firmware: the 3.2.2 check adds a light data query at 900 ms,
                // answered by "60", and the 3.1.6 check picks the middle command.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                        }
                    }, 600);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightDataGetCom(false));
                        }
                    }, 900);
                } else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                        }
                    }, 600);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(false, 0, 0, 0, 0, 0, 0, 0));
                        }
                    }, 600);
                }
                break;
            case "52":
                // The switch reports 1 for common and 2 for piano, so subtracting one gives the
                // local encoding, for example 2 becomes piano style, 1.
                if (event.mOriKeyType == 1)
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                else
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                mOriKeyType = event.mOriKeyType - 1;

                if (event.mKeyStatus == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                }
                mKeyStatus = event.mKeyStatus;
                // The type and direction rows become clickable only after this reply, so the
                // chooser always starts from the device's values.
                rl_switch_type.setOnClickListener(this);
                rl_switch_state.setOnClickListener(this);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case "61":
            // These three light replies are handled alike: store the settings, show the summary by
            // the same rule as result 54, and enable the light row.
            case "48":
            case "49":
                mLightAutoControlModel = event.mLightAutoControlModel;
                if (mLightAutoControlModel.getEnvlightOpenLampEnable() == 0 && mLightAutoControlModel.getEnvlightCloseLampEnable() == 0) {
                    tv_light.setText(getResources().getString(R.string.close));
                } else if (mLightAutoControlModel.getEnvlightOpenLampEnable() == 1 && mLightAutoControlModel.getEnvlightCloseLampEnable() == 1) {
                    tv_light.setText(getResources().getString(R.string.open));
                } else {
                    tv_light.setText(getResources().getString(R.string.part_open));
                }
                rl_light.setOnClickListener(this);
                break;
            case "60":
                // Light data reply: if no settings are held yet it is taken whole; otherwise only
                // the readings, standard and per-key thresholds are copied, keeping the stored
                // enable flags.
                LightAutoControlModel lightDataModel = event.mLightAutoControlModel;
                if (mLightAutoControlModel == null) {
                    mLightAutoControlModel = lightDataModel;
                } else {
                    mLightAutoControlModel.setEnvBright(lightDataModel.getEnvBright());
                    mLightAutoControlModel.setLight(lightDataModel.getLight());
                    mLightAutoControlModel.setDayMax(lightDataModel.getDayMax());
                    mLightAutoControlModel.setDayMin(lightDataModel.getDayMin());
                    mLightAutoControlModel.setLightStd(lightDataModel.getLightStd());
                    mLightAutoControlModel.setInCurRoom(lightDataModel.getInCurRoom());
                    mLightAutoControlModel.setSwitchKeyThresholds(lightDataModel.getSwitchKeyThresholds());
                }
                break;

            case "43":
                // 0 means touch control; any other value is shown and stored as press (1).
                if (event.mSwitchControlType == 0) {
                    controlType = 0;
                    tv_control.setText(R.string.switch_control_touch);
                } else {
                    controlType = 1;
                    tv_control.setText(R.string.switch_control_press);
                }
                break;

            case "42":
                // Power reply: stores the distance class and enables its row; the power saving
                // switch appears only when VersionUtil's check against 3.2.3 passes.
                distanceClass = event.mDistanceClass;
                ll_distance.setVisibility(View.VISIBLE);
                rl_distance.setOnClickListener(this);
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 3)) {
                    ll_power_saving.setVisibility(View.VISIBLE);
                    mPowersavekey = event.mPowersavekey;
                    sv_power_saving.setOpened(mPowersavekey == 1);
                    sv_power_saving.setOnClickListener(this);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        // Pads the on or off bitmask to four binary digits, for example 5 gives "101" and then
        // "0101"; the loop bound uses the unpadded length, so it runs four minus that length
        // times.
        if (event.mSwitchStatusModel != null) {
            String keyStatus = Integer.toBinaryString(event.mSwitchStatusModel.getOnOff());
            for (int i = 0; i < 4 - Integer.toBinaryString(event.mSwitchStatusModel.getOnOff()).length(); i++) {
                keyStatus = "0" + keyStatus;
            }
            SwitchStatus(keyStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            // Key status reply: the key value is padded the same way, for example 2 gives "0010",
            // which marks only the key with option 2 as on.
            case "81":
                String keyStatus = Integer.toBinaryString(event.key);
                for (int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    keyStatus = "0" + keyStatus;
                }
                SwitchStatus(keyStatus);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the subscription made in onCreate so no events reach the finished screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // keyStatus is a 4-digit binary string; key options 8, 4, 2, 1 map to its digits from left to right
    private void SwitchStatus(String keyStatus) {
        // Needs mModel and adapter from initData; with "0101" the keys with options 4 and 1 are
        // set on and those with 8 and 2 off, while keys with any other option keep their status.
        for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
            switch (mModel.getSwitchKeys()[i].getKeyOption()) {
                case 8:
                    if (keyStatus.substring(0, 1).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 4:
                    if (keyStatus.substring(1, 2).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 2:
                    if (keyStatus.substring(2, 3).equals("1")) {
                        mModel.getSwitchKeys()[i].setOnOffStatus(1);
                    } else {
                        mModel.getSwitchKeys()[i].setOnOffStatus(0);
                    }
                    break;
                case 1:
                    if (keyStatus.substring(3).equals("1")) {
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws each switch key as a grid cell from the array given to it, reading mOriKeyType from
     * the activity and refreshing through the activity's adapter field.
     */
    private class DeviceAdapter extends BaseAdapter {
        private SwitchKeyModel[] mList;
        private Context mContext = null;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context pContext, SwitchKeyModel[] list) {
            super();
            // Keeps the array it was given, so status changes written into mModel's keys by
            // SwitchStatus show up on the next redraw.
            mList = list;
            mContext = pContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // One cell per key; getItem and getItemId return placeholders, as getView indexes the
            // array directly.
            return mList.length;
        }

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
            // Inflates a new cell on every call and does not reuse convertView.
            View view = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) view.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) view.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) view.findViewById(R.id.tv_item_key);
            // A key is drawn as on when its status is 1 or the switch is piano style; piano style
            // hides the on or off text.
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
                rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_gray));
                tv_item_desc.setText(R.string.closed);
                // The key label is shown only when the key is off: BLE key option plus one, so
                // option 0 reads as key 1.
                tv_item_key.setText(mList[position].getBleKeyOption() + 1 + getResources().getString(R.string.switch_key));
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconGrayOffId(mList[position].getCtrlLampIcon())));
            }
            tv_item_name.setText(mList[position].getCtrLampName());
            tv_item_room.setText(mList[position].getCtrRoomName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the stored state for this key's BLE option and flips
                    // the local status at once without waiting for a reply; a later status event
                    // overwrites it.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, mList[position].getOnOffStatus() == 0 ? 1 : 0, 1, mList[position].getBleKeyOption()));
                    mList[position].setOnOffStatus(mList[position].getOnOffStatus() == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press opens the settings for this key; a result code of 101 makes
                    // onActivityResult fetch the keys again.
                    Intent intent = new Intent(NrfMainSwitchSetActivity.this, NrfSwitchSetActivity.class);
                    intent.putExtra("devicecode", mDeviceCode);
                    intent.putExtra("keyoption", mList[position].getBleKeyOption());
                    intent.putExtra("type", 5);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, 101);
                    return true;
                }
            });
            return view;
        }
    }

    private void findSwitchInfo() {
        // On success mModel is assigned before initData and initView are posted to the UI thread;
        // on failure only a toast shows and the form stays empty.
        SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> model) {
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
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * The server delete happens first; only after it succeeds is the stored BLE device removed,
     * the timers cleared on the switch, the link dropped and the main screen opened.
     */
    private void delDevice(final DeviceTimersModel[] mDeviceTimers) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.del_switch_sure));
        tip_dialog.setmTipStr(getResources().getString(R.string.del_switch_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.del_switch));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                DeviceCommand.delDevice(RoomeConstants.getmHomeModel().getId(),
                        mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                CommonPrefs.getInstance(NrfMainSwitchSetActivity.this).removeBtDevice(mDeviceCode);
                                if (mDeviceTimers != null && mDeviceTimers.length > 0) {
                                    // Each timer number gets its own clearing command, each after
                                    // a 200 ms sleep; for example two timers holding 3 and 1
                                    // numbers send four commands over about 800 ms.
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
                                // Disconnects only after all timer clearing commands have been
                                // sent.
                                BleConnectHelper.getInstance().disConnect();
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent it = new Intent(NrfMainSwitchSetActivity.this, MainActivity.class);
                                startActivity(it);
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
        tip_dialog.show();

    }

    private void showUpdateDialog(final UpdateVersionModel model) {
        final String downurl = model.getDownUrl();
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog.setmTipStr(model.getDescrip());
        tip_dialog.setmTipGravity(Gravity.LEFT);
        // The confirm button reads as an app update when the server says the app must be upgraded
        // first, otherwise as a firmware update.
        tip_dialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tip_dialog.setmRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    // The app update opens the given download address in whatever app handles it.
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Intent intent5 = new Intent(NrfMainSwitchSetActivity.this, BleUpdateActivity.class);
                    intent5.putExtra("downurl", downurl);
                    // The firmware file is downloaded under bleupdate/switch on external storage.
                    intent5.putExtra("path", Environment.getExternalStorageDirectory() + "/bleupdate/switch/");
                    // Below major 3 the current version is passed on; otherwise the latest version
                    // string is split on dots, so "3.2.5" gives 3, 2 and 5, and it must have three
                    // numeric parts.
                    if (mMajor < 3) {
                        intent5.putExtra("major", mMajor);
                        intent5.putExtra("minor", mMinor);
                        intent5.putExtra("build", mBuild);
                    } else {
                        String[] version = model.getLatestVersion().split("\\.");
                        intent5.putExtra("major", Integer.parseInt(version[0]));
                        intent5.putExtra("minor", Integer.parseInt(version[1]));
                        intent5.putExtra("build", Integer.parseInt(version[2]));
                    }
                    // Key count from the launching intent, default 3, and a fixed type 5.
                    intent5.putExtra("keysize", getIntent().getIntExtra("keysize", 3));
                    intent5.putExtra("type", 5);
                    startActivity(intent5);
                }
            }
        });
        tip_dialog.show();
    }

    @Override
    public void finish() {
        // Every exit, including after delete or reset, sets result code 1 with an empty intent
        // once the switch record was loaded; otherwise no result is set.
        if (mModel != null) {
            setResult(1, new Intent());
        }
        super.finish();
    }


}
