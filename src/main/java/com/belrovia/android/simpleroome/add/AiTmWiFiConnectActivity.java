/*
 * Collects a WiFi name and password, hands them to a smart-config provisioning call, and then
 * shows a countdown of 1200 ticks of 100 ms, which is 120 seconds. initView fills the name from
 * the current connection, wires the listeners, and keeps the connect button enabled only while the
 * name field has text. Pressing connect asks for confirmation when the password is empty and
 * otherwise starts at once. startConnect launches provisioning, swaps the form for a wait panel
 * and starts the handler-driven countdown. When the countdown reaches zero the screen opens the
 * failure activity, forwarding the type and from extras, and finishes; onDestroy cancels the
 * countdown and stops provisioning.
 */
package com.belrovia.android.simpleroome.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import com.alibaba.coin.module.AINetSmartConfig;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import io.feeeei.circleseekbar.CircleSeekBar;

public class AiTmWiFiConnectActivity extends BaseActivity implements View.OnClickListener {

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
    CircleSeekBar csb_time;
    @Bind(R.id.tv_time)
    TextView tv_time;
    /**
     * Both are read from the launching intent's extras with default 0 and are forwarded unchanged
     * to the failure screen.
     */
    private int mType;
    private int mFrom = 0;
    private BroadcastReceiver mWifiChangedReceiver;
    /**
     * Filled lazily by getmWifiManager, so read it through that getter rather than directly.
     */
    private WifiManager mWifiManager;
    /**
     * While this is true, clicks on the connect button are ignored.
     */
    private boolean mIsConncting;
    /**
     * Counts the ticks left. Each tick lasts 100 ms, so the starting value of time, 1200, gives
     * 120 seconds.
     */
    private int remainMSecond = time;
    /**
     * Created with the activity, so the countdown runnable runs on the thread that constructed it
     * and can update views there.
     */
    private Handler timeHandler = new Handler();
    private static final int time = 1200;
    /**
     * Returns false so the field still handles the touch normally; the scroll happens 300 ms
     * later.
     */
    private View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            changeScrollView();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tm_ai_wifi_connect);
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.add_tm_clock);
        // Prefills the name with the connected network's SSID, or with an empty string when no
        // WifiManager or connection info is available.
        et_num.setText(getSSid());
        // The clear-password control shows only while the password field is focused and non-empty.
        // The text watcher keeps it in step as the text changes.
        et_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et_psd.getText())) {
                        tv_psd_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_psd_del.setVisibility(View.GONE);
                    }
                } else {
                    tv_psd_del.setVisibility(View.GONE);
                }
            }
        });
        et_num.setOnTouchListener(touchlistener);
        et_psd.setOnTouchListener(touchlistener);
        tv_psd_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_psd.setText("");
            }
        });
        et_num.addTextChangedListener(editlistener);
        et_psd.addTextChangedListener(editlistener);
        cb_psd.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        // When WiFi is connected, the name is refilled and focus moves to the password. Otherwise
        // the name shows the no-WiFi text and takes focus; that text is non-empty, so the watcher
        // leaves the connect button enabled.
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                    et_num.setText(getSSid());
                    et_psd.requestFocus();
                } else {
                    et_num.setText(getString(R.string.no_wifi));
                    et_num.requestFocus();
                }

            }
        };
        et_psd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return false, which leaves the keyboard's default done handling in
                // place. An empty name only adds a toast.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (TextUtils.isEmpty(et_num.getText())) {
                            showToast(getResources().getString(R.string.enter_wifi_name));
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Both fields share this watcher, so editing either one re-evaluates the button state and the
     * clear control.
     */
    private TextWatcher editlistener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button depends only on the name. Empty text disables it, and any text, even
            // spaces since nothing is trimmed here, enables it.
            if (et_num.getText().toString() == null || et_num.getText().toString().equals("")) {
                btn_connect.setEnabled(false);
            } else {
                btn_connect.setEnabled(true);
            }
            // Checked only while the password field is focused, so editing the name does not
            // reveal the clear control.
            if (et_psd.hasFocus()) {
                if (!TextUtils.isEmpty(et_psd.getText())) {
                    tv_psd_del.setVisibility(View.VISIBLE);
                } else {
                    tv_psd_del.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Returns the SSID of the current connection with surrounding quotes removed, or an empty
     * string when there is no manager or no connection info.
     */
    private String getSSid() {
        WifiManager manager = getmWifiManager();
        if (manager != null) {
            WifiInfo wifiInfo = getmWifiManager().getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // When WiFi is connected but the reported SSID contains the unknown marker, this
                // shows a toast and opens location settings. The raw value is still returned
                // below.
                if (ConnectUtil.isWifiConnected(this) && ssid.contains("unknown ssid")) {
                    showToast(getString(R.string.unknown_ssid));
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                // 去除双引号
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    // Example: a quoted Home, of length 6, becomes Home. A bare pair of quotes has
                    // length 2 and is returned unchanged.
                    return ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return "";
    }

    /**
     * Uses the application context for the WiFi service and caches the result, so later calls
     * reuse one instance.
     */
    private WifiManager getmWifiManager() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }


    /**
     * 弹出键盘时滑到底
     */
    private void changeScrollView() {
        // The delay lets the layout settle for the keyboard first. Scrolling by the view's own
        // height then lands at the bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sv_all.scrollTo(0, sv_all.getHeight());
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first. An empty password then goes through the confirmation dialog,
        // and a non-empty one connects directly.
        switch (v.getId()) {
            case R.id.btn_connect:
                if (!mIsConncting) {
                    UIUtil.hideKeyboard(this);
                    if (TextUtils.isEmpty(et_psd.getText())) {
                        showDialog();
                    } else {
                        startConnect();
                    }
                }
                break;
        }
    }

    private void showDialog() {
        // The dialog's right button dismisses it and then starts the same connection that a filled
        // password would.
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.continue_connect));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.connect));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                startConnect();
            }
        });
        tip_dialog.show();
    }

    private void startConnect() {
        // Name and password are both trimmed before provisioning, so leading or trailing spaces in
        // either are not sent.
        AINetSmartConfig.getInstance().startProvision(et_num.getText().toString().trim(), et_psd.getText().toString().trim(), "YOUR_APP_KEY",
                "YOUR_APP_SECRET");
        // The countdown starts alongside provisioning. The following lines hide the form, picture
        // and button and show the wait panel, so connect cannot be pressed again.
        startTimer();
        tv_1.setText(getResources().getString(R.string.wifi_connectting));
        tv_wifi_tip.setText(getResources().getString(R.string.please_wait));
        ll_ssid_psd.setVisibility(View.GONE);
        iv_pic.setVisibility(View.GONE);
        rl_wait.setVisibility(View.VISIBLE);
        btn_connect.setVisibility(View.GONE);
    }

    private void startTimer() {
        // Resets to the full count on each start; the first tick runs after 100 ms.
        remainMSecond = time;
        timeHandler.postDelayed(runnable, 100);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements the count, shows whole seconds rounded up and reposts itself.
            // Example: 1199 shows (1199+10)/10 = 120, 15 shows 2, and 0 shows 1 on the final tick;
            // the seek bar gets the raw tick count.
            if (remainMSecond > 0) {
                remainMSecond--;
                tv_time.setText("" + (remainMSecond + 10) / 10);
                csb_time.setCurProcess(remainMSecond);
                timeHandler.postDelayed(this, 100);
            } else {
                /**
                 * 配网失败
                 */
                Intent intent = new Intent(AiTmWiFiConnectActivity.this, AddFailedActivity.class);
                // After the last tick, opens the failure screen with the same type and from values
                // and finishes this one.
                intent.putExtra("type", mType);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                finish();
            }
        }
    };

    private void sucSkip() {
        if (!AiTmWiFiConnectActivity.this.isDestroyed()) {
            onlyClearLoading();
            if (mFrom == 0) {
                Intent intent = new Intent(AiTmWiFiConnectActivity.this, SearchConnectedDeviceActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("from", 1);
                startActivity(intent);
            } else {
                UIUtil.showToast(AiTmWiFiConnectActivity.this, getResources().getString(R.string.wifi_connect_again_suc), Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps a later run from opening the failure screen after this
        // activity is gone. Provisioning is stopped along with it.
        timeHandler.removeCallbacks(runnable);
        AINetSmartConfig.getInstance().stopProvision();
        // Any exception from unregistering is printed and swallowed, so destruction still
        // completes.
        try {
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
