/*
 * Shows a clock's firmware update while it runs and watches for its end. onCreate reads the
 * extras, draws 0% and posts the poll runnable on the handler. Each run sends two requests and
 * posts itself again after POLL_MS. The clock's progress only moves the bar; the server's update
 * state decides the end, and toResult then cancels the pending run and hands the outcome to
 * UpdateResultActivity. Leaving by back or by the button opens MainActivity instead, and onDestroy
 * cancels polling and posts a RefreshEvent.
 */
package com.belrovia.android.simpleroome.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AlarmUpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Progress of a clock's firmware update, started once the update was asked for.
 * Extras: "deviceCode", the model as "devicemodel" (from the clock settings) or "deviceModel"
 * (from a retry), "currentVersion". Every 3 seconds the clock's progress is read (shown, never
 * above 99) and the server's update state: 2 (done) and 3 (failed) open UpdateResultActivity.
 */
public class AlarmUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final int POLL_MS = 3000;

    private SeekBar sb_progress;
    private TextView tv_progress;

    private String mDeviceCode;
    private String mDeviceModel;
    private String mCurrentVersion;
    /**
     * Created while the activity is built on the main thread, so the runs posted to it happen on
     * the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Each run posts itself again at its end, before either reply arrives, so rounds keep coming
     * every POLL_MS until removeCallbacks in toResult or onDestroy drops the pending one.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            AlarmCommand.getProgress(StringUtil.getHexIdfroIntId(mDeviceCode), new LBCallBack<LBModel<AlarmUpdateProgressModel>>() {
                @Override
                public void onSuccess(final LBModel<AlarmUpdateProgressModel> model) {
                    if (model.data == null) return;
                    // The view update goes through runOnUiThread, so it runs on the UI thread
                    // whichever thread delivers the reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Capped so that 100% appears only after the server reports success in
                            // toResult; a reported 100 shows as 99%.
                            showProgress(Math.min(model.data.getProgress(), 99));
                        }
                    });
                }
            });
            // Only the first entry of the list is read: updating 2 ends as a success, 3 ends as a
            // failure, and any other value keeps polling.
            DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
                @Override
                public void onSuccess(LBModel<List<UpdateProgressModel>> model) {
                    if (model.data == null || model.data.size() == 0) return;
                    final UpdateProgressModel progressModel = model.data.get(0);
                    if (progressModel.getUpdating() == 2 || progressModel.getUpdating() == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toResult(progressModel);
                            }
                        });
                    }
                }
            });
            handler.postDelayed(poll, POLL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gateway_update);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // Callers use different keys for the model, so the lowercase key is tried first and the
        // camel-case one is the fallback.
        mDeviceModel = getIntent().getStringExtra("devicemodel");
        if (mDeviceModel == null) {
            mDeviceModel = getIntent().getStringExtra("deviceModel");
        }
        mCurrentVersion = getIntent().getStringExtra("currentVersion");
        // The title's back control is hidden; leaving goes through onBackPressed, which opens
        // MainActivity.
        findViewById(R.id.rl_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.update_ing);
        ((TextView) findViewById(R.id.tv_tip)).setText(String.format(getResources().getString(R.string.update_tip_n_minute), "5"));
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        // The bar only displays progress and can't be dragged.
        sb_progress.setEnabled(false);
        showProgress(0);
        findViewById(R.id.btn_go_main).setOnClickListener(this);
        // The first round runs at once instead of after POLL_MS.
        handler.post(poll);
    }

    @SuppressLint("SetTextI18n")
    private void showProgress(int progress) {
        sb_progress.setProgress(progress);
        tv_progress.setText(progress + "%");
    }

    private void toResult(UpdateProgressModel progressModel) {
        // Several rounds can report the end before the screen closes; after the first finish() the
        // later ones return here, so only one result screen opens.
        if (isFinishing()) return;
        handler.removeCallbacks(poll);
        boolean success = progressModel.getUpdating() == 2;
        if (success) {
            showProgress(100);
        }
        Intent intent = new Intent(this, UpdateResultActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("deviceModel", mDeviceModel);
        // One device was updated, so the result is 1 of 1 on success and 0 of 1 on failure.
        intent.putExtra("allNum", 1);
        intent.putExtra("sucNum", success ? 1 : 0);
        intent.putExtra("desc", success
                ? getResources().getString(R.string.update_success)
                : progressModel.getUpdateFailMessage() + "");
        intent.putExtra("fireVersion", mCurrentVersion);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_main) {
            onBackPressed();
        }
    }

    /**
     * The update goes on in the clock; back leads to the main screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the pending run would keep polling after the screen is gone.
        handler.removeCallbacks(poll);
        EventBus.getDefault().post(new RefreshEvent(0));
    }
}
