/*
 * Shows one scene loaded from the server and lets the user edit it: its name and icon, whether it
 * is enabled and shown on the home screen, its trigger (type 1 manual, type 2 timed), and the
 * action of each device in a grid. getData fetches the scene into mModel, updates the shared
 * RoomeConstants.mSituationModellist, and then runs initData and initView on the UI thread.
 * Because initView is what attaches the click listeners, every click handler runs only after
 * mModel has been set. Devices of model "mini" or "switch_bt…" are Bluetooth devices. Before
 * changing them the phone must be connected to their MAC, which is held in RoomeConstants.mMac;
 * otherwise BleConnectHelper is asked to connect and the action stops. When connected, timer or
 * key commands go out through MainActivity.ble, and MyHandler, mSceneDeviceMac, bleType and
 * BleDevList carry that state between steps.
 */
package com.belrovia.android.simpleroome.scene;

import android.content.Context;
import android.content.Intent;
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
import com.belrovia.android.simpleroome.HomiPlugSetActivity;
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
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionSwitchModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionWallplugModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.Iknow;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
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
 * A single onClick dispatches on the view id for the header buttons, rows, switches, delete and
 * test views registered in initView. Grid items get their own click and long-click listeners in
 * DeviceAdapter.getView instead.
 */
public class SceneSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_situation_device)
    RelativeLayout rl_situation_device;//设备容器
    @Bind(R.id.rl_situation_condition)
    RelativeLayout rl_situation_condition;//触发条件容器
    @Bind(R.id.rl_name_img)
    RelativeLayout rl_name_img;//名字&图标容器
    @Bind(R.id.tv_center)
    TextView tv_center;//中间title栏
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;//保存按钮
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;//返回按钮
    @Bind(R.id.tv_del)
    TextView tv_del;//删除按钮

    @Bind(R.id.iv_situation_img)
    ImageView iv_situation_img;//icon
    @Bind(R.id.tv_situation_name)
    TextView tv_situation_name;//tv 名字
    @Bind(R.id.gv_device)
    LBGridView gv_device;//设备的容器


    @Bind(R.id.sv_use)
    SwitchView sv_use;//使用 开关
    @Bind(R.id.sv_show)
    SwitchView sv_show;//显示在首页 开关
    /**
     * This shade and v_show_shade are made visible only when the scene has no devices, covering
     * both switches. initData hides them again as soon as the loaded scene has at least one
     * device.
     */
    @Bind(R.id.v_use_shade)
    View v_use_shade;
    @Bind(R.id.v_show_shade)
    View v_show_shade;
    @Bind(R.id.tv_dev_null)
    TextView tv_dev_null;//没有设备时的TV
    @Bind(R.id.ll_trigger_condition)
    LinearLayout ll_trigger_condition;//触发条件容器
    @Bind(R.id.tv_situation_condition)
    TextView tv_situation_condition;//触发条件 时间
    @Bind(R.id.tv_repeat)
    TextView tv_repeat;//重复
    /**
     * Test row. The current text of tv_test decides which trigger call onClick makes, and each
     * successful call swaps that text, so the label acts as the test state.
     */
    @Bind(R.id.rl_test)
    RelativeLayout rl_test;
    @Bind(R.id.iv_time_next)
    ImageView iv_time_next;//下一步箭头
    @Bind(R.id.tv_test)
    TextView tv_test;
    @Bind(R.id.ll_device_show)
    LinearLayout ll_device_show;
    @Bind(R.id.ll_use)
    LinearLayout ll_use;
    @Bind(R.id.ll_show)
    LinearLayout ll_show;
    /**
     * View highlighted by the first-run guide overlay built in showGuide, once the grid has
     * devices.
     */
    @Bind(R.id.ll_show_target)//圆形的显示
            LinearLayout ll_show_target;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;//删除按钮

    /**
     * Read from the intent extra "from". When it is 1, back, the left button and a successful save
     * go through goHome, and the delete row is hidden.
     */
    private int mFrom;//0-从菜单直接过来 1-从首页过来
    /**
     * Scene being edited. It is null until the first getData succeeds and is replaced by a new
     * object on every reload. Switches, grid taps and returned name/icon results change it in
     * place before the save button sends it.
     */
    private SceneModel mModel;
    private long mSceneId;//情景ID
    /**
     * Created by showGuide and dismissed from the Iknow dialog's click, because the guide is built
     * with auto-dismiss off.
     */
    private Guide guide = null;
    /**
     * Set by DeviceAdapter.getView to the most recent view built for position 0. The delayed guide
     * is shown only once this is non-null.
     */
    private View firstView = null;//第一个view 用于引导
    private DeviceAdapter deviceAdapter;
    /**
     * Set to 1 from the intent extra "haveDefault". It selects the default-device chooser activity
     * and makes goHome open HomiPlugSetActivity instead of MainActivity.
     */
    private int mHaveDefault; //是否有默认灯
    /**
     * Read from the intent only when mHaveDefault is 1, otherwise it stays null. It is forwarded
     * unchanged to the default-device chooser.
     */
    private DeviceSimpleModel mDefaultDev; //默认灯
    /**
     * Holds a temporary wait_connect view while the trigger row asks for a Bluetooth connection.
     * The view is removed after 10 s, when a connect event of type 0 arrives, or on the next
     * initData.
     */
    @Bind(R.id.rl_ble_connecting_time)
    RelativeLayout rl_ble_connecting_time;

    /**
     * Reads the intent extras, registers for Bluetooth connection events and creates both handlers
     * before the first getData. Both handlers are created here on the main thread, so their
     * runnables and messages run on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_set);
        // Missing extras default to 0. A bare intent therefore means mFrom 0, scene id 0 and no
        // default device.
        mFrom = getIntent().getIntExtra("from", 0);
        mSceneId = getIntent().getLongExtra("id", 0);
        mHaveDefault = getIntent().getIntExtra("haveDefault", 0);
        if (mHaveDefault == 1) {
            mDefaultDev = getIntent().getParcelableExtra("defaultDev");
        }
        // Registration is guarded so it happens at most once for this instance; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myHandler = new MyHandler();
        mHandler = new Handler();
        getData();
    }

    /**
     * Polling step used while a device of a timed scene still reports timer status 1. The
     * isDestroyed check stops reloading once the activity is gone, and getData may schedule this
     * runnable again.
     */
    private Runnable delayGetDataRunable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                getData();
            }
        }
    };

    /**
     * Fetches scene detail for the current home (RoomeConstants.mHomeModel) and mSceneId. On
     * success it replaces mModel, syncs the shared scene list, may schedule a poll, and rebuilds
     * the screen on the UI thread. On failure it only shows a toast, and mModel keeps its previous
     * value, which is null on the first load.
     */
    private void getData() {
        SceneCommand.findSceneDetail(RoomeConstants.mHomeModel.getId(), mSceneId, new LBCallBack<LBModel<SceneModel>>() {
            @Override
            public void onSuccess(LBModel<SceneModel> sceneModelLBModel) {
                mModel = sceneModelLBModel.data;
                //更新情景列表
                for (int i = 0; i < RoomeConstants.mSituationModellist.length; i++) {
                    if (RoomeConstants.mSituationModellist[i].getSceneId() == mSceneId) {
                        RoomeConstants.mSituationModellist[i] = mModel;
                        EventBus.getDefault().post(new RefreshEvent(3));
                    }
                }
                boolean haveTimer = false;
                // Only timed scenes (trigger type 2) are polled; manual scenes never schedule a
                // reload. haveTimer becomes true if any device reports timer status 1.
                if (mModel.getTriggerType() == 2) {
                    if (mModel.getSceneDeviceList() != null) {//存在设备的情况刷新状态
                        for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                            if (m.getTimerStatus() == 1) {//定时下发中
                                haveTimer = true;
                            }
                        }
                        // removeCallbacks first keeps at most one reload pending, so repeated
                        // successes do not stack polls. Example: two devices with timer status 1
                        // still give a single reload 4000 ms later, and polling continues until no
                        // device reports 1.
                        if (haveTimer) {
                            mHandler.removeCallbacks(delayGetDataRunable);
                            mHandler.postDelayed(delayGetDataRunable, 4000);
                        }

                    }
                }
                // The network callback may arrive off the UI thread, so all view work is posted
                // with runOnUiThread. initView only sets the same listeners again, so repeating it
                // on each reload is harmless.
                SceneSetActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        initData();
                        initView();
                    }
                });

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }


    /**
     * Points every header, row, switch, delete and test view at this activity's onClick. It is run
     * after each successful load, and the repeated calls simply set the same listener again.
     */
    private void initView() {
        rl_situation_condition.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        rl_name_img.setOnClickListener(this);
        rl_situation_device.setOnClickListener(this);
        sv_use.setOnClickListener(this);
        sv_show.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        rl_test.setOnClickListener(this);
    }

    /**
     * Enable value as loaded. The save handler compares it with mModel's current enable to decide
     * whether Bluetooth timer commands must be sent again.
     */
    private int Oldenable;//原始启用状态
    /**
     * Set by setCurrentMac: 0 for a "mini" device and 1 for a "switch_bt" device, matching the
     * type argument given to setBle.
     */
    private int bleType;//连接设备类型
    /**
     * Null means the scene has no Bluetooth device, and many branches test it that way. Both
     * setCurrentMac and DeviceAdapter.getView write it.
     */
    private String mSceneDeviceMac;//蓝牙设备的mac
    /**
     * Written only while DeviceAdapter.getView draws a Bluetooth row. setCurrentMac does not reset
     * it, so it can still hold a value from an earlier render.
     */
    private String mSceneDeviceCode;//蓝牙设备的code

    /**
     * Pushes mModel into the views. It runs after each load and after each successful grid tap,
     * and it builds a new DeviceAdapter each time, so every grid row is redrawn from mModel's
     * device array.
     */
    private void initData() {
        Oldenable = mModel.getEnable();
        tv_situation_name.setText(mModel.getSceneName());
        setIcon(mModel.getIconNumber());
        // Delete is shown only when the screen was not opened from home (mFrom not 1) and the home
        // user role is 0.
        ll_del.setVisibility((mFrom != 1 && RoomeConstants.getHomeUserRole() == 0) ? View.VISIBLE : View.GONE);
        // The switches start from the model, but the no-device branch below forces both off again.
        // This matches the server reset that finish performs for such scenes.
        sv_use.setOpened((mModel.getEnable() == 1) ? true : false);
        // Clears any wait indicator left by an earlier connection request.
        rl_ble_connecting_time.removeAllViews();
        rl_right.setVisibility(View.VISIBLE);
        // Type 1 hides the use row and the repeat text. Any other value is treated as timed and
        // reads getTriggerTimerDTO, so a timed scene must carry a timer DTO.
        if (mModel.getTriggerType() == 1) { //手动
            tv_situation_condition.setText(getResources().getString(R.string.manual_scene_1));
            tv_center.setText(getResources().getString(R.string.situation_detail_1));
            ll_use.setVisibility(View.GONE);
            tv_repeat.setVisibility(View.GONE);
        } else {
            tv_repeat.setVisibility(View.VISIBLE);
            tv_center.setText(getResources().getString(R.string.situation_detail_2));
            iv_time_next.setVisibility(View.VISIBLE);
            ll_trigger_condition.setVisibility(View.VISIBLE);
            // Time types 0 and 1 show a fixed label. Only type 2 shows a time built from hour and
            // minute, each passed through IntegerUtil.getDoubleStr and joined with ":", plus
            // repeat text. For types 0 and 1 tv_repeat keeps whatever text it already had.
            switch (mModel.getTriggerTimerDTO().getTimeType()) {
                case 0:
                    tv_situation_condition.setText(getResources().getString(R.string.at_sunrise));
                    break;
                case 1:
                    tv_situation_condition.setText(getResources().getString(R.string.at_sunset));
                    break;
                case 2:
                    tv_situation_condition.setText(String.format(getResources().getString(R.string.scene_time), IntegerUtil.getDoubleStr(mModel.getTriggerTimerDTO().getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getTriggerTimerDTO().getMinute())));
                    tv_repeat.setText(IntegerUtil.getRepeatStr(SceneSetActivity.this, mModel.getTriggerTimerDTO().getRepeatOptions(), 0));
                    break;
            }
        }

        sv_show.setOpened((mModel.getDispIndex() == 1) ? true : false);

        //记录情景中的蓝牙设备
        setCurrentMac();

        // With at least one device, the shades are hidden and the grid is shown with a fresh
        // adapter. With none, the grid is hidden, the empty text shows and both switches are
        // forced off.
        if (mModel.getSceneDeviceList() != null && mModel.getSceneDeviceList().length > 0) {
            v_use_shade.setVisibility(View.GONE);
            v_show_shade.setVisibility(View.GONE);
            gv_device.setVisibility(View.VISIBLE);
            // Here ll_show keeps its layout space but is not visible, whereas the empty case
            // removes it with GONE.
            ll_show.setVisibility(View.INVISIBLE);
            deviceAdapter = new DeviceAdapter(SceneSetActivity.this, mModel.getSceneDeviceList());
            gv_device.setAdapter(deviceAdapter);
            // The guide is delayed 1 s so the grid can lay out and getView can set firstView. The
            // new Handler is created on the UI thread, so the runnable runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isshowGuide()) {
                        if (firstView != null) {
                            // The preference flag is written before the guide is shown, so
                            // isshowGuide returns false on later visits however this guide is
                            // closed.
                            CommonPrefs.getInstance(SceneSetActivity.this).setHome_Scene_Device_Not_First(1);
                            showGuide(ll_show_target);
                            // The guide is built with auto-dismiss off, so it closes only through
                            // this Iknow dialog, whose click dismisses both the dialog and the
                            // guide.
                            final Iknow i_konw = new Iknow(SceneSetActivity.this);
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
        } else {
            gv_device.setVisibility(View.GONE);
            ll_show.setVisibility(View.GONE);
            ll_device_show.setVisibility(View.GONE);
            tv_dev_null.setVisibility(View.VISIBLE);
            v_use_shade.setVisibility(View.VISIBLE);
            v_show_shade.setVisibility(View.VISIBLE);
            // Only the switch views change here; mModel's enable and dispIndex are reset on the
            // server by finish when the screen closes.
            sv_use.setOpened(false);
            sv_show.setOpened(false);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // For a timed scene containing a Bluetooth device, deletion goes ahead only while that
            // device is connected, because its timers are cleared over Bluetooth afterwards.
            // Otherwise a connection is requested and no dialog appears, so the user taps delete
            // again once connected.
            case R.id.tv_del:
                boolean goTrue = true;
                if (mModel.getTriggerType() == 2) {
                    if (mSceneDeviceMac != null) {
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mSceneDeviceMac)) {
                            goTrue = true;
                        } else {
                            goTrue = false;
                            UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                            setBle(bleType, mSceneDeviceMac, "", mSceneDeviceCode);
                        }
                    }
                }
                if (goTrue) {
                    final TipDialog tip_dialog = new TipDialog(SceneSetActivity.this);
                    tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                    // The warning text differs between manual scenes (type 1) and all other
                    // trigger types.
                    tip_dialog.setmTipStr((mModel.getTriggerType() == 1) ? getResources().getString(R.string.del_situation_tip) : getResources().getString(R.string.del_situation_tip_1));
                    tip_dialog.setmBottomRightStr(getResources().getString(R.string.del_situation));
                    tip_dialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tip_dialog.dismiss();
                            // The empty statement means a confirm tap does nothing while another
                            // request is loading.
                            if (isLoading) ;
                            else {
                                showLoading();
                                SceneCommand.delScene(mModel.getSceneId(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> stringLBModel) {
                                        // RefreshEvent(1) is posted as soon as the server
                                        // confirms, before any device timers are cleared.
                                        EventBus.getDefault().post(new RefreshEvent(1));
                                        // For a timed Bluetooth scene, message 2 makes MyHandler
                                        // send timer commands with enable 0 to each Bluetooth
                                        // device and then call clearLoading. Otherwise
                                        // clearLoading runs directly from this callback.
                                        if (mModel.getTriggerType() == 2 && mSceneDeviceMac != null) {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            myHandler.sendMessage(msg);
                                        } else {
                                            clearLoading();
                                        }

                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        super.onFailure(errorMsg);
                                        onlyClearLoading();
                                        showToast(errorMsg);
                                    }
                                });
                            }
                        }
                    });
                    tip_dialog.show();
                }

                break;
            // Request code 0. onActivityResult copies back the extras sceneName and sceneIcon
            // without contacting the server.
            case R.id.rl_name_img:
                Intent intent_name_img = new Intent(SceneSetActivity.this, SceneNameAndIconActivity.class);
                intent_name_img.putExtra("from", 0);
                intent_name_img.putExtra("sceneName", mModel.getSceneName());
                intent_name_img.putExtra("sceneIcon", mModel.getIconNumber());
                startActivityForResult(intent_name_img, 0);
                break;
            // The code treats isOpened as the state after the tap. A change here only reaches
            // mModel; the server sees it when the save button sends updateScene.
            case R.id.sv_use:
                // With no devices, the switch is forced back off and mModel is left unchanged.
                if (mModel.getSceneDeviceList() != null && mModel.getSceneDeviceList().length != 0) {
                    if (mModel.getTriggerType() == 2) {
                        if (mSceneDeviceMac != null) {//如果有ble设备需判断是否同一设备 同一设备可以操作，不同设备提醒
                            if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mSceneDeviceMac)) {
                                if (sv_use.isOpened()) {
                                    mModel.setEnable(1);
                                } else {
                                    mModel.setEnable(0);
                                }
                            } else {
                                //切换开关状态并链接设备
                                if (sv_use.isOpened()) {
                                    sv_use.setOpened(false);
                                } else {
                                    sv_use.setOpened(true);
                                }
                                // In this branch the tap is undone by flipping the switch back,
                                // mModel's enable is untouched, and a connection to
                                // mSceneDeviceMac is requested with bleType. The user retries
                                // after the connection event arrives.
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                setBle(bleType, mSceneDeviceMac, "", mSceneDeviceCode);
                            }
                        }else{
                            if (sv_use.isOpened()) {
                                mModel.setEnable(1);
                            } else {
                                mModel.setEnable(0);
                            }
                        }
                    } else {
                        if (sv_use.isOpened()) {
                            mModel.setEnable(1);
                        } else {
                            mModel.setEnable(0);
                        }
                    }
                } else {
                    sv_use.setOpened(false);
                }
                break;
            // Follows the same pattern as sv_use without any Bluetooth check. dispIndex is sent to
            // the server only by the save button.
            case R.id.sv_show:
                if (mModel.getSceneDeviceList() != null && mModel.getSceneDeviceList().length != 0) {
                    if (sv_show.isOpened()) {
                        mModel.setDispIndex(1);
                    } else {
                        mModel.setDispIndex(0);
                    }
                } else {
                    sv_show.setOpened(false);
                }
                break;
            case R.id.rl_situation_condition:
                // Only timed scenes open the time editor; for manual scenes the tap does nothing.
                if (mModel.getTriggerType() == 2) {
                    if (mModel.getSceneDeviceList() != null)
                    for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                        // The first Bluetooth device in the list that is not the connected one
                        // stops the flow. A wait view is shown for 10 s, a connection is requested
                        // with type 0 for "mini" or 1 for "switch_bt", and the editor is not
                        // opened.
                        if (m.getDeviceModel().equals("mini") || m.getDeviceModel().startsWith("switch_bt")) {
                            if (RoomeConstants.mMac != null && m.getMacAddress().equals(RoomeConstants.mMac)) {

                            } else {
                                rl_ble_connecting_time.removeAllViews();
                                rl_ble_connecting_time.addView(LayoutInflater.from(SceneSetActivity.this).inflate(R.layout.wait_connect, null));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_ble_connecting_time.removeAllViews();
                                    }
                                }, 10000);
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                setBle(m.getDeviceModel().equals("mini") ? 0 : 1, m.getMacAddress(), "", m.getDeviceCode());
                                return;
                            }
                        }
                    }
                    Intent intent_trigger = new Intent(SceneSetActivity.this, SceneTriggerTimeActivity.class);
                    intent_trigger.putExtra("form", 0);
                    intent_trigger.putExtra("sceneId", mModel.getSceneId());
                    intent_trigger.putExtra("triggerTimerModel", mModel.getTriggerTimerDTO());
                    // An empty array is passed instead of null, so the time editor always receives
                    // an array extra.
                    intent_trigger.putExtra("sceneDeviceList", mModel.getSceneDeviceList() != null ? mModel.getSceneDeviceList() : new SceneDeviceModel[0]);
                    // Request code 2; the scene is reloaded on return.
                    startActivityForResult(intent_trigger, 2);
                }
                break;
            case R.id.rl_test: //测试
                // If the label reads the test string, the scene is triggered with 1 and the label
                // becomes the recovery string. Otherwise it is triggered with 0 and the label
                // returns to the test string.
                if (tv_test.getText().toString().equals(getResources().getString(R.string.situation_test))) {
                    UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.situation_test), Toast.LENGTH_SHORT);
                    // Current Bluetooth device states are captured before triggering, so that the
                    // recovery branch can send them back later.
                    if (mSceneDeviceMac != null) {
                        saveBledevStatus();
                    }
                    SceneCommand.triggerScene(mModel.getSceneId(), 1, new LBCallBack<LBModel<TriggerSceneModel>>() {
                        @Override
                        public void onSuccess(LBModel<TriggerSceneModel> triggerResult) {
                            SceneSetActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_test.setText(R.string.recovery);
                                }
                            });
                            // Message 1 is routed through myHandler, which was created on the UI
                            // thread, so the Bluetooth commands are sent there and not on the
                            // network callback's thread.
                            if (mSceneDeviceMac != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                        }
                    });
                } else {
                    SceneCommand.triggerScene(mModel.getSceneId(), 0, new LBCallBack<LBModel<TriggerSceneModel>>() {
                        @Override
                        public void onSuccess(LBModel<TriggerSceneModel> triggerResult) {
                            SceneSetActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_test.setText(R.string.situation_test);
                                }
                            });
                            if (mSceneDeviceMac != null) {
                                // Replays the states captured by saveBledevStatus at the last
                                // test, but only to the device that is currently connected.
                                recoverBledevStatus();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                        }
                    });
                }
                break;
            case R.id.rl_situation_device:
                // Device selection needs the home's device list. A null home model or an empty
                // device array only shows a toast.
                if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
                    UIUtil.showToast(SceneSetActivity.this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
                } else {
                    // havdev becomes true if at least one home device has one of the listed
                    // models; devices of any other model cannot start scene device selection.
                    boolean havdev = false;
                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        switch (deviceModel.getDeviceModel()) {
                            case "lamp_le":
                            case "mini":
                            case "switch_zb_1":
                            case "switch_zb_2":
                            case "switch_zb_3":
                            case "switch_bt_1":
                            case "switch_bt_2":
                            case "switch_bt_3":
                                havdev = true;
                                break;
                        }

                    }
                    if (havdev) {
                        // mHaveDefault picks between two chooser activities. Only the default
                        // variant receives the haveDefault and defaultDev extras.
                        Intent intent_chose_device = new Intent(SceneSetActivity.this, mHaveDefault == 1 ? SceneTriggerDefaultDeviceActivity.class : SceneTriggerDeviceActivity.class);
                        if (mHaveDefault == 1) {
                            intent_chose_device.putExtra("haveDefault", mHaveDefault);
                            intent_chose_device.putExtra("defaultDev", mDefaultDev);
                        }
                        intent_chose_device.putExtra("from", 0);
                        intent_chose_device.putExtra("sceneModel", mModel);
                        intent_chose_device.putExtra("id", mModel.getSceneId());
                        intent_chose_device.putExtra("triggerType", mModel.getTriggerType());
                        if (mModel.getTriggerType() == 2) {
                            // The timer DTO is marked with trigger type 2 in place before being
                            // sent, so mModel's own DTO carries that value afterwards too.
                            mModel.getTriggerTimerDTO().setTriggerType(2);
                            intent_chose_device.putExtra("triggerTimerModel", mModel.getTriggerTimerDTO());
                        }
                        // Request code 1; the scene is reloaded on return.
                        startActivityForResult(intent_chose_device, 1);
                    } else {
                        UIUtil.showToast(SceneSetActivity.this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.rl_left:
                // mFrom 0 just closes the screen, which also runs the empty-scene reset in finish.
                // Any other value leaves through goHome.
                if (mFrom == 0) {
                    finish();
                } else {
                    goHome();
                }
                break;
            case R.id.rl_right:
                // Only id, dispIndex, enable, name and icon are copied into a fresh SceneModel.
                // Its other fields stay at their defaults, so the update request carries just
                // these values.
                SceneModel model = new SceneModel();
                model.setSceneId(mModel.getSceneId());
                model.setDispIndex(mModel.getDispIndex());
                model.setEnable(mModel.getEnable());
                model.setSceneName(mModel.getSceneName());
                model.setIconNumber(mModel.getIconNumber());
                String jsonStr = new Gson().toJson(model);
                RequestBody formBody = RequestBody.create(RoomeConstants.JSON, jsonStr);
                // A save tap does nothing while another request is loading.
                if (isLoading) ;
                else {
                    showLoading();
                    SceneCommand.updateScene(formBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            // Shared-list entries with this scene id receive the edited display
                            // flag, trigger type, name and icon, and RefreshEvent(3) is posted for
                            // each match.
                            for (int j = 0; j < RoomeConstants.mSituationModellist.length; j++) {
                                if (RoomeConstants.mSituationModellist[j].getSceneId() == mModel.getSceneId()) {
                                    RoomeConstants.mSituationModellist[j].setDispIndex(mModel.getDispIndex());
                                    RoomeConstants.mSituationModellist[j].setTriggerType(mModel.getTriggerType());
                                    RoomeConstants.mSituationModellist[j].setSceneName(mModel.getSceneName());
                                    RoomeConstants.mSituationModellist[j].setIconNumber(mModel.getIconNumber());
                                    EventBus.getDefault().post(new RefreshEvent(3));
                                }
                            }
                            if (mModel.getTriggerType() == 2) {
                                // Bluetooth timers are rewritten only when enable changed since
                                // the last load. A rename or a display change alone sends nothing
                                // to the device.
                                if (Oldenable != mModel.getEnable()) {//开关变化了，更新状态
                                    if (mSceneDeviceMac != null) {//如果含有蓝牙设备
                                        // Each Bluetooth device in the scene gets one timer
                                        // command built from its timer number, the new enable
                                        // value, and the scene's hour, minute and repeat options.
                                        // Only the first action of each device is read.
                                        for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                                            if (m.getDeviceModel().equals("mini")) {
                                                switch (m.getSceneLampActionDTOs()[0].getActionName()) {
                                                    case "lamp_on_off":
                                                        // On/off lamp actions pass the action's onOff and a
                                                        // fixed final argument. Brightness actions pass a
                                                        // fixed on value and the stored brightness as the
                                                        // final argument instead.
                                                        MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), m.getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 0x32));
                                                        break;
                                                    case "lamp_adjust_bright":
                                                        MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), 0x01, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), m.getSceneLampActionDTOs()[0].getBright()));
                                                        break;
                                                }
                                            } else if (m.getDeviceModel().startsWith("switch_bt")) {
                                                // Sleeps 300 ms before each switch command, on the
                                                // thread running this callback.
                                                sleepSeconds(300);
                                                MainActivity.ble.SendStr(BleCommand.getSwitchTimingKeyCom(true, m.getTimerNumber(), mModel.getEnable(), m.getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), m.getBleKeyOption()));
                                            }
                                        }
                                    }
                                }
                            }
                            // Opened from home, the screen only clears loading and then leaves
                            // through goHome; otherwise clearLoading is used.
                            if (mFrom == 1) {
                                onlyClearLoading();
                                goHome();
                            } else {
                                clearLoading();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            onlyClearLoading();
                            showToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sets the scene icon drawable for the given number from IconListUtil, with style argument 1.
     */
    private void setIcon(int num) {
        iv_situation_img.setImageDrawable(IconListUtil.getSceneImageDrawable(SceneSetActivity.this, num, 1));
    }


    /**
     * Results with null data are ignored, and resultCode is never checked. Code 0 applies the
     * returned name and icon locally, while codes 1, 2 and 3 reload the whole scene with getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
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
    }

    //设置设备图标及开关状态下的颜色
    private void setIcon(RelativeLayout rl_item_device, ImageView img, TextView tv_item_room, TextView tv_item_name, TextView tv_item_desc, String model, int onoff, int iconNum) {
        // onoff 1 draws the row as active, with dark room and name text on a white background. Any
        // other value draws gray text on a gray background. The description text is gray in both
        // cases.
        img.setImageDrawable(IconListUtil.getDeviceImageDrawable(SceneSetActivity.this, model, onoff, iconNum, true));
        if (onoff == 1) {
            tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
            rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));
        } else {
            tv_item_room.setTextColor(getResources().getColor(R.color.c_999999));
            tv_item_name.setTextColor(getResources().getColor(R.color.c_999999));
            tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
            rl_item_device.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_gray));
        }
    }

    /**
     * Hands the connection request to the shared BleConnectHelper. The command is empty for plain
     * connects and is a prepared key or brightness command when MyHandler runs a test.
     */
    private void setBle(int type, String mac, String command, String deviceCode) {
        BleConnectHelper.getInstance().setBle(type, mac, command, deviceCode);
    }


    /**
     * Grid adapter over the scene's device array. Each row shows the device's current action, a
     * Bluetooth mark for Bluetooth devices, and the timer status of other devices in timed scenes.
     * A tap flips the action and posts it to the server; a long press opens the action editor.
     * Drawing rows also writes mSceneDeviceMac, mSceneDeviceCode and firstView.
     */
    private class DeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private SceneDeviceModel[] mList;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, SceneDeviceModel[] list) {
            mContext = context;
            // initData passes mModel.getSceneDeviceList() here. Taps change these device objects
            // through mList and later write them back into mModel's array by device code.
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; all row logic indexes mList by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is not reused, so listeners
            // and firstView always refer to a freshly built view.
            View view = mInflater
                    .inflate(R.layout.item_device, null);
            final RelativeLayout rl_item_device = (RelativeLayout) view.findViewById(R.id.rl_item_device);
            final ImageView iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
            final TextView tv_item_room = (TextView) view.findViewById(R.id.tv_item_room);
            final TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            final TextView tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
            final RelativeLayout rl_top_right = (RelativeLayout) view.findViewById(R.id.rl_top_right);
            final ImageView iv_top_right = (ImageView) view.findViewById(R.id.iv_top_right);
            final RelativeLayout rl_item_loading = (RelativeLayout) view.findViewById(R.id.rl_item_loading);
            final ImageView iv_item_bt = (ImageView) view.findViewById(R.id.iv_item_bt); /*
            *********************************************************************
            *设置基础属性
            **********************************************************************/
            tv_item_room.setText("" + mList[position].getRoomName());
            tv_item_name.setText("" + mList[position].getUserDeviceName());
            iv_item_bt.setVisibility(View.GONE);

            // Each action in the device's action array is drawn in turn, so when there are several
            // actions the last recognized one decides the icon and text. Unknown action names or
            // device types leave the row as inflated.
            switch (mList[position].getDeviceType()) {
                case "lamp":
                    if (mList[position].getSceneLampActionDTOs() != null) {
                        for (int i = 0; i < mList[position].getSceneLampActionDTOs().length; i++) {
                            switch (mList[position].getSceneLampActionDTOs()[i].getActionName()) {
                                case "lamp_on_off":
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), mList[position].getSceneLampActionDTOs()[i].getOnOff(), mList[position].getUserIconNum());
                                    tv_item_desc.setText((mList[position].getSceneLampActionDTOs()[i].getOnOff() == 0) ? getResources().getString(R.string.close) : getResources().getString(R.string.open));
                                    break;
                                case "lamp_adjust_bright":
                                    // Brightness actions always draw the on icon and show a
                                    // percent. Example: bright 80 shows the brightness label
                                    // followed by "80%".
                                    setIcon(rl_item_device, iv_item_img, tv_item_room, tv_item_name, tv_item_desc, mList[position].getDeviceModel(), 1, mList[position].getUserIconNum());
                                    tv_item_desc.setText(getResources().getString(R.string.brightness) + mList[position].getSceneLampActionDTOs()[i].getBright() + "%");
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
                                    tv_item_desc.setText((mList[position].getSceneSwitchActionDTOs()[i].getOnOff() == 0) ? getResources().getString(R.string.close) : getResources().getString(R.string.open));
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
            /*
            *********************************************************************
            *如果为蓝牙设备需要显示bt状态
            **********************************************************************/
            switch (mList[position].getDeviceModel()) {
                case "mini":
                    // Drawing a Bluetooth row records its MAC and code in the activity fields, so
                    // with several Bluetooth devices the row drawn last wins.
                    mSceneDeviceMac = mList[position].getMacAddress();
                    mSceneDeviceCode = mList[position].getDeviceCode();
                    // The Bluetooth icon shows the on image only when this device's MAC equals the
                    // connected RoomeConstants.mMac; otherwise it shows the off image.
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
            }
            /*
            *********************************************************************
            *定时情景下，非蓝牙设备显示定时下发状态
            **********************************************************************/
            if (mModel.getTriggerType() == 2) {
                // Only non-Bluetooth devices of timed scenes show a timer status. Status 0 clears
                // the indicators, 1 adds the wait view, 2 shows the failure icon, and any other
                // value leaves the row unchanged.
                if (!mList[position].getDeviceModel().equals("mini") && !mList[position].getDeviceModel().startsWith("switch_bt")) {
                    switch (mList[position].getTimerStatus()) {
                        case 0://成功
                            showTopRightIcon(rl_item_loading, false);
                            rl_top_right.setVisibility(View.GONE);
                            break;
                        case 1://传输中
                            showTopRightIcon(rl_item_loading, true);
                            rl_top_right.setVisibility(View.GONE);
                            break;
                        case 2://失败
                            showTopRightIcon(rl_item_loading, false);
                            rl_top_right.setVisibility(View.VISIBLE);
                            iv_top_right.setImageDrawable(getResources().getDrawable(R.mipmap.index_scene_timing_fail));
                            break;
                    }
                }
            }
            /*
            *********************************************************************
            *设置属性点击
            **********************************************************************/
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In a timed scene, a Bluetooth row can be changed only while its device is
                    // connected. Otherwise a connection is requested (type 0 for "mini", 1 for
                    // "switch_bt"), a wait view is shown on the row for 10 s, and the tap ends.
                    if (mModel.getTriggerType() == 2) {
                        if (mList[position].getDeviceModel().equals("mini")) {
                            if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {

                            } else {
                                setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_item_loading, true);
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return;
                            }
                        } else if (mList[position].getDeviceModel().startsWith("switch_bt")) {
                            if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {

                            } else {
                                setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_item_loading, true);
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                    }
                    // Lamp actions cycle between off and brightness 80: onOff 0 becomes
                    // lamp_adjust_bright 80, while onOff 1 or any brightness action becomes
                    // lamp_on_off 0. Example: off, then 80, then off again.
                    if (mList[position].getDeviceType().equals("lamp")) {
                        if (mList[position].getSceneLampActionDTOs() != null) {
                            for (int n = 0; n < mList[position].getSceneLampActionDTOs().length; n++) {
                                switch (mList[position].getSceneLampActionDTOs()[n].getActionName()) {
                                    case "lamp_on_off":
                                        if (mList[position].getSceneLampActionDTOs()[n].getOnOff() == 0) {
                                            SceneDeviceActionModel[] actions_l = new SceneDeviceActionModel[1];
                                            SceneDeviceActionModel actionModel_1 = new SceneDeviceActionModel();
                                            actionModel_1.setActionName("lamp_adjust_bright");
                                            actionModel_1.setBright(80);
                                            actions_l[0] = actionModel_1;
                                            // Each case replaces the action array with a single
                                            // new action. The loop condition re-reads the length,
                                            // so after a replacement the loop ends once n reaches
                                            // 1.
                                            mList[position].setSceneLampActionDTOs(actions_l);
                                        } else {
                                            SceneDeviceActionModel[] actions = new SceneDeviceActionModel[1];
                                            SceneDeviceActionModel actionModel = new SceneDeviceActionModel();
                                            actionModel.setActionName("lamp_on_off");
                                            actionModel.setOnOff(0);
                                            actions[0] = actionModel;
                                            mList[position].setSceneLampActionDTOs(actions);
                                        }
                                        break;
                                    case "lamp_adjust_bright":
                                        SceneDeviceActionModel[] actions = new SceneDeviceActionModel[1];
                                        SceneDeviceActionModel actionModel = new SceneDeviceActionModel();
                                        actionModel.setActionName("lamp_on_off");
                                        actionModel.setOnOff(0);
                                        actions[0] = actionModel;
                                        mList[position].setSceneLampActionDTOs(actions);
                                        break;
                                }
                            }
                        }
                    } else if (mList[position].getDeviceType().equals("switch")) {
                        if (mList[position].getSceneSwitchActionDTOs() != null) {
                            for (int n = 0; n < mList[position].getSceneSwitchActionDTOs().length; n++) {
                                switch (mList[position].getSceneSwitchActionDTOs()[n].getActionName()) {
                                    case "switch_key_on_off":
                                        SceneDeviceActionSwitchModel[] actions_s = new SceneDeviceActionSwitchModel[1];
                                        SceneDeviceActionSwitchModel actionModel_s = new SceneDeviceActionSwitchModel();
                                        actionModel_s.setActionName("switch_key_on_off");
                                        // Switch and wallplug actions just invert onOff: 0 becomes
                                        // 1, and any other value becomes 0.
                                        actionModel_s.setOnOff((mList[position].getSceneSwitchActionDTOs()[n].getOnOff() == 0) ? 1 : 0);
                                        actions_s[0] = actionModel_s;
                                        mList[position].setSceneSwitchActionDTOs(actions_s);
                                        break;
                                }
                            }
                        }
                    } else if (mList[position].getDeviceType().equals("wallplug")) {
                        if (mList[position].getSceneWallplugActionDTOs() != null) {
                            for (int n = 0; n < mList[position].getSceneWallplugActionDTOs().length; n++) {
                                switch (mList[position].getSceneWallplugActionDTOs()[n].getActionName()) {
                                    case "wallplug_on_off":
                                        SceneDeviceActionWallplugModel[] actions_s = new SceneDeviceActionWallplugModel[1];
                                        SceneDeviceActionWallplugModel actionModel_s = new SceneDeviceActionWallplugModel();
                                        actionModel_s.setActionName("wallplug_on_off");
                                        actionModel_s.setOnOff((mList[position].getSceneWallplugActionDTOs()[n].getOnOff() == 0) ? 1 : 0);
                                        actions_s[0] = actionModel_s;
                                        mList[position].setSceneWallplugActionDTOs(actions_s);
                                        break;
                                }
                            }
                        }
                    }
                    //添加设备postParams
                    JSONObject jsonObject1 = new JSONObject();
                    // The request body carries deviceCode, sceneId and a one-element action array
                    // named after the device type; switches also send keyOption. Only index 0 is
                    // read because the tap left a single action. Example:
                    // {"deviceCode":…,"sceneId":…,"sceneLampActionDTOs":[{"actionName":"lamp_adjust_bright","bright":80}]}.
                    JSONArray jsonArray1 = new JSONArray();
                    try {
                        jsonObject1.put("deviceCode", mList[position].getDeviceCode());
                        jsonObject1.put("sceneId", mModel.getSceneId());
                        JSONObject jsonobj;
                        jsonobj = new JSONObject();
                        if (mList[position].getDeviceType().equals("lamp")) {
                            switch (mList[position].getSceneLampActionDTOs()[0].getActionName()) {
                                case "lamp_on_off":
                                    jsonobj.put("actionName", "lamp_on_off");
                                    jsonobj.put("onOff", mList[position].getSceneLampActionDTOs()[0].getOnOff());
                                    break;
                                case "lamp_adjust_bright":
                                    jsonobj.put("actionName", "lamp_adjust_bright");
                                    jsonobj.put("bright", mList[position].getSceneLampActionDTOs()[0].getBright());
                                    break;
                            }
                            jsonArray1.put(jsonobj);
                            jsonObject1.put("sceneLampActionDTOs", jsonArray1);
                        } else if (mList[position].getDeviceType().equals("switch")) {
                            jsonObject1.put("keyOption", mList[position].getKeyOption());
                            jsonobj.put("actionName", "switch_key_on_off");
                            jsonobj.put("onOff", mList[position].getSceneSwitchActionDTOs()[0].getOnOff());
                            jsonArray1.put(jsonobj);
                            jsonObject1.put("sceneSwitchActionDTOs", jsonArray1);
                        } else if (mList[position].getDeviceType().equals("wallplug")) {
                            switch (mList[position].getSceneWallplugActionDTOs()[0].getActionName()) {
                                case "wallplug_on_off":
                                    jsonobj.put("actionName", "wallplug_on_off");
                                    jsonobj.put("onOff", mList[position].getSceneWallplugActionDTOs()[0].getOnOff());
                                    break;
                            }
                            jsonArray1.put(jsonobj);
                            jsonObject1.put("sceneWallplugActionDTOs", jsonArray1);
                        }
                    } catch (JSONException e) {
                        // A JSON error only prints the stack trace; the request below still sends
                        // whatever fields were already set.
                        e.printStackTrace();
                    }
                    // While another request is loading nothing is sent, but the action change made
                    // above remains on the device object in memory.
                    if (isLoading) ;
                    else {
                        showLoading();
                        RequestBody formBody = RequestBody.create(RoomeConstants.JSON, jsonObject1.toString());
                        SceneCommand.update(mList[position].getDeviceType(), formBody, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
                            @Override
                            public void onSuccess(LBModel<SceneUpActionsResModel> updateResult) {
                                // For timed scenes, the device's timer status is set to 0 locally.
                                // Bluetooth devices also get a timer command with enable 1, using
                                // the timer number (and, for switches, the key option) returned by
                                // the server.
                                if (mModel.getTriggerType() == 2) {
                                    mList[position].setTimerStatus(0);
                                    if (mList[position].getDeviceModel().equals("mini")) {
                                        switch (mList[position].getSceneLampActionDTOs()[0].getActionName()) {
                                            case "lamp_on_off":
                                                MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, updateResult.data.getTimerNumber(), 1, mList[position].getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 0x32));
                                                break;
                                            case "lamp_adjust_bright":
                                                MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, updateResult.data.getTimerNumber(), 1, 0x01, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mList[position].getSceneLampActionDTOs()[0].getBright()));
                                                break;
                                        }
                                    } else if (mList[position].getDeviceModel().startsWith("switch_bt")) {
                                        MainActivity.ble.SendStr(BleCommand.getSwitchTimingKeyCom(true, updateResult.data.getTimerNumber(), 1, mList[position].getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), updateResult.data.getBleKeyOption()));
                                    }
                                }
                                // The updated device is written back into mModel by device code.
                                // For switches the key option must match as well, so one key of a
                                // multi-key switch does not overwrite another key's entry.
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
                                EventBus.getDefault().post(new RefreshEvent(3));
                                // initData rebuilds the adapter from mModel, so the grid shows the
                                // new action.
                                SceneSetActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });
                                onlyClearLoading();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                onlyClearLoading();
                                showToast(errorMsg);
                                // On failure the scene is reloaded from the server, which discards
                                // the local action change.
                                SceneSetActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getData();
                                    }
                                });
                            }
                        });
                    }


                }
            });
            /*
            *********************************************************************
            *长按设置
            **********************************************************************/
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Long press uses the same connection check as a tap. Every path returns
                    // false, so the long press is not consumed.
                    if (mModel.getTriggerType() == 2) {
                        if (mList[position].getDeviceModel().equals("mini")) {
                            if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {

                            } else {
                                setBle(0, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_item_loading, true);
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return false;
                            }
                        } else if (mList[position].getDeviceModel().startsWith("switch_bt")) {
                            if (RoomeConstants.mMac != null && mList[position].getMacAddress().equals(RoomeConstants.mMac)) {

                            } else {
                                setBle(1, mList[position].getMacAddress(), "", mList[position].getDeviceCode());
                                showTopRightIcon(rl_item_loading, true);
                                UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                return false;
                            }
                        }
                    }
                    // A blur snapshot of this screen is taken first. The action editor opens only
                    // when the blur completes, without a transition animation, and request code 3
                    // makes the scene reload on return.
                    BlurBehind.getInstance().execute(SceneSetActivity.this, new OnBlurCompleteListener() {

                        @Override
                        public void onBlurComplete() {
                            Intent intent = new Intent(SceneSetActivity.this, SceneDeviceActionActivity.class);
                            intent.putExtra("model", mList[position]);
                            intent.putExtra("sceneid", mModel.getSceneId());
                            intent.putExtra("devicemodel", mList[position].getDeviceModel());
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

            // getView can be called for position 0 more than once, so firstView holds the most
            // recent view built for that position.
            if (position == 0) {
                firstView = view;
            }
            return view;
        }

        /*
            *********************************************************************
            *显示或隐藏等待连接，显示10秒后自动隐藏
            **********************************************************************/
        private void showTopRightIcon(RelativeLayout rl_item_loading, boolean flag) {
            if (flag) {
                rl_item_loading.addView(mInflater.inflate(R.layout.wait_connect, null));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTopRightIcon(rl_item_loading, false);
                    }
                }, 10000);
            } else {
                rl_item_loading.removeAllViews();
            }
        }
    }

    /**
     * Runs on the main thread for each BleConnectEvent. Events are ignored when no MAC is recorded
     * as connected. Type 0 schedules a clock sync and clears the trigger row's wait view, and
     * other types do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        EventBus.clearCaches();
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
        } else {
            switch (event.mType) {
                case 0://连接成功，同步时间
                    // The time fields are read now but sent 1 s later, so the device gets a clock
                    // about one second old. The year is sent as its last two digits (year % 100),
                    // and the month is shifted from Calendar's 0-based value, so January is sent
                    // as 1.
                    Calendar c = Calendar.getInstance();// 获取日历实例
                    final int year = c.get(Calendar.YEAR) % 100;
                    final int month = c.get(Calendar.MONTH) + 1;
                    final int day = c.get(Calendar.DAY_OF_MONTH);
                    final int hour = c.get(Calendar.HOUR_OF_DAY);
                    final int minute = c.get(Calendar.MINUTE);
                    final int second = c.get(Calendar.SECOND);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.ble.SendStr(BleCommand.getDateTimeCom(true, year, month, day, hour, minute, second));
                        }
                    }, 1000);
                    rl_ble_connecting_time.removeAllViews();
                    UIUtil.showToast(this, getResources().getString(R.string.ble_connecting_success), Toast.LENGTH_SHORT);
                    break;
            }
        }
    }


    private MyHandler myHandler;
    /**
     * Snapshot of home Bluetooth device states taken by saveBledevStatus before a test and
     * replayed by recoverBledevStatus after it.
     */
    private ArrayList<DeviceModel> BleDevList;
    /**
     * Posts the polling runnable from getData; it is created in onCreate on the UI thread.
     */
    private Handler mHandler;

    /**
     * Runs Bluetooth command batches on the UI thread. Message 1 sends each Bluetooth device of
     * the scene its test action, either directly when connected or through setBle with the command
     * attached. Message 2 sends each Bluetooth device a timer command with enable 0 after deletion
     * and then calls clearLoading.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://测试
                    if (mModel.getSceneDeviceList() != null) {
                        for (int i = 0; i < mModel.getSceneDeviceList().length; i++) {
                            if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("mini")) {
                                switch (mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getActionName()) {
                                    case "lamp_on_off":
                                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                            // A connected lamp gets an on/off key command built
                                            // from the action's onOff with fixed remaining
                                            // arguments. For brightness actions,
                                            // clearlastCommandStr runs before the brightness
                                            // command is sent.
                                            MainActivity.ble.SendStr(BleCommand.getKeyCom(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255));
                                        } else {
                                            UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                            // Not connected: a toast is shown and the same command
                                            // is handed to setBle together with the MAC and device
                                            // code.
                                            setBle(0, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getKeyCom(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255), mModel.getSceneDeviceList()[i].getDeviceCode());
                                        }
                                        break;
                                    case "lamp_adjust_bright":
                                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                            MainActivity.ble.clearlastCommandStr();
                                            MainActivity.ble.SendStr(BleCommand.getBrightness(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright()));
                                        } else {
                                            UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                            setBle(0, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getBrightness(true, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright()), mModel.getSceneDeviceList()[i].getDeviceCode());
                                        }
                                        break;
                                }
                            } else if (mModel.getSceneDeviceList()[i].getDeviceModel().startsWith("switch_bt")) {
                                if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getSceneDeviceList()[i].getMacAddress())) {
                                    // Sleeps 500 ms on the UI thread before each connected switch
                                    // command.
                                    sleepSeconds(500);
                                    MainActivity.ble.SendStr(BleCommand.getSwitchKeyCom(true, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), 1, mModel.getSceneDeviceList()[i].getBleKeyOption()));
                                } else {
                                    UIUtil.showToast(SceneSetActivity.this, getResources().getString(R.string.ble_connecting), Toast.LENGTH_SHORT);
                                    setBle(1, mModel.getSceneDeviceList()[i].getMacAddress(), BleCommand.getSwitchKeyCom(true, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), 1, mModel.getSceneDeviceList()[i].getBleKeyOption()), mModel.getSceneDeviceList()[i].getDeviceCode());
                                }
                            }
                        }
                    }
                    break;
                case 2://删除后关闭设备定时
                    // Commands are sent without checking RoomeConstants.mMac; the delete tap went
                    // ahead only when mSceneDeviceMac was the connected device.
                    for (int i = 0; i < mModel.getSceneDeviceList().length; i++) {
                        if (mModel.getSceneDeviceList()[i].getDeviceModel().equals("mini")) {
                            switch (mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getActionName()) {
                                case "lamp_on_off":
                                    MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), 50));
                                    break;
                                case "lamp_adjust_bright":
                                    MainActivity.ble.SendStr(BleCommand.getTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, 0x01, mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mModel.getSceneDeviceList()[i].getSceneLampActionDTOs()[0].getBright()));
                                    break;
                            }
                        } else if (mModel.getSceneDeviceList()[i].getDeviceModel().startsWith("switch_bt")) {
                            MainActivity.ble.SendStr(BleCommand.getSwitchTimingKeyCom(true, mModel.getSceneDeviceList()[i].getTimerNumber(), 0, mModel.getSceneDeviceList()[i].getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getTriggerTimerDTO().getHour(), mModel.getTriggerTimerDTO().getMinute(), 0, mModel.getTriggerTimerDTO().getRepeatOptions(), mModel.getSceneDeviceList()[i].getBleKeyOption()));
                        }
                    }
                    clearLoading();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets mSceneDeviceMac to null and then scans every device, so the last Bluetooth device in
     * the array decides both the MAC and bleType. When there is none, bleType keeps its previous
     * value.
     */
    private void setCurrentMac() {
        mSceneDeviceMac = null;
        if (mModel.getSceneDeviceList() != null) {
            for (SceneDeviceModel m : mModel.getSceneDeviceList()) {
                if (m.getDeviceModel().equals("mini")) {
                    bleType = 0;
                    mSceneDeviceMac = m.getMacAddress();
                } else if (m.getDeviceModel().startsWith("switch_bt")) {
                    bleType = 1;
                    mSceneDeviceMac = m.getMacAddress();
                }
            }
        }
    }

    /**
     * Returns true until the guide flag in CommonPrefs has been set to 1.
     */
    private boolean isshowGuide() {
        if (CommonPrefs.getInstance(SceneSetActivity.this).getHome_Scene_Device_Not_First() == 1) {
            return false;
        } else {
            return true;
        }
    }

    //保存ble设备状态

    private void saveBledevStatus() {
        if (BleDevList == null) {
            BleDevList = new ArrayList<>();
        } else {
            BleDevList.clear();
        }
        for (DeviceModel m : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            switch (m.getDeviceModel()) {
                case "mini":
                    for (SceneDeviceModel sm : mModel.getSceneDeviceList()) {
                        if (sm.getDeviceCode().equals(m.getDeviceCode())) {
                            DeviceModel model=new DeviceModel();
                            model.setMacAddress(m.getMacAddress());
                            model.setDeviceModel(m.getDeviceModel());
                            model.setLampOnOff(m.getLampOnOff());
                            model.setLampBright(m.getLampBright());
                            model.setDeviceCode(m.getDeviceCode());
                            BleDevList.add(model);
                        }
                    }
                    break;
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                    for (SceneDeviceModel sm : mModel.getSceneDeviceList()) {
                        if (sm.getDeviceCode().equals(m.getDeviceCode())&&(sm.getKeyOption()==m.getKeyOption())) {
                            DeviceModel model=new DeviceModel();
                            model.setMacAddress(m.getMacAddress());
                            model.setDeviceModel(m.getDeviceModel());
                            model.setLampOnOff(m.getLampOnOff());
                            model.setKeyOption(m.getKeyOption());
                            model.setDeviceCode(m.getDeviceCode());
                            BleDevList.add(model);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only the currently connected device is restored; other saved entries are skipped. A saved
     * lamp that was off gets an off key command, otherwise its saved brightness. Each switch entry
     * is followed by a 300 ms sleep, whether or not a command was sent.
     */
    private void recoverBledevStatus() {
        if (BleDevList != null && BleDevList.size() > 0) {
            for (DeviceModel dev : BleDevList) {
                switch (dev.getDeviceModel()) {
                    case "mini":
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(dev.getMacAddress())) {
                            if (dev.getLampOnOff() == 0)
                                MainActivity.ble.SendStr(BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
                            else
                                MainActivity.ble.SendStr(BleCommand.getBrightness(true, dev.getLampBright()));
                        }
                        break;
                    case "switch_bt_1":
                    case "switch_bt_2":
                    case "switch_bt_3":
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(dev.getMacAddress())) {
                            MainActivity.ble.SendStr(BleCommand.getSwitchKeyCom(true, dev.getLampOnOff(), 1, dev.getBleKeyOption()));
                        }
                        sleepSeconds(300);
                        break;
                }
            }
        }
    }

    /**
     * Builds a guide overlay that highlights targetView with rounded corners and a
     * SimpleComponent. Auto-dismiss and outside touches are off, and the visibility listener does
     * nothing. The instance is kept in guide so the Iknow dialog can close it.
     */
    private void showGuide(View targetView) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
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
        guide.show(SceneSetActivity.this);
    }


    @Override
    public void finish() {
        if (mModel != null) {
            if (mModel.getDispIndex() == 1 || mModel.getEnable() == 1) {//值不是0
                if (mModel.getSceneDeviceList() == null || mModel.getSceneDeviceList().length == 0) {//无设备
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("sceneId", mModel.getSceneId());
                        jsonObject1.put("dispIndex", 0);
                        jsonObject1.put("enable", 0);
                        RequestBody formBody = RequestBody.create(RoomeConstants.JSON, jsonObject1.toString());
                        SceneCommand.updateScene(formBody, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                for (int j = 0; j < RoomeConstants.mSituationModellist.length; j++) {
                                    if (RoomeConstants.mSituationModellist[j].getSceneId() == mModel.getSceneId() && (RoomeConstants.mSituationModellist[j].getDispIndex() == 1 || RoomeConstants.mSituationModellist[j].getEnable() == 1)) {
                                        RoomeConstants.mSituationModellist[j].setDispIndex(0);
                                        RoomeConstants.mSituationModellist[j].setEnable(0);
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
        }
        super.finish();
    }

    /**
     * Opens MainActivity, or HomiPlugSetActivity when mHaveDefault is not 0, and then finishes
     * this screen, which also runs the empty-scene reset in finish.
     */
    private void goHome() {
        if (mHaveDefault == 0) {
            Intent intent = new Intent(SceneSetActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {//有默认设备
            Intent intent = new Intent(SceneSetActivity.this, HomiPlugSetActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //延时，单位毫秒
    private void sleepSeconds(int seconds) {
        try {
            Thread.currentThread().sleep(seconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opened from home (mFrom 1), back goes through goHome. Otherwise the default back handling
     * runs, which finishes the activity and so runs the reset in finish.
     */
    @Override
    public void onBackPressed() {
        if (mFrom == 1) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }

}
