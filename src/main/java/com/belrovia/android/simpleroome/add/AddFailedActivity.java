/*
 * Shows the screen for a failed device add. The texts come from four int extras: "type", "from",
 * "isbound" and "pairtimeout". onCreate reads the extras, then initView fills the title, the
 * failure message and the hint lines, and wires three click targets. onClick retries, gives up or
 * opens a help page. Retry goes to BtSearchDeviceActivity for types 3, 5, 8, 11 and 13, after
 * dropping the current BleConnectHelper connection, and to WiFiEnterActivity for any other type.
 * Both pass type and from on. For those same five types, onEvent closes the screen with a toast
 * when a BleStatusChangeEvent reports Bluetooth off.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WebActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFailedActivity extends BaseActivity implements View.OnClickListener {


    /**
     * All four extras default to 0 when they are missing. A 0 "from" selects the first-add texts
     * and the MainActivity path. A 0 "pairtimeout" selects the per-type failure texts.
     */
    private int mType = 0;
    private int mFrom = 0;
    private int isBound = 0;
    private int isPairTimeOut = 0;

    /**
     * These fields are filled by the generated ViewBinder when it binds, and they are null after
     * it unbinds.
     */
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_wifi_tip)
    TextView tv_wifi_tip;
    @Bind(R.id.btn_connect_again)
    Button btn_connect_again;
    @Bind(R.id.btn_give_up)
    Button btn_give_up;
    @Bind(R.id.ll_1)
    LinearLayout ll_1;
    @Bind(R.id.ll_2)
    LinearLayout ll_2;
    @Bind(R.id.ll_3)
    LinearLayout ll_3;
    @Bind(R.id.ll_4)
    LinearLayout ll_4;
    @Bind(R.id.ll_5)
    LinearLayout ll_5;
    @Bind(R.id.tv_failed_1)
    TextView tv_failed_1;
    @Bind(R.id.tv_failed_2)
    TextView tv_failed_2;
    @Bind(R.id.tv_failed_3)
    TextView tv_failed_3;
    @Bind(R.id.tv_failed_4)
    TextView tv_failed_4;
    @Bind(R.id.tv_failed_5)
    TextView tv_failed_5;
    @Bind(R.id.ll_help)
    LinearLayout ll_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_failed);
        // The extras must be read before initView, because every text choice there switches on
        // these fields.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        isBound = getIntent().getIntExtra("isbound", 0);
        isPairTimeOut = getIntent().getIntExtra("pairtimeout", 0);
        initView();
    }

    private void initView() {
        // Types not listed here, such as 2 or 4, leave the title as the layout has it. For types
        // 0, 1, 7, 9 and 10, a nonzero from swaps the add-specific title for the shared
        // wifi_connect_again string. For example, type 1 with from 1 shows wifi_connect_again.
        switch (mType) {
            case 3:
                tv_center.setText(getResources().getString(R.string.add_light_point_1));
                break;
            case 1:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_gateway : R.string.wifi_connect_again));
                break;
            case 7:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_homiplug : R.string.wifi_connect_again));
                break;
            case 0:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_wifi_light : R.string.wifi_connect_again));
                break;
            case 5:
            case 8:
            case 11:
                tv_center.setText(getResources().getString(R.string.add_ble_switch));
                break;
            case 13:
                tv_center.setText(getResources().getString(R.string.add_mgb));
                break;
            case 9:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_tm_clock : R.string.wifi_connect_again));
                break;
            case 10:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_tm_clock : R.string.wifi_connect_again));
                break;
        }
        // Any nonzero pairtimeout takes the else branch whatever the type, so the per-type texts
        // below are skipped entirely.
        if (isPairTimeOut == 0) {
            switch (mType) {
                case 1:
                    tv_1.setText(getResources().getString(R.string.wifi_connect_again_err));
                    tv_failed_3.setText(getResources().getString(R.string.failed_text_3_gateway));
                    tv_failed_4.setText(getResources().getString(R.string.failed_text_4_gateway));
                    break;
                case 0:
                    tv_1.setText(getResources().getString(R.string.wifi_connect_again_err));
                    // ll_5 is made visible only for type 0 and the group of five types. For every
                    // other type it keeps the visibility set in the layout.
                    ll_5.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 5:
                case 8:
                case 11:
                case 13:
                    // Only isbound equal to 1 picks bound_failed_ble. Any other value, such as 2,
                    // shows add_failed_ble.
                    tv_1.setText(isBound == 1 ? getResources().getString(R.string.bound_failed_ble) : getResources().getString(R.string.add_failed_ble));
                    tv_failed_1.setText(getResources().getString(R.string.failed_text_ble_1));
                    tv_failed_2.setText(getResources().getString(R.string.failed_text_ble_2));
                    tv_failed_3.setText(getResources().getString(R.string.failed_text_ble_3));
                    tv_failed_4.setText(getResources().getString(R.string.failed_text_ble_4));
                    tv_failed_5.setText(getResources().getString(R.string.failed_text_ble_5));
                    ll_5.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    tv_1.setText(getResources().getString(R.string.wifi_connect_again_err));
                    tv_failed_3.setText(getResources().getString(R.string.failed_text_3_hp));
                    tv_failed_4.setText(getResources().getString(R.string.failed_text_4_hp));
                    break;
                case 9:
                    tv_1.setText(getResources().getString(R.string.wifi_connect_again_err));
                    tv_failed_3.setText(getResources().getString(R.string.failed_text_3_tm_clock_wifi));
                    tv_failed_4.setText(getResources().getString(R.string.failed_text_4_tm_clock_wifi));
                    break;
                case 10:
                    tv_1.setText(getResources().getString(R.string.wifi_connect_again_err));
                    tv_failed_3.setText(getResources().getString(R.string.failed_text_3_tm_clock_wifi));
                    tv_failed_4.setText(getResources().getString(R.string.failed_text_4_tm_clock_wifi));
                    break;
            }
        } else {
            // In the timeout case only tv_failed_1 to tv_failed_3 get new text, and ll_4 is
            // hidden. tv_failed_4 and tv_failed_5 keep their layout text.
            tv_1.setText(R.string.pair_time_out_bt);
            tv_wifi_tip.setText(R.string.connect_again_bt_tip);
            tv_failed_1.setText(R.string.pair_time_out_bt_tip);
            tv_failed_2.setText(R.string.phone_near_device);
            tv_failed_3.setText(R.string.device_power_enough);
            ll_4.setVisibility(View.GONE);
        }
        // All three targets share this activity as listener, and onClick tells them apart by view
        // id.
        btn_connect_again.setOnClickListener(this);
        btn_give_up.setOnClickListener(this);
        ll_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect_again:
                switch (mType) {
                    case 3:
                    case 13:
                    case 5:
                    case 8:
                    case 11:
                        // The connection is dropped before the search screen is started, so the
                        // retry begins from a disconnected state.
                        BleConnectHelper.getInstance().disConnect();
                        Intent no_gateway = new Intent(this, BtSearchDeviceActivity.class);
                        no_gateway.putExtra("type", mType);
                        no_gateway.putExtra("from", mFrom);
                        startActivity(no_gateway);
                        // finish removes this screen, so going back from the retry screen skips
                        // the failure page.
                        finish();
                        break;
                    default:
                        Intent intent = new Intent(this, WiFiEnterActivity.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("from", mFrom);
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            case R.id.btn_give_up:
                // With from 0, MainActivity is started and this activity is not finished. Any
                // other from just finishes and returns to the screen below.
                if (mFrom == 0) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }
                break;
            case R.id.ll_help:
                Intent toWeb = new Intent(this, WebActivity.class);
                toWeb.putExtra("title", getResources().getString(R.string.help));
                // Only when getLocalNum() is 0 is the user id appended directly to help_url. For
                // example, help_url + "42" is built for userId 42. Otherwise the bare help_url is
                // passed.
                if (RoomeConstants.getLocalNum() == 0) {
                    String url = getResources().getString(R.string.help_url) + RoomeConstants.mUserModel.userId;
                    toWeb.putExtra("url", url);
                } else {
                    toWeb.putExtra("url", getResources().getString(R.string.help_url));
                }
                startActivity(toWeb);
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        // Always true, and onEvent depends on event delivery to react to Bluetooth changes on this
        // screen.
        return true;
    }

    /**
     * Runs on the main thread, so showing the toast and calling finish are done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {

        switch (mType) {
            case 3:
            case 13:
            case 5:
            case 8:
            case 11:
                // Only bleOnOff equal to 0 closes the screen. Other values, and all non-BLE types,
                // are ignored.
                if (event.bleOnOff == 0) {//蓝牙关闭，强制退出
                    UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
                    finish();
                }
                break;
        }
    }
}
