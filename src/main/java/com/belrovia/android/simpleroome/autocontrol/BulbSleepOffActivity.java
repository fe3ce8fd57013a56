/*
 * Shows and edits one device's sleep auto-off settings: an overall switch, time, sensitivity and
 * delay-before-off options. onCreate reads the device code, wires listeners and requests the
 * stored settings; the success callback stores an AutoControlModel and posts message 0 to
 * MyHandler, whose initData fills the switches, seek bar and delay text. Switch clicks toggle
 * sections through setTimeSet and setSensitivityVisibility, the seek bar updates the shared
 * sensitivity field, and tapping rl_right posts every value back, reading the delay from the
 * "mm:ss" text in tv_chose_delay_time.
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
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.FormBody;

public class BulbSleepOffActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_auto_time)
    LinearLayout ll_auto_time;
    @Bind(R.id.ll_time_set)
    LinearLayout ll_time_set;
    @Bind(R.id.ll_set_all)
    LinearLayout ll_set_all;
    @Bind(R.id.ll_set_all_auto_sleep_tip)
    LinearLayout ll_set_all_auto_sleep_tip;
    @Bind(R.id.ll_sensitivity_auto_off)
    LinearLayout ll_sensitivity_auto_off;
    @Bind(R.id.ll_people_no_sensitivity_tip)
    LinearLayout ll_people_no_sensitivity_tip;
    @Bind(R.id.ll_sensitivity)
    LinearLayout ll_sensitivity;
    @Bind(R.id.ll_sensitivity_set)
    LinearLayout ll_sensitivity_set;
    @Bind(R.id.ll_delay)
    LinearLayout ll_delay;
    @Bind(R.id.ll_delay_set)
    LinearLayout ll_delay_set;
    @Bind(R.id.tv_chose_delay_time)
    TextView tv_chose_delay_time;

    @Bind(R.id.sv_key)
    SwitchView sv_key;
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
    BubbleSeekBar sb_sensitivity  ;
    /**
     * Comes from the launching intent's "deviceCode" extra. It is used both for the initial load
     * and as the deviceCode field of the save request.
     */
    private String mDeviceCode;
    /**
     * Created in onCreate, which runs on the main thread, so this handler processes its messages
     * on the main thread too. It carries the loaded settings from the network callback to the
     * views.
     */
    private MyHandler myhandler;
    /**
     * Stays null until the load succeeds. Only initData reads it, and initData runs only after
     * that success posts its message.
     */
    private AutoControlModel mModel;
    /**
     * Starts at 0. It is overwritten by the loaded hand sensitivity and again by each final
     * seek-bar value, and the save request sends whatever it holds at that moment.
     */
    private int sensitivity  ;//灵敏度（0-3级别）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_sleep_off);
        tv_center.setText(R.string.sleep_auto_close);
        // The right-hand title area serves as the save control; its tap is handled in the rl_right
        // case of onClick.
        rl_right.setVisibility(View.VISIBLE);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        myhandler = new MyHandler();
        initView();
        // On success the model is handed to MyHandler rather than applied here, so all view
        // updates happen in handleMessage. On failure only a toast is shown, and the views keep
        // their layout defaults.
        DeviceCommand.findSleepCloseSetting(mDeviceCode, new LBCallBack<LBModel<AutoControlModel>>() {
            @Override
            public void onSuccess(LBModel<AutoControlModel> response) {
                mModel = response.data;
                Message msg = new Message();
                msg.what = 0;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Registers this activity as click listener for the four switches, the save area and the two
     * setting rows, and attaches the seek-bar listener. It runs again from MyHandler, which only
     * reassigns the same listeners.
     */
    private void initView() {
        sv_key.setOnClickListener(this);
        sv_time_key.setOnClickListener(this);
        sv_sensitivity_key.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        sv_delay_key.setOnClickListener(this);
        ll_delay_set.setOnClickListener(this);
        ll_time_set.setOnClickListener(this);
        sb_sensitivity.setOnProgressChangedListener(sensitivitylistener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sv_key:
                // An open state shows the time, sensitivity and delay sections, and a closed state
                // hides all three. This matches what initData does for enable values 1 and 0.
                if (sv_key.isOpened()) {
                    ll_auto_time.setVisibility(View.VISIBLE);
                    ll_sensitivity.setVisibility(View.VISIBLE);
                    ll_delay.setVisibility(View.VISIBLE);
                } else {
                    ll_auto_time.setVisibility(View.GONE);
                    ll_sensitivity.setVisibility(View.GONE);
                    ll_delay.setVisibility(View.GONE);
                }
                break;
            case R.id.sv_time_key:
                // Read directly: an open switch hides the time row and shows the tip. That same
                // open state is saved as autoSetTimeEnable 0.
                setTimeSet(sv_time_key.isOpened());
                break;
            case R.id.sv_sensitivity_key:
                // Negated, unlike the time switch: an open switch hides the manual sensitivity row
                // and shows ll_sensitivity_auto_off. It is saved as autoSensitivityEnable 0.
                setSensitivityVisibility(!sv_sensitivity_key.isOpened());
                break;
            case R.id.ll_time_set:
                // Opens HomeRestTimeActivity with from set to 3 and the current home's type, under
                // request code 1.
                Intent intent = new Intent(BulbSleepOffActivity.this, HomeRestTimeActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_right:
                // While isLoading is true the tap returns without sending, so a second save does
                // not start on top of a running one.
                if (isLoading)
                    return;
                showLoading();
                // The time and sensitivity flags are inverted (open gives 0), while enable and the
                // delay flag are direct (open gives 1), mirroring how initData maps them back. The
                // delay is rebuilt from "mm:ss": "02:30" gives 2*60+30 = 150 seconds. Text lacking
                // a number on each side of the colon makes parseInt or the array index throw.
                DeviceCommand.updateSleepCloseSetting(
                        new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("enable", (sv_key.isOpened() ? 1 : 0) + "")
                                .add("autoSetTimeEnable", (sv_time_key.isOpened() ? 0 : 1) + "")
                                .add("autoSensitivityEnable", (sv_sensitivity_key.isOpened() ? 0 : 1) + "")
                                .add("handSensitivity", sensitivity + "")
                                .add("autoSetSleepLazyCloseEnable", (sv_delay_key.isOpened() ? 1 : 0) + "")
                                .add("handSleepLazyCloseTimeSecond", ((Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0])) * 60 + Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1])) + "")
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                // Reports the saved enable value, 1 or 0, to the launching
                                // activity under result code 53. setResult alone does not close
                                // this screen.
                                Intent intent = new Intent();
                                intent.putExtra("enable", sv_key.isOpened() ? 1 : 0);
                                setResult(53, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                // On failure the loading state is cleared and the error is shown,
                                // but no result is set.
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                break;
            case R.id.sv_delay_key:
                // The delay switch is direct: an open switch shows the delay row and is saved as
                // 1.
                if (sv_delay_key.isOpened()) {
                    ll_delay_set.setVisibility(View.VISIBLE);
                } else {
                    ll_delay_set.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_delay_set:
                // The dialog starts at the minutes and seconds parsed from the current delay text,
                // so "01:05" preselects 1 and 5.
                final TimeDialog time_dialog = new TimeDialog(BulbSleepOffActivity.this);
                time_dialog.setmCenterStr(getResources().getString(R.string.delay_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                time_dialog.setmCurrentTime1(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[0]));
                time_dialog.setmCurrentTime2(Integer.parseInt(tv_chose_delay_time.getText().toString().split(":")[1]));
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        time_dialog.dismiss();
                        // The dialog closes first either way. A choice of 0 minutes and 0 seconds
                        // is then discarded, leaving the shown delay unchanged.
                        if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                            return;
                        }
                        // Written back as two parts joined by ":" through
                        // IntegerUtil.getDoubleStr, so the save request and the next dialog can
                        // split it again.
                        tv_chose_delay_time.setText(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime1()) + ":" + IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime2()));
                    }
                });
                time_dialog.show();
                break;
        }
    }

    /**
     * Requires mModel to be set. Each loaded flag is applied to its switch and to the same
     * sections the matching onClick branch would show or hide.
     */
    private void initData() {
        if (mModel.getEnable() == 1) {
            sv_key.setOpened(true);
            ll_auto_time.setVisibility(View.VISIBLE);
            ll_delay.setVisibility(View.VISIBLE);
            ll_sensitivity.setVisibility(View.VISIBLE);
        } else {
            sv_key.setOpened(false);
            ll_auto_time.setVisibility(View.GONE);
            ll_sensitivity.setVisibility(View.GONE);
            ll_delay.setVisibility(View.GONE);
        }
        if (mModel.getAutoSetTimeEnable() == 0) {
            sv_time_key.setOpened(true);
            setTimeSet(true);
        } else {
            sv_time_key.setOpened(false);
            setTimeSet(false);
        }
        if (mModel.getAutoSensitivityEnable() == 0) {
            sv_sensitivity_key.setOpened(true);
            setSensitivityVisibility(false);
        } else {
            sv_sensitivity_key.setOpened(false);
            setSensitivityVisibility(true);
        }
        sensitivity = mModel.getHandSensitivity();
        // Levels map inversely onto the bar at 100 per level: level 0 gives 300 and level 3 gives
        // 0. Any other value is drawn at 0, but sensitivity keeps the raw value, so saving without
        // dragging sends it back unchanged.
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
        if (mModel.getAutoSetSleepLazyCloseEnable() == 0) {
            sv_delay_key.setOpened(false);
            ll_delay_set.setVisibility(View.GONE);
        } else {
            sv_delay_key.setOpened(true);
            ll_delay_set.setVisibility(View.VISIBLE);
        }
        // Stored seconds are split into minutes and seconds: 150 gives 150/60 = 2 and 150%60 = 30,
        // each formatted with IntegerUtil.getDoubleStr.
        tv_chose_delay_time.setText(IntegerUtil.getDoubleStr((mModel.getHandSleepLazyCloseTimeSecond()) / 60) + ":"
                + IntegerUtil.getDoubleStr((mModel.getHandSleepLazyCloseTimeSecond()) % 60));
    }


    /**
     * Non-static inner handler with access to the activity's fields. Only message 0, sent after a
     * successful load, triggers any work.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initView();
                initData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
    }

    /**
     * true shows the tip and hides both ll_time_set and ll_set_all; false does the reverse.
     */
    private void setTimeSet(boolean b) {
        if (b) {
            ll_time_set.setVisibility(View.GONE);
            ll_set_all_auto_sleep_tip.setVisibility(View.VISIBLE);
            ll_set_all.setVisibility(View.GONE);
        } else {
            ll_time_set.setVisibility(View.VISIBLE);
            ll_set_all_auto_sleep_tip.setVisibility(View.GONE);
            ll_set_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the manual sensitivity row and its tip and hides ll_sensitivity_auto_off; false
     * does the reverse.
     */
    private void setSensitivityVisibility(boolean b) {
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

    /**
     * Only getProgressOnFinally acts; the other two callbacks are empty. The level therefore
     * changes only when the bar reports its final value, not while it is being dragged.
     */
    private BubbleSeekBar.OnProgressChangedListener sensitivitylistener = new BubbleSeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
            // 进度越大，灵敏度等级值越小
            switch (progress / 100) {
                case 3:
                    sensitivity = 0;
                    break;
                case 2:
                    sensitivity = 1;
                    break;
                case 1:
                    sensitivity = 2;
                    break;
                case 0:
                    sensitivity = 3;
                    break;
            }
        }
    };

}
