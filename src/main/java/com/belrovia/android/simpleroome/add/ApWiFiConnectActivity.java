/*
 * Collects the home Wi-Fi name and password for a clock set up through its hotspot and hands them
 * on; it does no networking itself. The name field is prefilled from the phone's current Wi-Fi on
 * every resume while it is empty, a warning appears when that network is 5 GHz, and a shortcut
 * opens the system Wi-Fi settings so the user can switch networks and come back.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;

/**
 * 时钟热点（AP）配网第一步：输入家里 Wi-Fi 的名称和密码
 * Extras "type" (9), "from" and "roomId". The SSID the phone is on is filled in. "Connect" hands
 * the credentials to ApWifiConnectActivity ("wifiName", "wifiPsd" plus the extras above), which
 * joins the clock's hotspot and sends them over.
 */
public class ApWiFiConnectActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.sv_all)
    ScrollView sv_all;
    @Bind(R.id.et_num)
    EditText et_num;
    @Bind(R.id.et_psd)
    EditText et_psd;
    @Bind(R.id.cb_psd)
    CheckBox cb_psd;
    @Bind(R.id.btn_connect)
    Button btn_connect;
    @Bind(R.id.iv_tip)
    ImageView iv_tip;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_wifi_tip)
    TextView tv_wifi_tip;
    @Bind(R.id.ll_ssid_psd)
    LinearLayout ll_ssid_psd;
    @Bind(R.id.rl_wait)
    RelativeLayout rl_wait;
    @Bind(R.id.tv_psd_del)
    TextView tv_psd_del;
    @Bind(R.id.iv_pic)
    ImageView iv_pic;
    @Bind(R.id.csb_time)
    CountDownCircleSeekBar csb_time;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.sv_ap_tip)
    ScrollView sv_ap_tip;
    @Bind(R.id.tv_ap_tip)
    TextView tv_ap_tip;
    @Bind(R.id.tv_step_1_tip)
    TextView tv_step_1_tip;
    @Bind(R.id.btn_gowifi_set)
    Button btn_gowifi_set;

    private int mType;
    private int mFrom;
    private long mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ap_wi_fi_connect);
        // A missing type defaults to 9, the AP clock; origin and room id default to 0.
        mType = getIntent().getIntExtra("type", 9);
        mFrom = getIntent().getIntExtra("from", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);
        initView();
    }

    private void initView() {
        // Origin 1 titles the screen as reconnecting, anything else as adding.
        tv_center.setText(mFrom != 1 ? R.string.add_tm_clock : R.string.wifi_connect_again);
        tv_1.setText(R.string.enter_password);
        // Only the credential form shows; the waiting and hotspot-tip panels stay hidden on this
        // screen.
        ll_ssid_psd.setVisibility(View.VISIBLE);
        rl_wait.setVisibility(View.GONE);
        sv_ap_tip.setVisibility(View.GONE);
        // The clear button starts hidden because the password field starts empty; the watcher
        // below shows it once text is typed.
        tv_psd_del.setVisibility(View.INVISIBLE);
        et_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field with the button also passes through here and hides the button
                // again.
                tv_psd_del.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        cb_psd.setOnClickListener(this);
        tv_psd_del.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        btn_gowifi_set.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone's network may have been changed in the settings meanwhile.
        if (ConnectUtil.isWifiConnected(this) && TextUtils.isEmpty(et_num.getText())) {
            // Only an empty field is filled, so a name the user typed survives a round trip to the
            // settings.
            et_num.setText(ConnectUtil.getSSid(this));
        }
        // The 5 GHz tip shows only while on Wi-Fi and that network is 5 GHz; it is checked again
        // on each resume.
        tv_wifi_tip.setVisibility(ConnectUtil.isWifiConnected(this) && ConnectUtil.isWifi5G(this) ? View.VISIBLE : View.GONE);
        tv_wifi_tip.setText(R.string.wifi_5g_tip_1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_psd:
                // Ticking shows the password as plain text; unticking restores masked text input.
                et_psd.setInputType(cb_psd.isChecked() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor back at the end after the input type changes.
                et_psd.setSelection(et_psd.length());
                break;
            case R.id.tv_psd_del:
                et_psd.setText("");
                break;
            case R.id.btn_gowifi_set:
                // Returning from the settings runs onResume, which refills an empty name field.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.btn_connect:
                // Only the Wi-Fi name is required; an empty password is allowed.
                if (TextUtils.isEmpty(et_num.getText())) {
                    UIUtil.showToast(this, R.string.wifi_name_null, Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(this, ApWifiConnectActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("from", mFrom);
                intent.putExtra("roomId", mRoomId);
                intent.putExtra("wifiName", et_num.getText().toString());
                // An empty password is handed on as null, as the Wi-Fi entry screen does.
                intent.putExtra("wifiPsd", TextUtils.isEmpty(et_psd.getText()) ? null : et_psd.getText().toString());
                startActivity(intent);
                // Closes, so back from the next step returns to whatever opened this screen.
                finish();
                break;
        }
    }
}
