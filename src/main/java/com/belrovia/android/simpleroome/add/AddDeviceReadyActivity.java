/*
 * Titles the screen by device type and by whether the flow adds or reconnects, keeps "next"
 * disabled until the readiness box is ticked, then forwards every incoming extra to the connect
 * screen chosen by type and closes itself.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

/**
 * 添加设备：确认设备已进入配网状态
 * Extras: "type" (device type), "from" (0 add, 1 reconnect), "roomId", and from the Wi-Fi entry
 * screen "wifiName", "wifiPsd", "version". The user confirms the device's light blinks, then the
 * connect screen of the type opens with the same extras: Bluetooth lamps and switches (3, 5, 8,
 * 11, 13) search over Bluetooth, the Zigbee switch (6) is paired through its gateway, the AP clock
 * (9, 12) goes through its hotspot, the other clock (10) its own screen, the rest smart-link.
 */
public class AddDeviceReadyActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cb_ready;
    private Button btn_next;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_device_ready);
        // A missing "type" defaults to 0, which titles the screen as a Wi-Fi light and routes to
        // smart-link.
        mType = getIntent().getIntExtra("type", 0);
        int from = getIntent().getIntExtra("from", 0);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        // Types without a case here, such as 2 or 4, keep the title from the layout. Bluetooth and
        // Zigbee types use one title for adding and reconnecting alike.
        switch (mType) {
            case 0:
                tv_center.setText(from != 1 ? R.string.add_wifi_light : R.string.wifi_connect_again);
                break;
            case 1:
                tv_center.setText(from != 1 ? R.string.add_gateway : R.string.wifi_connect_again);
                break;
            case 3:
                tv_center.setText(R.string.add_light_point_1);
                break;
            case 5:
            case 8:
            case 11:
                tv_center.setText(R.string.add_ble_switch);
                break;
            case 6:
                tv_center.setText(R.string.add_switch);
                break;
            case 7:
                tv_center.setText(from != 1 ? R.string.add_homiplug : R.string.wifi_connect_again);
                break;
            case 9:
            case 10:
            case 12:
                tv_center.setText(from != 1 ? R.string.add_tm_clock : R.string.wifi_connect_again);
                break;
            case 13:
                tv_center.setText(R.string.add_mgb);
                break;
        }
        cb_ready = (CheckBox) findViewById(R.id.cb_ready);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Starts disabled so the user has to tick the box before going on; the click handler keeps
        // the two in step.
        btn_next.setEnabled(false);
        cb_ready.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.cb_ready:
                // Unticking the box disables "next" again.
                btn_next.setEnabled(cb_ready.isChecked());
                break;
            case R.id.btn_next:
                Class<?> next;
                // Types 0, 1 and 7, and any type not listed, fall through to smart-link.
                switch (mType) {
                    case 3:
                    case 5:
                    case 8:
                    case 11:
                    case 13:
                        next = BtSearchDeviceActivity.class;
                        break;
                    case 6:
                        next = ZbSwitchConnectActivity.class;
                        break;
                    case 9:
                    case 12:
                        next = ApWifiConnectActivity.class;
                        break;
                    case 10:
                        next = AiTmWiFiConnectActivity.class;
                        break;
                    default:
                        next = SmartWiFiConnectActivity.class;
                        break;
                }
                Intent intent = new Intent(this, next);
                // Copies all incoming extras, so the Wi-Fi name, password, version, "from" and
                // "roomId" reach the next screen without being named here.
                intent.putExtras(getIntent());
                // Writes mType back, so a missing "type" extra becomes an explicit 0 downstream.
                intent.putExtra("type", mType);
                startActivity(intent);
                // Closing this screen means back from the connect screen skips the readiness
                // check.
                finish();
                break;
        }
    }
}
