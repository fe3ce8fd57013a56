/*
 * Screen for choosing whether a two-key switch works as a normal or a piano-style switch. It is
 * opened either for the switch mode (from 0) or for switch settings (from 1). onCreate reads the
 * device code, current type, other key's value, origin and device type from the intent. For device
 * types 5, 8 and 11, a choice in onClick updates the check boxes and sends a switch-type command
 * over Bluetooth. For type 6, it sets the result and closes at once. When the Bluetooth reply with
 * id "52" arrives, onEvent uploads the choice to the server and sets the result whether the upload
 * succeeds or fails.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:二键开关类型进入开关类型模式
 */
public class SwitchTypeActivity extends BaseActivity implements View.OnClickListener {
    private int mFrom = 0;//0代表开关模式，1代表开关设置
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_common)
    RelativeLayout rl_common;
    @Bind(R.id.cb_common)
    CheckBox cb_common;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.cb_piano)
    CheckBox cb_piano;

    @Bind(R.id.iv_1)
    ImageView iv_1;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.iv_2)
    ImageView iv_2;
    @Bind(R.id.tv_2)
    TextView tv_2;

    /**
     * Rebuilt on each choice and carries switch_type 0 or 1. onEvent's callbacks reuse it, so the
     * result reflects the latest choice.
     */
    private Intent intent_result; // 返回结果
    private int Switch_type = 0;//判断是常规还是钢琴0为常规1为钢琴
    /**
     * When the intent has no another_type extra, onCreate replaces this initial 1 with 0.
     */
    private int Another_type = 1;//传回来另一个开关的值
    /**
     * 0 for normal and 1 for piano. It is sent as oriKeyType or keyStatus in the upload.
     */
    private int btNum;// 记录上传的数据
    private String mDeviceCode;
    /**
     * Device type from the intent. Types 5, 8 and 11 go through Bluetooth and a server upload, and
     * type 6 only returns a result. Any other value just changes the check boxes.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_type);
        Switch_type = getIntent().getIntExtra("switch_type", 0);
        Another_type = getIntent().getIntExtra("another_type", 0);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mFrom = getIntent().getIntExtra("from", 0);
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        // In settings mode, the two option rows get push-down and push-up images and texts. In
        // mode, only the title is set here.
        if (mFrom == 1) {
            tv_center.setText(getResources().getString(R.string.switch_state));
            iv_1.setImageDrawable(getResources().getDrawable(R.mipmap.detail_switch_downside));
            tv_1.setText(getResources().getString(R.string.push_down_open));
            iv_2.setImageDrawable(getResources().getDrawable(R.mipmap.detail_switch_upside));
            tv_2.setText(getResources().getString(R.string.push_up_open));
        } else {
            tv_center.setText(getResources().getString(R.string.switch_model));
        }
        // Only the piano case changes the check boxes here. For 0, the boxes keep whatever state
        // the layout gave them.
        if (Switch_type == 1) {
            cb_common.setChecked(false);
            cb_piano.setChecked(true);
        }
        // Both the rows and their check boxes are clickable. Tapping a box toggles it by itself,
        // so onClick then sets both boxes explicitly so that only the chosen one stays checked.
        rl_common.setOnClickListener(this);
        cb_common.setOnClickListener(this);
        rl_piano.setOnClickListener(this);
        cb_piano.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_common:
            case R.id.cb_common:
                cb_common.setChecked(true);
                cb_piano.setChecked(false);
                intent_result = new Intent();
                intent_result.putExtra("switch_type", 0);
                // In mode (from 0), the command is (true, 1, Another_type) and the method returns.
                // For these device types, the block below therefore runs only in settings mode,
                // where it sends (true, Another_type + 1, 0). With Another_type 1, that is (true,
                // 2, 0).
                if (mType == 5 || mType == 8 || mType == 11) {
                    if (mFrom == 0) {
                        btNum = 0;
                        BleConnectHelper.getInstance()
                                .SendStr(BleCommand.getSwitchTypeCom(true, 1, Another_type));
                        return;
                    }
                }
                if (mType == 5 || mType == 8 || mType == 11) {
                    btNum = 0;
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, Another_type + 1, 0));
                } else if (mType == 6) {
                    // Type 6 needs no Bluetooth exchange. It sets result code 1 for mode or 3 for
                    // settings, then closes the screen.
                    if (mFrom == 0) {
                        setResult(1, intent_result);
                    } else {
                        setResult(3, intent_result);
                    }
                    finish();
                }
                break;
            case R.id.rl_piano:
            case R.id.cb_piano:
                cb_common.setChecked(false);
                cb_piano.setChecked(true);
                intent_result = new Intent();
                intent_result.putExtra("switch_type", 1);
                // Works like the normal branch, but uses 2 in mode and a last argument of 1 in
                // settings. With Another_type 0 in settings, the command is (true, 1, 1).
                if (mType == 5 || mType == 8 || mType == 11) {
                    if (mFrom == 0) {
                        btNum = 1;
                        BleConnectHelper.getInstance()
                                .SendStr(BleCommand.getSwitchTypeCom(true, 2, Another_type));
                        return;
                    }
                }
                if (mType == 5 || mType == 8 || mType == 11) {
                    btNum = 1;
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, Another_type + 1, 1));
                } else if (mType == 6) {
                    if (mFrom == 0) {
                        setResult(1, intent_result);
                    } else {
                        setResult(3, intent_result);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * 监听开关类型设置结果
     * 成功后上传并设置返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Type 6 already set its result in onClick, so replies are ignored.
        if (mType == 6) {
            return;
        }
        if (event.mId.equals("52")) {
            // While isLoading is set, repeated "52" replies are dropped instead of starting
            // another upload.
            if (isLoading) {
                return;
            }
            showLoading();
            // The form sends the home id, the device code, and btNum under oriKeyType in mode or
            // keyStatus in settings.
            SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                    .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                    .add("deviceCode", mDeviceCode + "")
                    .add(mFrom == 0 ? "oriKeyType" : "keyStatus", btNum + "").build(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> data) {
                    // Success and failure both set result code 1 or 3 and clear the loading state.
                    // The screen is not finished here.
                    setResult(mFrom == 0 ? 1 : 3, intent_result);
                    clearLoading();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    setResult(mFrom == 0 ? 1 : 3, intent_result);
                    clearLoading();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
