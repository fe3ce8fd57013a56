/*
 * Edits a switch's two light-sensor rules and saves them on the server or on the switch. onCreate
 * gets the settings from the server or from the caller's model, and setModel then decodes them
 * into the openKeys and closeKeys masks. setModel also fills the switches, bars, day boxes and key
 * rows, and attaches the click listeners only at the end. Clicks change the masks and views in
 * place. save validates, copies the screen back into mModel through takeScreenValues, and sends
 * it. On the Bluetooth path the server upload waits for the switch's answer in
 * onEvent(BleComEvent), and readings from BleGetAutoEvent move the marks on the bars.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.OneBottomListDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 光感自动开关灯（新固件的开关）
 * Extras: "type" (6 Zigbee, read and saved through the server; 5, 8, 11 Bluetooth, sent to the
 * switch and then mirrored to the server), "keymodels" (the switch's SwitchKeyModel[]),
 * "currentkey", "deviceCode" or "devicecode", for Bluetooth "model" (the LightAutoControlModel the
 * caller holds), "major"/"minor"/"build". Two tabs set the dark-on and the bright-off rule; each
 * has its enable switch, an automatic or hand level (bar 0..300, level = bar / 3) and the keys it
 * acts on (key rows). Dark-on also has repeat days and a longest on time. The saved model is
 * returned with result code 54 ("model", "enable_on", "enable_off").
 */
public class BulbLightNewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_light_auto_open)
    LinearLayout ll_light_auto_open;
    @Bind(R.id.ll_light_auto_close)
    LinearLayout ll_light_auto_close;
    @Bind(R.id.tv_auto_on)
    TextView tv_auto_on;
    @Bind(R.id.tv_auto_off)
    TextView tv_auto_off;
    @Bind(R.id.sv_all)
    ScrollView sv_all;
    @Bind(R.id.ll_light_open)
    LinearLayout ll_light_open;
    @Bind(R.id.ll_light_no)
    LinearLayout ll_light_no;
    @Bind(R.id.ll_light_open_set)
    LinearLayout ll_light_open_set;
    @Bind(R.id.ll_light_open_tip)
    LinearLayout ll_light_open_tip;
    @Bind(R.id.ll_light_on_level_tip)
    LinearLayout ll_light_on_level_tip;
    @Bind(R.id.ll_light_no_set)
    LinearLayout ll_light_no_set;
    @Bind(R.id.ll_light_close_tip)
    LinearLayout ll_light_close_tip;
    @Bind(R.id.ll_light_off_level_tip)
    LinearLayout ll_light_off_level_tip;
    @Bind(R.id.tv_on_enable_tip)
    TextView tv_on_enable_tip;
    @Bind(R.id.tv_off_enable_tip)
    TextView tv_off_enable_tip;
    @Bind(R.id.sv_key_on)
    SwitchView sv_key_on;
    @Bind(R.id.sv_key_off)
    SwitchView sv_key_off;
    @Bind(R.id.sv_light_open_key)
    SwitchView sv_light_open_key;
    @Bind(R.id.sv_light_no_key)
    SwitchView sv_light_no_key;
    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.ll_time_tip)
    LinearLayout ll_time_tip;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.ll_on_device)
    LinearLayout ll_on_device;
    @Bind(R.id.gv_device_on)
    LBGridView gv_device_on;
    @Bind(R.id.ll_off_device)
    LinearLayout ll_off_device;
    @Bind(R.id.gv_device_off)
    LBGridView gv_device_off;
    @Bind(R.id.tv_open_tip)
    TextView tv_open_tip;
    @Bind(R.id.tv_close_tip)
    TextView tv_close_tip;
    @Bind(R.id.iv_sensitivity_off_mark)
    ImageView iv_sensitivity_off_mark;
    @Bind(R.id.iv_sensitivity_on_mark)
    ImageView iv_sensitivity_on_mark;
    @Bind(R.id.ll_on_repeat_maxtime)
    LinearLayout ll_on_repeat_maxtime;
    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;
    @Bind(R.id.cb_5)
    CheckBox cb_5;
    @Bind(R.id.cb_6)
    CheckBox cb_6;
    @Bind(R.id.cb_7)
    CheckBox cb_7;
    @Bind(R.id.tv_on_repeat_date)
    TextView tv_on_repeat_date;
    @Bind(R.id.rl_on_maxtime)
    RelativeLayout rl_on_maxtime;
    @Bind(R.id.tv_on_maxtime)
    TextView tv_on_maxtime;
    @Bind(R.id.tv_beta)
    TextView tv_beta;
    @Bind(R.id.ll_keys)
    LinearLayout ll_keys;
    @Bind(R.id.rl_key_1)
    RelativeLayout rl_key_1;
    @Bind(R.id.iv_key_1_check)
    ImageView iv_key_1_check;
    @Bind(R.id.iv_key_1)
    ImageView iv_key_1;
    @Bind(R.id.tv_key_1_room)
    TextView tv_key_1_room;
    @Bind(R.id.tv_key_1_name)
    TextView tv_key_1_name;
    @Bind(R.id.tv_key_1_status)
    TextView tv_key_1_status;
    @Bind(R.id.rl_key_2)
    RelativeLayout rl_key_2;
    @Bind(R.id.iv_key_2_check)
    ImageView iv_key_2_check;
    @Bind(R.id.iv_key_2)
    ImageView iv_key_2;
    @Bind(R.id.tv_key_2_room)
    TextView tv_key_2_room;
    @Bind(R.id.tv_key_2_name)
    TextView tv_key_2_name;
    @Bind(R.id.tv_key_2_status)
    TextView tv_key_2_status;
    @Bind(R.id.rl_key_3)
    RelativeLayout rl_key_3;
    @Bind(R.id.iv_key_3_check)
    ImageView iv_key_3_check;
    @Bind(R.id.iv_key_3)
    ImageView iv_key_3;
    @Bind(R.id.tv_key_3_room)
    TextView tv_key_3_room;
    @Bind(R.id.tv_key_3_name)
    TextView tv_key_3_name;
    @Bind(R.id.tv_key_3_status)
    TextView tv_key_3_status;
    @Bind(R.id.sb_sensitivity_on)
    SeekBar sb_sensitivity_on;
    @Bind(R.id.sb_sensitivity_off)
    SeekBar sb_sensitivity_off;

    /**
     * Set only by setModel. It stays null until the server answers on the Zigbee path, or for good
     * if no model arrives, and both event handlers ignore events while it is null.
     */
    private LightAutoControlModel mModel;
    /**
     * Never null; a missing extra gives an empty array. Only the first three keys get rows.
     */
    private SwitchKeyModel[] mKeys;
    private String mDeviceCode;
    private int mType;
    /**
     * This is compared with a key's keyOption, not its bleKeyOption, and defaults to 1.
     */
    private int mCurrentkey;
    /**
     * Keys each rule acts on: for Zigbee a mask of key options (1, 2, 4), for Bluetooth a mask of
     * 1 << bleKeyOption.
     */
    private int openKeys;
    /**
     * Same encoding as openKeys, for the bright-off rule.
     */
    private int closeKeys;
    /**
     * The tab shown: true for dark-on, false for bright-off.
     */
    private boolean onTab = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_light_new);
        tv_center.setText(R.string.light_auto);
        rl_right.setVisibility(View.VISIBLE);
        // A missing type reads as 6, the Zigbee path.
        mType = getIntent().getIntExtra("type", 6);
        mCurrentkey = getIntent().getIntExtra("currentkey", 1);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // Callers pass the code under either spelling; "deviceCode" wins if both are present.
        if (mDeviceCode == null) {
            mDeviceCode = getIntent().getStringExtra("devicecode");
        }
        // getParcelableArrayExtra returns Parcelable[], which cannot be cast to SwitchKeyModel[]
        // as a whole, so each element is cast on its own.
        Parcelable[] array = getIntent().getParcelableArrayExtra("keymodels");
        mKeys = new SwitchKeyModel[array == null ? 0 : array.length];
        for (int i = 0; i < mKeys.length; i++) {
            mKeys[i] = (SwitchKeyModel) array[i];
        }
        // Max 300 pairs with the ×3 scaling in setModel and the /3 in takeScreenValues.
        sb_sensitivity_on.setMax(300);
        sb_sensitivity_off.setMax(300);
        ll_on_device.setVisibility(View.GONE);
        ll_off_device.setVisibility(View.GONE);
        tv_beta.setVisibility(View.VISIBLE);
        rl_time.setVisibility(View.VISIBLE);
        ll_time_tip.setVisibility(View.VISIBLE);
        if (mType == 6) {
            showLoading();
            // The result is applied on the main thread because setModel touches views. On failure
            // or null data setModel never runs, so no click listener is attached and the screen
            // does not react.
            SwitchCommand.findEnvlightSettingNew(mDeviceCode, new LBCallBack<LBModel<LightAutoControlModel>>() {
                @Override
                public void onSuccess(final LBModel<LightAutoControlModel> model) {
                    onlyClearLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setModel(model.data);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    onlyClearLoading();
                    showToast(msg);
                }
            });
        } else {
            // The model is set before the Bluetooth request goes out, so a reading handled in
            // onEvent(BleGetAutoEvent) finds mModel in place.
            setModel((LightAutoControlModel) getIntent().getParcelableExtra("model"));
            BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightNewCom());
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Gives one key's bit in openKeys or closeKeys: Zigbee key options are already 1, 2 or 4, and
     * a Bluetooth key with bleKeyOption 2 gives 4.
     */
    private int keyBit(SwitchKeyModel key) {
        return mType == 6 ? key.getKeyOption() : 1 << key.getBleKeyOption();
    }

    private void setModel(LightAutoControlModel model) {
        if (model == null) {
            return;
        }
        mModel = model;
        if (mType == 6) {
            openKeys = mModel.getEnvlightOpenLampCtrlKeys();
            closeKeys = mModel.getEnvlightCloseLampCtrlKeys();
        } else {
            // Pairs of bits per key, highest key first: (open, close) for ble key 3, 2, 1, 0.
            int bits = mModel.getBtEnvlightCtrlKeys();
            // For example, bits 14 (1110) give openKeys 3 (ble keys 0 and 1) and closeKeys 2 (ble
            // key 1). The loop ORs into fields still 0 from construction, since setModel runs only
            // once.
            for (int b = 0; b < 4; b++) {
                if ((bits >> (2 * b + 1) & 1) == 1) openKeys |= 1 << b;
                if ((bits >> (2 * b) & 1) == 1) closeKeys |= 1 << b;
            }
        }
        // A rule that acts on no key starts with the key the screen was opened for.
        for (SwitchKeyModel key : mKeys) {
            // keyBit then turns the matching key into the mask bit for the path in use.
            if (key.getKeyOption() == mCurrentkey) {
                if (openKeys == 0) openKeys = keyBit(key);
                if (closeKeys == 0) closeKeys = keyBit(key);
            }
        }
        sv_key_on.setOpened(mModel.getEnvlightOpenLampEnable() == 1);
        sv_key_off.setOpened(mModel.getEnvlightCloseLampEnable() == 1);
        // These two switches are opened when the stored value is 0, and takeScreenValues writes 0
        // back for an opened switch; the two places must stay matched.
        sv_light_open_key.setOpened(mModel.getAutoSetOpenEnvlightEnable() == 0);
        sv_light_no_key.setOpened(mModel.getAutoSetCloseEnvlightEnable() == 0);
        // The level is scaled by 3 to fit the bar: level 40 shows as 120, and a bar left at 125
        // saves as level 41 after integer division.
        sb_sensitivity_on.setProgress(mModel.getHandOpenEnvlightLevel() * 3);
        sb_sensitivity_off.setProgress(mModel.getHandCloseEnvlightLevel() * 3);
        tv_on_maxtime.setText(mModel.getHour() + "h");
        CheckBox[] days = {cb_1, cb_2, cb_3, cb_4, cb_5, cb_6, cb_7};
        // Each box is checked before it gets its listener, so restoring the days never fires
        // dayListener.
        for (int i = 0; i < days.length; i++) {
            // cb_1 is bit 1 of the repeat mask, cb_7 bit 7.
            days[i].setChecked((mModel.getRepeatOptions() >> (i + 1) & 1) == 1);
            days[i].setOnCheckedChangeListener(dayListener);
        }
        // The masks are decoded before setTab draws the rows, and the screen always starts on the
        // dark-on tab.
        setRepeatText();
        setSwitches();
        setTab(true);
        setCurLight();

        // Listeners are attached last, so no click reaches onClick before mModel and the masks
        // exist.
        View[] clickable = {sv_key_on, sv_key_off, sv_light_open_key, sv_light_no_key, rl_right, tv_auto_on, tv_auto_off,
                rl_on_maxtime, rl_time, rl_key_1, rl_key_2, rl_key_3};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Shows the parts that follow the four switches.
     */
    private void setSwitches() {
        // Runs at start and after every switch click, so the layout always follows the switches'
        // current states.
        ll_light_open.setVisibility(sv_key_on.isOpened() ? View.VISIBLE : View.GONE);
        ll_light_no.setVisibility(sv_key_off.isOpened() ? View.VISIBLE : View.GONE);
        tv_on_enable_tip.setText(sv_key_on.isOpened() ? R.string.light_on_enable_tip_5_on : R.string.light_on_enable_tip_5);
        tv_off_enable_tip.setText(sv_key_off.isOpened() ? R.string.light_off_enable_tip_5_on : R.string.light_off_enable_tip_5);
        // An opened sv_light_open_key hides ll_light_open_set and ll_light_open_tip and shows
        // ll_light_on_level_tip; the close side mirrors this with sv_light_no_key.
        boolean openAuto = sv_light_open_key.isOpened();
        ll_light_open_set.setVisibility(openAuto ? View.GONE : View.VISIBLE);
        ll_light_open_tip.setVisibility(openAuto ? View.GONE : View.VISIBLE);
        ll_light_on_level_tip.setVisibility(openAuto ? View.VISIBLE : View.GONE);
        boolean closeAuto = sv_light_no_key.isOpened();
        ll_light_no_set.setVisibility(closeAuto ? View.GONE : View.VISIBLE);
        ll_light_close_tip.setVisibility(closeAuto ? View.GONE : View.VISIBLE);
        ll_light_off_level_tip.setVisibility(closeAuto ? View.VISIBLE : View.GONE);
    }

    private void setTab(boolean on) {
        // onTab must be set before setKeyViews, which reads it to pick the mask.
        onTab = on;
        tv_auto_on.setBackground(on ? getResources().getDrawable(R.drawable.bg_auto_on_select) : null);
        tv_auto_off.setBackground(on ? null : getResources().getDrawable(R.drawable.bg_auto_off_select));
        tv_auto_on.setTextColor(getResources().getColor(on ? R.color.white : R.color.home));
        tv_auto_off.setTextColor(getResources().getColor(on ? R.color.home : R.color.white));
        ll_light_auto_open.setVisibility(on ? View.VISIBLE : View.GONE);
        ll_light_auto_close.setVisibility(on ? View.GONE : View.VISIBLE);
        setKeyViews();
    }

    /**
     * One row per key of the switch; the check marks the keys the shown rule acts on.
     */
    private void setKeyViews() {
        RelativeLayout[] rows = {rl_key_1, rl_key_2, rl_key_3};
        ImageView[] checks = {iv_key_1_check, iv_key_2_check, iv_key_3_check};
        ImageView[] icons = {iv_key_1, iv_key_2, iv_key_3};
        TextView[] names = {tv_key_1_name, tv_key_2_name, tv_key_3_name};
        TextView[] rooms = {tv_key_1_room, tv_key_2_room, tv_key_3_room};
        TextView[] states = {tv_key_1_status, tv_key_2_status, tv_key_3_status};
        // Rows past the number of keys are hidden, so a 2-key switch shows two rows; keys past the
        // third have no row.
        int keys = onTab ? openKeys : closeKeys;
        for (int i = 0; i < rows.length; i++) {
            if (i >= mKeys.length) {
                rows[i].setVisibility(View.GONE);
                continue;
            }
            rows[i].setVisibility(View.VISIBLE);
            // A row is checked when its key's bit is in the shown mask; for example, Zigbee key
            // option 2 is checked when openKeys is 3.
            checks[i].setImageResource((keys & keyBit(mKeys[i])) != 0 ? R.mipmap.type_icon_s : R.mipmap.type_icon_n);
            icons[i].setImageDrawable(IconListUtil.getSwitchImageDrable(this, mKeys[i].getCtrlLampIcon()));
            names[i].setText(mKeys[i].getCtrLampName());
            rooms[i].setText(mKeys[i].getCtrRoomName());
            states[i].setText(mKeys[i].getOnOffStatus() == 1 ? R.string.opened : R.string.closed);
        }
    }

    /**
     * Marks the measured light on both bars.
     */
    private void setCurLight() {
        // width is the screen width less 112 dp, and a reading of 50 puts the mark halfway along
        // it. The product is taken before dividing by 100, so small readings do not drop to 0.
        int width = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 112);
        iv_sensitivity_on_mark.setTranslationX(width * mModel.getCurOpenEnvlight() / 100);
        iv_sensitivity_off_mark.setTranslationX(width * mModel.getCurCloseEnvlight() / 100);
    }

    private void setRepeatText() {
        // IntegerUtil.getRepeatNum's result picks the text: 0 gives blank, 7 or more every day, -1
        // workdays, -2 weekend, and anything else the count in the scenne_home_time format.
        int num = IntegerUtil.getRepeatNum(mModel.getRepeatOptions());
        String text = num == 0 ? "" :
                num >= 7 ? getResources().getString(R.string.everyday) :
                        num == -1 ? getResources().getString(R.string.workday) :
                                num == -2 ? getResources().getString(R.string.weekend) :
                                        String.format(getResources().getString(R.string.scenne_home_time), num + "");
        tv_on_repeat_date.setText(text);
    }

    private CompoundButton.OnCheckedChangeListener dayListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The mask is rebuilt from all seven boxes on each change, so it always matches them;
            // cb_1 and cb_7 checked give 2 + 128 = 130, and bit 0 is never set.
            CheckBox[] days = {cb_1, cb_2, cb_3, cb_4, cb_5, cb_6, cb_7};
            int repeat = 0;
            for (int i = 0; i < days.length; i++) {
                if (days[i].isChecked()) repeat |= 1 << (i + 1);
            }
            mModel.setRepeatOptions(repeat);
            setRepeatText();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setSwitches re-reads the switch states after the click.
            case R.id.sv_key_on:
            case R.id.sv_key_off:
            case R.id.sv_light_open_key:
            case R.id.sv_light_no_key:
                setSwitches();
                break;
            case R.id.tv_auto_on:
                setTab(true);
                break;
            case R.id.tv_auto_off:
                setTab(false);
                break;
            case R.id.rl_key_1:
            case R.id.rl_key_2:
            case R.id.rl_key_3:
                // Rows only show for existing keys, so index is within mKeys; XOR toggles that key
                // only in the mask of the tab on screen.
                int index = v.getId() == R.id.rl_key_1 ? 0 : v.getId() == R.id.rl_key_2 ? 1 : 2;
                if (onTab) {
                    openKeys ^= keyBit(mKeys[index]);
                } else {
                    closeKeys ^= keyBit(mKeys[index]);
                }
                setKeyViews();
                break;
            case R.id.rl_on_maxtime:
                showMaxTimeDialog();
                break;
            case R.id.rl_time:
                // The screen is started without asking for a result, so nothing comes back from it
                // to this one.
                Intent intent = new Intent(this, HomeRestTimeActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivity(intent);
                break;
            case R.id.rl_right:
                save();
                break;
        }
    }

    private void showMaxTimeDialog() {
        // The dialog offers 1..12 hours starting at the model's hour. mModel changes only when the
        // right button is pressed, and it reaches the switch or server only through save.
        final OneBottomListDialog dialog = new OneBottomListDialog(this);
        dialog.setmCurrentTime1(mModel.getHour());
        dialog.setMinTime1(1);
        dialog.setmCenterStr("");
        dialog.setmTime1(" h");
        dialog.setMaxtTime1(12);
        dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mModel.setHour(dialog.getmCurrentTime1());
                tv_on_maxtime.setText(mModel.getHour() + "h");
            }
        });
        dialog.show();
    }

    /**
     * Bluetooth key mask: for ble key b, bit 2b+1 opens and bit 2b closes.
     */
    private int bleKeys() {
        // This is the inverse of the decoding in setModel and round-trips its example: openKeys 3
        // and closeKeys 2 give 2 + 8 + 4 = 14. Only ble keys 0..3 are packed.
        int bits = 0;
        for (int b = 0; b < 4; b++) {
            if ((openKeys >> b & 1) == 1) bits |= 1 << (2 * b + 1);
            if ((closeKeys >> b & 1) == 1) bits |= 1 << (2 * b);
        }
        return bits;
    }

    /**
     * An enabled rule needs a key, and dark-on needs a repeat day.
     */
    private void save() {
        // The checks use the on-screen switches and masks, since takeScreenValues has not run yet.
        // A repeat mask of 1 holds only bit 0, which no day box sets, so it counts as no day.
        if ((sv_key_on.isOpened() && openKeys == 0) || (sv_key_off.isOpened() && closeKeys == 0)) {
            UIUtil.showToast(this, getResources().getString(R.string.please_chose_key), Toast.LENGTH_SHORT);
            return;
        }
        if (sv_key_on.isOpened() && (mModel.getRepeatOptions() == 0 || mModel.getRepeatOptions() == 1)) {
            UIUtil.showToast(this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
            return;
        }
        // Validation runs before the in-flight guard, so a tap during a save can still show a hint
        // but never sends twice.
        if (isLoading) return;
        // Both branches read from mModel, so the screen must be copied into it first.
        takeScreenValues();
        // The Zigbee path waits on one server request. The Bluetooth path only sends the command,
        // shows no indicator, and leaves the server copy to onEvent(BleComEvent).
        if (mType == 6) {
            showLoading();
            SwitchCommand.updateEnvlightSetting(form()
                    .add("envlightOpenLampEnable", "" + mModel.getEnvlightOpenLampEnable())
                    .add("envlightCloseLampEnable", "" + mModel.getEnvlightCloseLampEnable())
                    .add("envlightOpenLampCtrlKeys", "" + openKeys)
                    .add("envlightCloseLampCtrlKeys", "" + closeKeys)
                    .build(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> model) {
                    // The result is recorded before clearLoading, and the screen stays open.
                    setSavedResult();
                    clearLoading();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    onlyClearLoading();
                    showToast(msg);
                }
            });
        } else {
            // The switch answers with BleComEvent "48"; the server copy is saved then.
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true, bleKeys(),
                    mModel.getAutoSetOpenEnvlightEnable(), 0, mModel.getHandOpenEnvlightLevel(),
                    mModel.getAutoSetCloseEnvlightEnable(), 0, mModel.getHandCloseEnvlightLevel(),
                    mModel.getRepeatOptions(), mModel.getHour(), mModel.getRepeatOptions(), mModel.getHour(),
                    mModel.getRepeatOptions(), mModel.getHour()));
        }
    }

    /**
     * The inverted switch mapping and the /3 scaling must match setModel. Zigbee masks go to their
     * own fields, and Bluetooth ones are packed by bleKeys.
     */
    private void takeScreenValues() {
        mModel.setEnvlightOpenLampEnable(sv_key_on.isOpened() ? 1 : 0);
        mModel.setEnvlightCloseLampEnable(sv_key_off.isOpened() ? 1 : 0);
        mModel.setAutoSetOpenEnvlightEnable(sv_light_open_key.isOpened() ? 0 : 1);
        mModel.setAutoSetCloseEnvlightEnable(sv_light_no_key.isOpened() ? 0 : 1);
        mModel.setHandOpenEnvlightLevel(sb_sensitivity_on.getProgress() / 3);
        mModel.setHandCloseEnvlightLevel(sb_sensitivity_off.getProgress() / 3);
        if (mType == 6) {
            mModel.setEnvlightOpenLampCtrlKeys(openKeys);
            mModel.setEnvlightCloseLampCtrlKeys(closeKeys);
        } else {
            mModel.setBtEnvlightCtrlKeys(bleKeys());
        }
    }

    /**
     * Holds the fields both server saves share; each caller adds its own key fields before build.
     */
    private FormBody.Builder form() {
        return new FormBody.Builder()
                .add("deviceCode", mDeviceCode + "")
                .add("autoSetOpenEnvlightEnable", "" + mModel.getAutoSetOpenEnvlightEnable())
                .add("autoSetCloseEnvlightEnable", "" + mModel.getAutoSetCloseEnvlightEnable())
                .add("handOpenEnvlightLevel", "" + mModel.getHandOpenEnvlightLevel())
                .add("handCloseEnvlightLevel", "" + mModel.getHandCloseEnvlightLevel())
                .add("repeatOptions", "" + mModel.getRepeatOptions())
                .add("hour", "" + mModel.getHour());
    }

    /**
     * Result code 54 carries the whole model plus the two enables; setResult only records them,
     * and the caller gets them when this screen finishes.
     */
    private void setSavedResult() {
        Intent intent = new Intent();
        intent.putExtra("model", mModel);
        intent.putExtra("enable_on", mModel.getEnvlightOpenLampEnable());
        intent.putExtra("enable_off", mModel.getEnvlightCloseLampEnable());
        setResult(54, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Zigbee saves never arrive here, and either id 48 or 49 is taken as the switch's answer.
        if (mModel == null || mType == 6 || !("48".equals(event.mId) || "49".equals(event.mId))) {
            return;
        }
        // The result is recorded before the upload, so the caller gets the new settings even if
        // the request fails. The isLoading guard keeps a second answer from starting another
        // upload while one runs.
        setSavedResult();
        if (isLoading) return;
        showLoading();
        // The Bluetooth upload adds the packed mask to the shared fields; a failure only clears
        // the indicator, with no toast.
        SwitchCommand.updateEnvlightSetting(form()
                .add("btEnvlightCtrlKeys", "" + mModel.getBtEnvlightCtrlKeys())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                clearLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                clearLoading();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        // "8a" and "8A" are the same id in either case. Only the two current readings are copied,
        // and the rest of the event's model is ignored.
        switch (event.mCommandId) {
            case "8a":
            case "8A":
            case "82":
                if (mModel != null && event.mLightAutoControlModel != null) {
                    mModel.setCurOpenEnvlight(event.mLightAutoControlModel.getCurOpenEnvlight());
                    mModel.setCurCloseEnvlight(event.mLightAutoControlModel.getCurCloseEnvlight());
                    setCurLight();
                }
                break;
        }
    }
}
