/*
 * Lets the user choose which devices belong to a scene, either replacing the device list of an
 * existing scene (from 0) or creating a new scene from a name and icon (from 1). getDevices loads
 * room-grouped devices from the server. initView then rebuilds a top section for the default
 * device and one grid per room. DeviceAdapter turns each checkbox change into a change of the
 * model's checkStatus, or starts a Bluetooth connection, before rebuilding again. The right button
 * serializes every device with checkStatus 1 into the scene JSON and posts it, and for timer
 * triggers it then pushes timers to Bluetooth devices. The adapter, the delayed timeout runnable
 * and the BleConnectEvent handler share mModels, mClickBleDevice, blestartConnectTime and
 * mBleChoseDeviceCode.
 */
package com.belrovia.android.simpleroome.scene;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerFullBackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionSwitchModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionWallplugModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneRoomDeviceModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.PermissionUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in the fields below and is read back by initView on every rebuild, so any
 * change to a model's checkStatus must be followed by initView to show up on screen.
 */
public class SceneTriggerDefaultDeviceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.ll_default_device)
    LinearLayout ll_default_device;
    @Bind(R.id.ll_all_device)
    LinearLayout ll_all_device;
    @Bind(R.id.ll_current)
    LinearLayout ll_current;
    @Bind(R.id.sv_all)
    ScrollView sv_all;

    /**
     * 0 means an existing scene passed in as sceneModel is being edited; 1 means a new scene is
     * being created from sceneName and sceneIcon. It picks the title, the right button text,
     * whether that button can be disabled, and which server call onClick makes.
     */
    private int mFrom;
    /**
     * Room-grouped device list from the server. Each device's checkStatus is the selection state,
     * and onClick reads it back. initView also rewrites a room's device array when it lifts the
     * default wallplug out of it.
     */
    private SceneRoomDeviceModel[] mModels;
    private SceneModel mSceneModel;
    private String mSceneName;
    private int mSceneIcon;
    /**
     * Filled on the first initView pass in which the default device turns out to be a wallplug.
     * Later passes reuse it instead of searching, because by then the device has been removed from
     * its room array.
     */
    private SceneDeviceModel mDefaultSceneDeviceModel;
    private long mSceneId;
    /**
     * The Bluetooth device whose connection was started from a checkbox. It is cleared by the 10
     * second timeout or by a matching BleConnectEvent.
     */
    private SceneDeviceModel mClickBleDevice;
    /**
     * Time in milliseconds when that connection attempt began. onEvent only accepts a connection
     * that arrives within 7000 ms of it, and 0 means no attempt is pending.
     */
    private long blestartConnectTime;
    private DeviceSimpleModel mDefaultDev;
    /**
     * 1 when the caller passed defaultDev. It is forwarded unchanged to NewSceneSetActivity after
     * a new scene is created.
     */
    private int mHaveDefault;

    // 触发器
    private TriggerTimerModel mTriggerTimerModel;
    /**
     * 1 by default. 2 marks a timer trigger, which adds the online and Bluetooth-connect checks on
     * checkbox changes and the setBleTimmer step after a successful save.
     */
    private int mTriggerType = 1;

    /**
     * Device code of a checked Bluetooth model found by the last initView pass, or null if there
     * is none. If several are checked, the last one scanned wins. The adapter uses it to allow
     * only one Bluetooth device per scene.
     */
    private String mBleChoseDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chose_device_default);
        // Created here on the main thread, so runnables posted to it by showTopRightIcon run on
        // the UI thread and may touch views.
        delay_handler = new Handler();
        mSceneId = getIntent().getLongExtra("id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        // mDefaultDev is read only when this flag is 1 and otherwise stays null, while initView
        // and the checkbox handler both read its room id and device code.
        mHaveDefault = getIntent().getIntExtra("haveDefault", 0);
        if (mHaveDefault == 1) {
            mDefaultDev = getIntent().getParcelableExtra("defaultDev");
        }
        mTriggerType = getIntent().getIntExtra("triggerType", 1);
        // The timer model is only read for trigger type 2, and only that type calls setBleTimmer,
        // which reads hour, minute and repeat options from it.
        if (mTriggerType == 2) {
            // 触发器设置传
            mTriggerTimerModel = getIntent().getParcelableExtra("triggerTimerModel");
        }
        // Edit mode needs the whole scene model because onClick sends it back with a replaced
        // device list. Create mode only needs the name and icon for a fresh SceneModel.
        if (mFrom == 0) {
            mSceneModel = getIntent().getParcelableExtra("sceneModel");
        } else {
            mSceneName = getIntent().getStringExtra("sceneName");
            mSceneIcon = getIntent().getIntExtra("sceneIcon", 0);
        }
        tv_center.setText(mFrom == 0 ? R.string.add_trigger_device : R.string.add_trigger_device_1);
        // Asynchronous; both device sections stay empty until the response reaches initView on the
        // UI thread.
        getDevices(mSceneId);
        ll_current.setVisibility(View.VISIBLE);
        // Guarded so the subscriber is not registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sv_all.smoothScrollTo(0, 0);
    }

    /**
     * Used only for the delayed Bluetooth-connect timeout posted from
     * DeviceAdapter.showTopRightIcon.
     */
    private Handler delay_handler;

    /**
     * Rebuilds both sections from mModels. It runs after the load, after every checkbox change,
     * after a Bluetooth event and after a connect timeout, so it must work when called many times.
     * Only its first pass lifts the default wallplug out of its room.
     */
    private void initView() {
        (rl_right).setVisibility(View.VISIBLE);
        (rl_right).setOnClickListener(this);
        if (mFrom == 1)
            tv_right.setText(getResources().getString(R.string.next));

        // Both containers are cleared first because initView is called repeatedly; without this
        // every rebuild would append duplicate room blocks.
        ll_all_device.removeAllViews();
        ll_default_device.removeAllViews();

        // Reset so the scan below recomputes the single allowed Bluetooth device purely from
        // current check states.
        mBleChoseDeviceCode = null;

        // 处理已选中的设备
        boolean hasChose = false;
        // Each room is handled in one pass: normalize check states, handle the default device if
        // this is its room, then add the room grid unless the room has no devices left.
        for (int i = 0; i < mModels.length; i++) {
            if (mModels[i].getSceneDeviceDTOs() != null) {
                for (int j = 0; j < mModels[i].getSceneDeviceDTOs().length; j++) {
                    // Any checkStatus other than 1 is written back as 0. For example, a status of
                    // 2 becomes 0, so onEvent's toggle between 0 and 1 always starts from a known
                    // value.
                    if (mModels[i].getSceneDeviceDTOs()[j].getCheckStatus() == 1) {
                        hasChose = true;
                        // These four models are the Bluetooth devices, the same set the adapter
                        // and the checkbox handler test.
                        if (mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("mini")
                                || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_1")
                                || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_2")
                                || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_3")) {
                            mBleChoseDeviceCode = mModels[i].getSceneDeviceDTOs()[j].getDeviceCode();
                        }
                    } else {
                        mModels[i].getSceneDeviceDTOs()[j].setCheckStatus(0);
                    }
                }
            }

            // 显示可用设备
            View viewBlock = LayoutInflater.from(SceneTriggerDefaultDeviceActivity.this).inflate(R.layout.item_all_device, null);
            TextView tvRoomName = (TextView) viewBlock.findViewById(R.id.tv_room_name);
            LBGridView gvDeviceList = (LBGridView) viewBlock.findViewById(R.id.gv_device);
            tvRoomName.setText(mModels[i].getRoomName());
            // Matches the room that holds the default device; only that room gets the separate
            // default row at the top.
            if (mDefaultDev.getRoomId() == mModels[i].getRoomId()) {
                // 特殊处理默认场景设备
                if (mDefaultSceneDeviceModel == null) {
                    ArrayList<SceneDeviceModel> rightModels = new ArrayList<>();
                    if (mModels[i].getSceneDeviceDTOs() != null) {
                        for (SceneDeviceModel deviceModel : mModels[i].getSceneDeviceDTOs()) {
                            rightModels.add(deviceModel);
                            if (deviceModel.getDeviceCode().equals(mDefaultDev.getDeviceCode())) {
                                boolean isPular = false;
                                switch (mDefaultDev.getDeviceType()) {
                                    case "wallplug":
                                        isPular = true;
                                        break;
                                    default:
                                        isPular = false;
                                        break;
                                }
                                if (isPular) {
                                    rightModels.remove(deviceModel);

                                    // When creating a scene, the default wallplug is pre-checked
                                    // with the shared "off" action if it is online or the trigger
                                    // is type 1. For example, trigger type 2 and online 0 leave it
                                    // unchecked. When editing, its server status is kept as it
                                    // came.
                                    if (mFrom == 1) {
                                        deviceModel.setSceneWallplugActionDTOs((SceneDeviceActionWallplugModel[]) getDefault("wallplug"));
                                        if (deviceModel.getOnline() == 1 || mTriggerType == 1) {
                                            deviceModel.setCheckStatus(1);
                                            hasChose = true;
                                        } else {
                                            deviceModel.setCheckStatus(0);
                                        }
                                    } else {
                                        if (deviceModel.getCheckStatus() == 1)
                                            hasChose = true;
                                    }

                                    // 动态增加一行
                                    View viewDefaultBlock = LayoutInflater.from(SceneTriggerDefaultDeviceActivity.this).inflate(R.layout.item_all_device, null);
                                    TextView tvDefaultRoomName = (TextView) viewDefaultBlock.findViewById(R.id.tv_room_name);
                                    LBGridView gvDefaultDeviceList = (LBGridView) viewDefaultBlock.findViewById(R.id.gv_device);
                                    tvDefaultRoomName.setText(mModels[i].getRoomName());
                                    // Kept in a field so later passes, and onClick, can reach the
                                    // wallplug after it has left its room array.
                                    mDefaultSceneDeviceModel = deviceModel;
                                    // The top section uses a one-element array, so the same
                                    // adapter rules apply to the default device as to room
                                    // devices.
                                    gvDefaultDeviceList.setAdapter(new DeviceAdapter(SceneTriggerDefaultDeviceActivity.this, mModels[i].getRoomId(), mModels[i].getRoomName(), new SceneDeviceModel[]{mDefaultSceneDeviceModel}));
                                    ll_default_device.addView(viewDefaultBlock);
                                }
                            }
                        }
                    }

                    // A room whose only device was the default wallplug is set to null, so the
                    // check further down skips its grid.
                    if (rightModels.size() == 0) {
                        mModels[i].setSceneDeviceDTOs(null);
                    } else {
                        SceneDeviceModel[] deviceModels = new SceneDeviceModel[rightModels.size()];
                        if (deviceModels.length > 0) {
                            for (int m = 0; m < rightModels.size(); m++) {
                                deviceModels[m] = rightModels.get(m);
                            }
                        }
                        // The room now holds only the remaining devices, so this wallplug appears
                        // in the top section alone and is not listed twice.
                        mModels[i].setSceneDeviceDTOs(deviceModels);
                    }
                } else {
                    // 动态增加一行
                    View viewDefaultBlock = LayoutInflater.from(SceneTriggerDefaultDeviceActivity.this).inflate(R.layout.item_all_device, null);
                    TextView tvDefaultRoomName = (TextView) viewDefaultBlock.findViewById(R.id.tv_room_name);
                    LBGridView gvDefaultDeviceList = (LBGridView) viewDefaultBlock.findViewById(R.id.gv_device);
                    tvDefaultRoomName.setText(mModels[i].getRoomName());
                    if (mDefaultSceneDeviceModel.getCheckStatus() == 1)
                        hasChose = true;
                    gvDefaultDeviceList.setAdapter(new DeviceAdapter(SceneTriggerDefaultDeviceActivity.this, mModels[i].getRoomId(), mModels[i].getRoomName(), new SceneDeviceModel[]{mDefaultSceneDeviceModel}));
                    ll_default_device.addView(viewDefaultBlock);
                }
            }
            // Rooms with no devices left, including the one emptied above, get no grid block,
            // though the default row may already have been added.
            if (mModels[i].getSceneDeviceDTOs() == null || mModels[i].getSceneDeviceDTOs().length == 0) {
                // 无设备则不显示
                continue;
            }

            gvDeviceList.setAdapter(new DeviceAdapter(SceneTriggerDefaultDeviceActivity.this, mModels[i].getRoomId(), mModels[i].getRoomName(), mModels[i].getSceneDeviceDTOs()));
            ll_all_device.addView(viewBlock);

        }
        // In create mode the next button works only once something is checked. In edit mode it
        // stays usable, so an empty device list can be saved.
        if (mFrom == 1) {
            (rl_right).setClickable(hasChose);
            tv_right.setEnabled(hasChose);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // isLoading blocks a second submit while a request is in flight.
                if (isLoading)
                    return;
                showLoading();
                // Edit mode collects the stored default wallplug first, if checked, and then every
                // checked device from the room arrays.
                if (mFrom == 0) {
                    ArrayList<SceneDeviceModel> rightModels = new ArrayList<>();
                    if (mDefaultSceneDeviceModel != null) {
                        if (mDefaultSceneDeviceModel.getCheckStatus() == 1) {
                            rightModels.add(mDefaultSceneDeviceModel);
                        }
                    }
                    for (SceneRoomDeviceModel roomDeviceModel : mModels) {
                        if (roomDeviceModel.getSceneDeviceDTOs() == null)
                            continue;
                        for (SceneDeviceModel deviceModel : roomDeviceModel.getSceneDeviceDTOs()) {
                            // A checked room device that matches the default device on both code
                            // and key option is left out here; the default device only enters the
                            // list through mDefaultSceneDeviceModel above.
                            if (deviceModel.getCheckStatus() == 1) {
                                // 移除场景设备
                                if (!deviceModel.getDeviceCode().equals(mDefaultDev.getDeviceCode()) || deviceModel.getKeyOption() != mDefaultDev.getKeyOption()) {
                                    rightModels.add(deviceModel);
                                }
                            }
                        }
                    }
                    SceneDeviceModel[] deviceModels = new SceneDeviceModel[rightModels.size()];
                    if (deviceModels.length > 0) {
                        for (int i = 0; i < rightModels.size(); i++) {
                            deviceModels[i] = rightModels.get(i);
                        }
                    }
                    // The device list is replaced on the scene model passed in, and the whole
                    // model is sent as JSON.
                    mSceneModel.setSceneDeviceList(deviceModels);
                    Gson gson = new Gson();
                    final String json = gson.toJson(mSceneModel);
                    SceneCommand.updateSceneDeviceLists(RequestBody.create(RoomeConstants.JSON, json), new LBCallBack<LBModel<SceneModel>>() {
                        @Override
                        public void onSuccess(final LBModel<SceneModel> sceneModelLBModel) {
                            // An empty or missing full-back list means the save went through.
                            // Otherwise the server listed devices whose timers are full, and the
                            // user is shown the removal dialog instead of a result.
                            if (sceneModelLBModel.data.getDeviceTimerFullBackList() == null || sceneModelLBModel.data.getDeviceTimerFullBackList().length == 0) {
                                if (mTriggerType == 2) {
                                    // ble 定时
                                    setBleTimmer(sceneModelLBModel.data.getSceneDeviceList());
                                    Intent intent = new Intent();
                                    // Result code 1 is set in both branches, so the caller sees
                                    // the same result whether or not timers were sent.
                                    setResult(1, intent);
                                    clearLoading();
                                } else {
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    clearLoading();
                                }
                            } else {
                                // Loading is cleared first, and the dialog is posted through
                                // runOnUiThread so it is built on the UI thread.
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTimmersDialog(sceneModelLBModel.data.getDeviceTimerFullBackList());
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                } else {
                    // Create mode builds a fresh scene: current home, enabled, display index 1,
                    // the icon and name from the intent, and the trigger type, with the timer DTO
                    // attached only for type 2.
                    SceneModel model = new SceneModel();
                    model.setHomeId(RoomeConstants.getHomeModel().getId());
                    model.setEnable(1);
                    model.setDispIndex(1);
                    model.setIconNumber(mSceneIcon);
                    model.setSceneName(mSceneName);
                    model.setTriggerType(mTriggerType);
                    if (mTriggerType == 2) {
                        model.setTriggerTimerDTO(mTriggerTimerModel);
                    }
                    ArrayList<SceneDeviceModel> rightModels = new ArrayList<>();
                    if (mDefaultSceneDeviceModel != null) {
                        if (mDefaultSceneDeviceModel.getCheckStatus() == 1) {
                            rightModels.add(mDefaultSceneDeviceModel);
                        }
                    }
                    // Unlike edit mode, every checked room device is added here with no
                    // default-device exclusion.
                    for (SceneRoomDeviceModel roomDeviceModel : mModels) {
                        if (roomDeviceModel.getSceneDeviceDTOs() == null)
                            continue;
                        for (SceneDeviceModel deviceModel : roomDeviceModel.getSceneDeviceDTOs()) {
                            if (deviceModel.getCheckStatus() == 1) {
                                rightModels.add(deviceModel);
                            }
                        }
                    }
                    SceneDeviceModel[] deviceModels = new SceneDeviceModel[rightModels.size()];
                    if (deviceModels.length > 0) {
                        for (int i = 0; i < rightModels.size(); i++) {
                            deviceModels[i] = rightModels.get(i);
                        }
                    }
                    model.setSceneDeviceList(deviceModels);
                    Gson gson = new Gson();
                    String json = gson.toJson(model);
                    SceneCommand.addSceneNew(RequestBody.create(RoomeConstants.JSON, json), new LBCallBack<LBModel<SceneModel>>() {
                        @Override
                        public void onSuccess(final LBModel<SceneModel> sceneModelLBModel) {

                            // The refresh event is posted on every successful create, including
                            // when the server reports full timers.
                            EventBus.getDefault().post(new RefreshEvent(1));
                            if (sceneModelLBModel.data.getDeviceTimerFullBackList() == null || sceneModelLBModel.data.getDeviceTimerFullBackList().length == 0) {
                                if (mTriggerType == 2) {
                                    // ble 定时
                                    setBleTimmer(sceneModelLBModel.data.getSceneDeviceList());
                                }
                                onlyClearLoading();
                                // After a clean create, the next screen opens with the new scene
                                // id and from 1, and the default device is passed on when there is
                                // one.
                                Intent intent = new Intent(SceneTriggerDefaultDeviceActivity.this, NewSceneSetActivity.class);
                                intent.putExtra("id", sceneModelLBModel.data.getSceneId());
                                intent.putExtra("from", 1);
                                if (mHaveDefault == 1){
                                    intent.putExtra("haveDefault",mHaveDefault);
                                    intent.putExtra("defaultDev",mDefaultDev);
                                }
                                startActivity(intent);
                            } else {
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTimmersDialog(sceneModelLBModel.data.getDeviceTimerFullBackList());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Grid adapter over a fixed array of device models. getView writes straight into those models,
     * which are the same objects held in mModels or in mDefaultSceneDeviceModel, so a checkbox
     * change here is what onClick later reads.
     */
    private class DeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private SceneDeviceModel[] mList;
        private LayoutInflater mInflater;
        private long mRoomId;
        private String mRoomName;

        public DeviceAdapter(Context context, long roomId, String roomName, SceneDeviceModel[] list) {
            super();
            mContext = context;
            mList = list;
            mRoomId = roomId;
            mRoomName = roomName;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell per device model. getItem and getItemId below are not used for selection;
            // each cell works directly on mList[position].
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
            // A new view is inflated on every call and convertView is ignored, so listeners and
            // the loading overlay never carry over from another position.
            View tempView = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_line = (RelativeLayout) tempView.findViewById(R.id.rl_item_device);
            ImageView iv_img = (ImageView) tempView.findViewById(R.id.iv_item_img);
            TextView tv_room = (TextView) tempView.findViewById(R.id.tv_item_room);
            TextView tv_name = (TextView) tempView.findViewById(R.id.tv_item_name);
            TextView tv_desc = (TextView) tempView.findViewById(R.id.tv_item_desc);
            final CheckBox cb_device = (CheckBox) tempView.findViewById(R.id.cb_device);
            final RelativeLayout rl_item_loading = (RelativeLayout) tempView.findViewById(R.id.rl_item_loading);
            final RelativeLayout rl_cb = (RelativeLayout) tempView.findViewById(R.id.rl_cb);
            ImageView iv_bt = (ImageView) tempView.findViewById(R.id.iv_item_bt);
            // Resets the cell to show the checkbox and no spinner, whatever state an earlier
            // connect attempt left.
            showTopRightIcon(rl_item_loading, rl_cb, false);
            // The checked state is set before the listener is attached further down, so showing
            // the stored status does not fire the change handler.
            cb_device.setChecked(mList[position].getCheckStatus() == 1);
            tv_room.setText("" + mRoomName);
            tv_name.setText("" + mList[position].getUserDeviceName());
            tv_room.setTextColor(getResources().getColor(R.color.c_333333));
            tv_name.setTextColor(getResources().getColor(R.color.c_333333));
            tv_desc.setTextColor(getResources().getColor(R.color.c_999999));
            rl_line.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));
            setIcon(iv_img, mList[position].getDeviceModel(), 1, mList[position].getUserIconNum());
            if (mList[position].getDeviceModel().equals("mini")
                    || mList[position].getDeviceModel().equals("switch_bt_1")
                    || mList[position].getDeviceModel().equals("switch_bt_2")
                    || mList[position].getDeviceModel().equals("switch_bt_3")) {
                // A Bluetooth device counts as connected only when the global connected MAC equals
                // its own MAC.
                if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mList[position].getMacAddress())) {
                    tv_desc.setText(getResources().getString(R.string.connected));
                    iv_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_on));
                } else {
                    iv_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_off2));
                    tv_desc.setText(getResources().getString(R.string.connected_no));
                }
                iv_bt.setVisibility(View.VISIBLE);
            } else {
                iv_bt.setVisibility(View.GONE);
                tv_desc.setText("");
            }
            // Tapping the wrapper toggles the checkbox, which fires the change listener below just
            // as a direct tap does.
            rl_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_device.setChecked(!cb_device.isChecked());
                }
            });
            // The room id and name are written onto the model so the submitted JSON carries the
            // room each device was picked from.
            mList[position].setRoomId(mRoomId);
            mList[position].setRoomName(mRoomName);
            cb_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 检测单蓝牙
                    if (isChecked && (mList[position].getDeviceModel().equals("mini")
                            || mList[position].getDeviceModel().equals("switch_bt_1")
                            || mList[position].getDeviceModel().equals("switch_bt_2")
                            || mList[position].getDeviceModel().equals("switch_bt_3"))) {
                        // Checking a Bluetooth device is allowed when none is chosen yet or when
                        // it is the chosen one. Otherwise a toast is shown and initView rebuilds
                        // the grid; since checkStatus was never set, the checkbox shows unchecked
                        // again.
                        if (mBleChoseDeviceCode == null || mBleChoseDeviceCode.equals(mList[position].getDeviceCode())) {

                        } else {
                            UIUtil.showToast(SceneTriggerDefaultDeviceActivity.this, getResources().getString(R.string.only_one_ble), Toast.LENGTH_SHORT);
                            initView();
                            return;
                        }
                    }
                    // 检测wifi
                    if (mTriggerType == 2 && isChecked && (mList[position].getDeviceModel().equals("lamp_le")
                            || mList[position].getDeviceModel().equals("switch_zb_1")
                            || mList[position].getDeviceModel().equals("switch_zb_2")
                            || mList[position].getDeviceModel().equals("switch_zb_3")
                            || mList[position].getDeviceModel().equals("switch_zb_2_1")
                            || mList[position].getDeviceModel().equals("switch_zb_2_2")
                            || mList[position].getDeviceModel().equals("switch_zb_2_3")
                            || mList[position].getDeviceModel().equals("wallplug"))) {
                        // With a timer trigger, these Wi-Fi and Zigbee models must report online
                        // 1. Otherwise the rebuild undoes the check and the cannot-connect dialog
                        // is shown.
                        if (mList[position].getOnline() == 1) {

                        } else {
                            UIUtil.showToast(SceneTriggerDefaultDeviceActivity.this, getResources().getString(R.string.to_connect_wifi), Toast.LENGTH_SHORT);
                            initView();
                            showConnectBleFailedDialog();
                            return;
                        }
                    }
                    // A timer trigger needs the Bluetooth device to be connected. If it is not,
                    // the check is not recorded here; a connection is started instead, and onEvent
                    // sets checkStatus once the connection arrives.
                    if ((mList[position].getDeviceModel().equals("mini")
                            || mList[position].getDeviceModel().equals("switch_bt_1")
                            || mList[position].getDeviceModel().equals("switch_bt_2")
                            || mList[position].getDeviceModel().equals("switch_bt_3"))
                            && mTriggerType == 2 && isChecked
                            && (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac))) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mList[position].getDeviceModel().equals("mini")) {
                            // Connection type 0 is passed for the mini model and type 1 for the
                            // Bluetooth switches, together with the device's MAC and code.
                            setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                            // The attempt goes ahead only with an enabled adapter and fine
                            // location permission. Otherwise the checkbox is flipped back, which
                            // fires this listener again with false and runs the uncheck path
                            // below.
                            if (bluetoothAdapter != null
                                    && bluetoothAdapter.isEnabled()
                                    && PermissionUtil.getAppOps(SceneTriggerDefaultDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // Remembering the device and showing the spinner also records the
                                // start time and schedules the 10 second timeout inside
                                // showTopRightIcon.
                                mClickBleDevice = mList[position];
                                showTopRightIcon(rl_item_loading, rl_cb, true);
                                UIUtil.showToast(SceneTriggerDefaultDeviceActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                            } else
                                cb_device.setChecked(!cb_device.isChecked());
                            return;
                        }
                        if (mList[position].getDeviceModel().equals("switch_bt_1")
                                || mList[position].getDeviceModel().equals("switch_bt_2")
                                || mList[position].getDeviceModel().equals("switch_bt_3")) {
                            setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                            if (bluetoothAdapter != null
                                    && bluetoothAdapter.isEnabled()
                                    && PermissionUtil.getAppOps(SceneTriggerDefaultDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                mClickBleDevice = mList[position];
                                showTopRightIcon(rl_item_loading, rl_cb, true);
                                UIUtil.showToast(SceneTriggerDefaultDeviceActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                            } else
                                cb_device.setChecked(!cb_device.isChecked());
                            return;
                        }
                    }
                    if (isChecked) {
                        // A newly checked device gets the default "off" action for its type. Types
                        // other than lamp, switch and wallplug are given the lamp action array.
                        mList[position].setCheckStatus(1);

                        // 初始化此时状态
                        switch (mList[position].getDeviceType()) {
                            case "lamp":
                                mList[position].setSceneLampActionDTOs((SceneDeviceActionModel[]) getDefault(mList[position].getDeviceType()));
                                break;
                            case "switch":
                                mList[position].setSceneSwitchActionDTOs((SceneDeviceActionSwitchModel[]) getDefault(mList[position].getDeviceType()));
                                break;
                            case "wallplug":
                                mList[position].setSceneWallplugActionDTOs((SceneDeviceActionWallplugModel[]) getDefault(mList[position].getDeviceType()));
                                break;
                            default:
                                mList[position].setSceneLampActionDTOs((SceneDeviceActionModel[]) getDefault(mList[position].getDeviceType()));
                                break;
                        }
                        // Rebuilding recomputes mBleChoseDeviceCode and the next button state from
                        // the new check states.
                        initView();
                    } else {
                        // 特殊处理默认场景设备
                        if (mDefaultDev.getDeviceCode().equals(mList[position].getDeviceCode()) && mDefaultDev.getKeyOption() == mList[position].getKeyOption()) {
                            final TipDialog tipDialog = new TipDialog(SceneTriggerDefaultDeviceActivity.this);
                            tipDialog.setmTitle(getResources().getString(R.string.tip));
                            tipDialog.setmTipStr(getResources().getString(R.string.scene_remove_current));
                            tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
                            tipDialog.setmLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    initView();
                                }
                            });
                            tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
                            tipDialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    // Only the confirm button actually clears the default device's
                                    // status.
                                    mList[position].setCheckStatus(0);
                                    initView();
                                }
                            });
                            tipDialog.setCanceledOnTouchOutside(false);
                            tipDialog.show();
                        } else {
                            mList[position].setCheckStatus(0);
                            initView();
                        }

                    }

                }
            });
            // 判断设备是否在线
            if ((mList[position].getDeviceModel().equals("switch_zb_1")
                    || mList[position].getDeviceModel().equals("switch_zb_2")
                    || mList[position].getDeviceModel().equals("switch_zb_3")
                    || mList[position].getDeviceModel().equals("switch_zb_2_1")
                    || mList[position].getDeviceModel().equals("switch_zb_2_2")
                    || mList[position].getDeviceModel().equals("switch_zb_2_3")
                    || mList[position].getDeviceModel().equals("lamp_le")
                    || mList[position].getDeviceModel().equals("gateway")
                    || mList[position].getDeviceModel().equals("wallplug"))
                    && (mList[position].getOnline() == 0
                    || mList[position].getOnline() == 2)) {
                tv_desc.setText(getResources().getString(R.string.not_responding));
                tv_desc.setTextColor(getResources().getColor(R.color.red));
                tv_desc.setVisibility(View.VISIBLE);
            }
            cb_device.setVisibility(View.VISIBLE);

            return tempView;
        }

        /**
         * true hides the checkbox, shows the waiting layout, stamps blestartConnectTime and
         * schedules a one-shot timeout; false removes the spinner and shows the checkbox again.
         */
        private void showTopRightIcon(final RelativeLayout rl_item_loading, final RelativeLayout rl_cb, boolean isConnecting) {
            if (isConnecting) {
                rl_cb.setVisibility(View.INVISIBLE);
                rl_item_loading.addView(mInflater.inflate(R.layout.wait_connect, null));
                // 更新数据
                blestartConnectTime = System.currentTimeMillis();
                // Fires 10000 ms later whether or not the connection succeeded. If the global MAC
                // equals the clicked device's MAC by then, no failure dialog appears. Either way
                // the pending-connect state is cleared and the grid is rebuilt.
                delay_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all view work if the activity has been destroyed during the wait.
                        if (!isDestroyed()) {
                            showTopRightIcon(rl_item_loading, rl_cb, false);
                            initView();
                            // 未连接
                            if (RoomeConstants.mMac == null
                                    || (mClickBleDevice != null
                                    && mClickBleDevice.getMacAddress() != null
                                    && !RoomeConstants.mMac.equals(mClickBleDevice.getMacAddress()))) {
                                showConnectBleFailedDialog();
                            }
                            // Clearing these makes any later BleConnectEvent fail the match in
                            // onEvent, so a late connection no longer checks the device.
                            blestartConnectTime = 0;
                            mClickBleDevice = null;
                        }
                    }
                }, 10000);
            } else {
                rl_item_loading.removeAllViews();
                rl_cb.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setIcon(ImageView iv_img, String deviceModel, int isLight, int iconNum) {
        // The adapter always passes isLight 1, and the device model and user icon number choose
        // the picture.
        iv_img.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, deviceModel, isLight, iconNum, true));
    }

    private void setBle(int type, String mac, String name, String code) {
        // Hands the connection target to the shared helper singleton; whether and when it connects
        // is reported back through BleConnectEvent.
        BleConnectHelper.getInstance().setBle(type, mac, name, code);
    }

    /**
     * Built lazily by getDefault and then reused, so every device of one type holds the same array
     * instance.
     */
    private SceneDeviceActionModel[] defaultLampActions;
    private SceneDeviceActionWallplugModel[] defaultWallPlugActions;
    private SceneDeviceActionSwitchModel[] defaultSwitchActions;

    /**
     * Returns a one-element action array with on/off 0 for the given type. Any type other than
     * switch and wallplug, lamp included, gets the lamp array. Callers cast the result according
     * to the same type switch, so the cast always matches the array built.
     */
    private Object[] getDefault(String deviceType) {
        switch (deviceType) {
            case "lamp":
                if (defaultLampActions == null) {
                    defaultLampActions = new SceneDeviceActionModel[1];
                    defaultLampActions[0] = new SceneDeviceActionModel();
                    defaultLampActions[0].setActionName("lamp_on_off");
                    defaultLampActions[0].setOnOff(0);
                }
                return defaultLampActions;
            case "switch":
                if (defaultSwitchActions == null) {
                    defaultSwitchActions = new SceneDeviceActionSwitchModel[1];
                    defaultSwitchActions[0] = new SceneDeviceActionSwitchModel();
                    defaultSwitchActions[0].setActionName("switch_key_on_off");
                    defaultSwitchActions[0].setOnOff(0);
                }
                return defaultSwitchActions;
            case "wallplug": {
                if (defaultWallPlugActions == null) {
                    defaultWallPlugActions = new SceneDeviceActionWallplugModel[1];
                    defaultWallPlugActions[0] = new SceneDeviceActionWallplugModel();
                    defaultWallPlugActions[0].setActionName("wallplug_on_off");
                    defaultWallPlugActions[0].setOnOff(0);
                }
                return defaultWallPlugActions;
            }
            default:
                if (defaultLampActions == null) {
                    defaultLampActions = new SceneDeviceActionModel[1];
                    defaultLampActions[0] = new SceneDeviceActionModel();
                    defaultLampActions[0].setActionName("lamp_on_off");
                    defaultLampActions[0].setOnOff(0);
                }
                return defaultLampActions;
        }
    }

    private void getDevices(long sceneId) {
        // Asks for every device of the current home together with its selection state for this
        // scene id. mSceneId is 0 when no id extra was given.
        SceneCommand.findAllDeviceList(RoomeConstants.getHomeModel().getId(), sceneId, new LBCallBack<LBModel<SceneRoomDeviceModel[]>>() {


            @Override
            public void onSuccess(LBModel<SceneRoomDeviceModel[]> sceneRoomDeviceModelLBModel) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Written inside the runnable, so mModels is only assigned on the UI
                        // thread, the thread that initView, onClick and onEvent run on.
                        mModels = sceneRoomDeviceModelLBModel.data;
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure only a toast is shown; mModels stays null and neither list is built.
                showToast(msg);
            }
        });
    }

    /**
     * Delivered on the main thread, so it may change models and rebuild views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        // Clears the event-type caches kept by EventBus before the event is handled.
        EventBus.clearCaches();
        // Events that arrive while no MAC is recorded are ignored, so nothing is toggled and no
        // rebuild happens.
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
            // 未连接做处理
            return;
        }
        switch (event.mType) {
            case 0:
                // Type 0 checks the clicked device only when the connection is for that device and
                // arrives within 7000 ms of the start. For example, an attempt begun at t and
                // connected at t+3000 is toggled, while one connected at t+8000 is only redrawn.
                if (System.currentTimeMillis() - blestartConnectTime < 7000
                        && mClickBleDevice != null && mClickBleDevice.getMacAddress() != null
                        && mClickBleDevice.getMacAddress().equals(RoomeConstants.mMac)) {
                    for (SceneRoomDeviceModel model : mModels) {
                        if (model.getSceneDeviceDTOs() != null && model.getSceneDeviceDTOs().length > 0) {
                            for (SceneDeviceModel deviceModel : model.getSceneDeviceDTOs()) {
                                // The match uses device code and key option, so only the entry for
                                // that key is toggled, and any action defaults are attached when
                                // its status becomes 1.
                                if (deviceModel.getDeviceCode().equals(mClickBleDevice.getDeviceCode()) && deviceModel.getKeyOption() == mClickBleDevice.getKeyOption()) {
                                    deviceModel.setCheckStatus(deviceModel.getCheckStatus() == 0 ? 1 : 0);
                                    if (deviceModel.getCheckStatus() == 1) {
                                        switch (deviceModel.getDeviceType()) {
                                            case "lamp":
                                                deviceModel.setSceneLampActionDTOs((SceneDeviceActionModel[]) getDefault(deviceModel.getDeviceType()));
                                                break;
                                            case "switch":
                                                deviceModel.setSceneSwitchActionDTOs((SceneDeviceActionSwitchModel[]) getDefault(deviceModel.getDeviceType()));
                                                break;
                                            case "wallplug":
                                                deviceModel.setSceneWallplugActionDTOs((SceneDeviceActionWallplugModel[]) getDefault(deviceModel.getDeviceType()));
                                                break;
                                            default:
                                                deviceModel.setSceneLampActionDTOs((SceneDeviceActionModel[]) getDefault(deviceModel.getDeviceType()));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    blestartConnectTime = 0;
                    mClickBleDevice = null;
                }
                // The rebuild runs for every type-0 event with a MAC set, once the device list has
                // loaded, so connection indicators refresh even when no device was toggled.
                if (mModels != null)
                    initView();
                break;
            // Type 1 events need no handling on this screen.
            case 1:
                break;
            default:
                break;
        }
    }

    /**
     * Single-button notice that the device cannot be connected. It is suppressed while the
     * activity is destroyed or a save is still loading.
     */
    private void showConnectBleFailedDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setOneBottom(true);
        tipDialog.setmTitle(getResources().getString(R.string.dev_cant_connect));
        tipDialog.setmTipStr(getResources().getString(R.string.dev_cant_connect_tip));
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
        if (!isDestroyed() && !isLoading)
            tipDialog.show();
    }

    /**
     * Tells the user that some devices have full timer slots. Its remove button opens
     * SceneTimmingFullActivity with the server's list of those devices.
     */
    private void showTimmersDialog(final DeviceTimerFullBackModel[] models) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.remove_device));
        tip_dialog.setmTipStr(getResources().getString(R.string.remove_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.remove));
        tip_dialog.setmRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                //跳转情景
                Intent intent = new Intent(SceneTriggerDefaultDeviceActivity.this, SceneTimmingFullActivity.class);
                intent.putExtra("fulldevs", models);
                startActivity(intent);
            }
        });
        tip_dialog.show();
    }

    /**
     * Walks the device list returned by the server and sends each Bluetooth device a timing
     * command built from its timer number and the trigger's hour, minute and repeat options. The
     * mini model uses the key command, the six Bluetooth switch models use the switch command with
     * their key option, and other models send nothing.
     */
    private void setBleTimmer(SceneDeviceModel[] sceneDeviceList) {
        for (SceneDeviceModel sceneDeviceModel : sceneDeviceList) {
            switch (sceneDeviceModel.getDeviceModel()) {
                case "mini":
                    //xiugai  shijian
                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, sceneDeviceModel.getTimerNumber(), 1, 0,
                            mTriggerTimerModel.getHour(), mTriggerTimerModel.getMinute(), 0,
                            mTriggerTimerModel.getRepeatOptions(), 50));
                    break;
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":
                    //xiugai  shijian
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, sceneDeviceModel.getTimerNumber(), 1, 0,
                            mTriggerTimerModel.getHour(), mTriggerTimerModel.getMinute(), 0,
                            mTriggerTimerModel.getRepeatOptions(), sceneDeviceModel.getBleKeyOption()));
                    // Pauses the calling thread for 200 ms after each switch command, so
                    // consecutive switch commands go out at least that far apart.
                    try {
                        Thread.currentThread();
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no BleConnectEvent reaches this screen after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
