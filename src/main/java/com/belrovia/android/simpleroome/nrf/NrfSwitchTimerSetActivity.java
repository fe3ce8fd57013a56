/*
 * Screen for editing one timer of a switch key and sending it to the device over BLE. The timer
 * arrives in the intent, fills the enable switch, on/off label, time label and seven repeat
 * checkboxes, and each control then writes its change straight back into that same model object.
 * Save sends a command built from the model. The edited model goes back to the caller only when a
 * matching BleComEvent arrives on the EventBus. The subscription is set up in onCreate and removed
 * in onDestroy.
 */
package com.belrovia.android.simpleroome.nrf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.model.SwitchKeyTimerModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfSwitchTimerSetActivity extends BaseNrfActivity implements View.OnClickListener {
  @Bind(R.id.tv_center) TextView tv_center;
  @Bind(R.id.rl_right) RelativeLayout rl_right;
  @Bind(R.id.tv_right) TextView tv_right;
  @Bind(R.id.sv_enable) SwitchView sv_enable;
  @Bind(R.id.rl_on_off) RelativeLayout rl_on_off;
  @Bind(R.id.tv_on_off) TextView tv_on_off;
  @Bind(R.id.rl_time) RelativeLayout rl_time;
  @Bind(R.id.tv_time) TextView tv_time;
  @Bind(R.id.cb_1) CheckBox cb_1;
  @Bind(R.id.cb_2) CheckBox cb_2;
  @Bind(R.id.cb_3) CheckBox cb_3;
  @Bind(R.id.cb_4) CheckBox cb_4;
  @Bind(R.id.cb_5) CheckBox cb_5;
  @Bind(R.id.cb_6) CheckBox cb_6;
  @Bind(R.id.cb_7) CheckBox cb_7;

  /**
   * Key option taken from the intent, default 0, and passed unchanged as the last argument of the
   * save command.
   */
  private int mBleKeyOption;
  /**
   * Working copy of the timer, edited in place by every control and returned as the "model" result
   * extra.
   */
  private SwitchKeyTimerModel mModel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_nrf_switch_timer_set);
    mBleKeyOption = getIntent().getIntExtra("bleKeyOption", 0);
    // The caller must supply a "model" extra, because initView reads it straight away with no null
    // check.
    mModel = getIntent().getParcelableExtra("model");

    // The guard prevents a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    initView();
  }

  @SuppressLint("SetTextI18n") private void initView() {
    tv_center.setText(getResources().getString(R.string.timer_set));

    rl_right.setVisibility(View.VISIBLE);
    tv_right.setText(getResources().getString(R.string.save));

    // Model flags use 1 for on and anything else for off, both for enable and for the target
    // on/off state.
    sv_enable.setOpened(mModel.getEnable() == 1);
    tv_on_off.setText(getResources().getString(mModel.getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
    tv_time.setText(IntegerUtil.getDoubleStr(mModel.getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getMinute()));

    initRepeat();

    rl_right.setOnClickListener(this);
    sv_enable.setOnClickListener(this);
    rl_on_off.setOnClickListener(this);
    rl_time.setOnClickListener(this);
    cb_1.setOnClickListener(this);
    cb_2.setOnClickListener(this);
    cb_3.setOnClickListener(this);
    cb_4.setOnClickListener(this);
    cb_5.setOnClickListener(this);
    cb_6.setOnClickListener(this);
    cb_7.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sv_enable:
        mModel.setEnable(sv_enable.isOpened() ? 1 : 0);
        break;
      case R.id.rl_on_off:
        final IosDialog iosDialog = new IosDialog(this);
        List<IosDialog.TextModel> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
          IosDialog.TextModel m = new IosDialog.TextModel();
          m.setText(getResources().getString(i == 0 ? R.string.close_switch : R.string.open_switch));
          list.add(m);
        }
        iosDialog.setTextModels(list);
        iosDialog.setShowCurrent(true, mModel.getToOnOff());
        iosDialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
          @Override public void todo(int pos) {
            iosDialog.dismiss();

            // Dialog rows are built with index 0 as close and index 1 as open, so the clicked
            // position is stored directly as the toOnOff value.
            mModel.setToOnOff(pos);

            tv_on_off.setText(getResources().getString(mModel.getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
          }
        });
        iosDialog.show();
        break;
      case R.id.rl_time:
        final TimeDialog time_dialog = new TimeDialog(this);
        time_dialog.setmTime1(getResources().getString(R.string.time_h));
        time_dialog.setmTime2(getResources().getString(R.string.time_m));
        // Only the hour's upper bound of 23 is set here, and the minute range is left to
        // TimeDialog. The model changes only when the dialog's right button is pressed.
        time_dialog.setMaxtTime1(23);
        time_dialog.setmCurrentTime1(mModel.getHour());
        time_dialog.setmCurrentTime2(mModel.getMinute());
        time_dialog.setmRightListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            time_dialog.dismiss();

            mModel.setHour(time_dialog.getmCurrentTime1());
            mModel.setMinute(time_dialog.getmCurrentTime2());

            tv_time.setText(IntegerUtil.getDoubleStr(mModel.getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getMinute()));
          }
        });
        time_dialog.show();
        break;
      case R.id.cb_1:
      case R.id.cb_2:
      case R.id.cb_3:
      case R.id.cb_4:
      case R.id.cb_5:
      case R.id.cb_6:
      case R.id.cb_7:
        // Builds the 8-bit repeat mask from the highest bit down: cb_7 is bit 7 and cb_1 is bit 1,
        // while bit 0 is always 0. Every checkbox click rebuilds the whole mask from all seven
        // boxes.
        String binaryStr =
            (cb_7.isChecked() ? "1" : "0") +
            (cb_6.isChecked() ? "1" : "0") +
            (cb_5.isChecked() ? "1" : "0") +
            (cb_4.isChecked() ? "1" : "0") +
            (cb_3.isChecked() ? "1" : "0") +
            (cb_2.isChecked() ? "1" : "0") +
            (cb_1.isChecked() ? "1" : "0") +
            "0";

        // Example: with only cb_1 and cb_7 checked, the string is "10000010", which parses to 130.
        int repeat = Integer.parseInt(binaryStr, 2);

        mModel.setRepeat(repeat);
        break;
      case R.id.rl_right:
        // Save sends the command built from the model's current fields but does not close the
        // screen. Closing waits for the confirming event handled in onEvent.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, mModel.getTimingNum(),
            mModel.getEnable(), mModel.getToOnOff(), mModel.getHour(), mModel.getMinute(), mModel.getSecond(), mModel.getRepeat(), mBleKeyOption));
        break;
    }
  }

  private void initRepeat() {
    // Left-pads the binary form of repeat to 8 digits so that index 0 is bit 7. Example: repeat
    // 130 gives "10000010", and bit 0 is never read back.
    String s = Integer.toBinaryString(mModel.getRepeat());
    int count = 8 - Integer.toBinaryString(mModel.getRepeat()).length();
    for (int i = 0; i < count; i++) {
      s = "0" + s;
    }

    // Index i of the padded string maps to bit 7−i, mirroring the order in which onClick builds
    // the mask.
    cb_7.setChecked(s.substring(0, 1).equals("1"));
    cb_6.setChecked(s.substring(1, 2).equals("1"));
    cb_5.setChecked(s.substring(2, 3).equals("1"));
    cb_4.setChecked(s.substring(3, 4).equals("1"));
    cb_3.setChecked(s.substring(4, 5).equals("1"));
    cb_2.setChecked(s.substring(5, 6).equals("1"));
    cb_1.setChecked(s.substring(6, 7).equals("1"));
  }

  /**
   * Runs on the main thread because it calls finish and sets the activity result.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(BleComEvent event) {
    switch (event.mId) {
      // Only an event whose id is "44" is acted on, and all other ids are ignored.
      case "44":
        Intent intent = new Intent();
        intent.putExtra("model", mModel);

        // Result code 1 carries the edited model back to the caller before the activity closes.
        setResult(1, intent);
        finish();
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Pairs with the registration in onCreate so the bus no longer delivers events to a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
  }
}
