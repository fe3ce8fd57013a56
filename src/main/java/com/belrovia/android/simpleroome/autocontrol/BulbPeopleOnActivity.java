/*
 * Loads and edits one device's automatic light-on setting. onCreate reads the device code from the
 * launching intent and requests the stored setting. On success it saves the model and posts
 * message 0 to MyHandler, whose handleMessage calls initView and then initData. As a result, click
 * listeners are attached only after the setting has arrived, and initData always finds mModel set.
 * Tapping rl_right posts both switch states as a form and, if the save succeeds, returns result
 * code 50 carrying the enable flag.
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
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 功能说明:有人开灯
 */

public class BulbPeopleOnActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_basic)
    LinearLayout ll_basic;
    @Bind(R.id.ll_time_set)
    LinearLayout ll_time_set;
    @Bind(R.id.sv_key)
    SwitchView sv_key;
    @Bind(R.id.sv_time_key)
    SwitchView sv_time_key;
    @Bind(R.id.tv_set_all_auto_day_tip)
    TextView tv_set_all_auto_day_tip;
    @Bind(R.id.tv_set_all)
    TextView tv_set_all;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    /**
     * Device code taken from the intent's "deviceCode" extra; it is sent again with the save
     * request.
     */
    private String mDeviceCode;
    /**
     * Setting returned by the load request; it stays null until that request succeeds and is read
     * only by initData.
     */
    private AutoControlModel mModel;
    /**
     * Created in onCreate on the main thread, so its messages are handled on that thread, where
     * the views may be changed.
     */
    private MyHandler myhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_people_on);

        tv_center.setText(R.string.havepeople_auto_open);
        rl_right.setVisibility(View.VISIBLE);

        mDeviceCode = getIntent().getStringExtra("deviceCode");
        myhandler = new MyHandler();
        DeviceCommand.findHbOpenSetting(mDeviceCode,new LBCallBack<LBModel<AutoControlModel>>() {
            @Override
            public void onSuccess(LBModel<AutoControlModel> data) {
                // Stored in the field because the message carries only the code 0, and initData
                // reads the setting from here.
                mModel = data.data;
                Message message = new Message();
                message.what = 0;
                myhandler.sendMessage(message);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // On a failed load only a toast appears; no listeners are attached and mModel
                // stays null.
                showToast(message);
            }
        });
    }

    /**
     * 初始化静态布局控件
     */
    private void initView() {
        // Runs only after a successful load, so none of these listeners exists before the setting
        // arrives.
        sv_key.setOnClickListener(this);
        sv_time_key.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_time_set.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_key://主开关
                if (sv_key.isOpened()) {
                    ll_basic.setVisibility(View.VISIBLE);
                } else {
                    ll_basic.setVisibility(View.GONE);
                }
                break;
            case R.id.sv_time_key://开关，是否设置时间段
                setTimeSet(sv_time_key.isOpened());
                break;
            case R.id.rl_right:
                // Ignores repeated taps while a save request is still in flight.
                if (isLoading) {
                    return;
                }
                showLoading();
                // enable sends 1 when the main switch is on and 0 when it is off.
                // autoSetTimeEnable is inverted: it sends 0 when the time switch is on and 1 when
                // it is off, matching how initData reads it back. The two sensitivity fields are
                // always sent as the fixed values 1 and 3.
                RequestBody fromBody = new FormBody.Builder()
                        .add("deviceCode",mDeviceCode + "")
                        .add("enable",(sv_key.isOpened() ? 1 : 0) + "")
                        .add("autoSetTimeEnable",(sv_time_key.isOpened()? 0:1) + "")
                        .add("autoSensitivityEnable","1")
                        .add("handSensitivity","3")
                        .build();
                //有人开灯-设置保存
                DeviceCommand.updateHbOpenSetting(fromBody,new LBCallBack<LBModel<String>>(){
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        Intent intent = new Intent();
                        intent.putExtra("enable", sv_key.isOpened() ? 1 : 0);
                        // Result code 50 with the enable extra tells the caller the saved
                        // main-switch state, for example 1 after saving with the switch on.
                        setResult(50, intent);
                        clearLoading();
                    }
                    @Override
                    public void onFailure(String message){
                        super.onFailure(message);
                        // On failure the loading state is cleared and no result is set, so the
                        // caller gets nothing from this attempt.
                        onlyClearLoading();
                        showToast(message);
                    }
                });
                break;
            case R.id.ll_time_set:
                //跳转到时间段设置页面
                Intent intent = new Intent(this, HomeRestTimeActivity.class);
                // The time page receives from=3 and the current home type, and is started with
                // request code 1.
                intent.putExtra("from", 3);
                intent.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 判断时段设置页面的显示UI
     */
    private void setTimeSet(boolean istrue){
        // With the time switch on, the time-range row and the set-all text are hidden and the tip
        // is shown; with it off, all three are reversed.
        if (istrue) {
            ll_time_set.setVisibility(View.GONE);
            tv_set_all_auto_day_tip.setVisibility(View.VISIBLE);
            tv_set_all.setVisibility(View.GONE);
        } else {
            ll_time_set.setVisibility(View.VISIBLE);
            tv_set_all_auto_day_tip.setVisibility(View.GONE);
            tv_set_all.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Only an enable value of 1 counts as on; any other value turns the main switch off and
        // hides the detail block.
        if(mModel.getEnable() == 1){
            sv_key.setOpened(true);
            ll_basic.setVisibility(View.VISIBLE);
        }else{
            sv_key.setOpened(false);
            ll_basic.setVisibility(View.GONE);
        }
        // An autoSetTimeEnable of 0 opens the time switch and hides the time row through
        // setTimeSet(true); any other value, for example 1, closes the switch and shows the row.
        if (mModel.getAutoSetTimeEnable() == 0) {
            sv_time_key.setOpened(true);
            setTimeSet(true);
        } else {
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 is the only code sent, posted from the load callback; it attaches the
            // listeners and then fills the switches from mModel.
            if (msg.what == 0) {
                initView();
                initData();
            }
        }
    }

}
