/*
 * Last step after a clock device is added: the screen offers to copy earlier settings onto the
 * device, then loads the device's name and room so the user can edit and save them. The device
 * code comes from the "id" extra, and every request also sends the current home's id. Control goes
 * from CheckLastSetting to showCopyDialog or getInfo, and then to initData and initView. A
 * confirmed copy instead runs the timed progress dialog, which returns to MainActivity. A room
 * chosen in RoomManagementActivity is written into mModel, and saving sends that room with the
 * edited name.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.SeekbarDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAddSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    private String mDeviceCode;
    /**
     * Set only when findClockDetail succeeds. The save and room handlers read it, and they are
     * only attached after it is set.
     */
    private ClockDetailModel mModel;
    private SeekbarDialog sd;
    /**
     * Tick counter for mRunnable. Values 0 to 100 drive the bar, 101 to 120 hold the completed
     * state, and above 120 the screen closes.
     */
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_alarm_success);
        mDeviceCode = getIntent().getStringExtra("id");
        tv_center.setText(R.string.add_tm_clock);
        // initView is not called here, so no click handlers exist until the device detail loads.
        CheckLastSetting();
    }

    private void CheckLastSetting() {
        // A success reply shows the copy prompt. Any failure skips the prompt and loads the device
        // detail directly, so the form still appears.
        DeviceCommand.isRestoreSetting(RoomeConstants.getmHomeModel().getId(),
                mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // The dialog is built inside runOnUiThread because the callback's thread
                        // is not assumed to be the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCopyDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        getInfo();
                    }
                });
    }

    private void showCopyDialog() {
        final TipDialog tipdialog = new TipDialog(this);
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmTitle(getResources().getString(R.string.tip));
        tipdialog.setmTipStr(getResources().getString(R.string.copy_tip));
        tipdialog.setmBottomRightStr(getResources().getString(R.string.yes));
        tipdialog.setmBottomLeftStr(getResources().getString(R.string.no));
        // Tapping outside or pressing back must not dismiss the dialog, or neither branch would run
        // and the screen would stay empty.
        tipdialog.setCanceledOnTouchOutside(false);
        tipdialog.setCancelable(false);
        // Yes sends restore flag 1. Only a successful reply starts the progress dialog; a failure
        // loads the detail so the form is shown instead.
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                AlarmCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(),
                        mDeviceCode, 1, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> model) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                getInfo();
                            }
                        });
            }
        });
        // No sends flag 0 and ignores the reply. getInfo runs at once without waiting for that
        // request.
        tipdialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                AlarmCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(),
                        mDeviceCode, 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
                            @Override
                            public void onSuccess(LBModel<LampRestoreSettingsModel> model) {
                            }
                        });
                getInfo();
            }
        });
        tipdialog.show();
    }

    /**
     * This path never calls getInfo: the form is not filled, and the screen closes when the
     * runnable finishes.
     */
    private void showProgressDialog() {
        sd = new SeekbarDialog(this);
        sd.setCancelable(false);
        sd.show();
        // Resetting to 0 before posting makes each opening of the dialog run the full 121 ticks.
        progress = 0;
        mHandler.post(mRunnable);
    }

    private void getInfo() {
        // On success the detail is stored before the UI-thread work, so initData and initView both
        // see it. On failure only a toast appears and no handlers are attached.
        AlarmCommand.findClockDetail(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<ClockDetailModel>>() {
            @Override
            public void onSuccess(LBModel<ClockDetailModel> model) {
                mModel = model.data;
                runOnUiThread(new Runnable() {
                    @Override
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

    private void initData() {
        et_device_name.setText(mModel.getUserDeviceName());
        tv_room_right.setText(mModel.getRoomName());
    }

    private void initView() {
        rl_right.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        // Shows the delete icon only when focus arrives with text present. For example, gaining
        // focus on an empty field, or losing focus, leaves the icon invisible.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_device_name.getText())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which hides the icon while the
                // field has focus.
                et_device_name.setText("");
            }
        });
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is updated only while focused; the focus listener handles the unfocused
                // case.
                if (et_device_name.hasFocus()) {
                    if (!StringUtil.isEmpty(et_device_name.getText().toString())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The complete button and the header's right area share one save path.
            case R.id.btn_complete:
            case R.id.rl_right:
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // The empty-name check runs first, so an empty name only shows a toast. isLoading
                // then blocks a second request while one is in flight.
                if (isLoading) return;
                showLoading();
                JSONObject jsonObject = new JSONObject();
                // If a put throws, the trace is printed and the request is still sent with
                // whatever keys were already added.
                try {
                    jsonObject.put("homeId", RoomeConstants.getmHomeModel().getId());
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("roomId", mModel.getRoomId());
                    jsonObject.put("userDeviceName", et_device_name.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Success opens MainActivity and clears the loading state. Failure clears it with
                // onlyClearLoading and shows the message, leaving the user here to retry.
                AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        Intent intent = new Intent(AlarmAddSuccessActivity.this, MainActivity.class);
                        startActivity(intent);
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        onlyClearLoading();
                        showToast(errorMsg);
                    }
                });
                break;
            case R.id.rl_room:
                // from=1 plus either roomIdNull=1 (no room shown) or the current roomid tells the
                // picker the selection. The result comes back under request code 2.
                Intent intent = new Intent(this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    intent.putExtra("roomIdNull", 1);
                } else {
                    intent.putExtra("roomid", mModel.getRoomId());
                }
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data leaves the room unchanged.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 2:
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    // The first listed room's id is the default when the extra is missing, so no
                    // extra selects mRoomModellist[0]. Each matching room's id and name are copied
                    // into mModel and the label.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setRoomId(model.getId());
                        mModel.setRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
        }
    }

    /**
     * Created with the activity, so posted runnables run on the thread that built it.
     */
    private Handler mHandler = new Handler();
    // Ticks every 100 ms: fills the bar up to 100, then waits until 120 before returning to the main screen
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress advances only while the dialog is showing. For example, progress 50 sets
            // the bar to 50 with the copying text, and 105 keeps the bar at 100 with the completed
            // text.
            if (sd != null && sd.isShowing()) {
                if (progress <= 100) {
                    sd.setProgress(progress);
                    sd.setDesc(getResources().getString(R.string.dev_copy_settings));
                } else {
                    sd.setProgress(100);
                    sd.setDesc(getResources().getString(R.string.dev_copy_completed));
                }
                progress++;
            }
            // Reposts every 100 ms until progress passes 120, about 12 seconds in all. While the
            // dialog is hidden, progress stays put and reposting continues. isDestroyed stops
            // reposting once the activity is gone.
            if (progress <= 120) {
                if (!isDestroyed())
                    mHandler.postDelayed(this, 100);
            } else if (sd.isShowing()) {
                if (!isDestroyed()) {
                    // The refresh event is posted before the dialog closes and MainActivity opens.
                    // finish then removes this screen from the back stack.
                    EventBus.getDefault().post(new RefreshEvent(0));
                    sd.dismiss();
                    Intent intent = new Intent(AlarmAddSuccessActivity.this, MainActivity.class);

                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Every exit posts a RefreshEvent carrying the device code, in addition to the one without
        // a code that the progress path posts.
        EventBus.getDefault().post(new RefreshEvent(0, mDeviceCode));
        super.onDestroy();
    }
}
