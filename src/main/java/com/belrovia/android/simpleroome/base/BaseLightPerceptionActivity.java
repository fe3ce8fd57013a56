/*
 * Builds a screen for editing the light-perception settings of one device, key by key, with an
 * open mode and a close mode that share one switch, one set of sensitivity boxes and the time
 * rows. onCreate reads the device code and key count, attaches the two brightness bar views and
 * then calls the subclass's getInfo. setViews takes the list of per-key models and draws the key
 * rows and whichever mode is checked. mList holds those models and mModel is the one being edited;
 * selecting another key writes mModel back into mList first. Edits go straight into mModel, except
 * the bar positions, which the complete button copies in just before the subclass's complete runs.
 */
package com.belrovia.android.simpleroome.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.intelligence.ChoseEnableTimesActivity;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.LightPerception19Model;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;
import com.belrovia.android.simpleroome.view.LightPerceptionCloseView;
import com.belrovia.android.simpleroome.view.LightPerceptionOpenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 光感
 */
public abstract class BaseLightPerceptionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_close_bar)
    RelativeLayout rl_close_bar;
    @Bind(R.id.cb_close)
    CheckBox cb_close;
    @Bind(R.id.ll_close_set)
    LinearLayout ll_close_set;
    @Bind(R.id.rl_open_bar)
    RelativeLayout rl_open_bar;
    @Bind(R.id.cb_open)
    CheckBox cb_open;
    @Bind(R.id.ll_open_set)
    LinearLayout ll_open_set;
    @Bind(R.id.ll_open_time)
    LinearLayout ll_open_time;
    @Bind(R.id.rl_use_time)
    RelativeLayout rl_use_time;
    @Bind(R.id.tv_use_time)
    TextView tv_use_time;
    @Bind(R.id.rl_open_time)
    RelativeLayout rl_open_time;
    @Bind(R.id.tv_open_time)
    TextView tv_open_time;
    @Bind(R.id.ll_other_set)
    LinearLayout ll_other_set;
    @Bind(R.id.btn_algorithm_set)
    Button btn_algorithm_set;
    @Bind(R.id.cb_high)
    CheckBox cb_high;
    @Bind(R.id.cb_middle)
    CheckBox cb_middle;
    @Bind(R.id.cb_low)
    CheckBox cb_low;
    @Bind(R.id.ll_keys)
    LinearLayout ll_keys;
    @Bind(R.id.ll_algorithm_set)
    LinearLayout ll_algorithm_set;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    @Bind(R.id.iv_key_1)
    ImageView iv_key_1;
    @Bind(R.id.tv_key_1_name)
    TextView tv_key_1_name;
    @Bind(R.id.tv_key_1_room)
    TextView tv_key_1_room;
    @Bind(R.id.iv_key_1_check)
    ImageView iv_key_1_check;
    @Bind(R.id.tv_key_1_status)
    TextView tv_key_1_status;
    @Bind(R.id.iv_key_2)
    ImageView iv_key_2;
    @Bind(R.id.tv_key_2_name)
    TextView tv_key_2_name;
    @Bind(R.id.tv_key_2_room)
    TextView tv_key_2_room;
    @Bind(R.id.iv_key_2_check)
    ImageView iv_key_2_check;
    @Bind(R.id.tv_key_2_status)
    TextView tv_key_2_status;
    @Bind(R.id.iv_key_3)
    ImageView iv_key_3;
    @Bind(R.id.tv_key_3_name)
    TextView tv_key_3_name;
    @Bind(R.id.tv_key_3_room)
    TextView tv_key_3_room;
    @Bind(R.id.iv_key_3_check)
    ImageView iv_key_3_check;
    @Bind(R.id.tv_key_3_status)
    TextView tv_key_3_status;
    /**
     * Rows for keys 1, 2 and 3, which match key options 1, 2 and 4 in the models.
     */
    @Bind(R.id.rl_key_1)
    RelativeLayout rl_key_1;
    @Bind(R.id.rl_key_2)
    RelativeLayout rl_key_2;
    @Bind(R.id.rl_key_3)
    RelativeLayout rl_key_3;
    /**
     * Shows the enable flag of whichever mode, open or close, is checked.
     */
    @Bind(R.id.switch_enable)
    LBSwitch switch_enable;
    @Bind(R.id.tv_algorithm_title)
    TextView tv_algorithm_title;
    @Bind(R.id.tv_algorithm_tip)
    TextView tv_algorithm_tip;
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * Only ever made visible, in setKeyViews; nothing here hides it again.
     */
    @Bind(R.id.tv_key_tip)
    TextView tv_key_tip;
    @Bind(R.id.tv_perception_title)
    TextView tv_perception_title;

    /**
     * Built in initView and added to rl_close_bar and rl_open_bar; their positions are read back
     * when complete is pressed.
     */
    private LightPerceptionCloseView mCloseBar;
    private LightPerceptionOpenView mOpenBar;

    /**
     * mList holds the models passed to setViews, looked up by key option; mModel is the one the
     * controls edit and can be a different object from its list entry.
     */
    protected List<LightPerception19Model> mList;
    protected LightPerception19Model mModel;
    protected String mDeviceCode;
    /**
     * Number of key rows shown; taken from the keySize extra, default 1.
     */
    protected int mKeySize;

    /**
     * One "0" or "1" per key bit, highest bit first, rebuilt by setKeyViews.
     */
    private String[] inCurRooms = {"0", "0", "0"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_light_perception);
        // A missing deviceCode leaves this null, and setKeyViews then matches no device.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mKeySize = getIntent().getIntExtra("keySize", 1);
        // initView must come first, because setViews needs mCloseBar and mOpenBar to exist once
        // the subclass's getInfo supplies data.
        initView();
        getInfo();
    }

    private void initView() {
        tv_center.setText(R.string.light_control);

        mCloseBar = new LightPerceptionCloseView(this);
        rl_close_bar.addView(mCloseBar.getView());
        mOpenBar = new LightPerceptionOpenView(this);
        rl_open_bar.addView(mOpenBar.getView());
    }

    /**
     * 更新数据到UI
     */
    protected void setViews(List<LightPerception19Model> list) {
        // The models are added to mList rather than keeping the caller's list. mModel is taken
        // from the first entry only when nothing is selected yet, so a repeated call keeps the
        // current selection even though it may not belong to the new list. An empty list with no
        // selection throws at get(0).
        if(mList == null)
            mList = new ArrayList<>();
        mList.clear();
        mList.addAll(list);

        if(mModel == null) mModel = mList.get(0);

        setKeyViews();

        // The switch, sensitivity boxes and bars are loaded from mModel for whichever mode box is
        // checked.
        if(cb_open.isChecked()) {
            setOpenView();
        } else {
            setCloseView();
        }

        // The listener is set again on each call, replacing the previous one. It acts only when
        // getIsFromUser is true and then clears that flag with setFromUser(false), so the
        // setChecked calls in setOpenView and setCloseView move the switch without touching the
        // model.
        switch_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(switch_enable.getIsFromUser()) {
                    // Turning on shows the other settings and the checked mode's panel and sets
                    // that mode's enable flag to 1; turning off hides them and sets it to 0. The
                    // other mode's flag is left alone.
                    if(b) {
                        ll_other_set.setVisibility(View.VISIBLE);
                        if(cb_open.isChecked()) {
                            ll_open_set.setVisibility(View.VISIBLE);
                            mModel.setOpenEnable(1);
                        } else {
                            ll_close_set.setVisibility(View.VISIBLE);
                            mModel.setCloseEnable(1);
                        }
                    } else {
                        ll_other_set.setVisibility(View.GONE);
                        if(cb_open.isChecked()) {
                            ll_open_set.setVisibility(View.GONE);
                            mModel.setOpenEnable(0);
                        } else {
                            ll_close_set.setVisibility(View.GONE);
                            mModel.setCloseEnable(0);
                        }
                    }
                    switch_enable.setFromUser(false);
                }
            }
        });

        // Every clickable control routes to onClick, which tells them apart by view id.
        cb_open.setOnClickListener(this);
        cb_close.setOnClickListener(this);
        rl_use_time.setOnClickListener(this);
        rl_open_time.setOnClickListener(this);
        rl_key_1.setOnClickListener(this);
        rl_key_2.setOnClickListener(this);
        rl_key_3.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        cb_high.setOnClickListener(this);
        cb_middle.setOnClickListener(this);
        cb_low.setOnClickListener(this);
    }

    /**
     * Shows the close panel and loads the switch, brightness bar and sensitivity boxes from
     * mModel's close values; the time rows belong to open mode and are hidden. It reads mModel
     * alone, so it must run after mModel is set and again whenever mModel changes.
     */
    private void setCloseView() {
        tv_perception_title.setText(R.string.light_perception_close_set);

        // The switch is checked only when the mode's enable flag is 1. An enable value of 0 from
        // the device shows the switch unchecked in this view.
        switch_enable.setChecked(mModel.getCloseEnable() == 1);

        ll_close_set.setVisibility(View.VISIBLE);
        setCloseBar();
        //关灯
        ll_open_set.setVisibility(View.GONE);

        // Sensitivity 1, 2 and 3 map to low, middle and high; any other value leaves all three
        // boxes unchecked.
        cb_low.setChecked(mModel.getCloseSensitivity() == 1);
        cb_middle.setChecked(mModel.getCloseSensitivity() == 2);
        cb_high.setChecked(mModel.getCloseSensitivity() == 3);

        ll_open_time.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void setOpenView() {
        tv_perception_title.setText(R.string.light_perception_open_set);

        switch_enable.setChecked(mModel.getOpenEnable() == 1);

        ll_close_set.setVisibility(View.GONE);
        ll_open_set.setVisibility(View.VISIBLE);
        setOpenBar();
        cb_low.setChecked(mModel.getOpenSensitivity() == 1);
        cb_middle.setChecked(mModel.getOpenSensitivity() == 2);
        cb_high.setChecked(mModel.getOpenSensitivity() == 3);
        ll_open_time.setVisibility(View.VISIBLE);
        // Start and end are each built as hour:minute and joined by a dash, then followed by the
        // repeat text from IntegerUtil.getRepeatStr.
        String time = IntegerUtil.getDoubleStr(mModel.getOpenEnableStartHour()) + ":"
                + IntegerUtil.getDoubleStr(mModel.getOpenEnableStartMinute());
        String time2 = IntegerUtil.getDoubleStr(mModel.getOpenEnableEndHour()) + ":"
                + IntegerUtil.getDoubleStr(mModel.getOpenEnableEndMinute());
        String repeat = IntegerUtil.getRepeatStr(this, mModel.getOpenEnableRepeat(), 0);
        tv_use_time.setText(time + "-" + time2 + "   " + repeat);
        // The timeout is stored in minutes and shown as hours and minutes with zero parts dropped:
        // 125 gives 2 and 5, shown as 2h5m; 60 gives 1h; 0 gives an empty text.
        int hour = mModel.getSuggestionsOpenEnableLongestMinute() / 60;
        int min = mModel.getSuggestionsOpenEnableLongestMinute() % 60;
        tv_open_time.setText((hour == 0 ? "" : (hour + "h")) + (min == 0 ? "" : (min + "m")));
    }

    /**
     * 更新关灯亮度条
     */
    private void setCloseBar() {
        // The range is fixed at 10 to 90 in both modes; current, environment and suggested values
        // come from mModel, and refreshView comes last so the bar redraws after all the setters.
        mCloseBar.setMin(10);
        mCloseBar.setMax(90);
        mCloseBar.setCurrent(mModel.getCloseLight());
        mCloseBar.setEnvironment(mModel.getCloseEnvironmentLight());
        mCloseBar.setSuggestions(mModel.getSuggestionsCloseLight());

        mCloseBar.refreshView();
    }

    /**
     * Same steps as setCloseBar, using mModel's open values.
     */
    private void setOpenBar() {
        mOpenBar.setMin(10);
        mOpenBar.setMax(90);
        mOpenBar.setCurrent(mModel.getOpenLight());
        mOpenBar.setEnvironment(mModel.getOpenEnvironmentLight());
        mOpenBar.setSuggestions(mModel.getSuggestionsOpenLight());

        mOpenBar.refreshView();
    }

    /**
     * 更新灯的视图
     */
    private void setKeyViews() {
        // Key options are bit values: 1 selects key 1, 2 selects key 2 and 4 selects key 3, and
        // the matching row gets the selected icon.
        iv_key_1_check.setImageResource(mModel.getKeyOption() == 1 ? R.mipmap.type_icon_s : R.mipmap.type_icon_n);
        iv_key_2_check.setImageResource(mModel.getKeyOption() == 2 ? R.mipmap.type_icon_s : R.mipmap.type_icon_n);
        iv_key_3_check.setImageResource(mModel.getKeyOption() == 4 ? R.mipmap.type_icon_s : R.mipmap.type_icon_n);

        // getInCurRoom is a bit mask written in binary and left-padded to three characters. For 5
        // the string is 101, so inCurRooms becomes 1, 0, 1: index 2 holds the bit of value 1 (key
        // 1), index 1 the bit of 2 (key 2) and index 0 the bit of 4 (key 3). A value of 8 or more
        // gives more than three characters, gets no padding, and only its first three are read.
        String inCurRoomStr = Integer.toBinaryString(mModel.getInCurRoom());
        int inCurLength = inCurRoomStr.length();
        for(int i = 0; i < 3 - inCurLength; i++) {
            inCurRoomStr = "0" + inCurRoomStr;
        }
        for(int i = 0; i < 3; i++) {
            inCurRooms[i] = inCurRoomStr.substring(i, i + 1);
        }

        // A key size of 1 shows only key 1, 2 adds key 2, and 3 or more adds key 3.
        rl_key_2.setVisibility(mKeySize > 1 ? View.VISIBLE : View.GONE);
        rl_key_3.setVisibility(mKeySize > 2 ? View.VISIBLE : View.GONE);

        // Each device entry in the home model with this device code fills the row for its key
        // option; other options fall through the switch. RoomeConstants.mHomeDeviceModel has to be
        // loaded before this runs, or the loop throws.
        for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if(model.getDeviceCode().equals(mDeviceCode)) {
                switch (model.getKeyOption()) {
                    case 1:
                        iv_key_1.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, model.getDeviceModel(), 1, model.getUserDeviceIcon(), false));
                        tv_key_1_name.setText(model.getUserDeviceName());
                        tv_key_1_room.setText(model.getRoomName());
                        // When the key's bit is set, the row shows the lamp's on/off state;
                        // otherwise it shows a tip in another color and reveals tv_key_tip.
                        if(inCurRooms[2].equals("1")) {
                            tv_key_1_status.setTextColor(getResources().getColor(R.color.c_ff990c));
                            tv_key_1_status.setText(model.getLampOnOff() == 1 ? R.string.opened : R.string.closed);
                        } else {
                            tv_key_1_status.setTextColor(getResources().getColor(R.color.c_ab683f));
                            tv_key_tip.setVisibility(View.VISIBLE);
                            tv_key_1_status.setText(R.string.light_device_tip);
                        }
                        break;
                    case 2:
                        iv_key_2.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, model.getDeviceModel(), 1, model.getUserDeviceIcon(), false));
                        tv_key_2_name.setText(model.getUserDeviceName());
                        tv_key_2_room.setText(model.getRoomName());
                        if(inCurRooms[1].equals("1")) {
                            tv_key_2_status.setTextColor(getResources().getColor(R.color.c_ff990c));
                            tv_key_2_status.setText(model.getLampOnOff() == 1 ? R.string.opened : R.string.closed);
                        } else {
                            tv_key_2_status.setTextColor(getResources().getColor(R.color.c_ab683f));
                            tv_key_tip.setVisibility(View.VISIBLE);
                            tv_key_2_status.setText(R.string.light_device_tip);
                        }
                        break;
                    case 4:
                        iv_key_3.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, model.getDeviceModel(), 1, model.getUserDeviceIcon(), false));
                        tv_key_3_name.setText(model.getUserDeviceName());
                        tv_key_3_room.setText(model.getRoomName());
                        if(inCurRooms[0].equals("1")) {
                            tv_key_3_status.setTextColor(getResources().getColor(R.color.c_ff990c));
                            tv_key_3_status.setText(model.getLampOnOff() == 1 ? R.string.opened : R.string.closed);
                        } else {
                            tv_key_3_status.setTextColor(getResources().getColor(R.color.c_ab683f));
                            tv_key_tip.setVisibility(View.VISIBLE);
                            tv_key_3_status.setText(R.string.light_device_tip);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Subclass hook called at the end of onCreate to load this device's models; setViews is the
     * method here that displays them.
     */
    protected abstract void getInfo();

    /**
     * Subclass hook run by the complete button after both bar values have been copied into mModel.
     */
    protected abstract void complete();

    @Override
    public void onClick(View view) {
        // cb_open and cb_close behave as a pair of radio buttons that pick which mode the shared
        // controls edit.
        switch (view.getId()) {
            case R.id.cb_close:
                //关灯选择
                if(cb_open.isChecked()) {
                    cb_open.setChecked(false);
                    cb_close.setChecked(true);
                    setCloseView();
                } else {
                    cb_close.setChecked(true);
                }
                break;
            case R.id.cb_open:
                //开灯选择
                if(cb_close.isChecked()) {
                    cb_close.setChecked(false);
                    cb_open.setChecked(true);
                    setOpenView();
                } else {
                    cb_open.setChecked(true);
                }
                break;
            // The three sensitivity boxes are mutually exclusive. Levels are low 1, middle 2 and
            // high 3, stored for the mode that is currently shown. These boxes get their listener
            // in setViews.
            case R.id.cb_high:
                cb_low.setChecked(false);
                cb_middle.setChecked(false);
                cb_high.setChecked(true);
                // The level goes to whichever mode is checked at click time.
                if(cb_open.isChecked()) {
                    mModel.setOpenSensitivity(3);
                } else {
                    mModel.setCloseSensitivity(3);
                }
                break;
            case R.id.cb_middle:
                cb_low.setChecked(false);
                cb_middle.setChecked(true);
                cb_high.setChecked(false);
                if(cb_open.isChecked()) {
                    mModel.setOpenSensitivity(2);
                } else {
                    mModel.setCloseSensitivity(2);
                }
                break;
            case R.id.cb_low:
                cb_low.setChecked(true);
                cb_middle.setChecked(false);
                cb_high.setChecked(false);
                if(cb_open.isChecked()) {
                    mModel.setOpenSensitivity(1);
                } else {
                    mModel.setCloseSensitivity(1);
                }
                break;
            case R.id.rl_open_time:
                // 超时自动关灯时间
                final NumRollerListDialog dialog = new NumRollerListDialog(this);
                dialog.setCurrentTitle(getResources().getString(R.string.overtime_auto_close_time));
                // With maxima of 23 and 59, the largest timeout the dialog can give is 23*60+59 =
                // 1439 minutes; the rollers start at the stored value split into hours and
                // minutes.
                dialog.setRollerNum(2);
                dialog.setMaxs(23, 59);
                dialog.setLables(getResources().getString(R.string.time_h),
                        getResources().getString(R.string.time_m));
                dialog.setCurrentNums(mModel.getSuggestionsOpenEnableLongestMinute() / 60,  mModel.getSuggestionsOpenEnableLongestMinute() % 60);
                dialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Zero hours and zero minutes is refused with a toast and the dialog stays
                        // open; any other pick is stored in minutes, so 1 and 30 gives 90.
                        // tv_open_time is not rewritten here and shows the new value the next time
                        // setOpenView runs.
                        if(dialog.getCurrentNums()[0] == 0 && dialog.getCurrentNums()[1] == 0) {
                            UIUtil.showToast(BaseLightPerceptionActivity.this, getResources()
                                    .getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                            return;
                        }
                        mModel.setSuggestionsOpenEnableLongestMinute(dialog.getCurrentNums()[0]*60 + dialog.getCurrentNums()[1]);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rl_use_time:
                //开灯时间
                Intent intent = new Intent(BaseLightPerceptionActivity.this, ChoseEnableTimesActivity.class);
                // The whole model is passed, and request code 10001 is matched in
                // onActivityResult, which takes back the edited model.
                intent.putExtra("model", mModel);
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_key_1:
                // Choosing the key already shown does nothing. Otherwise the edited mModel is
                // first written over the mList entry with its key option, so edits and any model
                // replaced by onActivityResult survive the switch; then the entry with option 1
                // becomes mModel. If no entry has option 1, mModel stays as it was while key 1 is
                // still marked.
                if(mModel.getKeyOption() == 1) return;
                //更新Model
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == mModel.getKeyOption()) {
                        mList.set(i, mModel);
                    }
                }
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == 1) {
                        mModel = mList.get(i);
                    }
                }
                // Only the checked mode is redrawn; setKeyViews is not rerun, so the check icons
                // are set by hand below.
                if(cb_open.isChecked()) {
                    setOpenView();
                } else {
                    setCloseView();
                }
                iv_key_1_check.setImageResource(R.mipmap.type_icon_s);
                iv_key_2_check.setImageResource(R.mipmap.type_icon_n);
                iv_key_3_check.setImageResource(R.mipmap.type_icon_n);
                break;
            case R.id.rl_key_2:
                // Same steps as key 1, for key option 2.
                if(mModel.getKeyOption() == 2) return;
                //更新Model
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == mModel.getKeyOption()) {
                        mList.set(i, mModel);
                    }
                }
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == 2) {
                        mModel = mList.get(i);
                    }
                }
                if(cb_open.isChecked()) {
                    setOpenView();
                } else {
                    setCloseView();
                }
                iv_key_1_check.setImageResource(R.mipmap.type_icon_n);
                iv_key_2_check.setImageResource(R.mipmap.type_icon_s);
                iv_key_3_check.setImageResource(R.mipmap.type_icon_n);
                break;
            case R.id.rl_key_3:
                // Same steps as key 1, for key 3, whose option is 4.
                if(mModel.getKeyOption() == 4) return;
                //更新Model
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == mModel.getKeyOption()) {
                        mList.set(i, mModel);
                    }
                }
                for(int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getKeyOption() == 4) {
                        mModel = mList.get(i);
                    }
                }
                if(cb_open.isChecked()) {
                    setOpenView();
                } else {
                    setCloseView();
                }
                iv_key_1_check.setImageResource(R.mipmap.type_icon_n);
                iv_key_2_check.setImageResource(R.mipmap.type_icon_n);
                iv_key_3_check.setImageResource(R.mipmap.type_icon_s);
                break;
            case R.id.btn_complete:
                // 保存亮度条的当前值
                mModel.setCloseLight(mCloseBar.getCurrent());
                mModel.setOpenLight(mOpenBar.getCurrent());

                complete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                // Only result code 1 with data is taken. The returned parcel replaces mModel and
                // is a separate object from its mList entry until the next key switch writes it
                // back; the checked mode is then redrawn from it.
                if(resultCode == 1 && data != null) {
                    // 开灯时的区间
                    mModel = data.getParcelableExtra("model");

                    if(cb_open.isChecked()) {
                        setOpenView();
                    } else {
                        setCloseView();
                    }
                }
                break;
        }
    }
}
