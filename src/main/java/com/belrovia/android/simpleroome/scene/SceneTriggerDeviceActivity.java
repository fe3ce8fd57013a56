/*
 * Lets the user pick which devices of the current home a scene uses, then saves that choice by
 * updating an existing scene or creating a new one. onCreate reads the intent extras and asks the
 * server for the home's devices grouped by room. The result is stored in mModels, and initView
 * rebuilds one grid per room, each backed by a DeviceAdapter that edits the same device objects in
 * place. Each checkbox change is checked against rules for Bluetooth, offline and timer cases,
 * updates the device's checkStatus and default actions, and then calls initView again. For a timer
 * trigger, a Bluetooth device that isn't connected is only ticked once a BleConnectEvent confirms
 * the connection within a time window. The right title button gathers the checked devices, sends
 * them as Gson JSON, and for a timer trigger pushes timing commands over Bluetooth.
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
import com.belrovia.android.simpleroome.model.scene.MasterTriggerDeviceModel;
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
 * The activity is the click listener for the title bar's right button and an EventBus subscriber
 * between onCreate and onDestroy.
 */
public class SceneTriggerDeviceActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_scene_ble_tip)
    TextView tv_scene_ble_tip;

    @Bind(R.id.ll_all_device)
    LinearLayout ll_all_device;

    @Bind(R.id.sv_all)
    ScrollView sv_all;

    // 是否是新建
    private int mFrom;

    /**
     * Read from the "id" extra, or 0 when it is absent, and sent with the home id to
     * findAllDeviceList.
     */
    private long mSceneId;

    /**
     * Only filled in new-scene mode and copied into the SceneModel that is created on submit.
     */
    private String mSceneName;

    /**
     * Only read in new-scene mode; 0 when the "sceneIcon" extra is missing.
     */
    private int mSceneIcon;

    /**
     * 1 is the default, 2 means a timer trigger and 3 a master-device trigger; the value selects
     * which checkbox rules apply and whether setBleTimmer runs after saving.
     */
    private int mTriggerType = 1; // 触发类型

    /**
     * Rebuilt by each initView pass from the checked Bluetooth models and null when none is
     * checked. If several were checked, the last one scanned wins. The checkbox listener compares
     * against it to allow at most one Bluetooth device.
     */
    private String mBleChoseDeviceCode; // 已经选中的蓝牙设备

    /**
     * Null until getDevices succeeds. Each room's device array is handed to its DeviceAdapter as
     * the same instance, so checkbox edits change these objects directly and onClick reads the
     * selection from here.
     */
    private SceneRoomDeviceModel[] mModels;

    /**
     * Filled lazily by getDefault as a one-element array, and that one array instance is assigned
     * to every lamp or unknown-type device that gets checked.
     */
    private SceneDeviceActionModel[] defaultLampActions; // 灯默认的action

    /**
     * Filled lazily by getDefault and shared by every checked device of type "switch".
     */
    private SceneDeviceActionSwitchModel[] defaultSwitchActions; // 开关默认的action

    /**
     * Filled lazily by getDefault and shared by every checked device of type "wallplug".
     */
    private SceneDeviceActionWallplugModel[] defaultWallPlugActions; // 插座默认的action

    /**
     * Only set in edit mode; its device list is replaced by the current selection before upload.
     */
    private SceneModel mSceneModel;

    /**
     * Only read when mTriggerType is 2; its hour, minute and repeat options feed setBleTimmer.
     */
    private TriggerTimerModel mTriggerTimerModel; // 通过定时器触发

    /**
     * Only read when a new scene is created with trigger type 3.
     */
    private MasterTriggerDeviceModel mMasterTriggerDeviceModel; // 通过主人触发

    /**
     * The Bluetooth device whose connection is pending while its spinner shows. The 10 s timeout
     * or a matching BleConnectEvent clears it.
     */
    private SceneDeviceModel mClickBleDevice;

    /**
     * Time in ms when the pending spinner started; 0 means nothing is pending. With 0, now minus 0
     * is far above 7000, so onEvent cannot match.
     */
    private long blestartConnectTime;

    /**
     * Created in onCreate on the main thread; it runs the 10 s connection timeout posted by
     * showTopRightIcon.
     */
    private Handler delay_handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chose_device);
        delay_handler = new Handler();

        // The extras are read before getDevices because initView and the listeners depend on mFrom
        // and mTriggerType.
        mSceneId = getIntent().getLongExtra("id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mTriggerType = getIntent().getIntExtra("triggerType", 1);

        if (mTriggerType == 2) { // 定时器触发
            mTriggerTimerModel = getIntent().getParcelableExtra("triggerTimerModel");
        }

        // Edit mode receives the whole scene as a parcel; new-scene mode only has name and icon,
        // since the scene is built on submit.
        if (mFrom == 0) { // 修改
            mSceneModel = getIntent().getParcelableExtra("sceneModel");
        } else { // 新建
            mSceneName = getIntent().getStringExtra("sceneName");
            mSceneIcon = getIntent().getIntExtra("sceneIcon", 0);

            if (mTriggerType == 3) { // 主人设备触发
                mMasterTriggerDeviceModel = getIntent().getParcelableExtra("masterTriggerDeviceModel");
            }
        }

        // The title text differs between edit mode (0) and new-scene mode.
        tv_center.setText(mFrom == 0 ? R.string.add_trigger_device : R.string.add_trigger_device_1);

        // The request is asynchronous, so the list stays empty until the success callback runs
        // initView.
        getDevices(mSceneId);
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sv_all.smoothScrollTo(0, 0);
    }

    /**
     * Rebuilds the whole list from mModels on every change, throwing away and re-creating all room
     * views and adapters. Callers need mModels to be non-null. Because checkStatus lives in the
     * models, calling this after a rejected tick redraws the box unticked.
     */
    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);

        // Only new-scene mode relabels the right button; edit mode keeps the layout's text.
        if (mFrom == 1)
            tv_right.setText(getResources().getString(R.string.next));

        // The Bluetooth tip view is re-added first so it stays above the room grids after
        // removeAllViews.
        ll_all_device.removeAllViews();
        ll_all_device.addView(tv_scene_ble_tip);
        // Reset so that only devices still checked in this pass can set it again.
        mBleChoseDeviceCode = null;

        // Turns true as soon as any device has checkStatus 1; it decides whether the new-scene
        // "next" button is enabled.
        boolean tagBtnNext = false; // 是否按钮可以为下一步,至少选中一个设备

        for (int i = 0; i < mModels.length; i++) {

            for (int j = 0; j < mModels[i].getSceneDeviceDTOs().length; j++) {
                // A checked Bluetooth model (mini or switch_bt_1..3) records its code and shows
                // the tip.
                if (mModels[i].getSceneDeviceDTOs()[j].getCheckStatus() == 1) {

                    if (mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("mini")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_1")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_2")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_3")) {
                        mBleChoseDeviceCode = mModels[i].getSceneDeviceDTOs()[j].getDeviceCode();
                        tv_scene_ble_tip.setVisibility(View.VISIBLE);
                    }

                    tagBtnNext = true;
                } else {

                    // The tip also shows for unchecked Bluetooth models, so it appears whenever
                    // the list contains any such device.
                    if (mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("mini")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_1")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_2")
                            || mModels[i].getSceneDeviceDTOs()[j].getDeviceModel().equals("switch_bt_3")) {
                        tv_scene_ble_tip.setVisibility(View.VISIBLE);
                    }

                    // Any status other than 1 becomes 0, so later checks only compare against 1;
                    // for example a status of 2 from the server turns into 0.
                    mModels[i].getSceneDeviceDTOs()[j].setCheckStatus(0);
                }
            }

            View item_view = LayoutInflater.from(this).inflate(R.layout.item_all_device, null);
            TextView tv_room_name = (TextView) item_view.findViewById(R.id.tv_room_name);
            LBGridView gv_device = (LBGridView) item_view.findViewById(R.id.gv_device);

            tv_room_name.setText(mModels[i].getRoomName());
            if (mModels[i].getSceneDeviceDTOs() != null) {

                // The adapter gets the room's own array, not a copy, so the selection it makes is
                // visible to onClick and onEvent.
                gv_device.setAdapter(new DeviceAdapter(SceneTriggerDeviceActivity.this, mModels[i].getRoomId(), mModels[i].getRoomName(), mModels[i]
                        .getSceneDeviceDTOs()));
            }

            ll_all_device.addView(item_view);
        }

        // In new-scene mode the next button is disabled until at least one device is checked. In
        // edit mode it stays clickable even with nothing checked.
        if (mFrom == 1) { // 新建
            rl_right.setClickable(tagBtnNext);
            tv_right.setEnabled(tagBtnNext);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // isLoading comes from BaseActivity and blocks a second submit while a request is
                // in flight.
                if (isLoading) {
                    return;
                }
                showLoading();

                if (mFrom == 0) { // 修改
                    ArrayList<SceneDeviceModel> mSumDevices = new ArrayList<>();
                    // Gathers the checked devices in room order and then grid order.
                    for (SceneRoomDeviceModel m : mModels) {

                        int size = m.getSceneDeviceDTOs().length;
                        for (SceneDeviceModel device : m.getSceneDeviceDTOs()) {
                            if (device.getCheckStatus() == 1) {
                                mSumDevices.add(device);
                            }
                        }
                    }

                    SceneDeviceModel[] models = new SceneDeviceModel[mSumDevices.size()];
                    for (int i = 0; i < mSumDevices.size(); i++) {
                        models[i] = mSumDevices.get(i);
                    }

                    // The edited scene keeps its other fields, and only its device list is
                    // replaced before the whole object is serialized.
                    mSceneModel.setSceneDeviceList(models);

                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(mSceneModel);


                    // Sent as a JSON body; the callback decides between finishing normally and
                    // showing the timer dialog.
                    SceneCommand.updateSceneDeviceLists(RequestBody.create(RoomeConstants.JSON, jsonStr),
                            new LBCallBack<LBModel<SceneModel>>() {

                                @Override
                                public void onSuccess(final LBModel<SceneModel> sceneModelLBModel) {

                                    // A null or empty timer list in the response means the save
                                    // went through with no device to resolve.
                                    if (null == sceneModelLBModel.data.getDeviceTimerFullBackList() ||
                                            sceneModelLBModel.data.getDeviceTimerFullBackList().length == 0) {

                                        if (mTriggerType == 2) {
                                            // For a timer trigger, the saved devices' timer
                                            // numbers are pushed to the Bluetooth devices before
                                            // the result is set.
                                            setBleTimmer(sceneModelLBModel.data.getSceneDeviceList());

                                            Intent mIntent = new Intent();
                                            // Result code 1 with an empty intent is what the
                                            // caller receives in both branches.
                                            setResult(1, mIntent);

                                            clearLoading();
                                        } else {

                                            Intent mIntent = new Intent();
                                            setResult(1, mIntent);
                                            clearLoading();
                                        }
                                    } else {
                                        // The loading state is cleared first so the dialog is not
                                        // blocked. runOnUiThread is used because the dialog must
                                        // be built and shown on the main thread.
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
                                    // The loading state is cleared so the user can submit again
                                    // after the server's message is shown.
                                    onlyClearLoading();
                                    showToast(msg);
                                }
                            });
                } else { // 新建

                    // A new scene starts enabled, with display index 1, in the current home.
                    SceneModel sceneModel = new SceneModel();
                    sceneModel.setHomeId(RoomeConstants.getHomeModel().getId());
                    sceneModel.setEnable(1);
                    sceneModel.setDispIndex(1);
                    sceneModel.setIconNumber(mSceneIcon);
                    sceneModel.setSceneName(mSceneName);
                    sceneModel.setTriggerType(mTriggerType);

                    // Only the detail object for the chosen trigger type is attached; type 1
                    // attaches neither.
                    if (mTriggerType == 2) {
                        sceneModel.setTriggerTimerDTO(mTriggerTimerModel);
                    } else if (mTriggerType == 3) {
                        sceneModel.setMasterTriggerDeviceDto(mMasterTriggerDeviceModel);
                    }

                    ArrayList<SceneDeviceModel> mSumDevices = new ArrayList<>();
                    for (SceneRoomDeviceModel m : mModels) {

                        int size = m.getSceneDeviceDTOs().length;
                        for (SceneDeviceModel device : m.getSceneDeviceDTOs()) {
                            if (device.getCheckStatus() == 1) {
                                mSumDevices.add(device);
                            }
                        }
                    }

                    SceneDeviceModel[] models = new SceneDeviceModel[mSumDevices.size()];

                    for (int i = 0; i < mSumDevices.size(); i++) {
                        models[i] = mSumDevices.get(i);
                    }

                    // The device objects still carry the room id, room name and default actions
                    // that the adapter set on them.
                    sceneModel.setSceneDeviceList(models);

                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(sceneModel);

                    SceneCommand.addSceneNew(RequestBody.create(RoomeConstants.JSON, jsonStr),
                            new LBCallBack<LBModel<SceneModel>>() {

                                @Override
                                public void onSuccess(final LBModel<SceneModel> sceneModelLBModel) {
                                    // The refresh event is posted before the response is checked,
                                    // so other screens reload even when the timer dialog follows.
                                    EventBus.getDefault().post(new RefreshEvent(1));

                                    if (null == sceneModelLBModel.data.getDeviceTimerFullBackList() ||
                                            sceneModelLBModel.data.getDeviceTimerFullBackList().length == 0) {


                                        if (mTriggerType == 2) {
                                            setBleTimmer(sceneModelLBModel.data.getSceneDeviceList());
                                        }

                                        onlyClearLoading();
                                        // Moves on to NewSceneSetActivity with the server's new
                                        // scene id and from=1.
                                        Intent intent = new Intent(SceneTriggerDeviceActivity.this, NewSceneSetActivity.class);
                                        intent.putExtra("id", sceneModelLBModel.data.getSceneId());
                                        intent.putExtra("from", 1);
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
     * Grid adapter over one room's device array. Items are addressed only by position into mList,
     * and getItem and getItemId return fixed values.
     */
    private class DeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private SceneDeviceModel[] mList;
        private long mRoomId;
        private String mRoomName;
        private LayoutInflater mInflater;

        /**
         * mFloors is the room's device array, kept by reference.
         */
        public DeviceAdapter(Context context, long roomId, String roomName, SceneDeviceModel[] mFloors) {
            this.mContext = context;
            this.mList = mFloors;
            this.mRoomId = roomId;
            this.mRoomName = roomName;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // initView only creates an adapter when the room's array is non-null, so the array is
            // never null here.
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

        /**
         * A fresh item view is inflated on every call without reusing convertView, so each
         * returned view gets its own listeners bound to position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View item_view = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) item_view.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) item_view.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) item_view.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) item_view.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) item_view.findViewById(R.id.tv_item_desc);
            final CheckBox cb = (CheckBox) item_view.findViewById(R.id.cb_device);
            final RelativeLayout rl_item_loading = (RelativeLayout) item_view.findViewById(R.id.rl_item_loading);
            final RelativeLayout rl_cb = (RelativeLayout) item_view.findViewById(R.id.rl_cb);
            ImageView iv_item_bt = (ImageView) item_view.findViewById(R.id.iv_item_bt);

            // Each rebuild starts with the checkbox showing and no spinner.
            showTopRightIcon(rl_item_loading, rl_cb, false);

            // The box mirrors the model, so a rebuild after a rejected change shows the old state.
            cb.setChecked(mList[position].getCheckStatus() == 1);

            tv_item_room.setText(mRoomName + "");
            tv_item_name.setText(mList[position].getUserDeviceName() + "");
            tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
            rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));

            setIcon(iv_item_img, mList[position].getDeviceModel(), 1, mList[position].getUserIconNum());

            // A Bluetooth model counts as connected only when the app-wide RoomeConstants.mMac
            // equals this device's MAC.
            if (mList[position].getDeviceModel().equals("mini")
                    || mList[position].getDeviceModel().equals("switch_bt_1")
                    || mList[position].getDeviceModel().equals("switch_bt_2")
                    || mList[position].getDeviceModel().equals("switch_bt_3")) {

                if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mList[position].getMacAddress())) {
                    tv_item_desc.setText(getResources().getString(R.string.connected));
                    iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_on));
                } else {
                    iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_off2));

                    tv_item_desc.setText(getResources().getString(R.string.connected_no));
                }
                iv_item_bt.setVisibility(View.VISIBLE);
            } else {
                iv_item_bt.setVisibility(View.GONE);
                tv_item_desc.setText("");
            }

            // Tapping the checkbox area flips the box, which runs the change listener below.
            rl_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb.setChecked(!cb.isChecked());
                }
            });

            // Room id and name are written onto the device so they travel with it in the uploaded
            // scene.
            mList[position].setRoomId(mRoomId);
            mList[position].setRoomName(mRoomName);
            // The rules run in a fixed order, and each rejection returns before checkStatus
            // changes, then calls initView so the redrawn box shows the unchanged model.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // A master-device trigger (type 3) can't use Bluetooth models.
                    if (mTriggerType == 3 && isChecked &&
                            (mList[position].getDeviceModel().equals("mini")
                                    || mList[position].getDeviceModel().equals("switch_bt_1")
                                    || mList[position].getDeviceModel().equals("switch_bt_2")
                                    || mList[position].getDeviceModel().equals("switch_bt_3"))) {
                        UIUtil.showToast(SceneTriggerDeviceActivity.this, getResources().getString(R.string.alarm_scene_no_ble), Toast.LENGTH_SHORT);

                        initView();
                        return;
                    }


                    // At most one Bluetooth device per scene. For example, with code X already
                    // checked, ticking code Y is rejected, while ticking X again passes.
                    if (isChecked && (mList[position].getDeviceModel().equals("mini")
                            || mList[position].getDeviceModel().equals("switch_bt_1")
                            || mList[position].getDeviceModel().equals("switch_bt_2")
                            || mList[position].getDeviceModel().equals("switch_bt_3"))
                            && (null != mBleChoseDeviceCode && !mBleChoseDeviceCode.equals(mList[position].getDeviceCode()))) {
                        UIUtil.showToast(SceneTriggerDeviceActivity.this, getResources().getString(R.string.only_one_ble), Toast.LENGTH_SHORT);


                        initView();
                        return;
                    }


                    // For a timer trigger these Zigbee-style and wallplug models must report
                    // online == 1; otherwise the list is redrawn and the connection-failed dialog
                    // appears.
                    if (mTriggerType == 2 && isChecked && (mList[position].getDeviceModel().equals("lamp_le")
                            || mList[position].getDeviceModel().equals("switch_zb_1")
                            || mList[position].getDeviceModel().equals("switch_zb_2")
                            || mList[position].getDeviceModel().equals("switch_zb_3")
                            || mList[position].getDeviceModel().equals("switch_zb_2_1")
                            || mList[position].getDeviceModel().equals("switch_zb_2_2")
                            || mList[position].getDeviceModel().equals("switch_zb_2_3")
                            || mList[position].getDeviceModel().equals("wallplug"))
                            && mList[position].getOnline() != 1) {

                        initView();
                        showConnectBleFailedDialog();

                        return;
                    }


                    // 定时触发时蓝牙设备需先连接
                    if ((mList[position].getDeviceModel().equals("mini")
                            || mList[position].getDeviceModel().equals("switch_bt_1")
                            || mList[position].getDeviceModel().equals("switch_bt_2")
                            || mList[position].getDeviceModel().equals("switch_bt_3")) && mTriggerType == 2
                            && isChecked && (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac))) {

                        // Reaching this point means a timer trigger, a Bluetooth model being
                        // ticked, and this device not being the connected MAC.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


                        // The helper gets type 0 for mini and 1 for the Bluetooth switches, with
                        // an empty location string.
                        if (mList[position].getDeviceModel().equals("mini")) {

                            setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                            // The pending state and spinner start only when Bluetooth is on and
                            // fine location is allowed. Otherwise the box is flipped back, which
                            // runs this listener again with isChecked false, sets status 0 and
                            // redraws.
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                                    && PermissionUtil.getAppOps(SceneTriggerDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                                // checkStatus is not set here; onEvent sets it when the connection
                                // is confirmed in time.
                                mClickBleDevice = mList[position];
                                showTopRightIcon(rl_item_loading, rl_cb, true);
                                UIUtil.showToast(SceneTriggerDeviceActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                            } else {
                                cb.setChecked(!cb.isChecked());
                            }

                            // The return keeps the device unchecked in the model while the
                            // connection is pending.
                            return;
                        } else if (mList[position].getDeviceModel().equals("switch_bt_1")
                                || mList[position].getDeviceModel().equals("switch_bt_2")
                                || mList[position].getDeviceModel().equals("switch_bt_3")) {

                            setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                                    && PermissionUtil.getAppOps(SceneTriggerDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                                mClickBleDevice = mList[position];
                                showTopRightIcon(rl_item_loading, rl_cb, true);
                                UIUtil.showToast(SceneTriggerDeviceActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                            } else {
                                cb.setChecked(!cb.isChecked());
                            }

                            return;
                        }
                    }


                    // An accepted tick sets status 1 and attaches the shared default action array
                    // for the device type, with lamp defaults for unknown types. Unticking only
                    // sets status 0 and leaves earlier actions in place.
                    if (isChecked) {

                        mList[position].setCheckStatus(1);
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
                    } else {
                        mList[position].setCheckStatus(0);
                    }


                    // The redraw recomputes mBleChoseDeviceCode and the next-button state from the
                    // new selection.
                    initView();
                }
            });

            // These models show a red "not responding" text when online is 0 or 2, replacing the
            // text set above.
            if ((mList[position].getDeviceModel().equals("switch_zb_1")
                    || mList[position].getDeviceModel().equals("switch_zb_2")
                    || mList[position].getDeviceModel().equals("switch_zb_3")
                    || mList[position].getDeviceModel().equals("switch_zb_2_1")
                    || mList[position].getDeviceModel().equals("switch_zb_2_2")
                    || mList[position].getDeviceModel().equals("switch_zb_2_3")
                    || mList[position].getDeviceModel().equals("lamp_le")
                    || mList[position].getDeviceModel().equals("gateway")
                    || mList[position].getDeviceModel().equals("wallplug"))
                    && (mList[position].getOnline() == 0 || mList[position].getOnline() == 2)) {
                tv_item_desc.setText(getResources().getString(R.string.not_responding));
                tv_item_desc.setTextColor(getResources().getColor(R.color.red));

                tv_item_desc.setVisibility(View.VISIBLE);
            }

            cb.setVisibility(View.VISIBLE);

            return item_view;
        }

        /**
         * With tagLoading true it hides the checkbox, adds a waiting view, stamps
         * blestartConnectTime and schedules a 10 s timeout. With false it removes the spinner and
         * shows the checkbox again.
         */
        private void showTopRightIcon(final RelativeLayout rl_item_loading, final RelativeLayout rl_cb, boolean tagLoading) {
            if (tagLoading) {
                rl_cb.setVisibility(View.INVISIBLE);
                rl_item_loading.addView(mInflater.inflate(R.layout.wait_connect, null));
                blestartConnectTime = System.currentTimeMillis();

                // The timeout is 10000 ms, while onEvent only accepts events within 7000 ms. An
                // event at 8 s therefore ticks nothing, and this timeout then decides whether the
                // failure dialog shows.
                delay_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable is not removed in onDestroy, so this check keeps it from
                        // touching a destroyed activity.
                        if (!isDestroyed()) {
                            showTopRightIcon(rl_item_loading, rl_cb, false);
                            initView();

                            // The dialog shows when nothing is connected, or when a pending device
                            // with a MAC is still set and the connected MAC differs. A successful
                            // onEvent has already cleared mClickBleDevice, so no dialog follows
                            // it.
                            if (RoomeConstants.mMac == null || (null != mClickBleDevice && null != mClickBleDevice.getMacAddress()) &&
                                    !RoomeConstants.mMac.equals(mClickBleDevice.getMacAddress())) {
                                showConnectBleFailedDialog();
                            }
                            // The pending state is cleared whatever the outcome, so a later event
                            // can't match a stale device.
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

    /**
     * mark 1 and the user's icon number are passed through to IconListUtil.
     */
    private void setIcon(ImageView iconName, String deviceType, int mark, int defaultIcon) {
        iconName.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, deviceType, mark, defaultIcon, true));
    }

    /**
     * Passes the type, MAC, location and code to the shared BleConnectHelper instance.
     */
    private void setBle(int deviceType, String mac, String locationX, String code) {
        BleConnectHelper.getInstance().setBle(deviceType, mac, locationX, code);
    }
    
    /**
     * Returns one cached single-element default action array per type, with onOff 0, creating it
     * on first use. Callers cast the result to the matching action array type. The default branch
     * returns the lamp array so that the lamp cast in callers still holds.
     */
    private Object[] getDefault(String type) {
        switch (type) {
            case "lamp":
                if (null == defaultLampActions) {
                    defaultLampActions = new SceneDeviceActionModel[1];
                    defaultLampActions[0] = new SceneDeviceActionModel();
                    defaultLampActions[0].setActionName("lamp_on_off");
                    defaultLampActions[0].setOnOff(0);
                }
                return defaultLampActions;
            case "wallplug":
                if (null == defaultWallPlugActions) {
                    defaultWallPlugActions = new SceneDeviceActionWallplugModel[1];
                    defaultWallPlugActions[0] = new SceneDeviceActionWallplugModel();
                    defaultWallPlugActions[0].setActionName("wallplug_on_off");
                    defaultWallPlugActions[0].setOnOff(0);
                }
                return defaultWallPlugActions;
            case "switch":
                if (null == defaultSwitchActions) {
                    defaultSwitchActions = new SceneDeviceActionSwitchModel[1];
                    defaultSwitchActions[0] = new SceneDeviceActionSwitchModel();
                    defaultSwitchActions[0].setActionName("switch_key_on_off");
                    defaultSwitchActions[0].setOnOff(0);
                }
                return defaultSwitchActions;
            default:
                if (null == defaultLampActions) {
                    defaultLampActions = new SceneDeviceActionModel[1];
                    defaultLampActions[0] = new SceneDeviceActionModel();
                    defaultLampActions[0].setActionName("lamp_on_off");
                    defaultLampActions[0].setOnOff(0);
                }
                return defaultLampActions;
        }
    }

    /**
     * Loads every device of the current home for this scene id. Success stores the rooms on the
     * main thread before rebuilding, and failure only shows a toast, leaving mModels null.
     */
    private void getDevices(long sceneId) {
        SceneCommand.findAllDeviceList(RoomeConstants.getHomeModel().getId(), sceneId, new LBCallBack<LBModel<SceneRoomDeviceModel[]>>() {

            @Override
            public void onSuccess(final LBModel<SceneRoomDeviceModel[]> lists) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mModels = lists.data;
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
     * The right button closes the dialog and opens SceneTimmingFullActivity with the server's
     * timer list as "fulldevs"; the other button only closes it.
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
                Intent intent = new Intent(SceneTriggerDeviceActivity.this, SceneTimmingFullActivity.class);

                intent.putExtra("fulldevs", models);
                startActivity(intent);
            }
        });

        tip_dialog.show();
    }

    /**
     * Called only for a timer trigger, since it reads mTriggerTimerModel. The timer number comes
     * from each saved device. Devices whose model is neither mini nor a Bluetooth switch variant
     * get no command.
     */
    private void setBleTimmer(SceneDeviceModel[] models) {

        for (SceneDeviceModel sceneDeviceModel : models) {
            switch (sceneDeviceModel.getDeviceModel()) {
                case "mini":

                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(
                            true, sceneDeviceModel.getTimerNumber(), 1, 0, mTriggerTimerModel.getHour(), mTriggerTimerModel.getMinute(),
                            0, mTriggerTimerModel.getRepeatOptions(),
                            50));
                    break;

                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(
                            true, sceneDeviceModel.getTimerNumber(), 1, 0, mTriggerTimerModel.getHour(), mTriggerTimerModel.getMinute(),
                            0, mTriggerTimerModel.getRepeatOptions(), sceneDeviceModel.getBleKeyOption()));

                    // The 200 ms pause after each switch command spaces out consecutive sends to
                    // the helper.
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

    /**
     * Runs on the main thread because it rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        EventBus.clearCaches();
        // Without a connected MAC no device can be confirmed, so the event is ignored and the list
        // is not redrawn.
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
            return;
        }

        if (event.mType == 0) {
            // Only events within 7000 ms of the spinner start count. For example, with the spinner
            // at t=0 and a matching MAC at t=3000, the device goes from 0 to 1.
            if ((System.currentTimeMillis() - blestartConnectTime) < 7000) {
                if (null != mClickBleDevice && null != mClickBleDevice.getMacAddress() &&
                        mClickBleDevice.getMacAddress().equals(RoomeConstants.mMac)) {

                    for (SceneRoomDeviceModel model : mModels) {
                        if (null == model.getSceneDeviceDTOs() || model.getSceneDeviceDTOs().length <= 0) {
                            continue;
                        }

                        for (SceneDeviceModel deviceModel : model.getSceneDeviceDTOs()) {
                            // The device code and key option must both match, so only the entry
                            // with the same key option as the pending device is toggled.
                            if (deviceModel.getDeviceCode().equals(mClickBleDevice.getDeviceCode()) && deviceModel.getKeyOption() == mClickBleDevice.getKeyOption()) {
                                // The status is toggled, not set, and a device toggled on also
                                // gets the default actions for its type.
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

                    // Clearing these makes the later timeout skip the failure dialog and ignore
                    // repeat events.
                    blestartConnectTime = 0;
                    mClickBleDevice = null;
                }
            }

            // The list is redrawn for every type-0 event with a MAC, even without a match, so the
            // connected labels refresh.
            if (mModels != null) {
                initView();
            }
        }
    }

    /**
     * One-button dialog, shown only while the activity is alive and no request is loading.
     */
    private void showConnectBleFailedDialog() {
        TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.dev_cant_connect));
        tip_dialog.setmTipStr(getResources().getString(R.string.dev_cant_connect_tip));
        tip_dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));

        if (!isDestroyed() && !isLoading) {
            tip_dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; the pending timeout runnable guards itself with
        // isDestroyed.
        EventBus.getDefault().unregister(this);
    }

}
