/*
 * Shows and edits the settings of a switch device with one to three keys, leaving data loading and
 * every click action to abstract hooks in subclasses. onCreate reads the device code and key
 * option from the intent and calls getInfo. The subclass then hands a SwitchModel to setViews,
 * which derives the type, key count and name from the product model string, fills the top area and
 * setting rows, wires click listeners and finally hides rows by type and firmware version. onClick
 * routes taps on wired rows to the hooks. Per-key loading spinners share one Handler runnable that
 * hides all of them after a delay.
 */
package com.belrovia.android.simpleroome.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

/**
 * 开关及面板默认设置界面
 * 子类需要传入deviceCode参数
 * 子类需要实现getInfo，keyclick，delclick等方法，完成相应操作
 */
public abstract class BaseSwitchMainSetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center; // 页面标题

    @Bind(R.id.iv_device)
    ImageView iv_device; // 顶部设备图片
    @Bind(R.id.tv_top_product)
    TextView tv_top_product; // 顶部产品名称
    @Bind(R.id.tv_dev_id)
    TextView tv_dev_id; // 设备ID
    @Bind(R.id.tv_dev_version)
    TextView tv_dev_version; // 设备版本号
    @Bind(R.id.rl_device_info)
    RelativeLayout rl_device_info; // 设备详情

    @Bind(R.id.rl_name)
    RelativeLayout rl_name; // 设备名称框
    @Bind(R.id.tv_name_right)
    TextView tv_name_right; // 设备名称
    @Bind(R.id.rl_room)
    RelativeLayout rl_room; // 设备房间框
    @Bind(R.id.tv_room_right)
    TextView tv_room_right; // 设备房间
    @Bind(R.id.rl_update)
    RelativeLayout rl_update; // 升级按钮
    @Bind(R.id.tv_update)
    TextView tv_update; // version
    @Bind(R.id.rl_piano_type)
    RelativeLayout rl_piano_type; // 模式选择框
    @Bind(R.id.tv_piano_right)
    TextView tv_piano_right; // 普通开关还是钢琴键
    @Bind(R.id.rl_status_type)
    RelativeLayout rl_status_type; // 状态选择框
    @Bind(R.id.tv_status_right)
    TextView tv_status_right; // 按下开还是按上开
    @Bind(R.id.rl_power_save)
    RelativeLayout rl_power_save; // 省电模式
    @Bind(R.id.tv_can_update)
    TextView tv_can_update; // 可更新
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    /**
     * Container made visible only for the product models with a _2_ suffix in types 6 and 11, as
     * decided in setViewGone.
     */
    @Bind(R.id.ll_19_switch)
    LinearLayout ll_19_switch;
    @Bind(R.id.rl_19_tips)
    RelativeLayout rl_19_tips; // 温馨提示
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom; // 底部按钮组
    @Bind(R.id.btn_recovery)
    Button btn_recovery; // 恢复出厂设置
    @Bind(R.id.btn_del)
    Button btn_del; // 删除设备


    @Bind(R.id.ll_keys)
    LinearLayout ll_keys; // 按键
    @Bind(R.id.rl_key_1)
    RelativeLayout rl_key_1; // 键1
    @Bind(R.id.iv_key_1)
    ImageView iv_key_1; // 键1图片
    @Bind(R.id.tv_key_1_name)
    TextView tv_key_1_name; // 键1名称
    @Bind(R.id.tv_key_1_status)
    TextView tv_key_1_status; // 键1状态
    @Bind(R.id.tv_key_1_room)
    TextView tv_key_1_room; // 键1房间
    @Bind(R.id.rl_key_1_loading)
    RelativeLayout rl_key_1_loading; // 等待动画
    @Bind(R.id.rl_key_2)
    RelativeLayout rl_key_2; // 键2
    @Bind(R.id.iv_key_2)
    ImageView iv_key_2; // 键2图片
    @Bind(R.id.tv_key_2_name)
    TextView tv_key_2_name; // 键2名称
    @Bind(R.id.tv_key_2_status)
    TextView tv_key_2_status; // 键2状态
    @Bind(R.id.tv_key_2_room)
    TextView tv_key_2_room; // 键2房间
    @Bind(R.id.rl_key_2_loading)
    RelativeLayout rl_key_2_loading; // 等待动画
    @Bind(R.id.rl_key_3)
    RelativeLayout rl_key_3; // 键3
    @Bind(R.id.iv_key_3)
    ImageView iv_key_3; // 键3图片
    @Bind(R.id.tv_key_3_name)
    TextView tv_key_3_name; // 键3名称
    @Bind(R.id.tv_key_3_status)
    TextView tv_key_3_status; // 键3状态
    @Bind(R.id.tv_key_3_room)
    TextView tv_key_3_room; // 键3房间
    @Bind(R.id.rl_key_3_loading)
    RelativeLayout rl_key_3_loading; // 等待动画
    @Bind(R.id.rl_custom_key)
    RelativeLayout rl_custom_key; // 自定义键位
    @Bind(R.id.tv_custom_key_tip)
    TextView tv_custom_key_tip; // 此设备支持更换键位
    @Bind(R.id.rl_use_help)
    RelativeLayout rl_use_help; // 使用帮助

    @Bind(R.id.ll_control_distance)
    LinearLayout ll_control_distance; // 按键操作类型布局
    @Bind(R.id.v_line_control_distance)
    View v_line_control_distance; // 操作类型与距离之间的分割线
    @Bind(R.id.rl_control_type)
    RelativeLayout rl_control_type; // 按键操作类型
    @Bind(R.id.tv_control_right)
    TextView tv_control_right; // 按键操作类型
    @Bind(R.id.rl_distance)
    RelativeLayout rl_distance; // 远近距离
    @Bind(R.id.tv_distance)
    TextView tv_distance; // 远近距离
    @Bind(R.id.tv_distance_left)
    TextView tv_distance_left; // 远近距离名称

    @Bind(R.id.ll_light_control)
    LinearLayout ll_light_control; // 灯光控制设置
    @Bind(R.id.rl_light_control)
    RelativeLayout rl_light_control; // 灯光控制
    @Bind(R.id.tv_light_auto)
    TextView tv_light_auto; // 光敏自动开灯

    @Bind(R.id.ll_power_save)
    LinearLayout ll_power_save; // 自动省电模式布局
    /**
     * Row whose click goes to calibration(); its listener is attached in setViews for every type.
     */
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.switch_power_save)
    LBSwitch switch_power_save; // 自动省电模式开关

    @Bind(R.id.rl_left)
    RelativeLayout rl_left; // 返回键

    /**
     * String resource id of the product name, chosen in setType and read by setTopView, so setType
     * must run first.
     */
    private int productNameId; // 产品名
    /**
     * Created in onCreate; showKeyLoading posts and cancels clearKeyLoadingRunnable on it, so it
     * must exist before any spinner is shown.
     */
    private Handler handler; // 用于延时清除按键加载动画

    /**
     * Set by setViews and dereferenced by every set* method, so none of them may run before
     * setViews has stored a model.
     */
    protected SwitchModel mModel; // 基础数据
    /**
     * Read from the deviceCode intent extra in onCreate and shown in the top ID line.
     */
    protected String mDeviceCode;
    /**
     * One of 5, 6, 8 or 11, derived in setType from the product model; type 6 makes the editable
     * rows clickable and picks its own icons and distance labels.
     */
    protected int mType; // 产品类型
    /**
     * Number of keys, 1 to 3 after setType; used to pick the top image and as the weight sum of
     * the key row.
     */
    protected int keySize; // 键位数量
    /**
     * Read from the keyOption intent extra, with 1 when the extra is absent.
     */
    protected int keyOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_main_set);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keyOption = getIntent().getIntExtra("keyOption", 1);
        // The handler is built before getInfo, so a subclass that shows a key spinner while
        // loading already has it.
        handler = new Handler();

        setCurrentTitle(getResources().getString(R.string.main_device_inf)); //  主设备详情
        // getInfo runs last in onCreate; the subclass is expected to call setViews with the loaded
        // model, which fills the screen.
        getInfo();

    }

    /**
     * 设置页面标题
     */
    protected void setCurrentTitle(String title) {
        tv_center.setText(title);
    }

    /**
     * 加载动画清除
     */
    private Runnable clearKeyLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted with a delay and may fire after the activity is destroyed, so
            // the check skips touching views then. It hides all three spinners at once, whichever
            // key started it.
            if (!isDestroyed()){
                rl_key_1_loading.setVisibility(View.GONE);
                rl_key_2_loading.setVisibility(View.GONE);
                rl_key_3_loading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 子类获取数据后调用，加载界面
     */
    protected void setViews(SwitchModel switchModel) {
        mModel = switchModel;
        // setType must come first, because setTopView, setBaseDetails and setHighDetail all read
        // the mType, keySize or productNameId it sets.
        setType();
        setTopView();
        setBaseDetails();
        setHighDetail();

        // These listeners are attached for every type; rows whose listener depends on type 6 are
        // wired inside the set* methods instead.
        rl_use_help.setOnClickListener(this);
        rl_device_info.setOnClickListener(this);
        rl_custom_key.setOnClickListener(this);
        rl_19_tips.setOnClickListener(this);
        rl_steer.setOnClickListener(this);
        btn_recovery.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        // setViewGone runs after the detail setters, so its visibility choices are the final ones,
        // and checkVersion then hands over to the subclass.
        setViewGone();
        checkVersion();
    }

    /**
     * 顶部设备名以及版本号和ID设置
     */
    private void setTopView(){
        // keySize is always 1 to 3 after setType, so one image is always chosen, and type 6 has
        // its own icon set. Example: switch_zb_2 gives type 6 and two keys, so the second-key icon
        // of the type 6 set is shown.
        switch (keySize) {
            case 1:
                iv_device.setImageDrawable(getResources().getDrawable(mType == 6  ? R.mipmap.switch_zb_equipment_list_icon_first_n :R.mipmap.switch_equipment_list_icon_first_n ));
                break;
            case 2:
                iv_device.setImageDrawable(getResources().getDrawable(mType == 6  ? R.mipmap.switch_zb_equipment_list_icon_second_n :R.mipmap.switch_equipment_list_icon_second_n));
                break;
            case 3:
                iv_device.setImageDrawable(getResources().getDrawable(mType == 6  ? R.mipmap.switch_zb_equipment_list_icon_third_n :R.mipmap.switch_equipment_list_icon_third_n));
                break;
        }

        // productNameId must already be set by setType; a zero id would not resolve as a string
        // resource.
        tv_top_product.setText(getResources().getString(productNameId)); // 设备名
        tv_dev_id.setText("ID:"  + mDeviceCode); // 设备ID
        setVersion(); // 设备版本
    }

    /**
     * 设置基础实时信息
     */
    protected void setBaseDetails() {
        setName(); // 名称设置
        setRoom(); // 房间名称
        // Passing mType == 6 means only type 6 makes the style and status rows clickable; other
        // types show them read-only.
        setPiano(mType == 6); // 面板样式
        setStatusType(mType == 6); // 按下开还是按上开
    }

    /**
     * 设置详细的配置信息
     */
    protected void setHighDetail() {
        // As in setBaseDetails, only type 6 gets clickable control, distance and light rows.
        setControlType(mType == 6); // 操作类型，点按还是触摸
        setDistance(mType == 6); // 默认远近距离
        setLight(mType == 6); // 光敏自动开灯
    }

    /**
     * 设置设备名称
     */
    protected void setName() {
        tv_name_right.setText(mModel.getName());
        rl_name.setOnClickListener(this);
    }

    /**
     * 设置设备房间
     */
    protected void setRoom() {
        // The room name is passed through StringUtil.getEllipsizedStr with a limit of 18 before
        // display.
        tv_room_right.setText(StringUtil.getEllipsizedStr(mModel.getRoomName(),18));
        rl_room.setOnClickListener(this);
    }

    /**
     * 设置设备版本
     */
    protected void setVersion() {
        // The same formatted firmware version fills both the top label and the update row.
        tv_dev_version.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmWareVersion()));
        tv_update.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmWareVersion()));
        rl_update.setOnClickListener(this);
    }

    /**
     * 设置开关样式：普通开关还是钢琴键
     */
    protected void setPiano(boolean isHaveClick) {
        // oriKeyType 0 shows the normal switch label and any other value the piano label; setKeys
        // treats 1 as the piano case.
        tv_piano_right.setText(getResources().getString(mModel.getOriKeyType() == 0 ? R.string.common_switch : R.string.piano));
        if(isHaveClick){
            rl_piano_type.setOnClickListener(this);
        }
    }

    /**
     * 设置状态样式：按下开还是按上开
     */
    protected void setStatusType(boolean isHaveClick) {
        // keyStatus 0 shows press-down-to-open; any other value shows press-up-to-open.
        tv_status_right.setText(getResources().getString(mModel.getKeyStatus() == 0 ? R.string.push_down_open : R.string.push_up_open));

        if(isHaveClick){
            rl_status_type.setOnClickListener(this);
        }
    }

    /**
     * 开关控制设置
     * 点按还是触摸
     */
    protected void setControlType(boolean isHaveClick) {
        // operationType 0 shows the touch label; any other value shows the press label.
        tv_control_right.setText(getResources().getString(mModel.getOperationType() == 0 ? R.string.switch_control_touch : R.string.switch_control_press));
        if(isHaveClick){
            rl_control_type.setOnClickListener(this);
        }
    }

    /**
     * 开关远近距离控制
     */
    protected void setDistance(boolean isHaveClick) {
        // Type 6 uses two states: power degree 3 shows enhance mode and any other value shows
        // default mode, so 2 shows default.
        if (mType == 6) {
            tv_distance_left.setText(getResources().getString(R.string.chose_distance_2));
            tv_distance.setText(getResources().getString(mModel.getPowerDegree() != 3 ? R.string.default_mode : R.string.enhance_mode));
        } else {
            tv_distance_left.setText(getResources().getString(R.string.ble_distance));
            // Other types map the power degree in bands: 0 to 3 power saving, 4 and 5 default, 6
            // and 7 enhance, so 5 shows default. A value outside 0 to 7 leaves the earlier text in
            // place.
            switch (mModel.getPowerDegree()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    tv_distance.setText(getResources().getString(R.string.power_saving)); // 省电模式
                    break;
                case 4:
                case 5:
                    tv_distance.setText(getResources().getString(R.string.default_mode)); // 默认模式
                    break;
                case 6:
                case 7:
                    tv_distance.setText(getResources().getString(R.string.enhance_mode)); // 增强模式
                    break;
            }

            // mType is not 6 in this branch, so the power-save switch only takes its checked state
            // from the model and gets no change listener here.
            setPowerSave(mType == 6);
        }
        if(isHaveClick){
            rl_distance.setOnClickListener(this);
        }
    }

    /**
     * 自动省电模式开关设置
     */
    protected void setPowerSave(boolean isHaveClick) {
        // autoPowerSave 1 checks the switch and any other value unchecks it; this happens before
        // any listener is attached in this call.
        switch_power_save.setChecked(mModel.getAutoPowerSave() == 1);
        if(isHaveClick){
            switch_power_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only changes that LBSwitch flags as user-made reach powerSaveClick. The flag
                    // is then cleared, so a later programmatic setChecked does not resend the
                    // setting.
                    if (switch_power_save.getIsFromUser()) {
                        powerSaveClick(switch_power_save.isChecked());
                        switch_power_save.setFromUser(false);
                    }
                }
            });
        }
    }

    /**
     * 光敏自动开灯设置
     */
    protected void setLight(boolean isHaveClick) {
        // Uses TextView.setText with a resource id: an envlight value of 0 shows close and any
        // other value shows open.
        tv_light_auto.setText(mModel.getEnvlightCloseLampEnable() == 0 ? R.string.close : R.string.open);
        if(isHaveClick){
            rl_light_control.setOnClickListener(this);
        }
    }

    /**
     * 可更新信息设置
     *
     * @param show 是否显示
     */
    protected void setHaveVersion(boolean show) {
        // The text and the tip icon are always toggled together.
        tv_can_update.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_version_tip.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    // ---------------------------------------------------键位设置------------------------------------------------------------------

    /**
     * 按键图片等设置
     */
    protected void setKeys(boolean isHaveClick) {
        // The weight sum equals keySize so the key cells share the row evenly; two keys give a sum
        // of 2.
        ll_keys.setWeightSum(keySize);
        // Key models are matched by keyOption, where the third key is option 4, not 3. Models with
        // other options are skipped, and a cell with no matching model keeps its earlier look.
        for (SwitchKeyModel keyModel : mModel.getSwitchKeys()) {
            switch (keyModel.getKeyOption()) {
                case 1: // 第一键信息
                    // A cell looks active (bg_style_7, black text) when its key is on or the panel
                    // is in piano mode (oriKeyType 1); otherwise it gets bg_style_5_false and grey
                    // text. In piano mode the icon is drawn as on and the status label is hidden.
                    // Example: oriKeyType 0 with onOffStatus 0 gives a grey cell with a visible
                    // grey closed label.
                    rl_key_1.setBackground(getResources().getDrawable(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.drawable.bg_style_7
                            : R.drawable.bg_style_5_false));
                    iv_key_1.setImageDrawable(getResources().getDrawable(IconListUtil.getDeviceIcon(
                            this, mType + "",
                            mModel.getOriKeyType() == 1 ? 1: keyModel.getOnOffStatus(),
                            keyModel.getCtrlLampIcon(), false)));
                    tv_key_1_room.setText(keyModel.getCtrRoomName());
                    tv_key_1_room.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_1_name.setText(keyModel.getCtrLampName());
                    tv_key_1_name.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_1_status.setVisibility(
                            mModel.getOriKeyType() == 1? View.GONE
                            : View.VISIBLE);
                    // The status label reads opened in c_ff990c when onOffStatus is 1 and closed
                    // in grey otherwise, and is set even while hidden.
                    tv_key_1_status.setText(keyModel.getOnOffStatus() == 1 ? R.string.opened : R.string.closed);
                    tv_key_1_status.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ?
                            R.color.c_ff990c : R.color.c_999999));


                    break;
                case 2: // 第2键信息

                    // The same rules as the first key, applied to the second cell.
                    rl_key_2.setBackground(getResources().getDrawable(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.drawable.bg_style_7
                            : R.drawable.bg_style_5_false));
                    iv_key_2.setImageDrawable(getResources().getDrawable(IconListUtil.getDeviceIcon(
                            this, mType + "",
                            mModel.getOriKeyType() == 1 ? 1: keyModel.getOnOffStatus(),
                            keyModel.getCtrlLampIcon(), false)));
                    tv_key_2_room.setText(keyModel.getCtrRoomName());
                    tv_key_2_room.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_2_name.setText(keyModel.getCtrLampName());
                    tv_key_2_name.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_2_status.setVisibility(
                            mModel.getOriKeyType() == 1? View.GONE
                            : View.VISIBLE);
                    tv_key_2_status.setText(keyModel.getOnOffStatus() == 1 ? R.string.opened : R.string.closed);
                    tv_key_2_status.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ?
                            R.color.c_ff990c : R.color.c_999999));

                    break;
                case 4: // 第3键信息
                    // The same rules as the first key; option 4 fills the third cell.
                    rl_key_3.setBackground(getResources().getDrawable(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.drawable.bg_style_7
                            : R.drawable.bg_style_5_false));
                    iv_key_3.setImageDrawable(getResources().getDrawable(IconListUtil.getDeviceIcon(
                            this, mType + "",
                            mModel.getOriKeyType() == 1 ? 1: keyModel.getOnOffStatus(),
                            keyModel.getCtrlLampIcon(), false)));
                    tv_key_3_room.setText(keyModel.getCtrRoomName());
                    tv_key_3_room.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_3_name.setText(keyModel.getCtrLampName());
                    tv_key_3_name.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ||
                            mModel.getOriKeyType() == 1? R.color.c_000000
                            : R.color.c_999999));
                    tv_key_3_status.setVisibility(
                            mModel.getOriKeyType() == 1? View.GONE
                            : View.VISIBLE);
                    tv_key_3_status.setText(keyModel.getOnOffStatus() == 1 ? R.string.opened : R.string.closed);
                    tv_key_3_status.setTextColor(getResources().getColor(keyModel.getOnOffStatus() == 1 ?
                            R.color.c_ff990c : R.color.c_999999));

                    break;
            }
        }

        // Key cells are clickable only when the caller passes true; onClick then reports them as
        // options 1, 2 and 4.
        if(isHaveClick){
            rl_key_1.setOnClickListener(this);
            rl_key_2.setOnClickListener(this);
            rl_key_3.setOnClickListener(this);
        }
    }

    /**
     * 设置按键加载动画的显示状态
     * 显示后在指定时间后自动清除
     */
    protected void showKeyLoading(int keyOption, int loading, final int delayTime) {
        // Any pending clear is cancelled first, so a VISIBLE call restarts the delay from now and
        // a GONE call leaves no timer running.
        handler.removeCallbacks(clearKeyLoadingRunnable);
        // keyOption uses the same 1, 2, 4 codes as setKeys; any other value changes no spinner.
        switch (keyOption) {
            case 1: // 第一键加载动画
                rl_key_1_loading.setVisibility(loading);
                break;
            case 2: // 第二键加载动画
                rl_key_2_loading.setVisibility(loading);
                break;
            case 4: // 第三键加载动画
                rl_key_3_loading.setVisibility(loading);
                break;
        }

        // Only showing posts the clear, and after delayTime milliseconds the runnable hides all
        // three spinners, not just this one. Example: showing key 2 with 3000 and then key 1 with
        // 3000 a second later clears both three seconds after the second call.
        if (loading == View.VISIBLE) {
            handler.postDelayed(clearKeyLoadingRunnable, delayTime);
        }
    }

    /**
     * 判断每个键的加载动画，如果有显示就返回真
     */
    protected boolean getIsKeyLoading() {
        // Reads the views' own visibility, so the result reflects both explicit GONE calls and the
        // timed clear.
        return rl_key_1_loading.getVisibility() == View.VISIBLE || rl_key_2_loading.getVisibility() == View.VISIBLE ||
                rl_key_3_loading.getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------抽象接口------------------------------------------------------------------

    /**
     * 获取基础数据，并之后进行界面加载
     * 必须实现
     */
    protected abstract void getInfo();

    @Override
    public void onClick(View view) {
        // Rows reach this switch only if their listener was attached. Key cells are wired by
        // setKeys(true); the style, status, control, distance and light rows only for type 6; the
        // rest by setViews, setName, setRoom and setVersion.
        switch (view.getId()) {
            case R.id.rl_key_1: // 第一键信息点击
                keyClick(1);
                break;
            case R.id.rl_key_2: // 第二键信息点击
                keyClick(2);
                break;

            case R.id.rl_key_3: // 第三键信息点击
                // The third cell is reported as option 4 to match the key model codes.
                keyClick(4);
                break;

            case R.id.rl_name: // 设备名称
                nameClick();
                break;
            case R.id.rl_room: // 房间名称
                roomClick();
                break;
            case R.id.rl_update: // 设备版本
                updateClick();
                break;
            case R.id.rl_piano_type: // 开关样式选择
                pianoTypeClick();
                break;
            case R.id.rl_status_type: // 按键状态选择
                statusTypeClick();
                break;
            case R.id.rl_19_tips: // 温馨提示
                tipsClick();
                break;
            case R.id.rl_custom_key: // 自定义键位
                customKeyClick();
                break;
            case R.id.rl_use_help: // 使用帮助
                helpClick();
                break;
            case R.id.rl_device_info: // 设备详情
                devInfoClick();
                break;
            case R.id.rl_control_type: // 控制类型，点按或触控
                controlTypeClick();
                break;
            case R.id.rl_distance: // 默认距离
                distanceClick();
                break;
            case R.id.rl_light_control: // 触摸式光敏灯控
                lightClick();
                break;
            case R.id.btn_recovery: // 恢复出厂
                recoveryClick();
                break;
            case R.id.btn_del: // 删除设备
                delClick();
                break;
            case R.id.rl_steer: // 转舵
                calibration();
                break;
        }
    }

    /**
     * 设备版本检测
     */
    protected abstract void checkVersion();

    /**
     * 删除设备
     */
    protected abstract void delClick();

    /**
     * 恢复出厂设置
     */
    protected abstract void recoveryClick();

    /**
     * 转舵
     */
    protected abstract void calibration();

    /**
     * 控制类型设置
     */
    protected abstract void controlTypeClick();

    /**
     * 点击自动省电模式
     *
     * @param isChecked 当前状态
     */
    protected abstract void powerSaveClick(boolean isChecked);

    /**
     * 默认距离
     */
    protected abstract void distanceClick();

    /**
     * 灯光控制
     */
    protected abstract void lightClick();

    /**
     * 触摸式面板状态设置点击，比如按下是开还是按上是开
     */
    protected abstract void statusTypeClick();

    /**
     * 设备房间选择跳转
     */
    protected abstract void roomClick();

    /**
     * 设备名称修改
     */
    protected abstract void nameClick();

    /**
     * 进入版本更新页面
     */
    protected abstract void updateClick();

    /**
     * 按键设置页面，比如灯光颜色设置这些
     */
    protected abstract void keyClick(int keyOption);

    /**
     * 点击后更改新的开关样式
     */
    protected abstract void pianoTypeClick();

    /**
     * 跳转到设备详情页面
     */
    protected abstract void devInfoClick();

    /**
     * 点击自定义键位
     */
    protected abstract void customKeyClick();

    /**
     * 温馨提示点击
     */
    protected abstract void tipsClick();

    /**
     * 使用帮助点击
     */
    protected abstract void helpClick();

    /**
     * 设置产品类型，每个产品都不同，是通过产品类型来设置界面的
     */
    private void setType() {
        // Maps the product model string to a type, a key count and a name resource; models with
        // _2_ in the name share type and key count with their base model. An unknown model falls
        // back to type 6 with one key and the one-key name. Example: switch_bt_3 gives type 5 and
        // three keys.
        switch (mModel.getProductModel()) {
            case "switch_bte_1":
                mType = 8;
                keySize = 1;
                productNameId = R.string.ble_base_switch_1_key_pro;
                break;
            case "switch_bte_2":
                mType = 8;
                keySize = 2;
                productNameId = R.string.ble_base_switch_2_key_pro;
                break;
            case "switch_bte_3":
                mType = 8;
                keySize = 3;
                productNameId = R.string.ble_base_switch_3_key_pro;
                break;
            case "switch_bt_1":
                mType = 5;
                keySize = 1;
                productNameId = R.string.ble_switch_1_key_pro;
                break;
            case "switch_bt_2":
                mType = 5;
                keySize = 2;
                productNameId = R.string.ble_switch_2_key_pro;
                break;
            case "switch_bt_3":
                mType = 5;
                keySize = 3;
                productNameId = R.string.ble_switch_3_key_pro;
                break;
            case "switch_zb_1":
            case "switch_zb_2_1":
                mType = 6;
                keySize = 1;
                productNameId = R.string.switch_1_key_pro;
                // Type 6 models also relabel the delete button.
                btn_del.setText(R.string.del_zb_device);
                break;
            case "switch_zb_2":
            case "switch_zb_2_2":
                mType = 6;
                keySize = 2;
                productNameId = R.string.switch_2_key_pro;
                btn_del.setText(R.string.del_zb_device);
                break;
            case "switch_zb_3":
            case "switch_zb_2_3":
                mType = 6;
                keySize = 3;
                productNameId = R.string.switch_3_key_pro;
                btn_del.setText(R.string.del_zb_device);
                break;
            case "switch_tmall_1":
            case "switch_tmall_2_1":
                mType = 11;
                keySize = 1;
                productNameId = R.string.ble_tm_switch_1_key_pro;
                break;
            case "switch_tmall_2":
            case "switch_tmall_2_2":
                mType = 11;
                keySize = 2;
                productNameId = R.string.ble_tm_switch_2_key_pro;
                break;
            case "switch_tmall_3":
            case "switch_tmall_2_3":
                mType = 11;
                keySize = 3;
                productNameId = R.string.ble_tm_switch_3_key_pro;
                break;
            default:
                mType = 6;
                keySize = 1;
                productNameId = R.string.switch_1_key_pro;
                break;
        }
    }

    /**
     * 获取自动省电模式开关状态
     */
    protected boolean getAutoPowerSave(){
        // Reads the on-screen switch rather than mModel, so it returns the latest toggle even if
        // the model was not updated.
        return switch_power_save.isChecked();
    }

    /**
     * 根据设备类型，版本 隐藏相应的设置
     */
    protected void setViewGone() {
        // Each type branch changes only the rows it names; the others keep the visibility the
        // layout or an earlier call gave them.
        switch (mType) {
            case 5:

                // For type 5 the control and distance block appears only when VersionUtil accepts
                // the 3.0.0 threshold, and within it the control type row needs 3.1.0; the
                // separator copies that row's visibility. The power-save block is checked
                // separately against 3.2.3.
                if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.0.0")) {
                    ll_control_distance.setVisibility(View.VISIBLE);

                    rl_control_type.setVisibility(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.1.0") ? View.VISIBLE : View.GONE); // 操作类型
                    v_line_control_distance.setVisibility(rl_control_type.getVisibility());
                } else {
                    ll_control_distance.setVisibility(View.GONE);
                }
                ll_power_save.setVisibility(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.3") ? View.VISIBLE : View.GONE); // 自动省电模式开关
                break;
            case 6:
                // The ko language setting hides the control type row before any model or version
                // check.
                if (RoomeConstants.LANGUAGE.equals("ko")) { // 韩语环境下隐藏操作类型
                    rl_control_type.setVisibility(View.GONE);
                } else {
                    if (mModel.getProductModel().equals("switch_zb_2_1") ||
                            mModel.getProductModel().equals("switch_zb_2_2") ||
                            mModel.getProductModel().equals("switch_zb_2_3")) { // zigbee触摸式不需要展示
                        rl_control_type.setVisibility(View.GONE);
                    } else {
                        rl_control_type.setVisibility(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "1.0.0") ? View.VISIBLE : View.GONE); // 操作类型
                    }
                }

                // Models with the _2_ suffix always show the distance row and the extra container,
                // and use their own custom key tip; other type 6 models show distance only when
                // the 1.0.0 check passes.
                if (mModel.getProductModel().equals("switch_zb_2_1") ||
                        mModel.getProductModel().equals("switch_zb_2_2") ||
                        mModel.getProductModel().equals("switch_zb_2_3")) { // zigbee触摸式
                    rl_distance.setVisibility(View.VISIBLE);
                    ll_19_switch.setVisibility(View.VISIBLE);
                    tv_custom_key_tip.setText(R.string.custom_key_zb_tip);
                } else {
                    rl_distance.setVisibility(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "1.0.0") ? View.VISIBLE : View.GONE); // 默认距离
                }

                ll_power_save.setVisibility(View.GONE); // 自动省电模式开关
                // The separator appears only when both the control type and the distance rows are
                // visible.
                v_line_control_distance.setVisibility(rl_control_type.getVisibility() == View.VISIBLE && rl_distance.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                break;
            case 11:
                // Only the _2_ models change here; the base type 11 models keep the control type
                // row as the layout has it.
                if (mModel.getProductModel().equals("switch_tmall_2_1") ||
                        mModel.getProductModel().equals("switch_tmall_2_2") ||
                        mModel.getProductModel().equals("switch_tmall_2_3")) { // 天猫2.0触摸式隐藏操作类型
                    rl_control_type.setVisibility(View.GONE);
                    ll_19_switch.setVisibility(View.VISIBLE);
                    tv_custom_key_tip.setText(R.string.custom_key_ble_tip);
                }
                v_line_control_distance.setVisibility(rl_control_type.getVisibility() == View.VISIBLE && rl_distance.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                ll_light_control.setVisibility(View.GONE); // 灯光控制设置
                ll_power_save.setVisibility(View.GONE); // 自动省电模式开关
                break;
            case 8: // 低版本隐藏操作类型
                // Type 8 shows the control type row and its separator only when the 3.5.0 check
                // passes.
                if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.5.0")) {
                    rl_control_type.setVisibility(View.VISIBLE);
                    v_line_control_distance.setVisibility(View.VISIBLE);
                } else {
                    rl_control_type.setVisibility(View.GONE);
                    v_line_control_distance.setVisibility(View.GONE);
                }
                ll_light_control.setVisibility(View.GONE); // 灯光控制设置
                break;
        }

        // For every type, the factory reset and delete buttons are shown only when the home user
        // role is 0.
        ll_bottom.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
    }
}
