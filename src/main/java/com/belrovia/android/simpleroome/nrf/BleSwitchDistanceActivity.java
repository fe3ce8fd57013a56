/*
 * A screen for choosing a Bluetooth switch's distance class. It offers three levels: 3 for power
 * saving, 5 for default and 7 for enhance. It reads the device code, powersavekey, type and
 * starting distanceClass from the launching intent, and every row or checkbox click goes through
 * setmClassView. The right button sends the chosen class over BLE through BleConnectHelper, first
 * asking for confirmation for 3 or 7, and uses the new command format when type is 8. When a
 * BleComEvent with id "42" arrives, the class is sent to the server and returned to the caller as
 * result 6.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleSwitchDistanceActivity extends BaseNrfActivity implements View.OnClickListener{
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_power_saving)
    RelativeLayout rl_power_saving;
    @Bind(R.id.rl_default)
    RelativeLayout rl_default;
    @Bind(R.id.rl_enhance)
    RelativeLayout rl_enhance;
    @Bind(R.id.cb_power_saving)
    CheckBox cb_power_saving;
    @Bind(R.id.cb_default)
    CheckBox cb_default;
    @Bind(R.id.cb_enhance)
    CheckBox cb_enhance;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    private String mDeviceCode;

    /**
     * mPowersavekey is only used by the type-8 command. mType and mClass start at 5 until the
     * intent values replace them.
     */
    private int mPowersavekey,mType=5,mClass=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_distance_bt);
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mDeviceCode=getIntent().getStringExtra("deviceCode");
        mPowersavekey=getIntent().getIntExtra("powersavekey",0);
        mType=getIntent().getIntExtra("type", 5);
        initView();
    }

    private void initView() {
        // A missing distanceClass extra falls back to 5.
        int powersave=getIntent().getIntExtra("distanceClass",5);
        mClass=powersave;
        tv_center.setText(R.string.ble_distance);
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        rl_power_saving.setOnClickListener(this);
        rl_default.setOnClickListener(this);
        rl_enhance.setOnClickListener(this);
        cb_power_saving.setOnClickListener(this);
        cb_default.setOnClickListener(this);
        cb_enhance.setOnClickListener(this);
         // setmClassView normalizes the raw value: 2 becomes 3, 6 becomes 7, and an out-of-range 9
         // becomes 5.
         setmClassView(powersave);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_power_saving:
            case R.id.cb_power_saving:
                setmClassView(3);
                break;
            case R.id.rl_default:
            case R.id.cb_default:
                setmClassView(5);
                break;
            case R.id.rl_enhance:
            case R.id.cb_enhance:
                setmClassView(7);
                break;
            case R.id.rl_right:
                // mClass is always 3, 5 or 7 here, because setmClassView has already normalized
                // it.
                switch (mClass){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        // The power-saving class is sent only after the user presses the dialog's
                        // right button; closing the dialog any other way sends nothing.
                        final TipDialog tip_dialog1 = new TipDialog(this);
                        tip_dialog1.setmTitle(getResources().getString(R.string.tip));
                        tip_dialog1.setmBottomRightStr(getResources().getString(R.string.continue_1));
                        tip_dialog1.setCanceledOnTouchOutside(false);
                        tip_dialog1.setmRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mType and mClass are read when the button is pressed, not when
                                // the dialog was built.
                                if(mType==8) {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true,mClass,mPowersavekey));
                                }else{
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true,mClass));
                                }
                                tip_dialog1.dismiss();
                            }
                        });

                        tip_dialog1.setmTipStr(getResources().getString(R.string.chose_power_saving_ble));
                        tip_dialog1.show();
                            break;
                        case 4:
                        case 5:
                            // The default class is sent at once, with no confirmation dialog.
                            if(mType==8) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true,mClass,mPowersavekey));
                            }else{
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true,mClass));
                            }

                            break;
                        case 6:
                        case 7:
                            // The enhance class also waits for confirmation in its own dialog.
                            final TipDialog tip_dialog = new TipDialog(this);
                            tip_dialog.setmTitle(getResources().getString(R.string.tip));
                            tip_dialog.setmBottomRightStr(getResources().getString(R.string.continue_1));
                            tip_dialog.setCanceledOnTouchOutside(false);
                            tip_dialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mType==8) {
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true,mClass,mPowersavekey));
                                    }else{
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true,mClass));
                                    }
                                    tip_dialog.dismiss();
                                }
                            });

                            tip_dialog.setmTipStr(getResources().getString(R.string.chose_enhance_ble));
                            tip_dialog.show();
                            break;
                        default:
                            break;


                }

            break;

        }
    }

    /**
     * Maps a class range to exactly one checked box, its tip text and a stored value. For example,
     * 0–3 gives power saving with mClass 3, and 4–5 gives default with mClass 5. 6–7 gives enhance
     * with mClass 7, and anything else falls back to default with mClass 5.
     */
    private void setmClassView(int clas){
        switch (clas){
            case 0:
            case 1:
            case 2:
            case 3:
                cb_power_saving.setChecked(true);
                cb_default.setChecked(false);
                cb_enhance.setChecked(false);
                tv_tip.setText(R.string.ble_distance_tip_1);
                mClass=3;
                break;
            case 4:
            case 5:
                cb_power_saving.setChecked(false);
                cb_default.setChecked(true);
                cb_enhance.setChecked(false);
                tv_tip.setText(R.string.ble_distance_tip_2);
                mClass=5;
                break;
            case 6:
            case 7:
                cb_power_saving.setChecked(false);
                cb_default.setChecked(false);
                cb_enhance.setChecked(true);
                tv_tip.setText(R.string.ble_distance_tip_3);
                mClass=7;
                break;
            default:
                cb_power_saving.setChecked(false);
                cb_default.setChecked(true);
                cb_enhance.setChecked(false);
                tv_tip.setText(R.string.ble_distance_tip_2);
                mClass=5;
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Only id "42" starts the server update. The isLoading check stops a repeated event from
        // sending a second request while one is still pending.
        if(event.mId.equals("42")){
            if (isLoading) {
                return;
            }

            showLoading();
            // Sends the current mClass as the degree with commandId 1 for the current home's id.
            SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mClass, 1, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> model) {
                    Intent intent = new Intent();
                    intent.putExtra("distanceClass", mClass);
                    // Result code 6 carries distanceClass whether or not the server call
                    // succeeded. The activity is not finished here, so the caller sees the result
                    // only after this screen closes.
                    setResult(6, intent);
                    clearLoading();

                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    Intent intent = new Intent();
                    intent.putExtra("distanceClass", mClass);
                    setResult(6, intent);
                    clearLoading();
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
