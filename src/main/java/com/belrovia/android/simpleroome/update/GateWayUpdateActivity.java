/*
 * Shows an estimated progress bar while a gateway's firmware upgrades, and polls the server for
 * the real outcome. onCreate reads the device code; when no version model came in the intent, it
 * fetches one with check() before calling getInfo(). getInfo seeds the percentage from the upgrade
 * start time and starts a Handler loop. The loop advances one percent every three seconds and asks
 * the server for status on every tenth step. A reported success or failure stops the loop and
 * passes the result to UpdateResultActivity; destroying the activity also stops the loop and posts
 * a refresh event.
 */
package com.belrovia.android.simpleroome.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.view.MyWanderingCubes;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class GateWayUpdateActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.sb_progress)
    SeekBar sb_progress;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.btn_go_main)
    Button btn_go_main;
    @Bind(R.id.rl_update_desc)
    RelativeLayout rl_update_desc;
    @Bind(R.id.spin_kit)
    SpinKitView spin_kit;
    private String mDeviceCode;
    //最大时间
    private int maxTime = 390;
    /**
     * Estimated percentage shared by the runnable and getInfo. It starts at 0, may be jumped
     * forward once by getInfo, and grows by one per tick with no upper bound, but only values up
     * to 99 are drawn.
     */
    private int progress = 0;
    /**
     * Stays null until it arrives from the intent or from check(). The result paths read its
     * versions, and the description click is ignored while it is null.
     */
    private UpdateVersionModel mUpdateVersionModel;
    /**
     * Created while the activity is constructed on the main thread, so it uses that thread's
     * looper and every tick of runnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * One tick of the progress loop. It draws the current value, schedules the next tick before
     * anything else so the loop keeps going while a poll is outstanding, and polls on values 0,
     * 10, 20 and so on. Example: at progress 20 it shows 20%, polls, and moves on to 21.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progress <= 100) {
                // 100 is never drawn here; the bar reaches 100% only when the server reports
                // success.
                if (progress <= 99) {
                    sb_progress.setProgress(progress);
                    tv_progress.setText(progress + "%");
                }

            }
            // Integer division gives (390 / 100) * 1000 = 3 * 1000 = 3000 ms between ticks,
            // although 390 s spread over 100 steps would be 3.9 s each.
            handler.postDelayed(runnable, (maxTime / 100) * 1000);
            if (progress % 10 == 0) {
                DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
                    @Override
                    public void onSuccess(LBModel<List<UpdateProgressModel>> listLBModel) {
                        // Only the first record is read. A null or empty list changes nothing, and
                        // the loop polls again ten ticks later.
                        if (listLBModel.data != null && listLBModel.data.size() > 0) {
                            final UpdateProgressModel updateProgressModel = listLBModel.data.get(0);
                            // Only statuses 2 and 3 end the loop; any other value leaves it
                            // ticking.
                            switch (updateProgressModel.getUpdating()) {
                                case 2:
                                    //升级成功
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sb_progress.setProgress(100);
                                            tv_progress.setText("100%");
                                        }
                                    });
                                    // Cancels the tick that was scheduled at the start of this
                                    // run, so no further polls start.
                                    handler.removeCallbacks(runnable);
                                    // Opens the result screen one second later, which leaves the
                                    // full bar visible. It reports 1 success out of 1 and fills
                                    // update_success_tip with the room name, the device name and
                                    // the latest version.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(GateWayUpdateActivity.this, UpdateResultActivity.class);
                                            intent.putExtra("deviceCode", mDeviceCode);
                                            intent.putExtra("deviceModel", "gateway");
                                            intent.putExtra("allNum", 1);
                                            intent.putExtra("sucNum", 1);
                                            intent.putExtra("desc", String.format(getResources().getString(R.string.update_success_tip), updateProgressModel.getRoomName(), updateProgressModel.getDeviceName(), mUpdateVersionModel.getLatestVersion()));
                                            intent.putExtra("fireVersion", mUpdateVersionModel.getCurVersion());
                                            // Starts the result screen only if the activity is
                                            // still alive, but finishes it either way.
                                            if (!isDestroyed()) {
                                                startActivity(intent);
                                            }
                                            finish();
                                        }
                                    }, 1000);
                                    break;
                                // Failure stops the loop and opens the result screen at once, with
                                // 0 successes out of 1 and the server's failure message as the
                                // description.
                                case 3:
                                    //升级失败
                                    handler.removeCallbacks(runnable);
                                    Intent intent = new Intent(GateWayUpdateActivity.this, UpdateResultActivity.class);
                                    intent.putExtra("deviceCode", mDeviceCode);
                                    intent.putExtra("deviceModel", "gateway");
                                    intent.putExtra("allNum", 1);
                                    intent.putExtra("sucNum", 0);
                                    intent.putExtra("desc", updateProgressModel.getUpdateFailMessage() + "");
                                    intent.putExtra("fireVersion", mUpdateVersionModel.getCurVersion());
                                    if (!isDestroyed()) {
                                        startActivity(intent);
                                    }
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
            // The increment comes after the poll check, so the poll decision uses this tick's
            // value before it is bumped.
            progress++;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gateway_update);
        // Reads three extras. deviceCode is used for every request, and currentVersion is only
        // needed when check() must fetch the version model.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mUpdateVersionModel = getIntent().getParcelableExtra("updateVersionModel");
        mCurrentVersion = getIntent().getStringExtra("currentVersion");
        initView();
        // Without a version model, the timer starts only after check() succeeds.
        if (mUpdateVersionModel == null) {
            check();
        } else {
            getInfo();
        }
    }

    private String mCurrentVersion;

    /**
     * Sends the device code and current firmware version as a form. On success it stores the
     * returned model and runs getInfo on the UI thread, which starts the timer. On failure it only
     * shows a toast, so neither the progress fetch nor the timer ever starts.
     */
    private void check() {
        RequestBody requestBody = new FormBody.Builder().add("deviceCode", mDeviceCode + "")
                .add("curFirmVersion", mCurrentVersion + "")
                .build();
        DeviceCommand.updateVersion(requestBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                mUpdateVersionModel = updateVersionModelLBModel.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInfo();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
            }
        });
    }


    /**
     * Hides the left header control and disables the seek bar so the user cannot drag it. It also
     * fills the tip string with "5", wires both click targets and gives the spinner a custom
     * indeterminate drawable.
     */
    private void initView() {
        rl_left.setVisibility(View.GONE);
        sb_progress.setEnabled(false);
        tv_center.setText(R.string.gateway_update_ing);
        tv_tip.setText(String.format(getResources().getString(R.string.update_tip_n_minute), "5"));
        btn_go_main.setOnClickListener(this);
        rl_update_desc.setOnClickListener(this);

        MyWanderingCubes sp = new MyWanderingCubes();
        spin_kit.setIndeterminateDrawable(sp);
    }

    private void getInfo() {
        //刚进行升级时，需要先获取一下进度
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(LBModel<List<UpdateProgressModel>> listLBModel) {
                // Seeds progress only when exactly one record comes back.
                if (listLBModel.data != null && listLBModel.data.size() == 1) {
                    UpdateProgressModel updateProgressModel = listLBModel.data.get(0);
                    // Converts elapsed milliseconds to a percent of 390 s. Example: 78,000 ms
                    // after the start gives 78000 / 10 / 390 = 20, so the bar starts at 20%. A
                    // result of 0 or above 100 leaves progress untouched.
                    int afterTime = (int) (System.currentTimeMillis() - updateProgressModel.getStartTime()) / 10 / maxTime;
                    if (afterTime > 0 && afterTime <= 100) {
                        progress = afterTime;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progress <= 100) {
                                    if (progress <= 99) {
                                        sb_progress.setProgress(progress);
                                        tv_progress.setText(progress + "%");
                                    }
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
            }
        });
        // Runs right after the request is sent, not in its callback, so the first tick is due 3 s
        // later whether or not the response has arrived.
        startTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_main:
                Intent main = new Intent(this, MainActivity.class);
                startActivity(main);
                finish();
                break;
            // Opens the release notes of the latest version; taps do nothing until the version
            // model is loaded.
            case R.id.rl_update_desc:
                if (mUpdateVersionModel == null) {
                    break;
                }
                Intent intent = new Intent(this, NewVersionDescActivity.class);
                intent.putExtra("fireVersion", mUpdateVersionModel.getLatestVersion());
                intent.putExtra("deviceModel", "gateway");
                intent.putExtra("desc", mUpdateVersionModel.getDescrip());
                startActivity(intent);
                break;
        }
    }

    /**
     * Back always opens MainActivity and finishes, instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    private void startTimer() {
        handler.postDelayed(runnable, (maxTime / 100) * 1000);
    }

    /**
     * Removes the pending tick so the loop stops with the activity, and posts RefreshEvent(0) on
     * every destruction, including after the result paths finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        EventBus.getDefault().post(new RefreshEvent(0));
    }
}
