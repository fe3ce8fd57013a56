/*
 * Collects a Wi-Fi network name and password for adding a device, then hands them to
 * AddDeviceReadyActivity together with the device type, origin flag and room id from the starting
 * Intent. The name field is filled from the connected network by setWifiName. It is re-run on
 * start-up, on password edits, when a password error clears, on a connected NetConnectEvent and
 * when location permission is granted. setError marks one field as faulty, resets the other and
 * decides whether Connect is enabled, while psdChanged checks the password as it is typed. When
 * Wi-Fi is down, a non-cancellable dialog either closes the screen or opens Wi-Fi settings.
 */
package com.belrovia.android.simpleroome.add;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.NetConnectEvent;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.PermissionUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiEnterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_name_title)
    TextView tv_name_title;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_change_wifi)
    TextView tv_change_wifi;
    @Bind(R.id.v_line_name)
    View v_line_name;
    @Bind(R.id.tv_psd_title)
    TextView tv_psd_title;
    @Bind(R.id.et_psd)
    EditText et_psd;
    @Bind(R.id.cb_psd_show)
    CheckBox cb_psd_show;
    @Bind(R.id.v_line_psd)
    View v_line_psd;
    @Bind(R.id.btn_connect)
    Button btn_connect;
    @Bind(R.id.tv_error)
    TextView tv_error;
    @Bind(R.id.btn_search)
    Button btn_search;
    /**
     * Device type code from the "type" extra; setTitle maps 0, 1, 7, 9 and 12 to texts, and the
     * code is forwarded to the next screens.
     */
    private int mType;
    private long mRoomId;
    /**
     * A value of 1 marks the reconnect flow: it changes the titles, hides Search, forwards the
     * version and closes this screen after handing off.
     */
    private int mFrom ;
    /**
     * Created lazily by getWifiTipDialog and then reused, so repeated disconnect events share one
     * dialog.
     */
    private TipDialog wifiTipDialog;
    /**
     * Read from the Intent only when mFrom is 1; otherwise it stays null.
     */
    private String mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifi_enter);
        // Missing extras default to 0, so a plain launch is the type 0 add flow with no origin
        // flag.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);
        if (mFrom == 1){
            mVersion = getIntent().getStringExtra("version");
            // The reconnect flow offers only manual entry, so Search is removed from the layout.
            btn_search.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        // Search needs a live Wi-Fi connection; onEvent updates this flag when the connection
        // changes.
        btn_search.setEnabled(ConnectUtil.isWifiConnected(this));
        setTitle();
        setWifiName();
        et_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                psdChanged();
            }
        });
        tv_change_wifi.setOnClickListener(this);
        cb_psd_show.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    private void setTitle() {
        // Any other type leaves both texts as the layout defines them.
        switch (mType) {
            case 0:
                tv_center.setText(mFrom != 1 ? R.string.add_wifi_light:R.string.wifi_connect_again);
                tv_1.setText(R.string.enter_wifi_light_password);
                break;
            case 1:
                tv_center.setText(mFrom != 1 ? R.string.add_gateway:R.string.wifi_connect_again);
                tv_1.setText(R.string.enter_gateway_password);
                break;
            case 7:
                tv_center.setText( mFrom != 1 ? R.string.add_homiplug:R.string.wifi_connect_again);
                tv_1.setText(R.string.connect_hp_wifi);
                break;
            case 9:
            case 12:
                tv_center.setText(mFrom != 1 ? R.string.add_tm_clock :R.string.wifi_connect_again);
                tv_1.setText(R.string.enter_password);
                break;
        }
    }

    private void setWifiName() {
        // Stays empty when not on Wi-Fi, which clears the name field so the empty-name check in
        // onClick catches it.
        String sSid = "";
        if (ConnectUtil.isWifiConnected(this)) {
            sSid = ConnectUtil.getSSid(this);
        }
        et_name.setText(sSid);
        // A 5 GHz network is shown as a name error, which also disables password entry and
        // Connect; otherwise any earlier name error is cleared.
        if ((ConnectUtil.isWifiConnected(this))) {
            if (ConnectUtil.isWifi5G(this)) setError(0, true, getResources().getString(R.string.wifi_5g_tip_1));
            else setError(0, false, "");
        } else {
            showWifiTipDialog();
        }
        // Re-applies the masking chosen by the checkbox each time the name is refreshed.
        if (cb_psd_show.isChecked()) et_psd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // the SSID cannot be read without location permission
        if (sSid.contains("unknown ssid"))
            PermissionUtil.requestPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, 0x43);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent i = new Intent(this, WifiSearchDeviceActivity.class);
                i.putExtra("type", mType);
                i.putExtra("from", mFrom);
                i.putExtra("roomId", mRoomId);
                startActivity(i);
                break;
            case R.id.cb_psd_show:
                if (cb_psd_show.isChecked()){
                    et_psd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                if (et_psd.getText() != null) et_psd.setSelection(et_psd.getText().toString().length());
                break;
            case R.id.btn_connect:
                // Checks run in order. An empty name only shows a toast. The "unknown ssid"
                // placeholder sends the user to location settings, since the name could not be
                // read. An empty password asks for confirmation first, and only a filled password
                // goes straight to toReady.
                if (TextUtils.isEmpty(et_name.getText())) {
                    UIUtil.showToast(this, R.string.wifi_name_null, Toast.LENGTH_SHORT);
                    return;
                }
                if(et_name.getText().toString().contains("unknown ssid")){
                    UIUtil.showToast(this, R.string.unknown_ssid, Toast.LENGTH_SHORT);
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                }
                if (TextUtils.isEmpty(et_psd.getText())) {
                    showNoPasDialog();
                } else {
                    toReady();
                }
                break;
            case R.id.tv_change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetConnectEvent event) {
        switch (event.netStatus) {
            case 0:
                showWifiTipDialog();
                btn_search.setEnabled(false);
                break;
            case 1:
                showWifiTipDialog();
                btn_search.setEnabled(false);
                break;
            case 2:
                // Checking the field first keeps a dismiss from creating a dialog that was never
                // shown.
                if (wifiTipDialog != null && getWifiTipDialog().isShowing()) {
                    getWifiTipDialog().dismiss();
                }
                setWifiName();
                btn_search.setEnabled(true);
                break;
        }
    }

    public TipDialog getWifiTipDialog() {
        // Neither back nor an outside touch closes the dialog, so the user must choose. The left
        // button closes this screen; the right one opens Wi-Fi settings and leaves the screen open
        // for a later connection event.
        if (wifiTipDialog == null) {
            wifiTipDialog = new TipDialog(this);
            wifiTipDialog.setmTipStr(getResources().getString(R.string.connect_wifi));
            wifiTipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifiTipDialog.dismiss();
                    finish();
                }
            });
            wifiTipDialog.setmBottomRightStr(getResources().getString(R.string.go_set));
            wifiTipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifiTipDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            wifiTipDialog.setmTitle(getResources().getString(R.string.tip));
            wifiTipDialog.setCanceledOnTouchOutside(false);
            wifiTipDialog.setCancelable(false);
        }
        return wifiTipDialog;
    }

    private void psdChanged() {
        // Clearing the password re-enables Connect for an open network and re-runs setWifiName,
        // which restores a name error if the network is 5 GHz.
        if (TextUtils.isEmpty(et_psd.getText())) {
            btn_connect.setEnabled(true);
            setWifiName();
        } else {
            String psd = et_psd.getText().toString();
            // Example: "abc123" passes the format check, so setError(1, false, "") enables Connect
            // and refreshes the name. Then the length check, 6 < 8, disables Connect again, so a
            // valid password shorter than 8 characters leaves Connect disabled.
            if (!StringUtil.isStringFormatCorrect(psd)) {
                setError(1, true, getResources().getString(R.string.wifi_psd_tip));
            }else setError(1, false, "");
            if (psd.length() < 8)  btn_connect.setEnabled(false);
        }
    }

    private void showWifiTipDialog() {
        // Checks isShowing so repeated disconnect events do not show the same dialog twice.
        if (!getWifiTipDialog().isShowing()) {
            getWifiTipDialog().show();
        }
    }

    /**
     * Asks for confirmation before connecting without a password; confirming goes on to toReady. A
     * new dialog is built on every call.
     */
    private void showNoPasDialog(){
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.continue_connect));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.connect));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                toReady();
            }
        });
        tip_dialog.show();
    }

    private void toReady(){
        Intent i = new Intent(this, AddDeviceReadyActivity.class);
        i.putExtra("type", mType);
        i.putExtra("from", mFrom);
        i.putExtra("roomId", mRoomId);
        i.putExtra("wifiName", et_name.getText().toString());
        // An empty password is sent as null rather than as an empty string.
        String psd = TextUtils.isEmpty(et_psd.getText()) ? null:et_psd.getText().toString();
        i.putExtra("wifiPsd", psd);
        i.putExtra("from",mFrom);
        // In the reconnect flow the version from the starting Intent is passed on, and this screen
        // then closes so back does not return to it.
        if(mFrom == 1){
            i.putExtra("version",mVersion);
        }
        startActivity(i);
        if(mFrom == 1){
            finish();
        }
    }

    /**
     * A type of 0 styles the name field and any other value styles the password field; the other
     * field's colours are reset to normal either way. Connect is enabled exactly when there is no
     * error, and the label is shown only with an error.
     */
    private void setError(int type, boolean isError, String errLabel) {
        if (type == 0) {
            tv_name_title.setTextColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_636364));
            tv_psd_title.setTextColor(getResources().getColor(R.color.c_636364));
            et_name.setTextColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_333333));
            et_psd.setTextColor(getResources().getColor(R.color.c_333333));
            v_line_name.setBackgroundColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_d8d8d8));
            v_line_psd.setBackgroundColor(getResources().getColor(R.color.c_d8d8d8));
            // A name error blocks typing a password until the network changes.
            et_psd.setEnabled(!isError);
        } else {
            tv_psd_title.setTextColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_636364));
            tv_name_title.setTextColor(getResources().getColor(R.color.c_636364));
            et_psd.setTextColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_333333));
            et_name.setTextColor(getResources().getColor(R.color.c_333333));
            v_line_psd.setBackgroundColor(getResources().getColor(isError ? R.color.c_f14e4e : R.color.c_d8d8d8));
            v_line_name.setBackgroundColor(getResources().getColor(R.color.c_d8d8d8));
            // Clearing a password error re-runs setWifiName, so a name error such as 5 GHz is
            // shown again instead of staying hidden.
            if (!isError) setWifiName();
        }
        btn_connect.setEnabled(!isError);
        tv_error.setVisibility(isError ? View.VISIBLE : View.GONE);
        tv_error.setText(isError ? errLabel : "");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x43 is the request code sent from setWifiName. A grant reads the SSID again; a denial
        // or an empty result closes the screen.
        if (requestCode == 0x43) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                setWifiName();
            }else finish();
        }
    }
}
