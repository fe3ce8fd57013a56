/*
 * Shows and saves the leave-auto-close settings for a bulb, in a mode chosen by the "type" intent
 * extra. For type 0 it fetches the setting from the server, then posts a message to MyHandler so
 * that initView and initData run on the main thread; saving posts a form back to the server. For
 * type 3 it takes the model from the intent and sends BLE commands instead. The server update then
 * follows only when a BleComEvent with id "46" arrives. Both save paths read the switch states and
 * the shared sensitivity field; type 3 also reads the work and weekend TimeModels.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.TimeRestEvent;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//    nb人离防开关
public class BulbPeopleOffActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_auto_time)
    LinearLayout ll_auto_time;
    @Bind(R.id.ll_time_set)
    LinearLayout ll_time_set;
    @Bind(R.id.ll_set_all)
    LinearLayout ll_set_all;
    @Bind(R.id.ll_set_all_auto_day_tip)
    LinearLayout ll_set_all_auto_day_tip;
    @Bind(R.id.ll_sensitivity)
    LinearLayout ll_sensitivity;
    @Bind(R.id.ll_sensitivity_set)
    LinearLayout ll_sensitivity_set;
    @Bind(R.id.ll_sensitivity_auto_off)
    LinearLayout ll_sensitivity_auto_off;
    @Bind(R.id.ll_people_no_sensitivity_tip)
    LinearLayout ll_people_no_sensitivity_tip;
    /**
     * The delay section is shown only while the setting is enabled and the type is not 3, 4 or 5.
     */
    @Bind(R.id.ll_delay)
    LinearLayout ll_delay;
    @Bind(R.id.ll_delay_set)
    LinearLayout ll_delay_set;
    /**
     * Holds the manual delay as minutes and seconds joined by ':'. Both the save request and the
     * delay dialog split this text on ':' and parse the two parts with Integer.parseInt, so it
     * must keep that form.
     */
    @Bind(R.id.tv_chose_delay_time)
    TextView tv_chose_delay_time;

    @Bind(R.id.sv_key)
    SwitchView sv_key;
    /**
     * When opened, this switch means time is set automatically, which is saved as
     * autoSetTimeEnable "0"; when closed it saves "1". The sensitivity and delay switches use the
     * same inverted mapping.
     */
    @Bind(R.id.sv_time_key)
    SwitchView sv_time_key;
    @Bind(R.id.sv_sensitivity_key)
    SwitchView sv_sensitivity_key;
    @Bind(R.id.sv_delay_key)
    SwitchView sv_delay_key;

    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.sb_sensitivity)
    BubbleSeekBar sb_sensitivity;
    @Bind(R.id.tv_tip_1)
    TextView tv_tip_1;
    @Bind(R.id.tv_tip_2)
    TextView tv_tip_2;

    //    数据
    private AutoControlModel mModel;
    /**
     * Read from the "deviceCode" extra and sent as the device key in both server save requests.
     */
    private String mDeviceCode;
    /**
     * For any type other than 0 or 3, onCreate loads nothing, so initView and initData never run.
     */
    private int mType = 0;//0:代表nb的人离防数据获取  3：蓝牙人离防数据获取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_people_off);
        tv_center.setText(R.string.leave_auto_close);
        rl_right.setVisibility(View.VISIBLE);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // The handler has to exist before the request starts, because onSuccess posts to it.
        myhandler = new MyHandler();
        if (mType == 0) {
            DeviceCommand.findNbCloseSetting(mDeviceCode, new LBCallBack<LBModel<AutoControlModel>>() {
                @Override
                public void onSuccess(LBModel<AutoControlModel> response) {
                    mModel = response.data;
                    // Message 0 makes MyHandler run initView and then initData on the main thread.
                    Message message = new Message();
                    message.what = 0;
                    myhandler.sendMessage(message);
                }

                @Override
                public void onFailure(String errMsg) {
                    super.onFailure(errMsg);
                    // On failure only a toast is shown, and the views get neither listeners nor
                    // data.
                    showToast(errMsg);
                }
            });
        } else if (mType == 3) {
            // Sends a BLE rest command with its first flag false and every time value 0, before
            // the model is read from the intent.
            BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(false, 0, 0, 0, 0, 0, 0, 0, 0, 0));
            mModel = getIntent().getParcelableExtra("model");
            initView();
            initData();
        }

    }

    private void initView() {

        // For type 3 the delay section is hidden and sv_time_key gets no listener here.
        // onEvent(TimeRestEvent) attaches that listener later, once the times are known.
        if (mType == 3)
            ll_delay.setVisibility(View.GONE);

        sv_key.setOnClickListener(BulbPeopleOffActivity.this);
        if (mType != 3)
            sv_time_key.setOnClickListener(BulbPeopleOffActivity.this);
        sv_sensitivity_key.setOnClickListener(BulbPeopleOffActivity.this);
        sv_delay_key.setOnClickListener(BulbPeopleOffActivity.this);
        rl_right.setOnClickListener(BulbPeopleOffActivity.this);
        sb_sensitivity.setOnProgressChangedListener(sensitivitylistener);
        ll_time_set.setOnClickListener(BulbPeopleOffActivity.this);
        ll_delay_set.setOnClickListener(BulbPeopleOffActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_key:
//                启用
                if (sv_key.isOpened()) {
                    // The delay section comes back only for types other than 3, 4 and 5.
                    if (mType != 3 && mType != 4 && mType != 5)
                        ll_delay.setVisibility(View.VISIBLE);
                    ll_auto_time.setVisibility(View.VISIBLE);
                    ll_sensitivity.setVisibility(View.VISIBLE);
                } else {
                    ll_auto_time.setVisibility(View.GONE);
                    ll_sensitivity.setVisibility(View.GONE);
                    ll_delay.setVisibility(View.GONE);
                }
                break;
            case R.id.sv_time_key:
//                自动设置时间
                setTimeSet(sv_time_key.isOpened());
                if (mType == 3) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, sv_time_key.isOpened() ? 0 : 1,
                            workModel.getStartHour(), workModel.getStartMinute(), workModel.getEndHour(), workModel.getEndMinute(),
                            weekendModel.getStartHour(), weekendModel.getStartMinute(), weekendModel.getEndHour(), weekendModel.getEndMinute()));
                }
                break;
            case R.id.sv_sensitivity_key:
//                手动控制灵敏度
                setSensitivityVisibility(!sv_sensitivity_key.isOpened());
                break;
            case R.id.sv_delay_key:
//                关闭延时状态
                if (sv_delay_key.isOpened()) {
                    ll_delay_set.setVisibility(View.GONE);
                } else {
                    ll_delay_set.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_right:
                if (mType == 0) {
//                nb人离防保存数据
                    if (isLoading) {
                        return;
                    } else {
                        showLoading();
                        // Example: a delay text of "02:30" is sent as handNbLazyCloseTimeSecond
                        // 2*60+30 = 150.
                        DeviceCommand.updateNbCloseSetting(new FormBody.Builder()
                                .add("deviceCode", "" + mDeviceCode)
                                .add("enable", sv_key.isOpened() ? "1" : "0")
                                .add("autoSetTimeEnable", sv_time_key.isOpened() ? "0" : "1")
                                .add("autoSensitivityEnable", sv_sensitivity_key.isOpened() ? "0" : "1")
                                .add("handSensitivity", "" + sensitivity)
                                .add("autoSetNbLazyCloseEnable", sv_delay_key.isOpened() ? "0" : "1")
                                .add("handNbLazyCloseTimeSecond", "" + (Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0]) * 60 + Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1])))
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                Intent intent = new Intent();
                                intent.putExtra("enable", sv_key.isOpened() ? 1 : 0);
                                // Returns result code 51 with "enable" set to 1 or 0 from the
                                // master switch.
                                setResult(51, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                super.onFailure(errMsg);
                                onlyClearLoading();
                                showToast(errMsg);
                            }
                        });
                    }
                } else if (mType == 3) {
                    //                设置蓝牙人离防
                    BleConnectHelper.getInstance().SendStr(BleCommand.getNoPeopleOffCom(true, sv_key.isOpened() ? 1 : 0,
                            sv_sensitivity_key.isOpened() ? 0 : 1, sensitivity));
                }

                break;
            case R.id.ll_time_set:
                Intent intent = new Intent(BulbPeopleOffActivity.this, HomeRestTimeActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_delay_set:
                TimeDialog time_dialog = new TimeDialog(BulbPeopleOffActivity.this);
                time_dialog.setmCenterStr(getResources().getString(R.string.delay_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // The dialog starts from the minutes and seconds currently shown in the text.
                time_dialog.setmCurrentTime1(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0]));
                time_dialog.setmCurrentTime2(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1]));
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        time_dialog.dismiss();
                        // A choice of 0 minutes and 0 seconds is ignored, so the previous delay
                        // stays.
                        if (time_dialog.getmCurrentTime1() != 0 || time_dialog.getmCurrentTime2() != 0)
                            tv_chose_delay_time.setText(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime1()) + ":" + IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime2()));
                    }
                });
                time_dialog.show();
                break;
        }
    }

//    自动调节时间的数据
    private TimeModel workModel;
    /**
     * These hold the workday and weekend auto-time models. They stay null until a TimeRestEvent or
     * a time-screen result sets them.
     */
    private TimeModel weekendModel;

    /**
     * Event mType 0 means automatic time, which opens the switch. The stored models feed the BLE
     * command built when sv_time_key is clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRestEvent event) {
//    自动调节时间的数据
        if (event.mType == 0) {
            sv_time_key.setOpened(true);
            setTimeSet(true);
        } else {
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }
        workModel = event.workModel;
        weekendModel = event.weekendModel;
        // This attaches the listener that initView leaves off for type 3.
        sv_time_key.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when the time screen returns nothing, skips all
        // handling.
        if (data == null)
            return;
        switch (requestCode) {
            case 1:
                // Only type 3 keeps the returned times, since only its BLE command uses them.
                if (mType == 3) {
                    workModel = data.getParcelableExtra("workday");
                    weekendModel = data.getParcelableExtra("weekend");
                }
                break;

        }
    }

    private void initData() {
        // mModel must already be set here, either from the server response or from the intent
        // extra.
        if (mModel.getEnable() == 1) {
            sv_key.setOpened(true);
            if (mType != 3 && mType != 4 && mType != 5)
                ll_delay.setVisibility(View.VISIBLE);
            ll_auto_time.setVisibility(View.VISIBLE);
            ll_sensitivity.setVisibility(View.VISIBLE);
        } else {
            sv_key.setOpened(false);
            ll_auto_time.setVisibility(View.GONE);
            ll_sensitivity.setVisibility(View.GONE);
            ll_delay.setVisibility(View.GONE);
        }
//            自动调节时间
        if (mModel.getAutoSetTimeEnable() == 0) {
            sv_time_key.setOpened(true);
            setTimeSet(true);
        } else {
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }
//        手动设置灵敏度
        if (mModel.getAutoSensitivityEnable() == 0) {
            sv_sensitivity_key.setOpened(true);
            setSensitivityVisibility(false);
        } else {
            sv_sensitivity_key.setOpened(false);
            setSensitivityVisibility(true);
        }
        sensitivity = mModel.getHandSensitivity();
        // Level 0 maps to progress 300, 1 to 200, 2 to 100 and 3 to 0. Any other value shows
        // progress 0, but sensitivity keeps the raw value until the bar is moved.
        switch (sensitivity) {
            case 0:
                sb_sensitivity.setProgress(300);
                break;
            case 1:
                sb_sensitivity.setProgress(200);
                break;
            case 2:
                sb_sensitivity.setProgress(100);
                break;
            case 3:
                sb_sensitivity.setProgress(0);
                break;
            default:
                sb_sensitivity.setProgress(0);
                break;
        }
        if (mModel.getAutoSetNbLazyCloseEnable() == 0) {
            sv_delay_key.setOpened(true);
            ll_delay_set.setVisibility(View.GONE);
        } else {
            sv_delay_key.setOpened(false);
            ll_delay_set.setVisibility(View.VISIBLE);
        }
        // Only type 0 fills the delay text. For example, 150 seconds gives 150/60 = 2 minutes and
        // 150%60 = 30 seconds.
        if (mType == 0)
            tv_chose_delay_time.setText(IntegerUtil.getDoubleStr(mModel.getHandNbLazyCloseTimeSecond() / 60) + ":" + IntegerUtil.getDoubleStr(mModel.getHandNbLazyCloseTimeSecond() % 60));
    }

    /**
     * The manual sensitivity level sent on save. A higher bar position gives a lower level.
     */
    private int sensitivity;
    private BubbleSeekBar.OnProgressChangedListener sensitivitylistener = new BubbleSeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
            // The level comes from the hundreds of the progress value. For example, progress 250
            // gives 2 and so level 1. A progress of 400 or more matches no case, so the level is
            // left unchanged.
            switch (progress / 100) {
                case 0:
                    sensitivity = 3;
                    break;
                case 1:
                    sensitivity = 2;
                    break;
                case 2:
                    sensitivity = 1;
                    break;
                case 3:
                    sensitivity = 0;
                    break;
            }
        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {

        }
    };
    //    接蓝牙指令
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent e) {
        switch (e.mId) {
            //        返回蓝牙灯让值
            case "46":
                Intent intent = new Intent();
                // Copies the switch states back into mModel using the same inverted flags the
                // server uses, and returns the model with result code 51.
                mModel.setEnable(sv_key.isOpened() ? 1 : 0);
                mModel.setAutoSensitivityEnable(sv_sensitivity_key.isOpened() ? 0 : 1);
                mModel.setHandSensitivity(sensitivity);
                mModel.setAutoSetTimeEnable(sv_time_key.isOpened() ? 0 : 1);
                intent.putExtra("model", mModel);
                setResult(51, intent);
                // The result is set before this check, so it is recorded even when the server save
                // is skipped.
                if (isLoading) {
                    return;
                } else {
                    showLoading();
                    // Only enable and the sensitivity fields are sent; the time and delay fields
                    // are left out.
                    DeviceCommand.updateNbCloseSetting(new FormBody.Builder()
                            .add("deviceCode", "" + mDeviceCode)
                            .add("enable", sv_key.isOpened() ? "1" : "0")
                            .add("autoSensitivityEnable", sv_sensitivity_key.isOpened() ? "0" : "1")
                            .add("handSensitivity", "" + sensitivity)
                            .build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            super.onFailure(errMsg);
                            // On both success and failure the loading state is cleared, and no
                            // toast is shown.
                            clearLoading();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Because onCreate creates it, the handler runs on the main thread, and that is where the view
     * setup for the server response happens.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initView();
                    initData();
                    break;
            }
        }
    }

    private MyHandler myhandler;

    //    判断是否是自动调节时间
    private void setTimeSet(boolean b) {
        // true means automatic time: it hides the manual time row and the all-days row, and shows
        // the auto tip.
        if (b) {
            ll_time_set.setVisibility(View.GONE);
            ll_set_all_auto_day_tip.setVisibility(View.VISIBLE);
            ll_set_all.setVisibility(View.GONE);
        } else {
            ll_time_set.setVisibility(View.VISIBLE);
            ll_set_all_auto_day_tip.setVisibility(View.GONE);
            ll_set_all.setVisibility(View.VISIBLE);
        }
    }

    //    判断是自动还是手动的
    private void setSensitivityVisibility(boolean b) {
        // true means manual sensitivity: it shows the slider and its tip, and hides the
        // automatic-off row.
        if (b) {
            ll_sensitivity_set.setVisibility(View.VISIBLE);
            ll_people_no_sensitivity_tip.setVisibility(View.VISIBLE);
            ll_sensitivity_auto_off.setVisibility(View.GONE);
        } else {
            ll_sensitivity_set.setVisibility(View.GONE);
            ll_people_no_sensitivity_tip.setVisibility(View.GONE);
            ll_sensitivity_auto_off.setVisibility(View.VISIBLE);
        }
    }

}
