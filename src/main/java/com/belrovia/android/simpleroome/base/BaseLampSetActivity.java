/*
 * Shows a lamp's details page and sends each row to an abstract hook. onCreate settles the device
 * code and type, binds the views and calls getInfo. The subclass then passes a BulbSettingModel to
 * setView, which fills the header, name, room and switches, shows the bottom buttons by home role,
 * wires every row and finally calls checkVersion. setName, setRoom, setShow and setSmartKey each
 * redraw one part from mModel, so a subclass can update mModel and redraw just that part.
 */
package com.belrovia.android.simpleroome.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

/**
 * 灯泡设置界面（Wi-Fi 灯与蓝牙灯共用）
 * Started with the "deviceCode" extra and, optionally, "type"; without "type" the type is taken
 * from the device's model in the home device list. Subclasses load the settings in getInfo, hand
 * them to setView, and do the work of each row in the click methods.
 */
public abstract class BaseLampSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_center;
    private ImageView iv_device;
    private TextView tv_top_product;
    private TextView tv_dev_id;
    private TextView tv_dev_version;
    private TextView tv_can_update;
    private TextView tv_name_right;
    private TextView tv_room_right;
    private LBSwitch switch_show;
    private LBSwitch switch_smart_key;
    private View ll_interaction;
    private TextView tv_update;
    private ImageView iv_version_tip;
    private View ll_bottom;

    protected BulbSettingModel mModel;
    protected String mDeviceCode;
    /**
     * Device type number, turned into a string later to pick the device image.
     */
    protected int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lamp_set);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // -1 marks a missing extra, which tells an explicit type 0 apart from no type at all.
        mType = getIntent().getIntExtra("type", -1);
        if (mType == -1) {
            // Falls back to 0, then takes the type from the device model of the matching entry in
            // the cached home device list. With several matches the last one wins; with no cache
            // or no match the type stays 0.
            mType = 0;
            if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (model.getDeviceCode().equals(mDeviceCode)) {
                        mType = StringUtil.getDeviceType(model.getDeviceModel());
                    }
                }
            }
        }
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_device = (ImageView) findViewById(R.id.iv_device);
        tv_top_product = (TextView) findViewById(R.id.tv_top_product);
        tv_dev_id = (TextView) findViewById(R.id.tv_dev_id);
        tv_dev_version = (TextView) findViewById(R.id.tv_dev_version);
        tv_can_update = (TextView) findViewById(R.id.tv_can_update);
        tv_name_right = (TextView) findViewById(R.id.tv_name_right);
        tv_room_right = (TextView) findViewById(R.id.tv_room_right);
        switch_show = (LBSwitch) findViewById(R.id.switch_show);
        switch_smart_key = (LBSwitch) findViewById(R.id.switch_smart_key);
        ll_interaction = findViewById(R.id.ll_interaction);
        tv_update = (TextView) findViewById(R.id.tv_update);
        iv_version_tip = (ImageView) findViewById(R.id.iv_version_tip);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_center.setText(R.string.device_details);
        // Only the back button works before data arrives; every other row is wired in setView.
        findViewById(R.id.rl_left).setOnClickListener(this);
        getInfo();
    }

    /**
     * 子类获取数据后调用，加载界面；点击事件在有数据后才设置
     */
    @SuppressLint("SetTextI18n")
    protected void setView(BulbSettingModel model) {
        mModel = model;
        iv_device.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "" + mType, 1, 0, false));
        tv_top_product.setText(mModel.getProductName());
        tv_dev_id.setText("ID:" + mDeviceCode);
        tv_dev_version.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmVersion()));
        // The update row shows the same firmware version as the header.
        tv_update.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmVersion()));
        setName();
        setRoom();
        setShow();
        // true makes this first draw attach the smart-key listener.
        setSmartKey(true);
        // Only the home's owner (role 0) may restore or delete the device.
        ll_bottom.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_timers).setOnClickListener(this);
        findViewById(R.id.rl_people_interaction).setOnClickListener(this);
        findViewById(R.id.rl_light_interaction).setOnClickListener(this);
        findViewById(R.id.rl_wifi_connect).setOnClickListener(this);
        findViewById(R.id.rl_use_help).setOnClickListener(this);
        findViewById(R.id.rl_device_info).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.btn_recovery).setOnClickListener(this);
        // Rows get listeners only now, so no click hook can run while mModel is still null.
        findViewById(R.id.btn_del).setOnClickListener(this);
        // Called last, after mModel is set and the rows are wired.
        checkVersion();
    }

    protected void setName() {
        tv_name_right.setText(mModel.getDeviceName());
    }

    protected void setRoom() {
        tv_room_right.setText(mModel.getRoomName());
    }

    /**
     * Only a change made by the user's tap is sent; setting the switch from the model sends nothing.
     */
    protected void setShow() {
        // dispIndex 1 means shown; any other value draws the switch off.
        switch_show.setChecked(mModel.getDispIndex() == 1);
        // Each call replaces the listener. The handler clears the user-tap mark before calling
        // showClick, so a later programmatic change is not taken for a tap.
        switch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (switch_show.getIsFromUser()) {
                    switch_show.setFromUser(false);
                    showClick(b);
                }
            }
        });
    }

    /**
     * Draws the smart key from mModel; the interaction rows show only while it is on.
     *
     * @param isInit true when the value comes from a fresh load, which (re)attaches the listener
     */
    protected void setSmartKey(boolean isInit) {
        // autoMainCtrl 1 turns the switch on and shows ll_interaction; any other value hides it.
        switch_smart_key.setChecked(mModel.getAutoMainCtrl() == 1);
        ll_interaction.setVisibility(mModel.getAutoMainCtrl() == 1 ? View.VISIBLE : View.GONE);
        // With false, only the switch and rows are redrawn, and the listener attached earlier
        // stays in place.
        if (isInit) {
            switch_smart_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Programmatic redraws through setSmartKey reach here too; only a change
                    // marked as a user tap is forwarded, and the mark is cleared first.
                    if (switch_smart_key.getIsFromUser()) {
                        switch_smart_key.setFromUser(false);
                        smartKeyClick(b);
                    }
                }
            });
        }
    }

    protected void setHaveVersion(boolean haveVersion) {
        // The update text and its tip icon are always shown or hidden together.
        tv_can_update.setVisibility(haveVersion ? View.VISIBLE : View.GONE);
        iv_version_tip.setVisibility(haveVersion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one abstract hook; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_name:
                nameClick();
                break;
            case R.id.rl_room:
                roomClick();
                break;
            case R.id.rl_timers:
                timersClick();
                break;
            case R.id.rl_people_interaction:
                peopleInteractionClick();
                break;
            case R.id.rl_light_interaction:
                lightInteractionClick();
                break;
            case R.id.rl_wifi_connect:
                wifiConnectClick();
                break;
            case R.id.rl_use_help:
                helpClick();
                break;
            case R.id.rl_device_info:
                devInfoClick();
                break;
            case R.id.rl_update:
                updateClick();
                break;
            case R.id.btn_recovery:
                // The recovery and delete buttons can be reached only while ll_bottom is visible,
                // that is, for home role 0.
                recoveryClick();
                break;
            case R.id.btn_del:
                delClick();
                break;
        }
    }

    /**
     * Must load the settings and call setView; nothing on the page is filled or clickable before
     * that.
     */
    protected abstract void getInfo();

    protected abstract void nameClick();

    protected abstract void roomClick();

    protected abstract void showClick(boolean isShow);

    protected abstract void timersClick();

    protected abstract void smartKeyClick(boolean isSmart);

    protected abstract void peopleInteractionClick();

    protected abstract void lightInteractionClick();

    protected abstract void wifiConnectClick();

    protected abstract void helpClick();

    protected abstract void devInfoClick();

    protected abstract void updateClick();

    protected abstract void recoveryClick();

    protected abstract void delClick();

    protected abstract void checkVersion();
}
