/*
 * Runs first-time setup of a switch identified by the "devicecode" extra. CheckLastSetting calls
 * isRestoreSetting: a success opens the copy prompt in showCopyDialog, and a failure goes to
 * getInfo. Accepting the prompt runs showProgressDialog, which finishes the screen after about
 * twelve seconds; declining leads to getInfo. getInfo loads a SwitchModel into mModel, then
 * initData fills the form and initView parses the firmware version and attaches listeners, so no
 * click handler runs before mModel is set. Pickers started in onClick return through
 * onActivityResult and write into mModel; the test and save paths send adjustSteerer, and
 * setNameRoom posts the final form.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchControlTypeActivity;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.ui.SeekbarDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：zigBee开关首次设置
 */
public class ZbSwitchFirstSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the switch record from findSwitchInfo and stays null until getInfo succeeds. onClick
     * and onActivityResult write key type, key status, operation type, room and steerer mode into
     * it. setNameRoom sends those values and passes the whole object on to
     * HighSwitchSteerNewActivity.
     */
    private SwitchModel mModel;


    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.rl_h)
    RelativeLayout rl_h;
    @Bind(R.id.rl_m)
    RelativeLayout rl_m;
    @Bind(R.id.rl_l)
    RelativeLayout rl_l;
    @Bind(R.id.cb_high)
    CheckBox cb_high;
    @Bind(R.id.cb_medium)
    CheckBox cb_medium;
    @Bind(R.id.cb_low)
    CheckBox cb_low;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;
    @Bind(R.id.btn_test)
    Button btn_test;
    @Bind(R.id.sv_manual)
    SwitchView sv_manual;
    @Bind(R.id.ll_switch_steer)
    LinearLayout ll_switch_steer;
    @Bind(R.id.ll_chose)
    LinearLayout ll_chose;
    /**
     * Sent with every request, and its first three characters are parsed as an integer in
     * initData.
     */
    private String mDeviceCode;
    /**
     * Gates both save controls through setBtnstatus. It is set true by a successful test, or at
     * once in initView when the firmware check passes. It is reset to false by every level or mode
     * change in onClick.
     */
    private boolean isTested;
    /** Manual level sent by the last successful test. */
    private int mTestedLevel;
    private SeekbarDialog sd;
    @Bind(R.id.tv_control)
    TextView tv_control;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.seek_bar)
    BubbleSeekBar seek_bar;
    @Bind(R.id.ll_control)
    LinearLayout ll_control;


    /**
     * Fixed steerer level, matching the checkboxes: 0 low, 1 medium, 2 high. It is sent as the
     * adjustSteerer level while the model's steerer adjust type is 0.
     */
    private int mClass;


    /**
     * Filled from the firmware version string in initView and zero until then. They feed every
     * VersionUtil check and are forwarded to HighSwitchSteerNewActivity.
     */
    int major;
    int minor;
    int build;
    /**
     * 执行任务的handler
     */
    private Handler timerHandler = new Handler();
    /**
     * Tick counter for progressRunable. showProgressDialog resets it to 0 before the first post.
     */
    private int progress;
    /**
     * Each tick runs 100 ms after the last. It only advances the counter while the SeekbarDialog
     * is showing. Ticks 0 to 100 show the counter as the percentage with the copying text. From
     * 101 on, the bar is held at 100 with the completed text.
     */
    private Runnable progressRunable = new Runnable() {

        @Override
        public void run() {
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

            // Reposting stops once progress passes 120, that is after 121 counted ticks, about 12
            // seconds. The final pass then posts RefreshEvent(0), dismisses the dialog and
            // finishes the screen, so getInfo is never called on this path.
            if (progress <= 120)
                timerHandler.postDelayed(this, 100);
            else if (sd.isShowing()) {
                // The last tick arrives by delayed post and can outlive the activity, so the
                // refresh, dismiss and finish are skipped once it is destroyed.
                if (!isDestroyed()) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                    sd.dismiss();
                    finish();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zbswitch_first_set);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        tv_center.setText(R.string.roome_switch_zb_set);
        rl_right.setVisibility(View.VISIBLE);
        // Everything else waits on this request: the form is only filled once the copy prompt is
        // declined or the check fails.
        CheckLastSetting();
    }

    private void CheckLastSetting() {
        // Any success reply opens the copy prompt, whatever its data holds. The prompt is built
        // inside runOnUiThread because it creates views.
        DeviceCommand.isRestoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {

            @Override
            public void onSuccess(LBModel<String> model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCopyDialog();
                    }
                });


            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                getInfo();
            }
        });
    }

    /**
     * Builds a two-button prompt. "Yes" calls restoreSetting with flag 1 and shows the progress
     * dialog. "No" calls restoreSetting with flag 0 and then loads the form.
     */
    private void showCopyDialog() {
        final TipDialog tipdialog = new TipDialog(this);
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmTitle(getResources().getString(R.string.tip));
        tipdialog.setmTipStr(getResources().getString(R.string.copy_tip));
        tipdialog.setmBottomRightStr(getResources().getString(R.string.yes));
        tipdialog.setmBottomLeftStr(getResources().getString(R.string.no));
        // Back and outside taps are blocked because only the two buttons lead on to getInfo or the
        // progress dialog; dismissing it any other way would leave an empty form with no
        // listeners.
        tipdialog.setCanceledOnTouchOutside(false);
        tipdialog.setCancelable(false);
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                // A success does not load the form, because progressRunable will finish the
                // activity. A failure falls back to getInfo so setup can continue by hand.
                SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 1, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchRestoreSettingsModel> model) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }


                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        getInfo();
                    }
                });
            }
        });

        tipdialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                showLoading();
                SwitchCommand.restoreSetting(RoomeConstants.getmHomeModel().getId(), mDeviceCode, 0, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {

                    @Override
                    public void onSuccess(LBModel<SwitchRestoreSettingsModel> model) {
                        // Success and failure are handled alike. Each waits 3000 ms on
                        // timerHandler, then clears the loading state and fetches the switch info,
                        // so either outcome reaches the form.
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onlyClearLoading();
                                getInfo();
                            }
                        }, 3000);
                    }


                    @Override
                    public void onFailure(String message) {
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onlyClearLoading();
                                getInfo();
                            }
                        }, 3000);
                    }
                });
            }
        });
        tipdialog.show();
    }

    private void showProgressDialog() {
        sd = new SeekbarDialog(this);
        sd.setCancelable(false);
        sd.show();
        // Reset before the first post so the bar starts at 0 and the 121-tick countdown runs in
        // full.
        progress = 0;
        timerHandler.post(progressRunable);
    }

    /**
     * Stores the reply in mModel, then on the UI thread calls initData before initView. initView
     * is the only place listeners are attached, so a failed fetch leaves a form that only shows
     * the toast and does not react to taps.
     */
    private void getInfo() {
        SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {

            @Override
            public void onSuccess(LBModel<SwitchModel> model) {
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
            public void onFailure(String message) {
                super.onFailure(message);
                showToast(message);
            }
        });
    }


    private void initView() {

        // The version must be three dot-separated integers. For example, "2.0.5" gives major 2,
        // minor 0 and build 5. Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric
        // parts throw NumberFormatException.
        String[] ss = mModel.getFirmWareVersion().split("\\.");
        major = Integer.parseInt(ss[0]);
        minor = Integer.parseInt(ss[1]);
        build = Integer.parseInt(ss[2]);

        // When this check passes, no test step is asked for: isTested is set true at once, and
        // ll_switch_steer is not shown here. Otherwise the steerer section is shown, and saving
        // stays disabled until a test succeeds.
        if (VersionUtil.getVersionControlFromInt(major, minor, build, 2, 1, 0)) {

            isTested = true;
        } else {
            ll_switch_steer.setVisibility(View.VISIBLE);
        }
        rl_right.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        rl_control.setOnClickListener(this);
        rl_l.setOnClickListener(this);
        rl_m.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        sv_manual.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        rl_switch_type.setOnClickListener(this);
        rl_switch_state.setOnClickListener(this);
        // Called after wiring so the save controls reflect isTested as just set above.
        setBtnstatus();
        // The delete icon shows only while the field has focus and holds text. The focus listener
        // covers gaining or losing focus, and the text watcher below covers typing.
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
                // Clearing the text fires afterTextChanged, which hides the icon if the field
                // still has focus.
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
                if (et_device_name.hasFocus()) {
                    if (!TextUtils.isEmpty(et_device_name.getText())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void initData() {

        // A null or empty stored name leaves the field as the layout defines it. Otherwise the
        // cursor goes to the end of the preset name.
        if (mModel.getName() != null && !mModel.getName().equals("")) {
            et_device_name.setText(mModel.getName());
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        // Only the exact string "1.0.0" hides the control row this way.
        if (mModel.getFirmWareVersion().equals("1.0.0")) {
            ll_control.setVisibility(View.GONE);
        } else {
            // 设备码前三位落在这些区间的型号不支持操作方式设置
            int code = Integer.parseInt(mDeviceCode.substring(0, 3));
            if (mModel.getProductModel().equals("switch_zb_1") && code >= 72 && code <= 79) {
                ll_control.setVisibility(View.GONE);
            } else if (mModel.getProductModel().equals("switch_zb_2") && code >= 88 && code <= 95) {
                ll_control.setVisibility(View.GONE);
            } else if (mModel.getProductModel().equals("switch_zb_3") && code >= 104 && code <= 111) {
                ll_control.setVisibility(View.GONE);
            } else {
                ll_control.setVisibility(View.VISIBLE);
                // Operation type 0 shows the touch label, and any other value shows the press
                // label.
                tv_control.setText(mModel.getOperationType() == 0 ? R.string.switch_control_touch : R.string.switch_control_press);
            }
        }
        // Type 0 is fixed-level mode. An out-of-range stored level becomes medium; for example, a
        // stored 5 gives mClass 1 and checks only cb_medium. The manual switch ends closed and
        // ll_chose hidden.
        if (mModel.getSteererAdjustType() == 0) {
            sv_manual.setOpened(true);
            ll_chose.setVisibility(View.GONE);
            mClass = mModel.getSteererLevel();
            if (mClass < 0 || mClass > 2) {
                mClass = 1;
            }
            cb_low.setChecked(mClass == 0);
            cb_medium.setChecked(mClass == 1);
            cb_high.setChecked(mClass == 2);
            sv_manual.setOpened(false);
            ll_chose.setVisibility(View.GONE);
        } else {
            // Manual mode starts with no checkbox ticked, the switch open and the slider at level
            // times 50, so a stored 2 puts it at 100. mClass defaults to 1 so that leaving manual
            // mode re-checks medium.
            cb_low.setChecked(false);
            cb_medium.setChecked(false);
            cb_high.setChecked(false);
            sv_manual.setOpened(true);
            ll_chose.setVisibility(View.VISIBLE);
            seek_bar.setProgress(mModel.getSteererLevel() * 50);
            mClass = 1;
        }
    }

    @Override
    public void onClick(View v) {
        rl_room.setOnClickListener(this);
        rl_control.setOnClickListener(this);
        rl_l.setOnClickListener(this);
        rl_m.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        sv_manual.setOnClickListener(this);
        Intent intent;
        // Pickers use request codes 1, 2, 3 and 5. onActivityResult matches on the result code,
        // not the request code, so each picker's result code decides which field is updated.
        switch (v.getId()) {
            case R.id.rl_switch_type:
                intent = new Intent(this, SwitchTypeActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("switch_type", mModel.getOriKeyType());
                intent.putExtra("another_type", mModel.getKeyStatus());
                intent.putExtra("type", 6);
                startActivityForResult(intent, 1);
                break;
            // Mirrors the type picker, with "from" 1 and the key status and original key type
            // swapped.
            case R.id.rl_switch_state:
                intent = new Intent(this, SwitchTypeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("switch_type", mModel.getKeyStatus());
                intent.putExtra("another_type", mModel.getOriKeyType());
                intent.putExtra("type", 6);
                startActivityForResult(intent, 3);
                break;
            // Passes the current operation type and the reset flag so the picker can show the
            // present choice.
            case R.id.rl_control:
                intent = new Intent(this, SwitchControlTypeActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("controltype", mModel.getOperationType());
                intent.putExtra("isReset", mModel.getIsReset());
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_room:
                intent = new Intent(this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                // With no room label yet, roomIdNull 1 is sent instead of a roomid extra.
                if (TextUtils.isEmpty(tv_room_right.getText())) {

                    intent.putExtra("roomIdNull", 1);
                } else {
                    intent.putExtra("roomid", mModel.getRoomId());
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_test:
                // Taps while a request is in flight are ignored.
                if (isLoading) {
                    return;
                }
                showLoading();
                // Captured before the request so mTestedLevel records the slider level at the time
                // the test was sent.
                final int testLevel = seek_bar.getProgress() / 50;
                // Flag 1 marks a test; the save path sends 0. The level is mClass in fixed mode
                // and progress / 50 in manual mode, so progress 75 sends 1 by integer division.
                SwitchCommand.adjustSteerer(mDeviceCode, mModel.getSteererAdjustType(),
                        mModel.getSteererAdjustType() == 0 ? mClass : seek_bar.getProgress() / 50, 1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isTested = true;
                                        mTestedLevel = testLevel;
                                        setBtnstatus();
                                    }
                                });

                            }


                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                onlyClearLoading();
                                showToast(message);
                            }
                        });
                break;
            case R.id.btn_complete:
            case R.id.rl_right:

                // A room must be chosen first. The label is the check, and onActivityResult sets
                // it.
                if (TextUtils.isEmpty(tv_room_right.getText())) {
                    showToast(getResources().getString(R.string.chose_room));
                    return;
                }
                // Posted on every press that passes the room check, including a press then dropped
                // by the loading guard below.
                EventBus.getDefault().post(new RefreshEvent(0));

                if (isLoading) {
                    return;
                }
                // When the firmware check passes, this path saves at once, and setNameRoom later
                // opens HighSwitchSteerNewActivity.
                if (VersionUtil.getVersionControlFromInt(major, minor, build, 2, 1, 0)) {

                    setNameRoom();
                } else {
                    // In manual mode the slider must still match the tested level. For example, a
                    // test at 100 (level 2) followed by a move to 60 (level 1) shows the tip and
                    // blocks saving until the user tests again.
                    if (mModel.getSteererAdjustType() == 1 && mTestedLevel != seek_bar.getProgress() / 50) {
                        showToast(getResources().getString(R.string.switch_manual_tip));
                        return;
                    }

                    showLoading();
                    // Sends the chosen level with flag 0, and saves the name and room only after
                    // the device accepts it.
                    SwitchCommand.adjustSteerer(mDeviceCode, mModel.getSteererAdjustType(), mModel.getSteererAdjustType() == 0 ? mClass : seek_bar.getProgress() / 50, 0, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            onlyClearLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    setNameRoom();
                                }
                            });

                        }


                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            onlyClearLoading();
                            showToast(message);
                        }
                    });

                }
                break;
            // Each of the three level rows sets its own mClass and ticks only its checkbox. It
            // switches the model to fixed mode (type 0), closes the manual switch and ll_chose if
            // open, and clears isTested so a new test is needed.
            case R.id.rl_h:
                mClass = 2;
                cb_low.setChecked(false);
                cb_medium.setChecked(false);
                cb_high.setChecked(true);
                mModel.setSteererAdjustType(0);
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                setBtnstatus();
                break;
            case R.id.rl_m:
                mClass = 1;
                cb_low.setChecked(false);
                cb_medium.setChecked(true);
                cb_high.setChecked(false);
                mModel.setSteererAdjustType(0);
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                setBtnstatus();
                break;
            case R.id.rl_l:
                mClass = 0;
                cb_low.setChecked(true);
                cb_medium.setChecked(false);
                cb_high.setChecked(false);
                mModel.setSteererAdjustType(0);
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                setBtnstatus();
                break;
            case R.id.sv_manual:
                // An open switch selects manual mode (type 1) and clears all checkboxes. A closed
                // one returns to fixed mode and re-ticks the box for the remembered mClass, so a
                // level picked earlier comes back.
                if (sv_manual.isOpened()) {
                    ll_chose.setVisibility(View.VISIBLE);
                    cb_low.setChecked(false);
                    cb_medium.setChecked(false);
                    cb_high.setChecked(false);
                    mModel.setSteererAdjustType(1);
                } else {
                    ll_chose.setVisibility(View.GONE);
                    cb_low.setChecked(mClass == 0);
                    cb_medium.setChecked(mClass == 1);
                    cb_high.setChecked(mClass == 2);
                    mModel.setSteererAdjustType(0);
                }
                // Any mode change invalidates an earlier test and disables saving again.
                isTested = false;
                setBtnstatus();
                break;
            default:
                break;
        }
    }


    /**
     * Saving needs a non-empty name field. The name sent is the field's text.
     */
    private void setNameRoom() {
        if (TextUtils.isEmpty(et_device_name.getText())) {
            showToast(getResources().getString(R.string.device_name_null));
            return;
        }
        // Stops a second update from being sent while one is in progress.
        if (isLoading) {
            return;
        }

        showLoading();
        // Room, key type and key status come from mModel as changed by the pickers, and the name
        // comes from the text field. The operation type and steerer settings are not part of this
        // form.
        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("roomId", "" + mModel.getRoomId())
                .add("name", "" + et_device_name.getText().toString())
                .add("oriKeyType", "" + mModel.getOriKeyType())
                .add("keyStatus", "" + mModel.getKeyStatus())
                .add("isNotSynSwitch", "1").build(),
                new LBCallBack<LBModel<String>>() {

                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // Marks the matching entry in the cached home device list as set and
                        // copies the room onto it before RefreshEvent(4) is posted.
                        for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model1.getDeviceCode().equals(mDeviceCode)) {
                                model1.setIsSet(1);
                                model1.setRoomName(mModel.getRoomName());
                                model1.setRoomId(mModel.getRoomId());
                            }
                        }
                        EventBus.getDefault().post(new RefreshEvent(4));
                        // Only firmware that passes the check continues to the steerer screen,
                        // carrying the model, the key count, the parsed version parts and the
                        // current key type and status.
                        if (VersionUtil.getVersionControlFromInt(major, minor, build, 2, 1, 0)) {
                            Intent intent = new Intent(ZbSwitchFirstSetActivity.this, HighSwitchSteerNewActivity.class);
                            intent.putExtra("keysize", mModel.getSwitchKeys().length);
                            intent.putExtra("switchModel", mModel);
                            intent.putExtra("devicecode", mDeviceCode);
                            intent.putExtra("major", major);
                            intent.putExtra("minor", minor);
                            intent.putExtra("build", build);
                            intent.putExtra("from", 2);
                            intent.putExtra("isAdd", 1);
                            intent.putExtra("type", 6);
                            intent.putExtra("orikeytype", mModel.getOriKeyType());
                            intent.putExtra("keystatus", mModel.getKeyStatus());
                            startActivity(intent);
                        }

                        clearLoading();
                    }


                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        onlyClearLoading();
                        showToast(message);
                    }
                });
    }

    /**
     * All three save controls follow the one flag: the top-right row's clickability and the
     * enabled state of its label and the complete button.
     */
    private void setBtnstatus() {
        rl_right.setClickable(isTested);
        tv_right.setEnabled(isTested);
        btn_complete.setEnabled(isTested);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data intent changes nothing.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 1:

                // Any non-zero switch_type maps to 1; a missing extra counts as 0.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));

                    mModel.setOriKeyType(0);
                } else {
                    tv_switch_type.setText(getResources().getString(R.string.piano));

                    mModel.setOriKeyType(1);
                }

                break;
            case 5:
                // A missing controltype extra is stored as 1, which shows the press label.
                mModel.setOperationType(data.getIntExtra("controltype", 1));
                tv_control.setText(mModel.getOperationType() == 0 ? R.string.switch_control_touch : R.string.switch_control_press);
                break;
            case 3:

                if (data.getIntExtra("switch_type", 0) == 0) {
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));

                    mModel.setKeyStatus(0);
                } else {
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));

                    mModel.setKeyStatus(1);
                }

                break;
            case 2:
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    // A missing roomid extra falls back to the first room's id. The loop does not
                    // break, so with duplicate ids the last match sets the label and model.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        tv_room_right.setText(model.getRoomName());
                        mModel.setRoomId(model.getId());
                        mModel.setRoomName(model.getRoomName());
                    }
                }
                break;
            default:
                break;
        }
    }

}
