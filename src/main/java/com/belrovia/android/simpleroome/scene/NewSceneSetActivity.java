/*
 * Shows and edits one scene loaded by id from the server: its name and icon, the enable and
 * show-on-home switches, its trigger (a timer or a master device), and a grid of member devices
 * with their actions. getData fetches the scene and patches the matching entry in the shared
 * RoomeConstants.mSceneModelList; initData then fills the views, and initView routes taps into
 * onClick. A device whose model is mini or switch_bt_* only gets its timer or test commands once
 * the phone's current Bluetooth link (RoomeConstants.mMac) matches that device's MAC. Otherwise
 * setBle starts a connection and a later BleConnectEvent reports the result. Sub-screens report
 * back through onActivityResult, which either patches mModel or reloads it.
 */
package com.belrovia.android.simpleroome.scene;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.guide.SimpleComponent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionSwitchModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionWallplugModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.Iknow;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.PermissionUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tap is handled in onClick by switching on the view id. The listeners are only attached by
 * initView after the first successful load, so onClick cannot run while mModel is still null.
 */
public class NewSceneSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are declared for Butter Knife binding by layout id from act_new_scene_set. Each
     * field name matches its layout id.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_situation_img)
    ImageView iv_situation_img;
    @Bind(R.id.tv_situation_name)
    TextView tv_situation_name;
    @Bind(R.id.rl_name_img)
    RelativeLayout rl_name_img;
    @Bind(R.id.rl_situation_device)
    RelativeLayout rl_situation_device;
    @Bind(R.id.ll_use)
    LinearLayout ll_use;
    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.sv_use)
    SwitchView sv_use;
    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.tv_scene_time)
    TextView tv_scene_time;
    @Bind(R.id.sv_show)
    SwitchView sv_show;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.ll_show)
    LinearLayout ll_show;
    @Bind(R.id.ll_show_target)
    LinearLayout ll_show_target;
    @Bind(R.id.rl_test)
    RelativeLayout rl_test;
    @Bind(R.id.tv_test)
    TextView tv_test;
    @Bind(R.id.ll_time)
    LinearLayout ll_time;
    @Bind(R.id.rl_master_dev)
    RelativeLayout rl_master_dev;
    @Bind(R.id.tv_master_dev)
    TextView tv_master_dev;
    @Bind(R.id.ll_master_dev)
    LinearLayout ll_master_dev;
    @Bind(R.id.v_use_shade)
    View v_use_shade;
    @Bind(R.id.v_show_shade)
    View v_show_shade;
    @Bind(R.id.ll_device_show)
    LinearLayout ll_device_show;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.tv_dev_null)
    TextView tv_dev_null;
    @Bind(R.id.tv_dev_tip)
    TextView tv_dev_tip;

    /**
     * Launch mode taken from the "from" extra. With 0 (the default), the left button finishes.
     * With any other value it calls goHome instead. Only the value 1 also sends the back key and a
     * successful save to MainActivity and hides the delete row.
     */
    private int mFrom = 0;
    /**
     * The scene as last returned by findSceneDetail. It stays null until the first success, and
     * the click paths dereference it without checks. They rely on initView running only after it
     * is set.
     */
    private SceneModel mModel;
    /**
     * The highlight overlay built by showGuide. It is kept here so the button on the Iknow dialog
     * can dismiss it.
     */
    private Guide guide = null;
    /**
     * Scene id from the "id" extra, defaulting to 0. It is used both for the detail request and to
     * find the scene's entry in the shared scene cache.
     */
    private long mSceneId;
    /**
     * The row view drawn for grid position 0. The delayed guide in initData only appears once this
     * is non-null, that is, once at least the first device row has been drawn.
     */
    private View firstView = null;
    /**
     * A value of 1 means the intent carried a "defaultDev" parcel. In that case the device picker
     * opens SceneTriggerDefaultDeviceActivity and receives both extras.
     */
    private int mHaveDefault = 0;
    private DeviceSimpleModel mDefaultDev;
    /**
     * MAC of the scene's Bluetooth-model device, or null when there is none. A null value lets
     * enable, delete and test skip all connection handling. setCurrentMac resets it from mini and
     * switch_bt_* entries, and getView overwrites it as rows draw, including switch_bte_* rows.
     */
    private String mSceneDeviceMac;
    /**
     * Device code paired with mSceneDeviceMac. It is only written by getView and is passed to
     * setBle whenever a connection to mSceneDeviceMac is requested.
     */
    private String mSceneDeviceCode;
    /**
     * Connection kind passed as setBle's first argument: 0 when setCurrentMac last matched a mini,
     * 1 when it last matched a switch_bt_* entry.
     */
    private int bleType;

    /**
     * The enable value as of the latest initData. Saving compares it with mModel's current enable
     * to decide whether Bluetooth timers must be rewritten with the new enable flag.
     */
    private int Oldenable;
    /**
     * Time in milliseconds at which rl_time asked for a connection. onEvent only opens the timer
     * editor if the link is up less than 7000 ms later: a start at T and a connect at T+5000 opens
     * it, while T+8000 does not. The value is reset to 0 afterwards, and with 0 the difference is
     * far above 7000.
     */
    private long blestartConnectTime;
    /**
     * Main-looper handler (created in onCreate) for the 4-second detail reload and the 10-second
     * connection timeout.
     */
    private Handler delayHandler;

    /**
     * Snapshot of the scene's Bluetooth devices' on/off, brightness and key, taken before a test
     * run. recoverBledevStatus replays it when the user taps recovery.
     */
    private ArrayList<DeviceModel> BleDevList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_scene_set);


        // The "defaultDev" parcel is only read when haveDefault is 1. Otherwise mDefaultDev stays
        // null and is never sent on.
        mFrom = getIntent().getIntExtra("from", 0);
        mSceneId = getIntent().getLongExtra("id", 0);
        mHaveDefault = getIntent().getIntExtra("haveDefault", 0);
        if (mHaveDefault == 1) {
            mDefaultDev = getIntent().getParcelableExtra("defaultDev");
        }

        // The guard avoids registering twice, which EventBus rejects with an exception.
        // Registration must be in place before any BleConnectEvent is posted and is undone in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Both handlers are built here on the main thread, so messages sent from network callbacks
        // run on the UI thread whatever thread the callback uses.
        myHandler = new MyHandler();
        delayHandler = new Handler();

        // Starts the first load. Views stay empty and taps unhandled until it succeeds.
        getData();
    }

    /**
     * Requests the scene detail for the current home and mSceneId. On success it replaces the
     * cached scene, may schedule a repeat load, and then rebuilds the views on the UI thread. On
     * failure it only shows a toast.
     */
    private void getData() {
        SceneCommand.findSceneDetail(RoomeConstants.getHomeModel().getId(),
                mSceneId, new LBCallBack<LBModel<SceneModel>>() {
                    @Override
                    public void onSuccess(LBModel<SceneModel> model) {
                        mModel = model.data;
                        // Every cache entry with the same scene id is replaced, and
                        // RefreshEvent(3) is posted once per match so other screens redraw. If no
                        // entry matches, the cache is left as it was.
                        for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                            if (RoomeConstants.mSceneModelList[i].getSceneId() == mSceneId) {
                                RoomeConstants.mSceneModelList[i] = mModel;
                                EventBus.getDefault().post(new RefreshEvent(3));
                            }
                        }
                        // reload later while a non-BLE device's timer is still pending
                        if (mModel.getTriggerType() == 2 && mModel.getSceneDeviceList() != null) {
                            boolean needConnectBle = false;
                            for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                                if (m.getTimerStatus() == 1) {
                                    if (!m.getDeviceModel().equals("mini")
                                            && !m.getDeviceModel().equals("switch_bt_1")
                                            && !m.getDeviceModel().equals("switch_bt_2")
                                            && !m.getDeviceModel().equals("switch_bt_3")
                                            ) {
                                        needConnectBle = true;
                                    }
                                }
                            }
                            // removeCallbacks first so repeated loads keep at most one pending
                            // reload. The loop repeats every 4 s until no non-Bluetooth device
                            // reports timer status 1, or until the activity is destroyed.
                            if (needConnectBle) {
                                delayHandler.removeCallbacks(delayGetDataRunable);
                                delayHandler.postDelayed(delayGetDataRunable, 4000);
                            }
                        }
                        // initData runs before initView so the views hold scene data before any
                        // tap is routed to onClick. Later reloads run initView again, which just
                        // replaces the same listeners.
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
                        // On a failed first load, mModel stays null and no listeners are attached,
                        // so the screen shows only the layout defaults.
                        showToast(message);
                    }

                });
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this after every reload leaves
     * exactly one handler per view.
     */
    private void initView() {
        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        rl_name_img.setOnClickListener(this);
        rl_situation_device.setOnClickListener(this);
        sv_use.setOnClickListener(this);
        sv_show.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        rl_test.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_master_dev.setOnClickListener(this);
    }

    /**
     * Redraws the whole screen from mModel. It runs after each load and also after a device tap
     * succeeds. Each run resets Oldenable to the current enable value, so the save-time comparison
     * is against the latest redraw rather than only the first load.
     */
    private void initData() {
        Oldenable = mModel.getEnable();
        tv_situation_name.setText(mModel.getSceneName());
        setIcon(mModel.getIconNumber());

        // The delete row shows only when the screen was not opened with from=1 and the user's home
        // role is 0.
        ll_del.setVisibility(mFrom != 1 && RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);

        // Reflects enable==1. The no-device branch below can still force the switch off for
        // display.
        sv_use.setOpened(mModel.getEnable() == 1);

        rl_right.setVisibility(View.VISIBLE);

        // Trigger type 1: the enable row is hidden and the time row shows an add prompt in the
        // home colour with a plus icon. The master-device row appears only when getShowMaster
        // finds a clock in the home and a supported device in the scene.
        if (mModel.getTriggerType() == 1) {
            tv_center.setText(getResources().getString(R.string.situation_detail_1));
            ll_use.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            tv_scene_time.setTextColor(getResources().getColor(R.color.home));
            tv_scene_time.setText(R.string.hp_time_scene);

            Drawable drawable = getResources().getDrawable(R.mipmap.add_add_blue);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from its minimum size. The same drawable is reused for the master-device row.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_scene_time.setCompoundDrawables(drawable, null, null, null);

            if (getShowMaster()) {
                ll_master_dev.setVisibility(View.VISIBLE);
                tv_master_dev.setTextColor(getResources().getColor(R.color.home));
                tv_master_dev.setText(R.string.add_action_scene);
                tv_master_dev.setCompoundDrawables(drawable, null, null, null);
            } else {
                ll_master_dev.setVisibility(View.GONE);
            }
        } else if (mModel.getTriggerType() == 2) {
            // Trigger type 2: shows the enable and time rows and hides the master row. The time
            // text is built from getTriggerTimerDTO's repeat options, hour and minute in grey, so
            // that DTO must be non-null for this trigger type.
            tv_center.setText(getResources().getString(R.string.situation_detail_2));
            ll_use.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            ll_master_dev.setVisibility(View.GONE);

            tv_scene_time.setTextColor(getResources().getColor(R.color.c_999999));
            tv_scene_time.setCompoundDrawables(null, null, null, null);
            tv_scene_time.setText(getResources().getString(R.string.or) + "  " + IntegerUtil.getRepeatStr(this, mModel.getTriggerTimerDTO().getRepeatOptions(), 0) + " " + IntegerUtil.getDoubleStr(mModel.getTriggerTimerDTO().getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getTriggerTimerDTO().getMinute()));
        } else if (mModel.getTriggerType() == 3) {
            // Trigger type 3: shows the enable and master rows and hides the time row. The room
            // and device names are each passed through getEllipsizedStr with 15, followed by the
            // label from getMasterTypeStr. Other trigger values leave these rows as the layout set
            // them.
            tv_center.setText(getResources().getString(R.string.action_scene_name));
            ll_use.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            ll_master_dev.setVisibility(View.VISIBLE);
            tv_master_dev.setTextColor(getResources().getColor(R.color.c_999999));
            tv_master_dev.setCompoundDrawables(null, null, null, null);
            tv_master_dev.setText(getResources().getString(R.string.or) + "  " + StringUtil.getEllipsizedStr(mModel.getMasterTriggerDeviceDto().getRoomName(), 15) +
                    " " + StringUtil.getEllipsizedStr(mModel.getMasterTriggerDeviceDto().getUserDeviceName(), 15) +
                    " " + getMasterTypeStr(mModel.getMasterTriggerDeviceDto().getActionType()));
        }
        // Reflects dispIndex==1, again subject to the no-device override below.
        sv_show.setOpened(mModel.getDispIndex() == 1);

        // Runs before the adapter exists. getView later overwrites mSceneDeviceMac and sets
        // mSceneDeviceCode as rows are drawn.
        setCurrentMac();

        // With no devices, the grid is hidden, the empty text is shown, both switches are covered
        // by shade views, and both are turned off on screen only. mModel keeps its enable and
        // dispIndex here; finish later clears them on the server.
        if (mModel.getSceneDeviceList() == null || mModel.getSceneDeviceList().length <= 0) {
            gv_device.setVisibility(View.GONE);
            ll_show.setVisibility(View.GONE);
            ll_device_show.setVisibility(View.GONE);
            tv_dev_null.setVisibility(View.VISIBLE);
            tv_dev_tip.setVisibility(View.GONE);
            v_use_shade.setVisibility(View.VISIBLE);
            v_show_shade.setVisibility(View.VISIBLE);
            sv_use.setOpened(false);
            sv_show.setOpened(false);
        } else {
            v_use_shade.setVisibility(View.GONE);
            v_show_shade.setVisibility(View.GONE);
            gv_device.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the row's space in the layout while the grid is
            // shown.
            ll_show.setVisibility(View.INVISIBLE);
            // A new adapter is built on every initData, wrapping the scene's current device array,
            // so each redraw reflects any row edits written back to mModel.
            deviceAdapter = new DeviceAdapter(this, mModel.getSceneDeviceList());
            gv_device.setAdapter(deviceAdapter);
            // One second later, the guide is shown once if the preference flag is not 1 and the
            // first row has been drawn. The flag is set to 1 first so it never shows again. If
            // firstView is still null at that moment, the flag stays unset and the next initData
            // tries again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isshowGuide()) {
                        if (firstView != null) {
                            CommonPrefs.getInstance(NewSceneSetActivity.this).setHome_Scene_Device_Not_First(1);
                            showGuide(ll_show_target);
                            final Iknow i_konw = new Iknow(NewSceneSetActivity.this);
                            i_konw.setClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    i_konw.dismiss();
                                    guide.dismiss();
                                }
                            });
                            i_konw.show();
                        }
                    }
                }
            }, 1000);
            ll_device_show.setVisibility(View.VISIBLE);
            tv_dev_null.setVisibility(View.GONE);
            tv_dev_tip.setVisibility(View.VISIBLE);
        }
    }

    private MyHandler myHandler;
    /**
     * Only reloads while the activity is alive. getData may post this runnable again, which is
     * what makes the 4-second polling loop.
     */
    private Runnable delayGetDataRunable = new Runnable() {
        @Override
        public void run() {
            if (!NewSceneSetActivity.this.isDestroyed()) getData();
        }
    };

    /**
     * Central tap handler for all views wired in initView. Each case reads mModel, which is
     * non-null once initView has run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_master_dev:
                // Opens the master-trigger editor with request code 2, whose result reloads the
                // scene. The extra key here is "form".
                Intent intents = new Intent(this, SceneMasterTriggerActionActivity.class);
                intents.putExtra("form", 0);
                intents.putExtra("sceneId", mModel.getSceneId());
                intents.putExtra("masterTriggerDeviceModel", mModel.getMasterTriggerDeviceDto());
                startActivityForResult(intents, 2);
                break;
            case R.id.rl_left:
                // mFrom 0 just closes. Any other value opens MainActivity through goHome, which
                // also runs the finish override.
                if (mFrom == 0)
                    finish();
                else
                    goHome();
                break;
            case R.id.rl_name_img:
                // Opens the name-and-icon editor with request code 0. The returned name and icon
                // only change mModel locally and reach the server when rl_right saves.
                Intent mIntent = new Intent(this, SceneNameAndIconActivity.class);
                mIntent.putExtra("from", 0);
                mIntent.putExtra("sceneName", mModel.getSceneName());
                mIntent.putExtra("sceneIcon", mModel.getIconNumber());
                startActivityForResult(mIntent, 0);
                break;
            case R.id.rl_situation_device:
                // The picker only opens if the home holds at least one device of a listed model;
                // both case groups set the same flag. For example, a home whose only device is a
                // "clock" gets the add_device_before toast, as does a null or empty home device
                // list.
                if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length != 0) {
                    DeviceModel[] list = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                    boolean isSupported = false;
                    for (DeviceModel m : list) {
                        switch (m.getDeviceModel()) {
                            case "lamp_le":
                            case "switch_zb_1":
                            case "switch_zb_2":
                            case "switch_zb_3":
                            case "switch_zb_2_1":
                            case "switch_zb_2_2":
                            case "switch_zb_2_3":
                            case "wallplug":
                                isSupported = true;
                                break;
                            case "mini":
                            case "switch_bt_1":
                            case "switch_bt_2":
                            case "switch_bt_3":
                            case "switch_bte_1":
                            case "switch_bte_2":
                            case "switch_bte_3":
                                isSupported = true;
                                break;
                        }
                    }
                    if (isSupported) {
                        // When mHaveDefault is 1, the default-device variant opens and receives
                        // haveDefault and defaultDev. Both variants use request code 1, whose
                        // result reloads.
                        Class<?> targetActivity = mHaveDefault == 1 ? SceneTriggerDefaultDeviceActivity.class : SceneTriggerDeviceActivity.class;
                        Intent intent = new Intent(this, targetActivity);
                        if (mHaveDefault == 1) {
                            intent.putExtra("haveDefault", mHaveDefault);
                            intent.putExtra("defaultDev", mDefaultDev);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("sceneModel", mModel);
                        intent.putExtra("id", mModel.getSceneId());
                        intent.putExtra("triggerType", mModel.getTriggerType());
                        // For trigger type 2, triggerType 2 is written onto mModel's own timer DTO
                        // before it is passed on, so the in-memory scene carries that value
                        // afterwards.
                        if (mModel.getTriggerType() == 2) {
                            mModel.getTriggerTimerDTO().setTriggerType(2);
                            intent.putExtra("triggerTimerModel", mModel.getTriggerTimerDTO());
                        }
                        startActivityForResult(intent, 1);
                    } else {
                        UIUtil.showToast(this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
                    }
                } else {
                    UIUtil.showToast(this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.sv_use:
                // With no devices, the switch is pushed back off and nothing else happens,
                // matching the shade drawn over it.
                if (mModel.getSceneDeviceList() == null || mModel.getSceneDeviceList().length == 0) {
                    sv_use.setOpened(false);
                    return;
                }
                // isOpened() is read as the state the user just chose. For a timed scene with a
                // Bluetooth device that is not the current link, the switch is flipped back, a
                // connection starts, and the user must tap again once connected. In every branch,
                // enable only reaches the server when rl_right saves.
                if (mModel.getTriggerType() == 2 && mSceneDeviceMac != null) {
                    if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mSceneDeviceMac)) {
                        if (sv_use.isOpened()) {
                            mModel.setEnable(1);
                        } else {
                            mModel.setEnable(0);
                        }
                    } else {
                        if (sv_use.isOpened()) {
                            sv_use.setOpened(false);
                        } else {
                            sv_use.setOpened(true);
                        }
                        UIUtil.showToast(this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                        setBle(bleType, mSceneDeviceMac, "", mSceneDeviceCode);
                    }
                } else {
                    if (sv_use.isOpened()) {
                        mModel.setEnable(1);
                    } else {
                        mModel.setEnable(0);
                    }
                }
                break;
            case R.id.sv_show:
                // Same empty-list rule as sv_use. Otherwise dispIndex follows the switch locally
                // until rl_right saves.
                if (mModel.getSceneDeviceList() == null || mModel.getSceneDeviceList().length == 0) {
                    sv_show.setOpened(false);
                    return;
                }
                if (sv_show.isOpened()) {
                    mModel.setDispIndex(1);
                } else {
                    mModel.setDispIndex(0);
                }
                break;
            case R.id.rl_test:
                // The label decides the mode. While it reads situation_test, a tap snapshots the
                // Bluetooth devices, triggers the scene with 1, relabels to recovery, and replays
                // the scene's actions to the devices. Otherwise it triggers with 0, relabels back,
                // and restores the snapshot.
                if (tv_test.getText().toString().equals(getResources().getString(R.string.situation_test))) {
                    if (mSceneDeviceMac != null) {
                        saveBledevStatus();
                    }
                    SceneCommand.triggerScene(mModel.getSceneId(), 1, new LBCallBack<LBModel<TriggerSceneModel>>() {
                        @Override
                        public void onSuccess(LBModel<TriggerSceneModel> model) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_test.setText(R.string.recovery);
                                }
                            });
                            // The replay goes through myHandler as message 1 so the Bluetooth
                            // commands are issued from the main looper rather than the callback
                            // thread.
                            if (mSceneDeviceMac != null) {
                                Message message = new Message();
                                message.what = 1;
                                myHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            showToast(message);
                        }
                    });
                } else {

                    SceneCommand.triggerScene(mModel.getSceneId(), 0, new LBCallBack<LBModel<TriggerSceneModel>>() {
                        @Override
                        public void onSuccess(LBModel<TriggerSceneModel> model) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_test.setText(R.string.situation_test);
                                }
                            });
                            // Restores the states captured by saveBledevStatus. Only devices that
                            // are the current link receive a command.
                            if (mSceneDeviceMac != null) {
                                recoverBledevStatus();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            showToast(message);
                        }
                    });
                }
                break;
            case R.id.rl_right:

                // Only id, dispIndex, enable, name, icon and add time are copied into the body
                // sent to updateScene. The device list and trigger data are left out of this
                // request.
                SceneModel model = new SceneModel();
                model.setSceneId(mModel.getSceneId());
                model.setDispIndex(mModel.getDispIndex());
                model.setEnable(mModel.getEnable());
                model.setSceneName(mModel.getSceneName());
                model.setIconNumber(mModel.getIconNumber());
                model.setAddTime(mModel.getAddTime());

                Gson gson = new Gson();
                String json = gson.toJson(model);
                RequestBody body = RequestBody.create(RoomeConstants.JSON, json);
                // The body is built first, but a save already in progress makes the tap return
                // before any request or loading indicator.
                if (isLoading) return;
                showLoading();
                SceneCommand.updateScene(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // The cached copy takes the new dispIndex, triggerType, name and icon.
                        // Enable is not copied into the cache here.
                        for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                            if (RoomeConstants.mSceneModelList[i].getSceneId() == mModel.getSceneId()) {
                                RoomeConstants.mSceneModelList[i].setDispIndex(mModel.getDispIndex());
                                RoomeConstants.mSceneModelList[i].setTriggerType(mModel.getTriggerType());
                                RoomeConstants.mSceneModelList[i].setSceneName(mModel.getSceneName());
                                RoomeConstants.mSceneModelList[i].setIconNumber(mModel.getIconNumber());
                                EventBus.getDefault().post(new RefreshEvent(3));
                            }
                        }

                        // For a timed scene with a Bluetooth device whose enable changed since the
                        // last redraw, each mini and switch_bt_* timer is rewritten with the new
                        // enable flag and the scene's hour, minute and repeat. A mini on/off
                        // action sends its onOff with 50, a brightness action sends onOff 1 with
                        // its bright. Each switch waits 300 ms first and uses its bleKeyOption.
                        if (mModel.getTriggerType() == 2 && Oldenable != mModel.getEnable() && mSceneDeviceMac != null) {
                            for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                                if (m.getDeviceModel().equals("mini")) {
                                    switch (m.getSceneLampActionDTOs()[0].getActionName()) {
                                        case "lamp_on_off":
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), m.getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 50));
                                            break;
                                        case "lamp_adjust_bright":
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), 1, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), m.getSceneLampActionDTOs()[0].getBright()));
                                            break;
                                    }
                                } else if (m.getDeviceModel().equals("switch_bt_1") || m.getDeviceModel().equals("switch_bt_2") || m.getDeviceModel().equals("switch_bt_3")) {
                                    sleepSeconds(300);
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), m.getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), m.getBleKeyOption()));
                                }
                            }
                        }
                        // From mode 1 the save leads to MainActivity. Otherwise clearLoading is
                        // called, while failures use onlyClearLoading.
                        if (mFrom == 1) {
                            onlyClearLoading();
                            goHome();
                        } else {
                            clearLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        onlyClearLoading();
                        showToast(message);
                    }
                });
                break;
            case R.id.rl_time:
                // With no model or no device list, the timer editor cannot open and a hint toast
                // is shown instead.
                if (mModel == null || mModel.getSceneDeviceList() == null) {
                    UIUtil.showToast(this, getResources().getText(R.string.situation_device_tip_2), Toast.LENGTH_SHORT);
                    return;
                }
                // The first mini or switch_bt_* device that is not the current link blocks the
                // editor: a connection starts and the method returns. The editor opens only when
                // every such device is connected or the scene has none.
                for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                    if (m.getDeviceModel().equals("mini") || m.getDeviceModel().equals("switch_bt_1") || m.getDeviceModel().equals("switch_bt_2") || m.getDeviceModel().equals("switch_bt_3")) {
                        if (RoomeConstants.mMac == null || !m.getMacAddress().equals(RoomeConstants.mMac)) {
                            BluetoothAdapter mBleAdapter = BluetoothAdapter.getDefaultAdapter();
                            // setBle is called before the adapter and permission check, so a
                            // connection is requested even when no timeout is scheduled.
                            setBle(m.getDeviceModel().equals("mini") ? 0 : 1, m.getMacAddress(), "", m.getDeviceCode());
                            // Only with Bluetooth on and location access granted does it record
                            // the start time and arm a 10-second check. If that device is still
                            // not the link after 10 s, it shows the failure dialog, unless the
                            // screen is gone or busy. A link within 7 s opens the editor through
                            // onEvent instead.
                            if (mBleAdapter != null && mBleAdapter.isEnabled() && PermissionUtil.getAppOps(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                UIUtil.showToast(this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                blestartConnectTime = System.currentTimeMillis();
                                delayHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        blestartConnectTime = 0;
                                        if (RoomeConstants.mMac == null || !RoomeConstants.mMac.equals(m.getMacAddress())) {
                                            if (!isDestroyed() && !isLoading) {
                                                showConnectBleFailedDialog();
                                            }
                                        }
                                    }
                                }, 10 * 1000);
                            }
                            return;
                        }
                    }
                }

                // Opens the timer editor with request code 2. It receives the trigger type, the
                // timer DTO and the device list, and its result reloads the scene.
                Intent intent = new Intent(this, NewSceneTriggerTimeActivity.class);
                intent.putExtra("form", 0);
                intent.putExtra("sceneId", mModel.getSceneId());
                intent.putExtra("triggerType", mModel.getTriggerType());
                intent.putExtra("triggerTimerModel", mModel.getTriggerTimerDTO());
                intent.putExtra("sceneDeviceList", mModel.getSceneDeviceList());
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_del:
                boolean needDel = true;
                // A timed scene with a Bluetooth device that is not the current link cannot be
                // deleted yet. A connection starts instead of the dialog, and the user taps again
                // once connected.
                if (mModel.getTriggerType() == 2 && mSceneDeviceMac != null) {
                    if (RoomeConstants.mMac == null || !RoomeConstants.mMac.equals(mSceneDeviceMac)) {
                        needDel = false;
                        UIUtil.showToast(this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                        setBle(bleType, mSceneDeviceMac, "", mSceneDeviceCode);
                    }
                }
                if (needDel) {
                    final TipDialog tip_dialog = new TipDialog(this);
                    tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                    // Trigger type 2 gets its own warning text; all other types share the plain
                    // one.
                    tip_dialog.setmTipStr((mModel.getTriggerType() == 2) ? getResources().getString(R.string.del_situation_tip_1) : getResources().getString(R.string.del_situation_tip));
                    tip_dialog.setmBottomRightStr(getResources().getString(R.string.del_situation));
                    tip_dialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tip_dialog.dismiss();
                            if (isLoading)
                                return;
                            showLoading();
                            // After deletion, RefreshEvent(1) is posted. A timed Bluetooth scene
                            // then sends message 2 so the devices' stored timers are switched off
                            // before clearLoading; other scenes clear loading directly.
                            SceneCommand.delScene(mModel.getSceneId(), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> model) {
                                    EventBus.getDefault().post(new RefreshEvent(1));
                                    if (mModel.getTriggerType() == 2 && mSceneDeviceMac != null) {
                                        Message message = new Message();
                                        message.what = 2;
                                        myHandler.sendMessage(message);
                                    } else {
                                        clearLoading();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    onlyClearLoading();
                                    showToast(message);
                                }
                            });
                        }
                    });
                    tip_dialog.show();
                }
                break;
        }
    }

    /**
     * Runs on the main looper created in onCreate. Message 1 replays scene actions to the
     * Bluetooth devices during a test, and message 2 disables their timers after the scene is
     * deleted.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For each mini or switch_bt_* device, the scene action is sent at once if
                    // that device is the current link. Otherwise a connection starts, with the
                    // same command string passed as setBle's bluetoothData. A mini on/off action
                    // uses getKeyCom with its onOff, and a brightness action uses getBrightness
                    // with its bright.
                    if (mModel.getSceneDeviceList() != null) {
                        for (int i = 0; i < mModel.getSceneDeviceList().length; i++) {
                            if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("mini")) {
                                switch (mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getActionName()) {
                                    case "lamp_on_off":
                                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255));
                                        } else {
                                            UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                            setBle(0, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getKeyCom(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255), mModel.getSceneDeviceList()[i].getDeviceCode());
                                        }
                                        break;
                                    case "lamp_adjust_bright":
                                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                            // The helper's last command string is cleared before
                                            // the brightness command is sent.
                                            BleConnectHelper.getInstance().clearlastCommandStr();
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright(), 1));
                                        } else {
                                            UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                            setBle(0, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getBrightness(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright(), 1), mModel.getSceneDeviceList()[i].getDeviceCode());
                                        }
                                        break;
                                }
                            } else if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_1") || mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_2") || mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_3")) {
                                if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                    // Each connected switch waits 500 ms before its key command.
                                    // The wait blocks the thread this handler runs on.
                                    sleepSeconds(500);
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), 1, mModel.getSceneDeviceList()[i].getBleKeyOption()));
                                } else {
                                    UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                    setBle(1, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getSwitchKeyCom(true, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), 1, mModel.getSceneDeviceList()[i].getBleKeyOption()), mModel.getSceneDeviceList()[i].getDeviceCode());
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    // Rewrites each Bluetooth device's timer with enable 0 (the third argument),
                    // reusing its timer number and the scene's hour, minute and repeat. Minis use
                    // 50 or their brightness, and switches use their bleKeyOption.
                    for (int i = 0; i < mModel.getSceneDeviceList().length; i++) {
                        if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("mini")) {
                            switch (mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getActionName()) {
                                case "lamp_on_off":
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 50));
                                    break;
                                case "lamp_adjust_bright":
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, 1, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright()));
                                    break;
                            }
                        } else if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_1") || mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_2") || mModel.getSceneDeviceList()[i].getDeviceModel().equals("switch_bt_3")) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mModel.getSceneDeviceList()[i].getBleKeyOption()));
                        }
                    }
                    clearLoading();
                    break;
            }
        }
    }

    /**
     * Rebuilt on every initData and kept only as the grid's current adapter.
     */
    private DeviceAdapter deviceAdapter;

    /**
     * Grid adapter over the scene's device rows. Each row shows room, name and the action. A tap
     * flips the action and saves it, and a long press opens the full action editor; both first
     * demand a Bluetooth link for timed Bluetooth rows.
     */
    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private SceneDeviceModel[] mList = null;
        private Context mContext = null;

        public DeviceAdapter(Context context, SceneDeviceModel[] modelList) {
            this.mContext = context;
            this.mList = modelList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // mList is non-null here because initData only builds the adapter for a non-empty
            // device list.
            return mList.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // listeners and captured position belong only to this call.
            convertView = mInflater.inflate(R.layout.item_device, null);
            final RelativeLayout rl_item_device = (RelativeLayout) convertView.findViewById(R.id.rl_item_device);
            final ImageView iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
            final TextView tv_item_room = (TextView) convertView.findViewById(R.id.tv_item_room);
            final TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            final TextView tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);

            RelativeLayout rl_top_right = (RelativeLayout) convertView.findViewById(R.id.rl_top_right);
            ImageView iv_top_right = (ImageView) convertView.findViewById(R.id.iv_top_right);

            RelativeLayout rl_item_loading = (RelativeLayout) convertView.findViewById(R.id.rl_item_loading);
            final ImageView iv_item_bt = (ImageView) convertView.findViewById(R.id.iv_item_bt);

            tv_item_desc.setTextColor(getResources().getColor(R.color.home));
            tv_item_desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv_item_room.setText(mList[position].getRoomName() + "");
            tv_item_name.setText(mList[position].getUserDeviceName() + "");

            // The Bluetooth badge starts hidden and is only shown for the Bluetooth models in the
            // switch below.
            iv_item_bt.setVisibility(View.GONE);

            // The device type selects which action array is read. For each action with a known
            // name, setIcon colours the row and the description is set; if several actions match,
            // the last one decides what is shown.
            switch (mList[position].getDeviceType()) {

                case "lamp":

                    if (mList[position].getSceneLampActionDTOs() != null) {
                        for (int j = 0; j < mList[position].getSceneLampActionDTOs().length; j++) {
                            switch (mList[position].getSceneLampActionDTOs()[j].getActionName()) {
                                case "lamp_on_off":
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), mList[position].getSceneLampActionDTOs()[j].getOnOff(), mList[position].getUserIconNum());
                                    tv_item_desc.setText((mList[position].getSceneLampActionDTOs()[j].getOnOff() == 0) ? getResources().getString(R.string.scene_action_2) : getResources().getString(R.string.scene_action_1));
                                    break;
                                case "lamp_adjust_bright":
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), 1, mList[position].getUserIconNum());
                                    // The brightness is formatted into scene_action_3 as text,
                                    // e.g. a bright of 80 is passed as "80".
                                    tv_item_desc.setText(String.format(getResources().getString(R.string.scene_action_3), mList[position].getSceneLampActionDTOs()[j].getBright() + ""));
                                    break;
                            }
                        }
                    }
                    break;

                case "switch":
                    if (mList[position].getSceneSwitchActionDTOs() != null) {
                        for (int i = 0; i < mList[position].getSceneSwitchActionDTOs().length; i++) {
                            switch (mList[position].getSceneSwitchActionDTOs()[i].getActionName()) {
                                case "switch_key_on_off":
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), mList[position].getSceneSwitchActionDTOs()[i].getOnOff(), mList[position].getUserIconNum());
                                    tv_item_desc.setText((mList[position].getSceneSwitchActionDTOs()[i].getOnOff() == 0) ? getResources().getString(R.string.scene_action_2) : getResources().getString(R.string.scene_action_1));
                                    break;
                            }
                        }
                    }
                    break;

                case "wallplug":
                    if (mList[position].getSceneWallplugActionDTOs() != null) {
                        for (int i = 0; i < mList[position].getSceneWallplugActionDTOs().length; i++) {
                            switch (mList[position].getSceneWallplugActionDTOs()[i].getActionName()) {
                                case "wallplug_on_off":
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), mList[position].getSceneWallplugActionDTOs()[i].getOnOff(), mList[position].getUserIconNum());
                                    tv_item_desc.setText((mList[position].getSceneWallplugActionDTOs()[i].getOnOff() == 0) ? getResources().getString(R.string.hp_power_off) : getResources().getString(R.string.hp_power_on));
                                    break;
                            }
                        }
                    }
                    break;

            }

            // For Bluetooth models the row records its MAC and code into the activity fields and
            // shows the on badge only when its MAC equals the current link.
            switch (mList[position].getDeviceModel()) {
                case "mini":
                    mSceneDeviceMac = mList[position].getMacAddress();
                    mSceneDeviceCode = mList[position].getDeviceCode();
                    if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_on));
                    } else {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_off2));
                    }
                    iv_item_bt.setVisibility(View.VISIBLE);
                    break;
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                    mSceneDeviceMac = mList[position].getMacAddress();
                    mSceneDeviceCode = mList[position].getDeviceCode();
                    if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_on));
                    } else {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_off2));
                    }
                    iv_item_bt.setVisibility(View.VISIBLE);
                    break;
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":
                    mSceneDeviceMac = mList[position].getMacAddress();
                    mSceneDeviceCode = mList[position].getDeviceCode();
                    if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_on));
                    } else {
                        iv_item_bt.setImageDrawable(getResources().getDrawable(R.mipmap.index_bt_off2));
                    }
                    iv_item_bt.setVisibility(View.VISIBLE);
                    break;
            }

            // The timer-status badge is for timed scenes' devices whose timer the cloud sets (not
            // the Bluetooth ones). Status 0 clears it, 1 shows the waiting indicator, and 2 shows
            // the failure icon. Other values leave the item unchanged.
            if (mModel.getTriggerType() == 2 && !mList[position].getDeviceModel().equals("mini") && !mList[position].getDeviceModel().equals("switch_bt_1") && !mList[position].getDeviceModel().equals("switch_bt_2") && !mList[position].getDeviceModel().equals("switch_bt_3")) {
                switch (mList[position].getTimerStatus()) {
                    case 0:
                        showTopRightIcon(rl_item_loading, false);
                        rl_top_right.setVisibility(View.GONE);
                        break;
                    case 1:
                        showTopRightIcon(rl_item_loading, true);
                        rl_top_right.setVisibility(View.GONE);
                        break;
                    case 2:
                        showTopRightIcon(rl_item_loading, false);
                        rl_top_right.setVisibility(View.VISIBLE);
                        iv_top_right.setImageDrawable(getResources().getDrawable(R.mipmap.index_scene_timing_fail));
                        break;
                }
            }
            // The loading container is copied to a final variable so both listeners can show the
            // wait indicator on this row.
            final RelativeLayout rl_click_dev_new = rl_item_loading;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a timed scene, tapping a mini or switch_bt_* row that is not the current
                    // link only starts the connection, shows the wait indicator for 10 s and
                    // returns; nothing is flipped.
                    if (mModel.getTriggerType() == 2) {
                        if (mList[position].getDeviceModel().equals("mini")) {
                            if (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                                setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_click_dev_new, true);
                                UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return;
                            }
                        } else if (mList[position].getDeviceModel().equals("switch_bt_1") || mList[position].getDeviceModel().equals("switch_bt_2") || mList[position].getDeviceModel().equals("switch_bt_3")) {
                            if (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                                setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_click_dev_new, true);
                                UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    // Lamp rows alternate between off and brightness 80. An on/off action that is
                    // off becomes brightness 80, an on/off that is on becomes off, and a
                    // brightness action becomes off. Each branch replaces the array with a single
                    // action, so the loop ends after it.
                    if (mList[position].getDeviceType().equals("lamp")) {
                        if (mList[position].getSceneLampActionDTOs() != null) {
                            for (int i = 0; i < mList[position].getSceneLampActionDTOs().length; i++) {
                                switch (mList[position].getSceneLampActionDTOs()[i].getActionName()) {
                                    case "lamp_on_off":
                                        if (mList[position].getSceneLampActionDTOs()[i].getOnOff() == 0) {
                                            SceneDeviceActionModel[] sceneLampActionDTOs = new SceneDeviceActionModel[1];
                                            SceneDeviceActionModel sceneLampActionDTO = new SceneDeviceActionModel();
                                            sceneLampActionDTO.setActionName("lamp_adjust_bright");
                                            sceneLampActionDTO.setBright(80);
                                            sceneLampActionDTOs[0] = sceneLampActionDTO;
                                            mList[position].setSceneLampActionDTOs(sceneLampActionDTOs);

                                        } else {
                                            SceneDeviceActionModel[] sceneLampActionDTOs = new SceneDeviceActionModel[1];
                                            SceneDeviceActionModel sceneLampActionDTO = new SceneDeviceActionModel();
                                            sceneLampActionDTO.setActionName("lamp_on_off");
                                            sceneLampActionDTO.setOnOff(0);
                                            sceneLampActionDTOs[0] = sceneLampActionDTO;
                                            mList[position].setSceneLampActionDTOs(sceneLampActionDTOs);
                                        }

                                        break;
                                    case "lamp_adjust_bright":
                                        SceneDeviceActionModel[] sceneLampActionDTOs = new SceneDeviceActionModel[1];
                                        SceneDeviceActionModel sceneLampActionDTO = new SceneDeviceActionModel();
                                        sceneLampActionDTO.setActionName("lamp_on_off");
                                        sceneLampActionDTO.setOnOff(0);
                                        sceneLampActionDTOs[0] = sceneLampActionDTO;
                                        mList[position].setSceneLampActionDTOs(sceneLampActionDTOs);
                                        break;
                                }
                            }
                        }
                    } else if (mList[position].getDeviceType().equals("switch")) {
                        // Switch and wallplug rows invert their on/off: 0 becomes 1 and any other
                        // value becomes 0. Each keeps a single-action array.
                        if (mList[position].getSceneSwitchActionDTOs() != null) {
                            for (int i = 0; i < mList[position].getSceneSwitchActionDTOs().length; i++) {
                                switch (mList[position].getSceneSwitchActionDTOs()[i].getActionName()) {
                                    case "switch_key_on_off":
                                        SceneDeviceActionSwitchModel[] sceneSwitchActionDTOs = new SceneDeviceActionSwitchModel[1];
                                        SceneDeviceActionSwitchModel sceneSwitchActionDTO = new SceneDeviceActionSwitchModel();
                                        sceneSwitchActionDTO.setActionName("switch_key_on_off");
                                        sceneSwitchActionDTO.setOnOff(mList[position].getSceneSwitchActionDTOs()[i].getOnOff() == 0 ? 1 : 0);
                                        sceneSwitchActionDTOs[0] = sceneSwitchActionDTO;
                                        mList[position].setSceneSwitchActionDTOs(sceneSwitchActionDTOs);
                                        break;
                                }
                            }
                        }
                    } else if (mList[position].getDeviceType().equals("wallplug")) {
                        if (mList[position].getSceneWallplugActionDTOs() != null) {
                            for (int i = 0; i < mList[position].getSceneWallplugActionDTOs().length; i++) {
                                switch (mList[position].getSceneWallplugActionDTOs()[i].getActionName()) {
                                    case "wallplug_on_off":
                                        SceneDeviceActionWallplugModel[] sceneWallplugActionDTOs = new SceneDeviceActionWallplugModel[1];
                                        SceneDeviceActionWallplugModel sceneWallplugActionDTO = new SceneDeviceActionWallplugModel();
                                        sceneWallplugActionDTO.setActionName("wallplug_on_off");
                                        sceneWallplugActionDTO.setOnOff(mList[position].getSceneWallplugActionDTOs()[i].getOnOff() == 0 ? 1 : 0);
                                        sceneWallplugActionDTOs[0] = sceneWallplugActionDTO;
                                        mList[position].setSceneWallplugActionDTOs(sceneWallplugActionDTOs);
                                        break;
                                }
                            }
                        }
                    }

                    // The body carries deviceCode, sceneId and a one-element action array under a
                    // key chosen by device type, read from element 0 after the flip. Switches also
                    // send keyOption. A JSONException is only printed, and whatever was already
                    // put is still sent.
                    JSONObject jsonObj = new JSONObject();
                    JSONArray jsonArr = new JSONArray();
                    try {
                        jsonObj.put("deviceCode", mList[position].getDeviceCode());
                        jsonObj.put("sceneId", mModel.getSceneId());
                        JSONObject jsonDevObj = new JSONObject();
                        if (mList[position].getDeviceType().equals("lamp")) {
                            switch (mList[position].getSceneLampActionDTOs()[0].getActionName()) {
                                case "lamp_on_off":
                                    jsonDevObj.put("actionName", "lamp_on_off");
                                    jsonDevObj.put("onOff", mList[position].getSceneLampActionDTOs()[0].getOnOff());
                                    break;
                                case "lamp_adjust_bright":
                                    jsonDevObj.put("actionName", "lamp_adjust_bright");
                                    jsonDevObj.put("bright", mList[position].getSceneLampActionDTOs()[0].getBright());
                                    break;
                            }
                            jsonArr.put(jsonDevObj);
                            jsonObj.put("sceneLampActionDTOs", jsonArr);
                        } else if (mList[position].getDeviceType().equals("switch")) {
                            jsonObj.put("keyOption", mList[position].getKeyOption());
                            jsonDevObj.put("actionName", "switch_key_on_off");
                            jsonDevObj.put("onOff", mList[position].getSceneSwitchActionDTOs()[0].getOnOff());
                            jsonArr.put(jsonDevObj);
                            jsonObj.put("sceneSwitchActionDTOs", jsonArr);
                        } else if (mList[position].getDeviceType().equals("wallplug")) {
                            switch (mList[position].getSceneWallplugActionDTOs()[0].getActionName()) {
                                case "wallplug_on_off":
                                    jsonDevObj.put("actionName", "wallplug_on_off");
                                    jsonDevObj.put("onOff", mList[position].getSceneWallplugActionDTOs()[0].getOnOff());
                                    break;
                            }
                            jsonArr.put(jsonDevObj);
                            jsonObj.put("sceneWallplugActionDTOs", jsonArr);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    // A second request is dropped while one is in progress, though the flip above
                    // has already changed the row.
                    if (isLoading) return;
                    showLoading();
                    RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObj.toString());
                    // The device type selects the update call, and the JSON body holds the flipped
                    // action.
                    SceneCommand.update(mList[position].getDeviceType(), body, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
                        @Override
                        public void onSuccess(LBModel<SceneUpActionsResModel> response) {
                            // For a timed scene, the row's timer status is reset to 0, which
                            // clears its badge. Bluetooth rows are then programmed with the
                            // server's returned timer number, enable 1 and the scene's hour,
                            // minute and repeat. Switches take the returned bleKeyOption.
                            if (mModel.getTriggerType() == 2) {
                                mList[position].setTimerStatus(0);
                                if (mList[position].getDeviceModel().equals("mini")) {
                                    switch (mList[position].getSceneLampActionDTOs()[0].getActionName()) {
                                        case "lamp_on_off":
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, response.data.getTimerNumber(), 1, mList[position].getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 50));
                                            break;
                                        case "lamp_adjust_bright":
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, response.data.getTimerNumber(), 1, 1, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mList[position].getSceneLampActionDTOs()[0].getBright()));
                                            break;
                                    }
                                } else if (mList[position].getDeviceModel().equals("switch_bt_1") || mList[position].getDeviceModel().equals("switch_bt_2") || mList[position].getDeviceModel().equals("switch_bt_3")) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, response.data.getTimerNumber(), 1, mList[position].getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), response.data.getBleKeyOption()));
                                }
                            }

                            // Copies the edited row back into mModel's device list by deviceCode.
                            // A switch must also match keyOption, since one switch can appear as
                            // several rows with different keys.
                            for (int i = 0; i < mModel.getSceneDeviceList().length; i++) {
                                if (mList[position].getDeviceCode().equals(mModel.getSceneDeviceList()[i].getDeviceCode())) {
                                    switch (mList[position].getDeviceType()) {
                                        case "lamp":
                                            mModel.getSceneDeviceList()[i] = mList[position];
                                            break;
                                        case "switch":
                                            if (mModel.getSceneDeviceList()[i].getKeyOption() == mList[position].getKeyOption()) {
                                                mModel.getSceneDeviceList()[i] = mList[position];
                                            }
                                            break;
                                        case "wallplug":
                                            mModel.getSceneDeviceList()[i] = mList[position];
                                            break;
                                    }
                                }
                            }

                            // Notifies other screens, redraws this one from mModel, and then
                            // clears the loading state.
                            EventBus.getDefault().post(new RefreshEvent(3));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });

                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            onlyClearLoading();
                            showToast(message);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        }
                    });
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the same connection gate as a tap. Otherwise it blurs the screen and,
                    // once blurring completes, opens SceneDeviceActionActivity with request code
                    // 3, whose result reloads.
                    if (mModel.getTriggerType() == 2) {
                        if (mList[position].getDeviceModel().equals("mini")) {
                            if (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                                setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_click_dev_new, true);
                                UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return false;
                            }
                        } else if (mList[position].getDeviceModel().equals("switch_bt_1") || mList[position].getDeviceModel().equals("switch_bt_2") || mList[position].getDeviceModel().equals("switch_bt_3")) {
                            if (RoomeConstants.mMac == null || !mList[position].getMacAddress().equals(RoomeConstants.mMac)) {
                                setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_click_dev_new, true);
                                UIUtil.showToast(NewSceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    BlurBehind.getInstance().execute(NewSceneSetActivity.this, new OnBlurCompleteListener() {
                        @Override
                        public void onBlurComplete() {
                            Intent intent = new Intent(NewSceneSetActivity.this, SceneDeviceActionActivity.class);
                            intent.putExtra("model", mList[position]);
                            intent.putExtra("sceneid", mModel.getSceneId());
                            intent.putExtra("devicemodel", mList[position].getDeviceModel());
                            // Switch rows also pass keyOption; timed scenes pass trigger type 2
                            // and the timer DTO.
                            if (mList[position].getDeviceType().equals("switch")) {
                                intent.putExtra("keyOption", mList[position].getKeyOption());
                            }
                            if (mModel.getTriggerType() == 2) {
                                intent.putExtra("triggertype", 2);
                                intent.putExtra("timermodel", mModel.getTriggerTimerDTO());
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 3);
                        }
                    });
                    return false;
                }
            });
            // Only the row at position 0 is kept, for the first-use guide.
            if (position == 0)
                firstView = convertView;
            return convertView;
        }

        /**
         * true adds a wait_connect view to the container and schedules clearing the container
         * after 10 s. false removes all of its children at once. Repeated true calls stack several
         * views until a clear runs.
         */
        private void showTopRightIcon(final RelativeLayout rl_item_loading, boolean isLoading) {
            if (isLoading) {
                View mRllay = mInflater.inflate(R.layout.wait_connect, null);
                rl_item_loading.addView(mRllay);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTopRightIcon(rl_item_loading, false);
                    }
                }, 10 * 1000);
            } else {
                rl_item_loading.removeAllViews();
            }
        }
    }

    private void setIcon(int icon) {
        // Loads the scene icon for the given number with variant 1 into the header image.
        Drawable drawable = IconListUtil.getSceneImageDrawable(this, icon, 1);
        iv_situation_img.setImageDrawable(drawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored whatever the result code. Otherwise code 0 applies the
        // returned name and icon locally, and codes 1 to 3 reload the whole scene.
        if (data == null)
            return;
        switch (requestCode) {
            case 0:
                mModel.setIconNumber(data.getIntExtra("sceneIcon", 0));
                mModel.setSceneName(data.getStringExtra("sceneName"));
                tv_situation_name.setText(mModel.getSceneName());
                setIcon(mModel.getIconNumber());
                break;
            case 1:
                getData();
                break;
            case 2:
                getData();
                break;
            case 3:
                getData();
                break;
        }
    }

    /**
     * Sets the device icon from model, onOff and user icon number. onOff 1 gives dark names and
     * the on background; any other value gives grey names and the off background. The description
     * always uses the home colour.
     */
    private void setIcon(RelativeLayout backView, ImageView icon, TextView name_back, TextView name_center, TextView desc, String deviceModel, int onOff, int userIconNum) {
        Drawable drawable = IconListUtil.getDeviceImageDrawable(this, deviceModel, onOff, userIconNum, true);
        icon.setImageDrawable(drawable);
        if (onOff == 1) {
            name_back.setTextColor(getResources().getColor(R.color.c_333333));
            name_center.setTextColor(getResources().getColor(R.color.c_333333));
            desc.setTextColor(getResources().getColor(R.color.home));
            backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_scene_dev_on));
        } else {
            name_back.setTextColor(getResources().getColor(R.color.c_999999));
            name_center.setTextColor(getResources().getColor(R.color.c_999999));
            desc.setTextColor(getResources().getColor(R.color.home));
            backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_scene_dev_off));
        }
    }

    private void setBle(int val, String mac, String bluetoothData, String deviceCode) {
        // Delegates the connection request to the shared BleConnectHelper. bluetoothData is empty
        // except when message 1 passes a command.
        BleConnectHelper.getInstance().setBle(val, mac, bluetoothData, deviceCode);
    }

    /**
     * Runs on the main thread. Events arriving while no link MAC is set are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        EventBus.clearCaches();
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals(""))
            return;
        // On type 0 it reads the current local time and sends it to the device one second later.
        // The year is reduced to its last two digits and the month made 1-based, since
        // Calendar.MONTH counts from 0.
        if (event.mType == 0) {
            Calendar mCalendar = Calendar.getInstance();
            final int year = mCalendar.get(Calendar.YEAR) % 100;
            final int month = mCalendar.get(Calendar.MONTH) + 1;
            final int day = mCalendar.get(Calendar.DATE);
            final int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            final int minute = mCalendar.get(Calendar.MINUTE);
            final int second = mCalendar.get(Calendar.SECOND);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getDateTimeCom(true, year, month, day, hour, minute, second));
                }
            }, 1000);
            UIUtil.showToast(this, getResources().getString(R.string.ble_connecting_success), Toast.LENGTH_SHORT);
            // Opens the timer editor only when rl_time requested this connection less than 7 s ago
            // and the screen is alive and idle. Resetting the start time to 0 keeps a later event
            // from opening it again.
            if (!NewSceneSetActivity.this.isDestroyed() && !NewSceneSetActivity.this.isLoading && System.currentTimeMillis() - blestartConnectTime < (7 * 1000)) {
                blestartConnectTime = 0;
                Intent intent = new Intent(this, NewSceneTriggerTimeActivity.class);
                intent.putExtra("form", 0);
                intent.putExtra("sceneId", mModel.getSceneId());
                intent.putExtra("triggerType", mModel.getTriggerType());
                intent.putExtra("triggerTimerModel", mModel.getTriggerTimerDTO());
                intent.putExtra("sceneDeviceList", mModel.getSceneDeviceList());
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops BleConnectEvent delivery after the screen is gone. Pending
        // delayed runnables still check isDestroyed or isLoading themselves.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the MAC and takes it from the last mini or switch_bt_* entry in the list, setting
     * bleType to 0 or 1 to match. switch_bte_* entries are not considered here.
     */
    private void setCurrentMac() {
        mSceneDeviceMac = null;
        if (mModel.getSceneDeviceList() != null) {
            for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                if (m.getDeviceModel().equals("mini")) {
                    bleType = 0;
                    mSceneDeviceMac = m.getMacAddress();
                } else if (m.getDeviceModel().equals("switch_bt_1") || m.getDeviceModel().equals("switch_bt_2") || m.getDeviceModel().equals("switch_bt_3")) {
                    bleType = 1;
                    mSceneDeviceMac = m.getMacAddress();
                }
            }
        }
    }

    private boolean isshowGuide() {
        // The guide is due until the preference flag reads exactly 1.
        if (CommonPrefs.getInstance(this).getHome_Scene_Device_Not_First() != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the snapshot from the home device cache. It keeps each mini whose code is in the
     * scene, and each Bluetooth switch whose code and keyOption both match a scene row, copying
     * MAC, model, on/off and brightness or key.
     */
    private void saveBledevStatus() {
        if (BleDevList == null) {
            BleDevList = new ArrayList<>();
        } else {
            BleDevList.clear();
        }
        for (DeviceModel m : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            switch (m.getDeviceModel()) {
                case "mini":
                    for (SceneDeviceModel mdev : mModel.getSceneDeviceList()) {
                        if (mdev.getDeviceCode().equals(m.getDeviceCode())) {
                            DeviceModel ml = new DeviceModel();
                            ml.setMacAddress(m.getMacAddress());
                            ml.setDeviceModel(m.getDeviceModel());
                            ml.setLampOnOff(m.getLampOnOff());
                            ml.setLampBright(m.getLampBright());
                            ml.setDeviceCode(m.getDeviceCode());
                            BleDevList.add(ml);
                        }
                    }
                    break;
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":
                    for (SceneDeviceModel mdev : mModel.getSceneDeviceList()) {
                        if (mdev.getDeviceCode().equals(m.getDeviceCode())) {
                            if (mdev.getKeyOption() == m.getKeyOption()) {
                                DeviceModel ml = new DeviceModel();
                                ml.setMacAddress(m.getMacAddress());
                                ml.setDeviceModel(m.getDeviceModel());
                                ml.setLampOnOff(m.getLampOnOff());
                                ml.setKeyOption(m.getKeyOption());
                                ml.setDeviceCode(m.getDeviceCode());
                                BleDevList.add(ml);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void recoverBledevStatus() {
        // Each saved device that is the current link gets its saved state back. A mini with on/off
        // 0 is switched off; any other value sets its saved brightness. Switch entries wait 300 ms
        // each, connected or not.
        if (BleDevList != null && BleDevList.size() > 0) {
            for (DeviceModel m : BleDevList) {
                switch (m.getDeviceModel()) {
                    case "mini":
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(m.getMacAddress())) {
                            if (m.getLampOnOff() == 0) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
                            } else {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, m.getLampBright(), 1));
                            }
                        }
                        break;
                    case "switch_bt_1":
                    case "switch_bt_2":
                    case "switch_bt_3":
                    case "switch_bte_1":
                    case "switch_bte_2":
                    case "switch_bte_3":
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(m.getMacAddress())) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, m.getLampOnOff(), 1, m.getBleKeyOption()));
                        }
                        sleepSeconds(300);
                        break;
                }
            }
        }
    }


    /**
     * Highlights the given view under a dim overlay with alpha 150, corner 30 and padding -6.
     * Auto-dismiss and outside touches are off, so only the dialog's button closes it.
     */
    private void showGuide(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-6)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new SimpleComponent(1));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    @Override
    public void finish() {
        // Closing a scene with no devices that is still enabled or shown on the home screen sends
        // an update setting both to 0, then patches the cache if it still shows either as 1. The
        // request is not awaited, so the screen closes at once.
        if (mModel != null && (mModel.getDispIndex() == 1 || mModel.getEnable() == 1)) {
            if (mModel.getSceneDeviceList() == null || mModel.getSceneDeviceList().length == 0) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("sceneId", mModel.getSceneId());
                    jSONObject.put("dispIndex", 0);
                    jSONObject.put("enable", 0);
                    RequestBody body = RequestBody.create(RoomeConstants.JSON, jSONObject.toString());
                    SceneCommand.updateScene(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> streamModelLBModel) {
                            for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                                if (RoomeConstants.mSceneModelList[i].getSceneId() == mModel.getSceneId() && (RoomeConstants.mSceneModelList[i].getDispIndex() == 1 || RoomeConstants.mSceneModelList[i].getEnable() == 1)) {
                                    RoomeConstants.mSceneModelList[i].setDispIndex(0);
                                    RoomeConstants.mSceneModelList[i].setEnable(0);
                                    EventBus.getDefault().post(new RefreshEvent(3));
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        super.finish();
    }

    private void goHome() {
        // Starts MainActivity and then finishes, which also runs the finish override.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Blocks the calling thread for the given number of milliseconds. An interruption is printed
     * and otherwise ignored.
     */
    private void sleepSeconds(int millisecond) {
        try {
            Thread.currentThread().sleep(millisecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From mode 1 the back key leads to MainActivity; other modes use the default back
        // handling.
        if (mFrom == 1)
            goHome();
        else
            super.onBackPressed();
    }

    private void showConnectBleFailedDialog() {
        // Single-button notice that the device could not be reached. It is only shown while the
        // screen is alive and not loading.
        TipDialog dailog = new TipDialog(this);
        dailog.setOneBottom(true);
        dailog.setmTitle(getResources().getString(R.string.dev_ble_cant_connect));
        dailog.setmTipStr(getResources().getString(R.string.dev_cant_connect_tip));
        dailog.setmBottomCenterStr(getResources().getString(R.string.i_know));
        if (!NewSceneSetActivity.this.isDestroyed() && !NewSceneSetActivity.this.isLoading) dailog.show();
    }

    /**
     * Returns true only when the home has a "clock" device and the scene contains at least one
     * listed model. For example, a home with a clock whose scene holds only a mini gives false,
     * and a null device list also gives false.
     */
    private boolean getShowMaster() {
        DeviceModel[] list = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        boolean hasClock = false;

        for (DeviceModel m : list) {
            switch (m.getDeviceModel()) {
                case "clock":
                    hasClock = true;
                    break;
            }
        }
        if (mModel.getSceneDeviceList() == null) {
            return false;
        } else {
            SceneDeviceModel[] deviceList = mModel.getSceneDeviceList();
            boolean hasMaster = false;
            for (SceneDeviceModel m : deviceList) {
                switch (m.getDeviceModel()) {
                    case "lamp_le":
                    case "switch_zb_1":
                    case "switch_zb_2":
                    case "switch_zb_3":
                    case "switch_zb_2_1":
                    case "switch_zb_2_2":
                    case "switch_zb_2_3":
                    case "wallplug":
                        hasMaster = true;
                        break;
                }
            }
            if (hasClock && hasMaster) return true;
            else return false;
        }
    }

    /**
     * Action types 1 and 2 give the two wake-up labels; 3 and any other value give the sleep
     * label.
     */
    private String getMasterTypeStr(int actionType) {
        switch (actionType) {
            case 1:
                return getResources().getString(R.string.when_wakeup_alarm_1);
            case 2:
                return getResources().getString(R.string.when_wakeup_alarm_2);
            case 3:
                return getResources().getString(R.string.when_sleep);
            default:
                return getResources().getString(R.string.when_sleep);
        }
    }
}
