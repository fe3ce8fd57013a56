/*
 * Runs the Wi-Fi step of adding a device or reconnecting one. It fills the network name from the
 * current connection, takes a password and hands both to a hiflying smart-link linker.
 * startConnect registers this activity as the linker's listener, starts a 120-second on-screen
 * countdown and swaps the form for a waiting view. The linker reports back through onCompleted or
 * onTimeOut, and each of these opens the next screen or shows a toast and then finishes.
 * mIsConncting is shared by the connect triggers, the callbacks and onDestroy, and it stops a
 * second start while one link runs.
 */
package com.belrovia.android.simpleroome.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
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

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import io.feeeei.circleseekbar.CircleSeekBar;

/**
 * 添加设备步骤二(连接Wi-Fi)
 **/

public class WiFiConnectActivity extends BaseActivity implements View.OnClickListener, OnSmartLinkListener {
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

    private int mType = 0;//0、智能灯
    private int mFrom = 0;//从哪里进来，0、添加设备；其他、重新连接Wi-Fi

    /**
     * Chosen in initView and taken from getInstance, so it may outlive this activity; onDestroy
     * detaches the listener for that reason.
     */
    protected ISmartLinker mSnifferSmartLinker;
    private BroadcastReceiver mWifiChangedReceiver;
    /**
     * Intent extra that picks the linker. The value 7, or no extra at all, selects the multicast
     * linker, and any other value selects the sniffer linker.
     */
    public static final String EXTRA_SMARTLINK_VERSION = "EXTRA_SMARTLINK_VERSION";

    @Bind(R.id.csb_time)
    CircleSeekBar csb_time;
    @Bind(R.id.tv_time)
    TextView tv_time;

    private String mId;
    /**
     * Countdown measured in 100 ms ticks. time = 1200 ticks gives 1200 × 100 ms = 120 s, the same
     * span as the 120000 ms timeout set on the linker in initView.
     */
    private int remainMSecond = time;
    private final static int time = 1200;
    private Handler timeHandler = new Handler();
    /**
     * Set at the start of startConnect and cleared by stopConnect, onCompleted or a failed start.
     * Both connect triggers check it, so a running link is never started a second time.
     */
    private boolean mIsConncting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifi_connect);
        // type chooses the texts in initView and is passed on to the next screen. from separates
        // adding a device (0) from reconnecting (any other value). Both default to 0 when the
        // extra is missing.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        initView();
    }

    private void initView() {
        if (getIntent().getIntExtra(EXTRA_SMARTLINK_VERSION, 7) == 7) {
            mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        } else {
            mSnifferSmartLinker = SnifferSmartLinker.getInstance();
        }
        mSnifferSmartLinker.setTimeoutPeriod(120000);
        et_num.setText(getSSid());

        et_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear button shows only while the password field has focus and holds text.
                // editlistener keeps it in step as the text changes.
                if (hasFocus && !TextUtils.isEmpty(et_psd.getText())) {
                    tv_psd_del.setVisibility(View.VISIBLE);
                } else {
                    tv_psd_del.setVisibility(View.GONE);
                }
            }
        });
        et_num.setOnTouchListener(touchlistener);
        et_psd.setOnTouchListener(touchlistener);
        tv_psd_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_psd.setText("");
            }
        });
        // Types 0, 1, 2 and 7 set the title, and all of them except 2 also set the prompt; any
        // other type keeps the layout's texts. A from of 0 picks the add-device title, and any
        // other from picks the reconnect title.
        switch (mType) {
            case 0:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_wifi_light : R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.enter_wifi_light_password));
                break;
            case 1:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_gateway : R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.enter_gateway_password));
                break;
            case 2:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_blu_light : R.string.wifi_connect_again));
                break;
            case 7:
                tv_center.setText(getResources().getString(mFrom == 0 ? R.string.add_homiplug : R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.connect_hp_wifi));
                break;
        }
        et_num.addTextChangedListener(editlistener);
        et_psd.addTextChangedListener(editlistener);
        cb_psd.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        // On every connectivity broadcast this checks the Wi-Fi network. If it is connected, the
        // current SSID refills the name field and focus moves to the password. Otherwise the
        // no_wifi text goes into the name field and focus moves there.
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context
                        .CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((info != null) && (info.isConnected())) {
                    et_num.setText(getSSid());
                    et_psd.requestFocus();
                } else {
                    et_num.setText(getString(R.string.no_wifi));
                    et_num.requestFocus();
                }
            }
        };
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        et_psd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Keyboard "done" follows the same path as the connect button, with one added
                // check. An empty network name gives a toast, a link already running is ignored,
                // and an empty password asks for confirmation through showDialog before
                // connecting.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(et_num.getText())) {
                        showToast(getResources().getString(R.string.enter_wifi_name));
                    } else {
                        if (!mIsConncting){
                            if (TextUtils.isEmpty(et_psd.getText())) {
                                showDialog();
                            } else {
                                startConnect();
                            }
                        }
                    }
                }
                // Returning false leaves the action to the editor's default handling as well.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_psd:
                if (cb_psd.isChecked()) {
                    // The visible-password variation shows the characters; the text password
                    // below masks them.
                    et_psd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                if (et_psd.getText() != null)
                    et_psd.setSelection(et_psd.getText().toString().length());
                break;
            case R.id.btn_connect:
                // Unlike the keyboard path, this skips the empty-name check. It relies on
                // editlistener disabling the button whenever the name field becomes empty.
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

    /**
     * Returns the connected SSID without the surrounding double quotes that WifiInfo adds; for
     * example, "\"Home\"" becomes "Home". The length > 2 test leaves a bare pair of quotes
     * unchanged. If there is no WifiManager or no connection info, it returns "".
     */
    private String getSSid() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo winfo = wm.getConnectionInfo();
            if (winfo != null) {
                String ssid = winfo.getSSID();
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    return ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return "";
    }

    /**
     * The listener is cleared before stop, so nothing the linker reports while stopping reaches
     * this activity. The flag is then reset so that a new start is allowed.
     */
    private void stopConnect() {
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        mSnifferSmartLinker.stop();
        mIsConncting = false;
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
    }

    /**
     * When adding a device (from 0), this moves on to SearchConnectedDeviceActivity with the same
     * type. When reconnecting, it only shows a success toast. Both paths finish this screen.
     */
    @Override
    public void onCompleted() {
        mIsConncting = false;
        if (mFrom == 0) {
            UIUtil.showToast(WiFiConnectActivity.this, getResources().getString(R.string.search_again), Toast
                    .LENGTH_SHORT);
            Intent intent = new Intent(WiFiConnectActivity.this, SearchConnectedDeviceActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        } else {
            UIUtil.showToast(WiFiConnectActivity.this, getResources().getString(R.string.wifi_connect_again_suc),
                    Toast.LENGTH_SHORT);
        }
        finish();
    }

    /**
     * Opens AddFailedActivity with both type and from, unlike onCompleted, which passes only type.
     * It then finishes.
     */
    @Override
    public void onTimeOut() {
        Intent intent = new Intent(WiFiConnectActivity.this, AddFailedActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("from", mFrom);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is dropped so that a linker instance obtained through getInstance does not
        // call back into an activity that has been destroyed; a link still running is stopped.
        if (mIsConncting) {
            stopConnect();
        } else {
            mSnifferSmartLinker.setOnSmartLinkListener(null);
        }
        try {
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the count to 1200 before the first tick. Each tick then posts the next one 100 ms
     * later through the same runnable.
     */
    private void startTimer() {
        remainMSecond = time;
        timeHandler.postDelayed(runnable, 100);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count by one and shows (remainMSecond + 10) / 10 seconds. For
            // example, 1199 shows 1209 / 10 = 120, 5 shows 15 / 10 = 1, and 0 shows 1. When the
            // count reaches 0, no further tick is posted.
            if (remainMSecond > 0) {
                remainMSecond--;
                tv_time.setText((remainMSecond + 10) / 10 + "");
                csb_time.setCurProcess(remainMSecond);
                timeHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Shared by both fields, so editing either one re-evaluates the button and the clear button.
     */
    private TextWatcher editlistener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The connect button is enabled only while the network name is non-empty. An empty
            // password is still allowed and is handled by showDialog.
            btn_connect.setEnabled(et_num.getText().toString() != null && !et_num.getText().toString().equals(""));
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
     * Returns false so that the touch still reaches the field for focus and cursor placement after
     * the scroll is scheduled.
     */
    private View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            changeScrollView();
            return false;
        }
    };

    /**
     * A new Handler runs a scroll to the bottom 300 ms after the touch. The delay gives the layout
     * time to resize before scrolling, and the ScrollView clamps the offset to its content.
     */
    private void changeScrollView() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_all.scrollTo(0, sv_all.getHeight());
            }
        }, 300);
    }

    /**
     * 空密码显示对话框
     */
    private void showDialog() {
        // The right-hand button dismisses the dialog and then starts the link with the empty
        // password. Dismissing without that button leaves the form as it was.
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.continue_connect));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.connect));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tip_dialog.dismiss();
                startConnect();
            }
        });
        tip_dialog.show();
    }

    /**
     * The flag is set before anything else, so a second tap during the start finds a link already
     * running. start receives the password first and the SSID second, both trimmed.
     */
    private void startConnect() {
        try {
            mIsConncting = true;
            mSnifferSmartLinker.setOnSmartLinkListener(WiFiConnectActivity.this);
            mSnifferSmartLinker.start(getApplicationContext(), et_psd.getText().toString().trim(), et_num.getText()
                    .toString().trim());
            startTimer();
            tv_1.setText(getResources().getString(R.string.wifi_connectting));
            tv_wifi_tip.setText(getResources().getString(R.string.please_wait));
            ll_ssid_psd.setVisibility(View.GONE);
            iv_pic.setVisibility(View.GONE);
            rl_wait.setVisibility(View.VISIBLE);
            btn_connect.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            mIsConncting = false;
        }
    }
}
