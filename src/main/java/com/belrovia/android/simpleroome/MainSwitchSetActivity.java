/*
 * Shows and edits the settings of one multi-key switch, identified by the device code in the
 * launching Intent. onCreate registers with EventBus and asks the server for the switch. Only when
 * that reply arrives is mModel set, and then initData and initView run on the UI thread, so labels
 * and row clicks exist only after loading. Each row opens a sub-screen for a result, and
 * onActivityResult copies the returned values into mModel and its mirror fields. The title-bar
 * save button sends the edited name, room and key settings. The key grid toggles keys remotely,
 * and NotifyDeviceEvent pushes keep the key states current.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightNewActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *zigbee 高级开关设置
 */

public class MainSwitchSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * ll_distance and its row rl_distance stay hidden unless initData finds a firmware version
     * other than 1.0.0.
     */
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;      //距离调节
    @Bind(R.id.rl_distance)
    RelativeLayout rl_distance;
    @Bind(R.id.tv_distance_left)
    TextView tv_distance_left;
    /**
     * rl_right is the title-bar save action. Its click handler is attached in initView, so nothing
     * can be saved before the switch has loaded.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    /**
     * Shows one cell per switch key through DeviceAdapter. It gets a new adapter whenever the key
     * array is replaced.
     */
    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.v_insert)
    View v_insert;
    @Bind(R.id.et_device_name)
    EditText et_device_name;        //设备名称
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_switch_type)
    RelativeLayout rl_switch_type;
    @Bind(R.id.tv_switch_type)
    TextView tv_switch_type;    //开关类型
    @Bind(R.id.rl_switch_state)
    RelativeLayout rl_switch_state;
    @Bind(R.id.tv_switch_state)
    TextView tv_switch_state;   //入网状态
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;    //当前版本
    @Bind(R.id.rl_light)
    RelativeLayout rl_light;
    @Bind(R.id.tv_light)
    TextView tv_light;           //夜晚指示灯
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.tv_steer)
    TextView tv_steer;           //舵机设置
    /**
     * ll_del and ll_recovery are shown only to users whose home role is 0.
     */
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.tv_del)
    TextView tv_del;
    /**
     * Made visible in initView. Its rl_info row opens the device information screen.
     */
    @Bind(R.id.ll_set_infor)
    LinearLayout ll_set_infor;
    @Bind(R.id.rl_info) //设备信息
    RelativeLayout rl_info;
    @Bind(R.id.ll_recovery) //恢复出厂设置
    LinearLayout ll_recovery;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;   //恢复出厂设置
    /**
     * Shown or hidden by checkVersion once the server says whether newer firmware exists.
     */
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    /**
     * Shown by initData depending on the firmware version and the device code range.
     */
    @Bind(R.id.ll_function)
    LinearLayout ll_function;
    @Bind(R.id.rl_function)
    RelativeLayout rl_function;
    /**
     * The switch as returned by the server. It is null until findSwitchInfo succeeds, which is why
     * onEvent and finish test it. Edits made on this screen are written into it before saving.
     */
    private SwitchModel mModel;
    /**
     * Device type from the Intent, 6 when absent. It picks the delete warning text and is
     * forwarded to several sub-screens.
     */
    private int mType;
    /**
     * Device code from the Intent. Every request uses it, and its first three characters are
     * parsed as a number to find the special code ranges.
     */
    private String mDeviceCode;
    private DeviceAdapter adapter;  //适配器
    /**
     * Key position from the Intent, 1 when absent. It is only forwarded to the night light screen.
     */
    private int mCurrentkey;        //点击键位
    private String productModel;
    private String productName;
    /**
     * Switch type and key status as currently edited. They are set from the server in initData and
     * replaced by results with codes 1 and 3, which also write the same values into mModel.
     */
    private int mOriKeyType;       //原始开关类型
    private int mKeyStatus;        //开关状态

    /**
     * The values as loaded in initData. The save handler compares mModel against them to decide
     * which of oriKeyType and keyStatus to send.
     */
    private int mOldOriKeyType;    //老的 开关类型
    private int mOldKeyStatus;     //老的 开关状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_switch_set);
        // Title and save button are shown at once. The title is replaced by the device info text
        // in initView once the data arrives.
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.add_switch));
        // Type defaults to 6 and key position to 1 when the caller leaves them out.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mCurrentkey = getIntent().getIntExtra("currentkey",1);
        mType = getIntent().getIntExtra("type", 6);
        // Registration is guarded because registering the same subscriber twice with EventBus
        // throws. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Delete is wired here, before loading, because delDevice needs only mDeviceCode and
        // mType, not mModel.
        tv_del.setOnClickListener(this);
        //查询开关信息
        findSwitchInfo();
    }

    /**
     * Fills every label from mModel, records the loaded key settings for later comparison, builds
     * the key grid, and decides whether the distance and function rows appear.
     */
    private void initData() {
        // A null or empty name leaves the field as it is. Otherwise the cursor is placed after the
        // last character.
        if(mModel.getName() != null && !mModel.getName().equals("")) {
            et_device_name.setText(mModel.getName());
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }

        tv_room_right.setText(mModel.getRoomName());
        iv_device_img.setImageDrawable(getResources().getDrawable(R.mipmap.detail_dev_switch_zb));
        // The current and old values are read from the same model before any edit, so right after
        // loading the save handler sees no change.
        mOriKeyType = mModel.getOriKeyType();
        mOldOriKeyType = mOriKeyType;
        mKeyStatus = mModel.getKeyStatus();
        mOldKeyStatus = mKeyStatus;

        //开关类型
        if(mModel.getOriKeyType() == 0){
            tv_switch_type.setText(getResources().getString(R.string.common_switch));
        }else{
            tv_switch_type.setText(getResources().getString(R.string.piano));
        }

        //入网状态
        if(mModel.getKeyStatus() == 0){
            tv_switch_state.setText(getResources().getString(R.string.push_down_open));
            mModel.setKeyStatus(0);
        }else{
            tv_switch_state.setText(getResources().getString(R.string.push_up_open));
            mModel.setKeyStatus(1);
        }

        //指示灯功能
        if(mModel.getEnvlightOpenLampEnable() == 0 && mModel.getEnvlightCloseLampEnable() == 0){
            tv_light.setText(getResources().getString(R.string.close));
        }else if(mModel.getEnvlightOpenLampEnable() == 1 && mModel.getEnvlightCloseLampEnable() == 1){
            tv_light.setText(getResources().getString(R.string.open));
        }else{
            tv_light.setText(getResources().getString(R.string.part_open));
        }

        // While an update runs, the version text is replaced and no check is made. Otherwise the
        // label is the current-version text, then "V", then the version, for example V2.1.0.
        // checkVersion then sets the new-version marker in the background.
        if(mModel.getUpdating() == 1){
            tv_firmware_version.setText(R.string.update_ing);
        }else{
            tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mModel.getFirmWareVersion());
            //检查版本是否需要升级
            checkVersion();
        }

        // The adapter reads the key array and mModel directly, so later changes to either appear
        // after notifyDataSetChanged.
        adapter = new DeviceAdapter(this,mModel.getSwitchKeys());
        gv_device.setAdapter(adapter);

        /*
            产品型号:（使用小写）
        名称规则如下：   名字带：
                zigbee高级开关：
                            switch_zb_1
                            switch_zb_2
                            switch_zb_3
         */
        int modelIndex = -1;
        // The product model string maps to 0, 1 or 2. Any other string leaves the index at -1, so
        // no case below matches and productName and productModel stay null for the device info
        // screen.
        switch(mModel.getProductModel()){
            case "switch_zb_1":
                modelIndex = 0;
                break;

            case "switch_zb_2":
                modelIndex = 1;
                break;

            case "switch_zb_3":
                modelIndex = 2;
                break;
        }
        switch (modelIndex){
            case 0:  //单开关旗舰版
                productName = getResources().getString(R.string.switch_1_key_pro);
                productModel = getResources().getString(R.string.switch_1_key);
                break;
            case 1:  //双开关旗舰版
                productName = getResources().getString(R.string.switch_2_key_pro);
                productModel = getResources().getString(R.string.switch_2_key);
                break;
            case 2:  //三开关旗舰版
                productName = getResources().getString(R.string.switch_3_key_pro);
                productModel = getResources().getString(R.string.switch_3_key);
                break;
        }

        // Only a firmware string exactly equal to 1.0.0 hides the distance row.
        if(!mModel.getFirmWareVersion().equals("1.0.0")){
            ll_distance.setVisibility(View.VISIBLE);
            rl_distance.setOnClickListener(this);
            tv_distance_left.setText(R.string.chose_distance_2);

            //特定设备编码段需要判断版本号 2.2.0
            int codePrefix = Integer.parseInt(mDeviceCode.substring(0,3));  //截取字符串
            // The code prefix is the device code's first three characters as a number; for
            // example, 090 gives 90. Outside the three product/range pairs (zb_1 72-79, zb_2
            // 88-95, zb_3 104-111) the function row is always shown. Inside them, it is shown only
            // when VersionUtil accepts the firmware against 2.2.0. For example, switch_zb_2 with
            // prefix 90 falls in its range and goes to the version check.
            if(!(mModel.getProductModel().equals("switch_zb_1") && codePrefix >= 72 && codePrefix<=79)
                    && !(mModel.getProductModel().equals("switch_zb_2") && codePrefix >= 88 && codePrefix<=95)
                    && !(mModel.getProductModel().equals("switch_zb_3") && codePrefix >= 104 && codePrefix<=111)){
                ll_function.setVisibility(View.VISIBLE);
                rl_function.setOnClickListener(this);
            }else{
                //特定设备编码段
                if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"2.2.0")){
                    ll_function.setVisibility(View.VISIBLE);
                    rl_function.setOnClickListener(this);
                }
            }
        }


    }

    /**
     * Wires the rows and the name field. It runs once, right after initData, when the switch has
     * loaded.
     */
    private void initView() {
        // Role 0 is the only role that sees factory reset and delete.
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        tv_center.setText(getResources().getString(R.string.main_device_inf));
        rl_room.setOnClickListener(this);

        // These listeners are attached only after mModel is loaded, because each of their handlers
        // reads it.
        rl_switch_type.setOnClickListener(this);
        rl_switch_state.setOnClickListener(this);
        rl_firmware_version.setOnClickListener(this);
        rl_light.setOnClickListener(this);
        rl_steer.setOnClickListener(this);
        rl_right.setOnClickListener(this);

        //高级开关
        v_insert.setVisibility(View.GONE);
        // For this switch the insert view is hidden and the settings info block is shown.
        ll_set_infor.setVisibility(View.VISIBLE);
        rl_info.setOnClickListener(this);

        tv_restore_factory_settings.setOnClickListener(this);

        // The clear button appears only while the name field has focus and holds text.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == true && !TextUtils.isEmpty(et_device_name.getText())){
                    tv_device_name_del.setVisibility(View.VISIBLE);
                }else{
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_device_name.setText("");
            }
        });

        // Keeps the clear button in step while the user types. When the field has no focus, only
        // the focus listener changes it.
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_device_name.hasFocus()){
                    if(!TextUtils.isEmpty(et_device_name.getText())){
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    }else{
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_light: //夜间光源
                // The firmware version is split on dots into three numbers; for example, 1.4.2
                // gives 1, 4 and 2. VersionUtil compares them with 1.3.0 to choose the newer or
                // older night light screen.
                String[] versionParts = mModel.getFirmWareVersion().split("\\.");
                int major =Integer.parseInt(versionParts[0]);
                int minor =Integer.parseInt(versionParts[1]);
                int build =Integer.parseInt(versionParts[2]);
                Intent i2;
                if(VersionUtil.getVersionControlFromInt(major,minor,build,1,3,0)){ //按固件版本选择页面
                    i2 = new Intent(this,BulbLightNewActivity.class);
                }else{
                     i2 = new Intent(this,BulbLightActivity.class);
                }
                i2.putExtra("type",mType);
                i2.putExtra("keymodels",mModel.getSwitchKeys());
                i2.putExtra("currentkey",mCurrentkey);
                i2.putExtra("deviceCode",mDeviceCode);
                i2.putExtra("major",major);
                i2.putExtra("minor",minor);
                i2.putExtra("build",build);
                // Request code 54. onActivityResult reads enable_on and enable_off back when the
                // result code is also 54.
                startActivityForResult(i2,54);
                break;

            case R.id.rl_steer: //舵机设置
                String[] steerVersionParts = mModel.getFirmWareVersion().split("\\.");
                int major1 =Integer.parseInt(steerVersionParts[0]);
                int minor1 =Integer.parseInt(steerVersionParts[1]);
                int build1 =Integer.parseInt(steerVersionParts[2]);
                // The newer steering screen needs device firmware accepted against 2.1.0 and
                // gateway firmware accepted against 1.3.0. Otherwise the Wi-Fi steering screen is
                // used, with only the code, adjust type and level.
                if(VersionUtil.getVersionControlFromInt(major1,minor1,build1,2,1,0)
                        && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(),"1.3.0")){
                    Intent i1 = new Intent(this,HighSwitchSteerNewActivity.class);
                    i1.putExtra("keysize",mModel.getSwitchKeys().length);
                    i1.putExtra("devicecode",mDeviceCode);
                    i1.putExtra("major",major1);
                    i1.putExtra("minor",minor1);
                    i1.putExtra("build",build1);
                    i1.putExtra("from",2);
                    i1.putExtra("type",mType);
                    i1.putExtra("orikeytype",mOriKeyType);
                    i1.putExtra("keystatus",mKeyStatus);
                    i1.putExtra("switchModel",mModel);
                    // Both steering screens use request 4. Results with code 4 copy the adjust
                    // type and level back.
                    startActivityForResult(i1,4);
                }else{
                    Intent i = new Intent(this, WifiSwitchSteerActivity.class);
                    i.putExtra("deviceCode", mDeviceCode);
                    i.putExtra("steereradjusttype", mModel.getSteererAdjustType());
                    i.putExtra("steererlevel", mModel.getSteererLevel());
                    startActivityForResult(i, 4);
                }
                break;

            case R.id.rl_room:  //房间管理
                Intent intent = new Intent(this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("roomid", mModel.getRoomId());//房间选中
                // Result code 2 brings back the chosen room id.
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_switch_type://开关类型
                Intent intent1 = new Intent(this, SwitchTypeActivity.class);
                // One SwitchTypeActivity serves both rows. With from 0 it edits the switch type,
                // with the key status as the other value; with from 1 the two are swapped. Results
                // come back with codes 1 and 3.
                intent1.putExtra("from",0);
                intent1.putExtra("switch_type",mOriKeyType);
                intent1.putExtra("another_type",mKeyStatus);
                intent1.putExtra("type",mType);
                startActivityForResult(intent1,1);
                break;

            case R.id.rl_switch_state://开关状态
                Intent intent2 = new Intent(this, SwitchTypeActivity.class);
                intent2.putExtra("from",1);
                intent2.putExtra("switch_type",mKeyStatus);
                intent2.putExtra("another_type",mOriKeyType);
                intent2.putExtra("type",mType);
                startActivityForResult(intent2,3);
                break;

            case R.id.rl_firmware_version://版本号
                // While updating, only an information dialog is shown.
                if(mModel.getUpdating() == 1){
                    final TipDialog dialog = new TipDialog(this);
                    dialog.setmTitle(getResources().getString(R.string.tip));
                    dialog.setOneBottom(true);
                    dialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
                    dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
                    dialog.show();
                }else{
                    // When gateway and device firmware are accepted against 2.2.0 and 3.2.0, the
                    // dedicated update screen does the check. Otherwise the server is asked right
                    // here.
                    if(VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(),"2.2.0")
                            && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.0")){
                        Intent i = new Intent(this, UpdateCheckActivity.class);
                        i.putExtra("deviceCode",mDeviceCode);
                        i.putExtra("deviceModel",mModel.getProductModel());
                        i.putExtra("firmVersion",mModel.getFirmWareVersion());
                        startActivity(i);
                    }else{
                        FormBody formBody = new FormBody.Builder()
                                .add("deviceCode", "" + mDeviceCode)
                                .add("curFirmVersion",mModel.getFirmWareVersion())
                                .build();
                        DeviceCommand.updateVersion(formBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
                            @Override
                            public void onSuccess(LBModel<UpdateVersionModel> versionResult) {
                                // A new version opens the update dialog through runOnUiThread. No
                                // new version only shows a toast.
                                if(versionResult.data.getHasNewVersion()){  //有新版本
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showUpdateDialog(versionResult.data);
                                        }
                                    });
                                }else{
                                    showToast(getResources().getString(R.string.version_new));
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                showToast(errorMsg);
                            }
                        });
                    }
                }
                break;

            case R.id.rl_right://保存
                // An empty name blocks saving before any request is made.
                if(TextUtils.isEmpty(et_device_name.getText())){
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }

                // While a save is pending, further taps do nothing.
                if(isLoading){
                    return;
                }
                showLoading();

                FormBody requestBody = null;
                // The name is copied into the model first, so every body below sends the edited
                // text.
                mModel.setName(et_device_name.getText().toString());

                // Four cases on whether key status and switch type differ from their loaded
                // values. keyStatus is sent whenever either changed, and oriKeyType only when the
                // type changed. With no change, only home, device, room and name are sent.
                // Example: loaded type 0 and status 0, user picks type 1, so the third case sends
                // oriKeyType 1 and keyStatus 0.
                if(mModel.getKeyStatus() != mOldKeyStatus && mModel.getOriKeyType() != mOldOriKeyType){//入网状态 、开关类型都有变
                    requestBody = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("roomId", "" + mModel.getRoomId())
                            .add("oriKeyType", "" + mModel.getOriKeyType())
                            .add("keyStatus","" + mModel.getKeyStatus())
                            .add("name", "" + mModel.getName())
                            .build();

                }else if(mModel.getKeyStatus() != mOldKeyStatus && mModel.getOriKeyType() == mOldOriKeyType){ //只是入网状态有变化
                    requestBody = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("roomId", "" + mModel.getRoomId())
                            .add("keyStatus","" + mModel.getKeyStatus())
                            .add("name", "" + mModel.getName())
                            .build();
                }else if(mModel.getKeyStatus() == mOldKeyStatus && mModel.getOriKeyType() != mOldOriKeyType){ //只是 开关类型有变化
                    requestBody = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("roomId", "" + mModel.getRoomId())
                            .add("oriKeyType", "" + mModel.getOriKeyType())
                            .add("keyStatus","" + mModel.getKeyStatus())
                            .add("name", "" + mModel.getName())
                            .build();
                }else{  //入网状态、开关类型都无变化
                    requestBody = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("roomId", "" + mModel.getRoomId())
                            .add("name", "" + mModel.getName())
                            .build();

                }

                // On failure only the loading state is cleared and the message shown. The edits
                // stay in mModel, so the user can save again.
                SwitchCommand.updateSwitchInfo(requestBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        //EventBus通知刷新
                        for(int i = 0;i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length;i++){
                            if(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mModel.getDeviceCode())){
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOriKeyType(mModel.getOriKeyType());
                            }
                        }
                        EventBus.getDefault().post(new RefreshEvent(4));
                        clearLoading();//清除loading
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        onlyClearLoading();
                        showToast(errorMsg);
                    }
                });
                break;

            case R.id.rl_info://设备信息
                Intent intent5 = new Intent(this,DeviceInfoActivity.class);
                // productName and productModel come from the product model mapping in initData.
                intent5.putExtra("deviceModel",new DeviceInfoModel(productName,mDeviceCode,productModel,
                        mModel.getWifiStatus(),mModel.getSignalIntensity(),mModel.getFirmWareVersion()));
                intent5.putExtra("type",mType);
                startActivity(intent5);
                break;

            case R.id.tv_del:
                // No timer list is passed.
                delDevice(null);
                break;

            case R.id.rl_distance:
                // The distance screen receives the signal details and the current power degree.
                // Result code 6 returns distanceClass into the power degree.
                Intent i5 = new Intent(this,ZbSwitchDistanceActivity.class);
                i5.putExtra("deviceCode",mDeviceCode);
                i5.putExtra("wifiStatus",mModel.getWifiStatus());
                i5.putExtra("signalIntensity",mModel.getSignalIntensity());
                i5.putExtra("distanceClass",mModel.getPowerDegree());
                startActivityForResult(i5,6);
                break;
            case R.id.rl_function:
                Intent i6 = new Intent(this,SwitchKeyFunctionActivity.class);
                i6.putExtra("devicecode",mDeviceCode);
                i6.putExtra("version",mModel.getFirmWareVersion());
                i6.putExtra("operationtype",mModel.getOperationType());
                i6.putExtra("doubleclickenable",mModel.getDoubleClickEnable());
                i6.putExtra("presstwosecondsenable",mModel.getPressTwoSecondsEnable());
                i6.putExtra("doubleClickType",mModel.getDoubleClickType());
                i6.putExtra("doubleLazyTime",mModel.getDoubleLazyTime());
                i6.putExtra("isReset",mModel.getIsReset());

                // Uses the same code ranges as initData. && binds tighter than ||, so each line is
                // one product/range pair. Only devices in those ranges get showoperationtype 0;
                // for the others the extra is absent.
                int codePrefix = Integer.parseInt(mDeviceCode.substring(0,3));  //截取字符串
                if(mModel.getProductModel().equals("switch_zb_1") && codePrefix >= 72 && codePrefix<=79
                            || mModel.getProductModel().equals("switch_zb_2") && codePrefix >= 88 && codePrefix<=95
                            || mModel.getProductModel().equals("switch_zb_3") && codePrefix >= 104 && codePrefix<=111){
                    //特定设备编码段
                    i6.putExtra("showoperationtype",0);
                }
                // Result code 5 copies five settings back, each defaulting to its current value.
                // isReset is not read back.
                startActivityForResult(i6,5);
                break;
            case R.id.tv_restore_factory_settings:   //恢复出厂设置
                final TipDialog restoreDialog = new TipDialog(MainSwitchSetActivity.this);
                restoreDialog.setmTitle(getResources().getString(R.string.restore_factory_settings));
                restoreDialog.setmTipStr(getResources().getString(R.string.recovery_device_tip_6));
                restoreDialog.setmBottomRightStr(getResources().getString(R.string.restore_device));
                restoreDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreDialog.dismiss();
                        showToast(getResources().getString(R.string.restore_factory_settings));
                        // The reset request starts once the dialog is confirmed. On success
                        // RefreshEvent(0) is posted, MainActivity is started and this screen
                        // closes. On failure only a toast shows.
                        SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                //发起EventBus 更新首页列表
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent3 = new Intent(MainSwitchSetActivity.this, MainActivity.class);
                                startActivity(intent3);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                showToast(errorMsg);
                            }
                        });
                    }
                });
                restoreDialog.show();
                break;
        }
    }

    /**
     * Asks the server whether newer firmware exists for this device and version, and only toggles
     * the marker icon on the UI thread. A failure leaves the icon as it was.
     */
    private void checkVersion(){
        FormBody formBody = new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion",mModel.getFirmWareVersion())
                .build();
        DeviceCommand.updateVersion(formBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(LBModel<UpdateVersionModel> versionResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(versionResult.data.getHasNewVersion() ?
                                View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-screen that returns no Intent changes nothing here.
        if (data == null) {
            return;
        }
        // The branch is chosen by the result code the sub-screen sets, not by the request code
        // used to start it.
        switch (resultCode) {
            case 101:
                // Code 101 comes after a long press on a key. The switch is fetched again, only
                // its key array is taken, and the grid gets a new adapter on the UI thread, but
                // only if an adapter already exists.
                SwitchCommand.findSwitchInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchModel> switchResult) {
                        mModel.setSwitchKeys(switchResult.data.getSwitchKeys());
                        if(adapter != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new DeviceAdapter(MainSwitchSetActivity.this,mModel.getSwitchKeys());
                                    gv_device.setAdapter(adapter);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        showToast(errorMsg);
                    }
                });
                break;

            case 1:
                // A piano type is stored at once. A dialog then offers to continue, and confirming
                // clicks the key status row, which opens the status screen with request 3. Cancel
                // keeps the piano type.
                if(data.getIntExtra("switch_type",0) == 0){
                    tv_switch_type.setText(getResources().getString(R.string.common_switch));
                    mModel.setOriKeyType(0);
                    mOriKeyType = 0;
                }else{
                    tv_switch_type.setText(getResources().getString(R.string.piano));
                    mModel.setOriKeyType(1);
                    mOriKeyType = 1;
                    final TipDialog tipDialog = new TipDialog(MainSwitchSetActivity.this);
                    tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
                    tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
                    tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            //点击 入网状态设置
                            rl_switch_state.callOnClick();
                        }
                    });
                    tipDialog.show();
                }
                break;

            case 2:
                for(RoomModel model : RoomeConstants.mRoomModellist){
                    // Rooms are matched by id. A missing extra defaults to the first room's id. If
                    // no room matches, neither the label nor the room id changes.
                    if(model.getId() == data.getLongExtra("roomid",RoomeConstants.mRoomModellist[0].getId())){
                        tv_room_right.setText(model.getRoomName());
                        mModel.setRoomId(model.getId());
                    }
                }
                break;
            case 3: //入网状态的返回

                // Label, mirror field and model are set together, so the save handler sees the
                // change against mOldKeyStatus.
                if(data.getIntExtra("switch_type",0) == 0){
                    tv_switch_state.setText(getResources().getString(R.string.push_down_open));
                    mKeyStatus = 0;
                    mModel.setKeyStatus(0);
                }else{
                    tv_switch_state.setText(getResources().getString(R.string.push_up_open));
                    mKeyStatus = 1;
                    mModel.setKeyStatus(1);
                }
                break;


            case 4:
                // Missing extras default to the current model values, so only settings that were
                // returned change.
                mModel.setSteererAdjustType(data.getIntExtra("steereradjusttype",mModel.getSteererAdjustType()));
                mModel.setSteererLevel(data.getIntExtra("steererlevel",mModel.getSteererLevel()));
                break;
            case 5:
                mModel.setOperationType(data.getIntExtra("operationtype",mModel.getOperationType()));
                mModel.setDoubleClickEnable(data.getIntExtra("doubleclickenable",mModel.getDoubleClickEnable()));
                mModel.setPressTwoSecondsEnable(data.getIntExtra("presstwosecondsenable",mModel.getPressTwoSecondsEnable()));
                mModel.setDoubleClickType(data.getIntExtra("doubleClickType",mModel.getDoubleClickType()));
                mModel.setDoubleLazyTime(data.getIntExtra("doubleLazyTime",mModel.getDoubleLazyTime()));

                break;
            case 6:
                mModel.setPowerDegree(data.getIntExtra("distanceClass",mModel.getPowerDegree()));
                break;
            case 54:
                // Same rule as initData: both 0 is closed, both 1 is open, anything else is partly
                // open.
                if(data.getIntExtra("enable_on", 0) == 0 &&
                        data.getIntExtra("enable_off",0) == 0){
                    tv_light.setText(getResources().getString(R.string.close));
                }else if(data.getIntExtra("enable_on", 0) == 1 &&
                        data.getIntExtra("enable_off",0) == 1){
                    tv_light.setText(getResources().getString(R.string.open));
                }else{
                    tv_light.setText(getResources().getString(R.string.part_open));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findSwitchInfo(){
        // The reply arrives in a callback. The model is stored there, and initData runs before
        // initView on the UI thread, because the adapter and the row handlers rely on the filled
        // model.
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
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }

    /**
     * zigbee设备适配器
     */
    private class DeviceAdapter extends BaseAdapter {

        /**
         * Key array shown by the grid. Cells read and change its entries in place, so mModel's
         * keys change with them.
         */
        private SwitchKeyModel[] mList;
        private Context mContext = null;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, SwitchKeyModel[] list) {
            this.mList = list;
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell per key. Cells read mList by position directly, not through getItem.
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        //设备列表适配器
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call.
            View v = mInflater.inflate(R.layout.item_device, null);

            final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rl_item_device);

            ImageView iv_item_img = (ImageView) v.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) v.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
            final TextView tv_item_desc = (TextView) v.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) v.findViewById(R.id.tv_item_key);

            final RelativeLayout rl_item_loading = (RelativeLayout) v.findViewById(R.id.rl_item_loading);

            // The grey off style applies only when the key is not on (status other than 1) and the
            // switch is not piano type. A piano switch always gets the white style, with its
            // status text hidden.
            if (mList[position].getOnOffStatus() != 1 &&  //未打开状态
                    mModel.getOriKeyType() != 1) {
                tv_item_room.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_name.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setText(R.string.closed);
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_gray));
                // The label is the BLE key option plus one; for example, option 0 shows as 1
                // followed by the key text. Only the off style sets it.
                tv_item_key.setText(new StringBuilder().
                        append(mList[position].getBleKeyOption() + 1).append(getResources().getString(R.string.switch_key)).toString());
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconGrayOffId(mList[position].getCtrlLampIcon())));//关闭状态图片（灰色）
            } else {
                tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
                tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
                tv_item_desc.setTextColor(getResources().getColor(R.color.c_999999));
                tv_item_desc.setText(R.string.opened);
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_bg_white));
                iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mList[position].getCtrlLampIcon())));//打开状态图片（白色）
                tv_item_desc.setVisibility(mModel.getOriKeyType() == 1 ? View.GONE : View.VISIBLE); //钢琴开关隐藏状态文字
            }
            tv_item_name.setText(mList[position].getCtrLampName()); //灯光名称
            tv_item_room.setText(mList[position].getCtrRoomName()); //灯光所在房间名称

            // Clears any spinner on this item view before its tap handler is set.
            rl_item_loading.removeAllViews();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A spinner is added while the command runs. The target state is the opposite
                    // of the current one: 0 gives 1, and any other value gives 0.
                    rl_item_loading.addView(mInflater.inflate(R.layout.wait_connect, null));
                    //灯光开关命令
                    SwitchCommand.onOff(mDeviceCode, mList[position].getKeyOption(), mList[position].getOnOffStatus() == 0 ? 1 : 0, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only after success is the local status flipped by the same
                                    // rule and the grid redrawn. A failure only removes the
                                    // spinner, so the shown state stays as before.
                                    mList[position].setOnOffStatus(mList[position].getOnOffStatus() == 0 ? 1 : 0);
                                    rl_item_loading.removeAllViews();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rl_item_loading.removeAllViews();
                                }
                            });
                        }
                    });
                }
            });

            // A long press opens the per-key settings with request 101. It returns true, so the
            // tap handler does not also run.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent i = new Intent(MainSwitchSetActivity.this, SwitchSetActivity.class);
                    i.putExtra("devicecode", mDeviceCode);
                    i.putExtra("keyoption", mList[position].getKeyOption());
                    i.putExtra("type", 6);
                    i.putExtra("from", 1);
                    startActivityForResult(i, 101);
                    return true;
                }
            });
            return v;
        }
    }

    //删除设备
    private void delDevice(DeviceTimersModel[] timermodels){
        // Type 6 gets the zigbee switch warning and any other type the general one. The delete
        // request runs only after confirmation.
        final TipDialog deleteDialog = new TipDialog(this);
        deleteDialog.setmTitle(getResources().getString(R.string.del_zb_device));
        deleteDialog.setmTipStr(getResources().getString(mType == 6 ? R.string.del_zb_switch_tip : R.string.del_switch_tip));
        deleteDialog.setmBottomRightStr(getResources().getString(R.string.del_zb_device));
        deleteDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // On success RefreshEvent(0) is posted, MainActivity is started and this screen
                // closes. On failure only a toast shows.
                DeviceCommand.delDevice(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        //EventBus通知 刷新
                        EventBus.getDefault().post(new RefreshEvent(0));
                        //删除设备
                        Intent intent3 = new Intent(MainSwitchSetActivity.this, MainActivity.class);
                        startActivity(intent3);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        showToast(errorMsg);
                    }
                });
            }
        });
        deleteDialog.show();
    }

    //版本更新提示框
    private void showUpdateDialog(final UpdateVersionModel model){
        // Built each time the firmware row finds a newer version.
        final TipDialog updateDialog = new TipDialog(this);
        updateDialog.setmTitle(getResources().getString(R.string.firmware_update));
        // String concatenation turns a null description into the text null.
        updateDialog.setmTipStr(model.getDescrip() + "");
        updateDialog.setmTipGravity(Gravity.LEFT);
        // When the app itself must be upgraded, the button opens the download link with
        // ACTION_VIEW. Otherwise it starts the firmware update.
        updateDialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        updateDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // showLoading is skipped if loading already shows.
                    if(!isLoading){
                        showLoading();
                    }
                    // Sends the device code, the value 1 and the home id. On success the cached
                    // device entry is marked updating, RefreshEvent(4) is posted, and the user is
                    // sent to MainActivity.
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            onlyClearLoading();
                            showToastLong(model.data + "");
                            for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (deviceModel.getDeviceCode().equals(mDeviceCode))
                                    deviceModel.setUpdating(1);
                            }
                            EventBus.getDefault().post(new RefreshEvent(4));
                            Intent intent = new Intent(MainSwitchSetActivity.this, MainActivity.class);//主页
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            onlyClearLoading();
                            showToast(errorMsg);
                        }
                    });
                }
            }
        });
        updateDialog.show();
    }

    //事件总线 设备状态通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Delivered on the main thread, so the adapter can be notified directly. Pushes that
        // arrive before the switch has loaded are ignored.
        if (mModel == null)
            return;
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        boolean isRefresh = false;
        NotifyDeviceModel[] models = event.notifyDeviceModels;
        for (NotifyDeviceModel model : models) {
            // Only pushes for this device code whose device model starts with switch_zb are used.
            if (model.getDeviceCode().equals(mDeviceCode)) {
                if (!model.getDeviceModel().startsWith("switch_zb"))
                    continue;
                // Change type 1 carries a key on/off state. Other types are ignored.
                switch (model.getChangeType()) {
                    case 1:
                        for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
                            if (mModel.getSwitchKeys()[i].getKeyOption() == model.getKeyOption()) {
                                // A key already in the pushed state is skipped. isRefresh is
                                // therefore set only by a real change, and the grid is redrawn at
                                // most once per event.
                                if (mModel.getSwitchKeys()[i].getOnOffStatus() == model.getOnOff())
                                    continue;
                                mModel.getSwitchKeys()[i].setOnOffStatus(model.getOnOff());
                                isRefresh = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (adapter != null && isRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // Result code 1 is set only once the switch has loaded. Finishing earlier sets no result.
        if(mModel != null){
            setResult(1,new Intent());
        }
        super.finish();
    }
}
