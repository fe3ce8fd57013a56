/*
 * A home-screen tile for one scene. It builds its row from a SceneModel and styles that row as
 * dimmed or active. A tap asks the server to trigger the scene, and results come back through
 * MyHandler on the Handler's thread. A server success updates the status text and then sends
 * Bluetooth commands to BLE devices through BleConnectHelper. SceneBleTriggerEvent
 * acknowledgements raise the success count while EventBus registration follows attach and detach.
 * The state it shares is isNeting and SucNum, plus the global RoomeConstants fields mMac,
 * mSituationID and mHomeDeviceModel.
 */
package com.belrovia.android.simpleroome.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.SceneBleTriggerEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionSwitchModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceActionWallplugModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.scene.NewSceneSetActivity;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout is inflated with a null root and is never added to this RelativeLayout, so callers
 * must place the View returned by getView() themselves.
 */
public class SceneItem extends RelativeLayout {

    private LayoutInflater inflater;
    private View view;
    private RelativeLayout rl_situation;
    private ImageView iv_situation;
    private TextView tv_situation_name;
    private TextView tv_situation_text;
    private RelativeLayout rl_time;
    private TextView tv_time_1;
    private TextView tv_time_2;
    private RelativeLayout rl_item_loading;
    /**
     * Set when a tap starts a trigger. Only the 10-second timeout posted in the click handler
     * clears it, so even a full success does not allow a new tap until that timeout runs.
     */
    private boolean isNeting = false;
    /**
     * Cached once at construction. The full-success rendering in MyHandler uses this copy instead
     * of reading the model again.
     */
    private int iconNum = 0;
    /**
     * Number of scene devices reported done. The server reply overwrites it, then each matching
     * Bluetooth acknowledgement adds one. A tap and the timeout reset it to zero.
     */
    private int SucNum = 0;
    /**
     * Holds the scene id, trigger type, enable flag, timer and device list that every method here
     * reads.
     */
    private SceneModel mSituationModel;
    private Context mContext;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread running the SceneItem
     * constructor. Network callbacks therefore reach the views on that thread instead of touching
     * them directly.
     */
    private MyHandler myHandler;

    /**
     * Order matters: inflater and myHandler must exist, and iconNum must be read, before initView,
     * because initView inflates views and its listeners use the handler. The isRegistered guard is
     * needed because the attach listener also registers, and EventBus rejects a second
     * registration of the same subscriber.
     */
    public SceneItem(Context context, SceneModel situationModel) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        myHandler = new MyHandler();
        mSituationModel = situationModel;
        iconNum = mSituationModel.getIconNumber();
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Finds the child views, wires the attach, click and long-press listeners, and then applies
     * the initial styling through initDate.
     */
    private void initView() {
        view = inflater.inflate(R.layout.item_scene, null);
        rl_situation = view.findViewById(R.id.rl_situation);
        iv_situation = view.findViewById(R.id.iv_situation);
        tv_situation_name = view.findViewById(R.id.tv_situation_name);
        tv_situation_text = view.findViewById(R.id.tv_situation_text);
        rl_time = view.findViewById(R.id.rl_time);
        tv_time_1 = view.findViewById(R.id.tv_time_1);
        tv_time_2 = view.findViewById(R.id.tv_time_2);
        rl_item_loading = view.findViewById(R.id.rl_item_loading);
        // Starts with an empty loading container, so no spinner shows until a tap adds one.
        rl_item_loading.removeAllViews();
        // Ties bus registration to the attach state of the inflated row, since that row, not this
        // layout, is what appears on screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(SceneItem.this)) {
                    EventBus.getDefault().register(SceneItem.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SceneItem.this);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled scene is blocked only for trigger types 2 and 3. A disabled scene of
                // any other trigger type still runs on tap.
                if (mSituationModel.getEnable() == 0 && (mSituationModel.getTriggerType() == 2 || mSituationModel.getTriggerType() == 3)) {
                    UIUtil.showToast(mContext, getResources().getString(R.string.situation_closed), Toast.LENGTH_SHORT);
                } else if (mSituationModel.getSceneDeviceList() != null && mSituationModel.getSceneDeviceList().length != 0) {
                    // Tapping a scene whose actions already match the known device states does
                    // nothing. When no home device states are known, isSameStatus reports false
                    // and the tap goes ahead.
                    if (isSameStatus()) {
                        return;
                    }
                    // A tap during a pending trigger is ignored, so the loading view is never
                    // added twice and no duplicate server request is sent.
                    if (!isNeting) {
                        SucNum = 0;
                        isNeting = true;
                        rl_time.setVisibility(GONE);
                        // The spinner stays until the timeout below or a full success in MyHandler
                        // removes it.
                        rl_item_loading.addView(inflater.inflate(R.layout.wait_connect, null));
                        // The reset is posted whether the request succeeds or fails. After 10000
                        // ms it clears the busy flag, the counter and the status text, and
                        // restores the time row.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isNeting = false;
                                SucNum = 0;
                                tv_situation_text.setText("");
                                tv_situation_text.setVisibility(GONE);
                                rl_time.setVisibility(VISIBLE);
                                rl_item_loading.removeAllViews();
                            }
                        }, 10000);
                        // On success, the handler gets what=1 with the server's count as obj and
                        // arg1=1. arg1=1 marks a server reply, the only case in which MyHandler
                        // goes on to send Bluetooth commands. On failure it gets what=0 with the
                        // message text.
                        SceneCommand.triggerScene(mSituationModel.getSceneId(), 1, new LBCallBack<LBModel<TriggerSceneModel>>() {
                            @Override
                            public void onSuccess(LBModel<TriggerSceneModel> model) {
                                System.out.println("发送处理结果");
                                Message message = new Message();
                                message.what = 1;
                                // Overwrites rather than adds, so any Bluetooth acknowledgement
                                // counted before this reply is lost from SucNum.
                                SucNum = model.data.getSucNum();
                                message.obj = SucNum;
                                message.arg1 = 1;
                                myHandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(String str) {
                                super.onFailure(str);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = str;
                                myHandler.sendMessage(message);
                            }
                        });
                    }
                }else {
                    // Reached when the scene has no devices at all, and also when the disabled
                    // check above did not apply.
                    UIUtil.showToast(mContext,getResources().getString(R.string.situation_device_tip_2), Toast.LENGTH_SHORT);
                }

            }
        });

        // Users whose home role is 2 get no long-press listener and so cannot open the scene
        // editor from here.
        if (RoomeConstants.getHomeUserRole() != 2) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The editor receives "from" = 0 and the scene id under "id".
                    Intent intent = new Intent(mContext, NewSceneSetActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("id", mSituationModel.getSceneId());
                    mContext.startActivity(intent);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        initDate();
    }

    /**
     * Dims the tile when it is a disabled scene of trigger type 2, or when isSameStatus finds the
     * devices already in the scene's state. A disabled type-3 scene stays styled as active even
     * though tapping it only shows a toast.
     */
    private void initDate() {
        if ((mSituationModel.getEnable() == 0 && mSituationModel.getTriggerType() == 2) || isSameStatus()) {
            rl_situation.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white_off));
            tv_situation_name.setTextColor(getResources().getColor(R.color.white_50));
            tv_situation_text.setTextColor(getResources().getColor(R.color.c_999999));
            tv_time_1.setTextColor(getResources().getColor(R.color.white_50));
            tv_time_2.setTextColor(getResources().getColor(R.color.white_50));
            tv_situation_name.setText(mSituationModel.getSceneName());
            // The last argument selects the icon variant: 0 for the dimmed look and 1 for the
            // active look, matching what MyHandler uses after success.
            iv_situation.setImageDrawable(IconListUtil.getSceneImageDrawable(mContext, mSituationModel.getIconNumber(), 0));
        } else {
            rl_situation.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));
            tv_situation_name.setTextColor(getResources().getColor(R.color.color_home_text));
            tv_situation_text.setTextColor(getResources().getColor(R.color.c_999999));
            tv_situation_name.setText(mSituationModel.getSceneName());
            iv_situation.setImageDrawable(IconListUtil.getSceneImageDrawable(mContext, mSituationModel.getIconNumber(), 1));
        }
        // Only trigger type 2 shows the repeat text and clock time, read from getTriggerTimerDTO,
        // which this branch expects to be present.
        if (mSituationModel.getTriggerType() == 2) {
            rl_time.setVisibility(VISIBLE);
            int repeatNum = IntegerUtil.getRepeatNum(mSituationModel.getTriggerTimerDTO().getRepeatOptions());
            // Mapping of the repeat number: 0 means once, 7 or more means every day, -1 means
            // workdays and -2 means weekend. Any other value is put into a format string; for
            // example 3 becomes the scenne_home_time text filled with "3". The >=7 test comes
            // first but cannot catch the negative values.
            if (repeatNum == 0) {
                tv_time_1.setText(R.string.only_one);
            } else if (repeatNum >= 7) {
                tv_time_1.setText(R.string.everyday);
            } else if (repeatNum == -1) {
                tv_time_1.setText(R.string.workday);
            } else if (repeatNum == -2) {
                tv_time_1.setText(R.string.weekend);
            } else {
                tv_time_1.setText(String.format(getResources().getString(R.string.scenne_home_time), repeatNum + ""));
            }
            // Hour and minute are each passed through IntegerUtil.getDoubleStr and then joined
            // with a colon.
            tv_time_2.setText(IntegerUtil.getDoubleStr(mSituationModel.getTriggerTimerDTO().getHour()) + ":" + IntegerUtil.getDoubleStr(mSituationModel.getTriggerTimerDTO().getMinute()));
        } else {
            rl_time.setVisibility(GONE);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Runs only after a server success, and only for "mini" lamps and "switch_bt_1" to
     * "switch_bt_3" switches. Every other device type is left to the server. For each such device,
     * only the first action DTO is used.
     */
    private void trigeerBle() {
        for (SceneDeviceModel sceneDeviceModel : mSituationModel.getSceneDeviceList()) {
            if (sceneDeviceModel.getDeviceModel().equals("mini") || sceneDeviceModel.getDeviceModel().equals("switch_bt_1") || sceneDeviceModel.getDeviceModel().equals("switch_bt_2") || sceneDeviceModel.getDeviceModel().equals("switch_bt_3")) {
                if (sceneDeviceModel.getDeviceModel().equals("mini")) {
                    // Holds this scene's id in a global for 4000 ms. Each device posts its own
                    // reset, so the first reset to fire clears the global for every device.
                    RoomeConstants.mSituationID = mSituationModel.getSceneId();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RoomeConstants.mSituationID = 0;
                        }
                    }, 4000);
                    switch (sceneDeviceModel.getSceneLampActionDTOs()[0].getActionName()) {
                        case "lamp_on_off":
                            // If the device is the one whose MAC matches RoomeConstants.mMac, the
                            // command is written straight to the current connection. Otherwise it
                            // is handed to setBle with type 0 and the device's MAC and code.
                            if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(sceneDeviceModel.getMacAddress())) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, sceneDeviceModel.getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255));
                            } else {
                                setBle(0, sceneDeviceModel.getMacAddress(), BleCommand.getKeyCom(true, sceneDeviceModel.getSceneLampActionDTOs()[0].getOnOff(), 0, 50, 255, 255, 255), sceneDeviceModel.getDeviceCode());
                            }
                            break;
                        case "lamp_adjust_bright":
                            if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(sceneDeviceModel.getMacAddress())) {
                                // Before a direct brightness write, the helper's last command
                                // string is cleared first.
                                BleConnectHelper.getInstance().clearlastCommandStr();
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, sceneDeviceModel.getSceneLampActionDTOs()[0].getBright(), 1));
                            } else {
                                setBle(0, sceneDeviceModel.getMacAddress(), BleCommand.getBrightness(true, sceneDeviceModel.getSceneLampActionDTOs()[0].getBright(), 1), sceneDeviceModel.getDeviceCode());
                            }
                            break;
                    }
                } else if (sceneDeviceModel.getDeviceModel().equals("switch_bt_1") || sceneDeviceModel.getDeviceModel().equals("switch_bt_2") || sceneDeviceModel.getDeviceModel().equals("switch_bt_3")) {
                    RoomeConstants.mSituationID = mSituationModel.getSceneId();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RoomeConstants.mSituationID = 0;
                        }
                    }, 4000);
                    // Same direct-or-handoff choice as for lamps, but a handoff uses type 1 and
                    // sends getSwitchKeyCom with the device's BLE key option.
                    if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(sceneDeviceModel.getMacAddress())) {
                        System.out.println("场景命令" + BleCommand.getSwitchKeyCom(true, sceneDeviceModel.getSceneSwitchActionDTOs()[0].getOnOff(), 1, sceneDeviceModel.getBleKeyOption()));
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, sceneDeviceModel.getSceneSwitchActionDTOs()[0].getOnOff(), 1, sceneDeviceModel.getBleKeyOption()));
                        try {
                            Thread.currentThread();
                            // Each direct switch write is followed by a 500 ms sleep on the
                            // calling thread, which here is the handler's thread. This spaces out
                            // successive writes when a scene holds several switches.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setBle(1, sceneDeviceModel.getMacAddress(), BleCommand.getSwitchKeyCom(true, sceneDeviceModel.getSceneSwitchActionDTOs()[0].getOnOff(), 1, sceneDeviceModel.getBleKeyOption()), sceneDeviceModel.getDeviceCode());
                    }
                }
            }
        }
    }

    /**
     * Forwards to BleConnectHelper unchanged. The callers pass type 0 for lamp commands and 1 for
     * switch commands.
     */
    private void setBle(int type, String mac, String s, String id) {
        BleConnectHelper.getInstance().setBle(type, mac, s, id);
    }


    /**
     * Delivered on the main thread. Only events whose mSituationID equals this scene's id and
     * whose mId is "40" or "4f" count. Each adds one to SucNum and posts what=1 without arg1, so
     * the result is re-rendered but Bluetooth commands are not sent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SceneBleTriggerEvent event) {
        EventBus.clearCaches();
        if (event.mSituationID == mSituationModel.getSceneId()) {
            switch (event.mId) {
                case "40":
                case "4f":
                    SucNum++;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = SucNum;
                    myHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Unregisters when this layout itself detaches, in addition to the listener on the inflated
     * row.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * what=0 shows the failure text as a toast. what=1 renders the success count carried in obj,
     * then triggers Bluetooth only when arg1 is 1.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    UIUtil.showToast(mContext, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                case 1:
                    System.out.println("展示状态");

                    // Example: with 3 scene devices, a server count of 1 shows partial success.
                    // Two later acknowledgements raise the count to 2 and then 3, and at 3 the
                    // tile shows success_all, switches to the active style, removes the spinner
                    // and shows the time row.
                    if ((int) msg.obj >= mSituationModel.getSceneDeviceList().length) {
                        tv_situation_text.setVisibility(VISIBLE);
                        tv_situation_text.setTextColor(getResources().getColor(R.color.c_999999));
                        tv_situation_text.setText(getResources().getString(R.string.success_all));
                        rl_situation.setBackground(getResources().getDrawable(R.drawable.radio_bg_white));
                        tv_situation_name.setTextColor(getResources().getColor(R.color.color_home_text));
                        tv_situation_text.setTextColor(getResources().getColor(R.color.c_999999));
                        iv_situation.setImageDrawable(IconListUtil.getSceneImageDrawable(mContext, iconNum, 1));
                        rl_item_loading.removeAllViews();
                        rl_time.setVisibility(VISIBLE);
                    } else if ((int) msg.obj <= 0) {
                        for (SceneDeviceModel sceneDeviceModel : mSituationModel.getSceneDeviceList()) {
                            if (sceneDeviceModel.getDeviceModel().equals("lamp_le") || sceneDeviceModel.getDeviceModel().equals("switch_zb_1") || sceneDeviceModel.getDeviceModel().equals("switch_zb_2") || sceneDeviceModel.getDeviceModel().equals("switch_zb_3")
                                    || sceneDeviceModel.getDeviceModel().equals("switch_zb_2_1") || sceneDeviceModel.getDeviceModel().equals("switch_zb_2_2") || sceneDeviceModel.getDeviceModel().equals("switch_zb_2_3")) {
                                tv_situation_text.setVisibility(VISIBLE);
                                tv_situation_text.setTextColor(getResources().getColor(R.color.c_ff3b30));
                                tv_situation_text.setText(getResources().getString(R.string.success_zero));
                                break;
                            }
                        }
                    } else {
                        tv_situation_text.setVisibility(VISIBLE);
                        tv_situation_text.setTextColor(getResources().getColor(R.color.c_ff3b30));
                        tv_situation_text.setText(getResources().getString(R.string.success_part));
                    }
                    // Only the server reply sets arg1 to 1, so the Bluetooth commands go out once
                    // per trigger and not once per acknowledgement.
                    if (msg.arg1 == 1) {
                        trigeerBle();
                    }

                    break;
            }
        }

    }

    // True when the known home device states already match every action of this scene.
    private boolean isSameStatus() {
        // With no known device states the answer is false, so a tap is not skipped and the tile is
        // not dimmed for that reason.
        if (RoomeConstants.mHomeDeviceModel == null ||
                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            return false;
        }
        // A scene without devices counts as already matching, which dims it in initDate.
        if (mSituationModel.getSceneDeviceList() == null || mSituationModel.getSceneDeviceList().length == 0) {
            return true;
        }
        // Starts true and only ever turns false. Scene devices whose device code matches no status
        // row do not affect the result.
        boolean isSame = true;
        for (SceneDeviceModel sceneDeviceModel : mSituationModel.getSceneDeviceList()) {
            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (sceneDeviceModel.getDeviceCode().equals(model.getDeviceCode())) {
                    switch (sceneDeviceModel.getDeviceModel()) {
                        case "mini":
                            // A mini lamp counts as matching only when it is the device whose MAC
                            // equals RoomeConstants.mMac. This break leaves only the model switch,
                            // so the loop goes on to the remaining status rows.
                            if (RoomeConstants.mMac == null || !RoomeConstants.mMac.equals(sceneDeviceModel.getMacAddress())) {
                                isSame = false;
                                break;
                            }
                            if (sceneDeviceModel.getSceneLampActionDTOs() != null) {
                                for (SceneDeviceActionModel sceneDeviceActionModel : sceneDeviceModel.getSceneLampActionDTOs()) {
                                    switch (sceneDeviceActionModel.getActionName()) {
                                        case "lamp_on_off":
                                            if (model.getLampOnOff() != sceneDeviceActionModel.getOnOff()) {
                                                isSame = false;
                                            }
                                            break;
                                        case "lamp_adjust_bright":
                                            // A brightness action matches only when the lamp is on
                                            // and its brightness equals the target. For example, a
                                            // target of 50 against a lamp that is off with
                                            // brightness 50 is a mismatch.
                                            if (model.getLampOnOff() == 0 || model.getLampBright() != sceneDeviceActionModel.getBright()) {
                                                isSame = false;
                                            }
                                            break;
                                    }

                                }
                            }
                            break;

                        case "switch_bt_1":
                        case "switch_bt_2":
                        case "switch_bt_3":
                        case "switch_bte_1":
                        case "switch_bte_2":
                        case "switch_bte_3":
                            // A status row for a different key of the same switch is skipped
                            // without counting as a mismatch. Only the row whose key option equals
                            // the scene's is then checked against the current connection MAC.
                            if (model.getKeyOption() != sceneDeviceModel.getKeyOption()) {
                                break;
                            } else if (RoomeConstants.mMac == null || !RoomeConstants.mMac.equals(sceneDeviceModel.getMacAddress())) {
                                isSame = false;
                                break;
                            }
                            if (sceneDeviceModel.getSceneSwitchActionDTOs() != null) {
                                for (SceneDeviceActionSwitchModel sceneSwitchActionObj : sceneDeviceModel.getSceneSwitchActionDTOs()) {
                                    switch (sceneSwitchActionObj.getActionName()) {
                                        case "switch_key_on_off":
                                            if (model.getLampOnOff() != sceneSwitchActionObj.getOnOff()) {
                                                isSame = false;
                                            }
                                            break;
                                    }
                                }
                            }
                            break;
                        // lamp_le lamps use the same on/off and brightness checks as mini lamps,
                        // but with no MAC condition.
                        case "lamp_le":
                            if (sceneDeviceModel.getSceneLampActionDTOs() != null) {
                                for (SceneDeviceActionModel sceneDeviceActionModel : sceneDeviceModel.getSceneLampActionDTOs()) {
                                    switch (sceneDeviceActionModel.getActionName()) {
                                        case "lamp_on_off":
                                            if (model.getLampOnOff() != sceneDeviceActionModel.getOnOff()) {
                                                isSame = false;
                                            }
                                            break;
                                        case "lamp_adjust_bright":
                                            if (model.getLampOnOff() == 0 || model.getLampBright() != sceneDeviceActionModel.getBright()) {
                                                isSame = false;
                                            }
                                            break;
                                    }

                                }
                            }
                            break;

                        case "switch_zb_1":
                        case "switch_zb_2":
                        case "switch_zb_3":
                        case "switch_zb_2_1":
                        case "switch_zb_2_2":
                        case "switch_zb_2_3":
                            // Zigbee switches match per key option like the Bluetooth switches,
                            // but are not tied to the current connection.
                            if (model.getKeyOption() != sceneDeviceModel.getKeyOption()) {
                                break;
                            }
                            if (sceneDeviceModel.getSceneSwitchActionDTOs() != null) {
                                for (SceneDeviceActionSwitchModel sceneSwitchActionObj : sceneDeviceModel.getSceneSwitchActionDTOs()) {
                                    switch (sceneSwitchActionObj.getActionName()) {
                                        case "switch_key_on_off":
                                            if (model.getLampOnOff() != sceneSwitchActionObj.getOnOff()) {
                                                isSame = false;
                                            }
                                            break;
                                    }
                                }
                            }
                            break;
                        // Wall plugs compare the on/off action against the status row's
                        // getLampOnOff value.
                        case "wallplug":
                            if (sceneDeviceModel.getSceneWallplugActionDTOs() != null) {
                                for (SceneDeviceActionWallplugModel sceneSwitchActionObj : sceneDeviceModel.getSceneWallplugActionDTOs()) {
                                    switch (sceneSwitchActionObj.getActionName()) {
                                        case "wallplug_on_off":
                                            if (model.getLampOnOff() != sceneSwitchActionObj.getOnOff()) {
                                                isSame = false;
                                            }
                                            break;
                                    }
                                }
                            }
                            break;
                        // Other device models never turn the result false.
                        default:
                            break;
                    }
                }
            }


        }
        return isSame;
    }
}
