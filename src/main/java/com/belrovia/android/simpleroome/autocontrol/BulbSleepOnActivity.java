/*
 * Edits a device's automatic light setting through a master switch, a time-window switch, a
 * presence-sensitivity switch with a seek bar, and a delay-before-off switch with a minute:second
 * label. The "type" extra picks where the AutoControlModel comes from. Type 0 fetches it from the
 * server and posts to MyHandler, which then runs initView and initData; other types read it from
 * the intent and run both at once. initData maps model fields to switch states and section
 * visibility, and onClick keeps that visibility in step as switches change. Saving posts to the
 * server for type 0 or sends a Bluetooth command for type 3, and the "47" reply to that command is
 * handled in onEvent.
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

/**
 * 功能描述:智能起夜
 */
public class BulbSleepOnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These bound fields are null until the generated ViewBinder fills them from the layout and
     * become null again after it unbinds.
     */
    @Bind(R.id.ll_auto_time)
    LinearLayout ll_auto_time;

    @Bind(R.id.ll_time_set)
    LinearLayout ll_time_set;
    @Bind(R.id.ll_set_all)
    LinearLayout ll_set_all;

    @Bind(R.id.ll_set_all_auto_sleep_tip)
    LinearLayout ll_set_all_auto_sleep_tip;

    @Bind(R.id.ll_sensitivity)
    LinearLayout ll_sensitivity;
    @Bind(R.id.ll_sensitivity_set)
    LinearLayout ll_sensitivity_set;
    @Bind(R.id.ll_sensitivity_auto_off)
    LinearLayout ll_sensitivity_auto_off;
    @Bind(R.id.ll_people_no_sensitivity_tip)
    LinearLayout ll_people_no_sensitivity_tip;



    @Bind(R.id.ll_delay)
    LinearLayout ll_delay;
    @Bind(R.id.ll_delay_set)
    LinearLayout ll_delay_set;
    @Bind(R.id.sv_key)
    SwitchView sv_key;
    @Bind(R.id.sv_time_key)
    SwitchView sv_time_key;
    @Bind(R.id.sv_sensitivity_key)
    SwitchView sv_sensitivity_key;

    @Bind(R.id.sv_delay_key)
    SwitchView sv_delay_key;

    @Bind(R.id.tv_chose_delay_time)
    TextView tv_chose_delay_time;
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

    /**
     * Type 0 loads and saves through the server. Type 3 hides the delay section and saves over
     * Bluetooth. Types 4 and 5 also keep the delay section hidden when the master switch is on.
     */
    private int mType;
    /**
     * For type 0 this stays null until the server call succeeds, so initData, which dereferences
     * it, only runs after that.
     */
    private AutoControlModel mModel;
    private MyHandler myhandler;
    private String mDeviceCode;
    /**
     * Manual sensitivity level 0 to 3, stored inverted against the seek bar: level 0 is progress
     * 300 and level 3 is progress 0.
     */
    private int sensitivity;
    /**
     * Set by onActivityResult for type 3 or by a TimeRestEvent. Read together with weekendModel
     * when the time switch is clicked in type 3.
     */
    private TimeModel workModel;
    private TimeModel weekendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_sleep_on);
        tv_center.setText(R.string.getup_auto_open);
        rl_right.setVisibility(View.VISIBLE);
        // EventBus rejects registering the same subscriber twice, so the check comes before
        // register.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        myhandler = new MyHandler();
        //type为0时从服务器获取设置
        if(mType == 0){
            DeviceCommand.findUnOpenSetting(mDeviceCode, new LBCallBack<LBModel<AutoControlModel>>() {
                @Override
                public void onSuccess(LBModel<AutoControlModel> model) {
                    // The model is stored and a message is sent instead of calling initView
                    // directly. The Handler was created in onCreate, so handleMessage runs on that
                    // thread's looper, where views may be changed.
                    mModel = model.data;
                    Message msg = new Message();
                    msg.what = 0;
                    myhandler.sendMessage(msg);
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    showToast(error);
                }
            });
        }else{
            // Before showing the intent's model, a rest command is sent with its flag false and
            // every time argument zero.
            BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(false, 0, 0, 0, 0, 0, 0, 0, 0, 0));
            mModel = getIntent().getParcelableExtra("model");
            initView();
            initData();
        }

    }
    private void initView() {
        //type为3时不显示延时关灯模块
        if(mType == 3){
            ll_delay.setVisibility(View.GONE);
        }
        // The time section starts hidden; initData shows it again when the model's enable is 1.
        ll_auto_time.setVisibility(View.GONE);
        sv_key.setOnClickListener(this);
        // For type 3 the time switch gets no listener here. The TimeRestEvent handler attaches it
        // once workModel and weekendModel are set, because that click sends their times over
        // Bluetooth.
        if(mType != 3) {
            sv_time_key.setOnClickListener(this);
        }
        sv_sensitivity_key.setOnClickListener(this);
        sv_delay_key.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_delay_set.setOnClickListener(this);
        ll_time_set.setOnClickListener(this);

        sb_sensitivity.setOnProgressChangedListener(sensitivitylistener);

    }


    //进度条监听
    private BubbleSeekBar.OnProgressChangedListener sensitivitylistener = new BubbleSeekBar.OnProgressChangedListener() {

        @Override
        public void onProgressChanged(int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
            // The final progress is bucketed by hundreds and inverted: 0–99 gives 3, 100–199 gives
            // 2, 200–299 gives 1 and 300–399 gives 0. For example 250 / 100 = 2 gives sensitivity
            // 1. Any other quotient leaves sensitivity unchanged.
            switch (progress/100) {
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
                default:break;
            }
        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {

        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                switch (mType) {
                    case 0: //通过服务器更新
                        // While a request is in flight, further save clicks are ignored.
                        if (isLoading) {
                            return;
                        }
                        showLoading();
                        // The auto flags are sent inverted, so a closed switch sends 1, matching
                        // initData, where a value of 0 opens the switch. The delay is parsed from
                        // the "MM:SS" label, so "02:30" becomes 2 * 60 + 30 = 150 seconds.
                        DeviceCommand.updateUnOpenSetting(new FormBody.Builder().add("deviceCode", mDeviceCode + "")
                                .add("enable", sv_key.isOpened() ? "" + 1 : "" + 0)
                                .add("autoSetTimeEnable", !sv_time_key.isOpened() ? "" + 1 : "" + 0)
                                .add("autoSensitivityEnable", !sv_sensitivity_key.isOpened() ? "" + 1 : "" + 0)
                                .add("handSensitivity", sensitivity + "")
                                .add("autoSetUnOpenTimeEnable", !sv_delay_key.isOpened() ? "" + 1 : "" + 0)
                                .add("handSetUnOpenTimeSecond", (Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0]) * 60 + Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1])) + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // On success the caller gets result code 52 with enable as 1 or 0.
                                Intent intent = new Intent();
                                intent.putExtra("enable", sv_key.isOpened()?1:0);
                                setResult(52, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                // On failure the result is left unset; only the spinner is cleared
                                // and the error is shown.
                                onlyClearLoading();
                                showToast(error);
                            }
                        });
                        break;
                    case 3://通过蓝牙发送
                        // Sends the master state, the inverted sensitivity-auto flag and the
                        // manual level. The result and the server sync follow in onEvent when
                        // reply "47" arrives. Types other than 0 and 3 do nothing on save.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSleepOnCom(true, sv_key.isOpened() ? 1 : 0, !sv_sensitivity_key.isOpened() ? 1 : 0, sensitivity));
                        break;
                }
                break;
            case R.id.sv_key://开关
                // Sections follow the switch state as read at click time; switching off hides the
                // time, sensitivity and delay sections together.
                if (sv_key.isOpened()) {


                    //type为3、4、5时不显示延时关灯模块
                    if(mType!= 3&&mType!= 4&&mType!= 5){
                        ll_delay.setVisibility(View.VISIBLE);
                    }
                    ll_auto_time.setVisibility(View.VISIBLE);
                    ll_sensitivity.setVisibility(View.VISIBLE);
                } else {
                    ll_auto_time.setVisibility(View.GONE);
                    ll_sensitivity.setVisibility(View.GONE);
                    ll_delay.setVisibility(View.GONE);
                }
                break;
            case R.id.sv_time_key:
                // An opened time switch hides the time row. In type 3 the new window is pushed at
                // once with the inverted flag and the workday and weekend start and end times.
                setTimeSet(sv_time_key.isOpened());
                if(mType ==3 ) {
                BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, !sv_time_key.isOpened() ? 1 : 0, workModel.getStartHour(), workModel.getStartMinute(), workModel.getEndHour(), workModel.getEndMinute(), weekendModel.getStartHour(), weekendModel.getStartMinute(), weekendModel.getEndHour(), weekendModel.getEndMinute()));
                }
                break;
            case R.id.sv_sensitivity_key:
                // Inverted: an opened switch hides the manual sensitivity controls, and a closed
                // one shows them.
                setSensitivityVisibility(!sv_sensitivity_key.isOpened());
                break;
            case R.id.sv_delay_key:
                if (sv_delay_key.isOpened()) {
                    ll_delay_set.setVisibility(View.GONE);
                } else {
                    ll_delay_set.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_time_set: //设置时间
                // Request code 1 is the only code onActivityResult handles.
                Intent intent3 = new Intent(this, HomeRestTimeActivity.class);
                intent3.putExtra("from", 3);
                intent3.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivityForResult(intent3, 1);
                break;
            case R.id.ll_delay_set: //设置延迟灭灯时间
                final TimeDialog time_dialog = new TimeDialog(this);
                time_dialog.setmCenterStr("");
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // The dialog opens at the label's current minutes and seconds, parsed from its
                // "MM:SS" text.
                time_dialog.setmCurrentTime1(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0]));
                time_dialog.setmCurrentTime2(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1]));

                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        time_dialog.dismiss();
                        // A choice of 0 minutes and 0 seconds is discarded, so the label keeps its
                        // previous nonzero delay.
                        if(time_dialog.getmCurrentTime1() !=0 || time_dialog.getmCurrentTime2() !=0) {
                            tv_chose_delay_time.setText(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime1()) + ":" + IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime2()));
                        }
                    }
                });
                time_dialog.show();
                break;
        }

    }
    /**
     * 刷新view
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is sent, by the server fetch in onCreate.
            if(msg.what == 0){
                initView();
                initData();
            }

        }
    }

    private void initData() {

        // Enable 1 shows the sub-sections; any other value closes the switch and hides them all.
        if(mModel.getEnable() == 1){
            sv_key.setOpened(true);
            //type为3、4、5时不显示延时关灯模块
            if(mType!= 3&&mType!= 4&&mType!= 5){
                ll_delay.setVisibility(View.VISIBLE);
            }
            ll_auto_time.setVisibility(View.VISIBLE);
            ll_sensitivity.setVisibility(View.VISIBLE);
        }else{
            sv_key.setOpened(false);
            ll_auto_time.setVisibility(View.GONE);
            ll_sensitivity.setVisibility(View.GONE);
            ll_delay.setVisibility(View.GONE);
        }

        // The same convention holds for the time, sensitivity and delay fields: 0 opens the switch
        // and any other value closes it.
        if(mModel.getAutoSetTimeEnable() == 0){
            sv_time_key.setOpened(true);
            setTimeSet(true);
        }else{
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }

        if(mModel.getAutoSensitivityEnable() == 0){
            sv_sensitivity_key.setOpened(true);
            setSensitivityVisibility(false);
        }else{
            sv_sensitivity_key.setOpened(false);
            setSensitivityVisibility(true);
        }
        sensitivity = mModel.getHandSensitivity();
       //进度条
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

        if(mModel.getAutoSetUnOpenTimeEnable() == 0){
            sv_delay_key.setOpened(true);
            ll_delay_set.setVisibility(View.GONE);
        }else{
            sv_delay_key.setOpened(false);
            ll_delay_set.setVisibility(View.VISIBLE);
        }
        // Stored seconds are split into minutes and seconds, so 150 gives 2 and 30. The save path
        // and the delay dialog parse this label back by splitting on ":".
        tv_chose_delay_time.setText(IntegerUtil.getDoubleStr(mModel.getHandSetUnOpenTimeSecond() / 60) + ":" +IntegerUtil.getDoubleStr(mModel.getHandSetUnOpenTimeSecond() % 60));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result returned without data is ignored.
        if(data == null){
            return;
        }
        switch (requestCode){
            case 1:
                // Only type 3 keeps the returned workday and weekend times.
                if(mType ==3 ) {
                    workModel = data.getParcelableExtra("workday");
                    weekendModel = data.getParcelableExtra("weekend");
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "47":
                //reply
                Intent intent = new Intent();
                // Reply "47" copies the on-screen state into mModel and returns it with code 52.
                // The result is set before the isLoading check, so the caller gets the model even
                // when a request is already running. The server sync below sends no delay or time
                // fields.
                mModel.setEnable(sv_key.isOpened()?1:0);
                mModel.setAutoSensitivityEnable(!sv_sensitivity_key.isOpened()?1:0);
                mModel.setHandSensitivity(sensitivity);
                mModel.setAutoSetTimeEnable(!sv_time_key.isOpened()?1:0);
                intent.putExtra("model",mModel);
                setResult(52,intent);
                if(isLoading) return;
                showLoading();
                DeviceCommand.updateUnOpenSetting(new FormBody.Builder()
                        .add("deviceCode", mDeviceCode+"")
                        .add("enable", sv_key.isOpened()?""+1:""+0)
                        .add("autoSensitivityEnable", !sv_sensitivity_key.isOpened()?""+1:""+0)
                        .add("handSensitivity", sensitivity+"")
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // Success and failure both just clear the spinner; no error is shown.
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        clearLoading();
                    }
                });
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRestEvent event) {
        // Event type 0 opens the time switch and hides the time row, as initData does for field
        // value 0.
        if(event.mType == 0){
            sv_time_key.setOpened(true);
            setTimeSet(true);
        }else{
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }
        workModel = event.workModel;
        weekendModel = event.weekendModel;
        // Attaches the listener that initView skipped for type 3, now that both time models have
        // been assigned.
        sv_time_key.setOnClickListener(this);

    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so EventBus no longer delivers events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    //未开启 自动设置开灯时间功能
    private void setTimeSet(boolean isOpen){
        // isOpen true shows only the automatic-time tip; false shows the time row and ll_set_all
        // instead.
        if(isOpen){
            ll_time_set.setVisibility(View.GONE);
            ll_set_all_auto_sleep_tip.setVisibility(View.VISIBLE);
            ll_set_all.setVisibility(View.GONE);
        }else{
            ll_time_set.setVisibility(View.VISIBLE);
            ll_set_all_auto_sleep_tip.setVisibility(View.GONE);
            ll_set_all.setVisibility(View.VISIBLE);
        }

    }

    //自动检测人存在功能未开启!
    private void setSensitivityVisibility(boolean isOnPerson){
        // isOnPerson true shows the manual sensitivity row and its tip and hides the auto-off row;
        // false does the reverse.
        if(isOnPerson){
            ll_sensitivity_set.setVisibility(View.VISIBLE);
            ll_people_no_sensitivity_tip.setVisibility(View.VISIBLE);
            ll_sensitivity_auto_off.setVisibility(View.GONE);
        }else{
            ll_sensitivity_set.setVisibility(View.GONE);
            ll_people_no_sensitivity_tip.setVisibility(View.GONE);
            ll_sensitivity_auto_off.setVisibility(View.VISIBLE);
        }
    }

}
