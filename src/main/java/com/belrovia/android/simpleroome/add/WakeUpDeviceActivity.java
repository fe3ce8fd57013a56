/*
 * Shows a step that asks the user to wake a device, then hands off to a Wi-Fi connect step.
 * onCreate reads the device type, origin and firmware version from the launching intent. initView
 * then picks the title, hint texts and picture for that type. The click handlers keep the Next
 * button's enabled state matched to the confirmation box. On Next, the phone must be on Wi-Fi, and
 * type 9 also rejects network names with certain characters. A 5 GHz network brings up a dialog
 * first, and skipToConnect starts the type-specific next screen and closes this one.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

public class WakeUpDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_wakeup_device)
    TextView tv_wakeup_device;
    @Bind(R.id.iv_wake_up_device)
    ImageView iv_wake_up_device;

    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.tv_check)
    TextView tv_check;
    @Bind(R.id.cb_wakeup)
    CheckBox cb_wakeup;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.tv_hp_tip)
    TextView tv_hp_tip;

    /**
     * Device kind from the intent extra "type", defaulting to 0 when absent; it selects the texts
     * in initView and the next screen in skipToConnect.
     */
    private int mType=0;
    /**
     * Origin from the extra "from". A value of 0 gives the add-device titles, and any other value
     * swaps in the reconnect title for types 0, 1, 7, 9 and 10.
     */
    private int mFrom=0;
    /**
     * Cached on first use by getWm.
     */
    private WifiManager wm;
    /**
     * Overwritten with fresh connection info on each getWi call.
     */
    private WifiInfo wi;

    /**
     * May be null when the extra is absent; only type 7 reads it, and it checks for null first.
     */
    private String mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wakeup_device);
        mType=getIntent().getIntExtra("type",0);
        mFrom=getIntent().getIntExtra("from", 0);
        mVersion=getIntent().getStringExtra("version");
        initView();
    }

    private void initView() {
        // Types outside 0, 1, 2, 7, 9 and 10 match no case, so the layout's own texts and picture
        // remain, while the listeners below are still set.
        switch (mType){
            case 0:
                tv_center.setText(getResources().getString(mFrom==0?R.string.add_wifi_light:R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.wake_up_device));
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.add_light_pic2));
                break;
            case 1:
                tv_center.setText(getResources().getString(mFrom==0?R.string.add_gateway:R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.wakeup_wifi_flashing));
                tv_check.setText(getResources().getString(R.string.wakeup_wifi_flashing_check));
                tv_wakeup_device.setText(getResources().getString(R.string.wakeup_wifi_flashing_tip));
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.add_hub_pic2));
                break;
            case 2:
                tv_center.setText(getResources().getString(R.string.add_blu_light));
                tv_1.setText(getResources().getString(R.string.wake_up_device));
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.add_light_pic2));
                break;
            case 7:
                tv_center.setText(getResources().getString(mFrom==0?R.string.add_homiplug:R.string.wifi_connect_again));
                // With mFrom nonzero, the text depends on the version. A null mVersion, or a false
                // result from the version check against "2.0.0", selects wakeup_hp_wifi; otherwise
                // wakeup_hp_wifi_1 is used.
                tv_1.setText(getResources().getString((mFrom==0 ||(mVersion!=null && VersionUtil.getVersionControlFromString(mVersion,"2.0.0")))?R.string.wakeup_hp_wifi_1:R.string.wakeup_hp_wifi));
                // Only the add path joins both tips with a blank line and shows the extra hint
                // view. The reconnect path hides that view and shows only the second tip.
                if (mFrom==0){
                    tv_wakeup_device.setText(
                            getResources().getString(R.string.wakeup_hp_wifi_tip)
                    +"\n\n"+getResources().getString(R.string.wake_up_hp_tip));
                    tv_hp_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_hp_tip.setVisibility(View.GONE);
                    tv_wakeup_device.setText(R.string.wake_up_hp_tip);
                }
                tv_check.setText(R.string.wake_up_hp_check);
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.add_socket_pic2));
                break;
            case 10:
                tv_center.setText(getResources().getString(mFrom==0?R.string.add_tm_clock:R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.wakeup_tm_clock_wifi_flashing));
                tv_check.setText(getResources().getString(R.string.tm_clock_wakeup_wifi_flashing_check));
                tv_wakeup_device.setText(getResources().getString(R.string.wakeup_tm_clock_wifi_flashing_tip));
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_screen_show));
                break;
            // Same texts and picture as type 10; the two types differ only in their next screen
            // and in the SSID check on Next.
            case 9:
                tv_center.setText(getResources().getString(mFrom==0?R.string.add_tm_clock:R.string.wifi_connect_again));
                tv_1.setText(getResources().getString(R.string.wakeup_tm_clock_wifi_flashing));
                tv_check.setText(getResources().getString(R.string.tm_clock_wakeup_wifi_flashing_check));
                tv_wakeup_device.setText(getResources().getString(R.string.wakeup_tm_clock_wifi_flashing_tip));
                iv_wake_up_device.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_screen_show));
                break;
        }

        rl_check.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        cb_wakeup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_check:
                // The row acts as a larger tap target for the box. It toggles the box here and
                // sets the button to match, so unchecked becomes checked with Next enabled, and
                // the reverse.
                if (cb_wakeup.isChecked()){
                    cb_wakeup.setChecked(false);
                    btn_next.setEnabled(false);
                }else{
                    cb_wakeup.setChecked(true);
                    btn_next.setEnabled(true);
                }
                break;
            case R.id.cb_wakeup:
                // The check box has already toggled itself before this runs, so the button just
                // follows its new state.
                if (cb_wakeup.isChecked()){
                    btn_next.setEnabled(true);
                }else{
                    btn_next.setEnabled(false);
                }
                break;
            case R.id.btn_next:
                // Without a Wi-Fi connection only a toast is shown and nothing advances.
                if (ConnectUtil.isWifiConnected(this)){
                    if (mType== 9){
                        // Reject SSIDs containing characters that are not supported
                        String ssid=getSSid();
                        // For type 9, an SSID such as my{net} hits this check. The break leaves
                        // the switch, so neither the 5 GHz check nor the next screen happens.
                        if (ssid.contains("{") || ssid.contains("}") || ssid.contains("\"") || ssid.contains("'") ||ssid.contains("\\")){
                            UIUtil.showToast(this,getResources().getString(R.string.ssid_not_support), Toast.LENGTH_SHORT);
                            break;
                        }
                    }
                    // A 5 GHz network does not block the flow; the dialog lets the user change
                    // networks or continue.
                    if (ConnectUtil.isWifi5G(this)){
                        showCheck5G();
                    }else{
                        skipToConnect();
                    }
                }else{
                    UIUtil.showToast(this, getResources().getString(R.string.connect_wifi), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * The right button dismisses the dialog and opens the system Wi-Fi settings, leaving this
     * screen open for a retry. The left button dismisses it and proceeds through skipToConnect.
     */
    private void showCheck5G() {
        final TipDialog tipdialog =new TipDialog(this);
        tipdialog.setmTitle(getResources().getString(R.string.tip));
        tipdialog.setmTipStr(getResources().getString(R.string.wifi_5g_tip));
        tipdialog.setmBottomRightStr(getResources().getString(R.string.go_set));
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
                Intent wifiSettingsIntent=new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
        tipdialog.setmBottomLeftStr(getResources().getString(R.string.continue_1));
        tipdialog.setmLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
                skipToConnect();
            }
        });
        tipdialog.show();
    }

    private String getSSid(){
        String ssid= getWi().getSSID();
        // Strips the surrounding quotes WifiInfo puts around named networks, so "\"Home\"" becomes
        // Home. A two-character value like "\"\"" is left as is by the length check.
        if (ssid.length()>2 && ssid.startsWith("\"") && ssid.endsWith("\"")){
            ssid=ssid.substring(1,ssid.length()-1);
        }
        return ssid;
    }

    private WifiManager getWm() {
        // Fetched once through the application context and reused on later calls.
        if (wm==null){
            wm= (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wm;
    }

    private WifiInfo getWi() {
        // Connection info is re-read on every call so the SSID reflects the current network.
        wi=getWm().getConnectionInfo();
        return wi;
    }

    private void skipToConnect() {
        Intent intent = null;
        // Types 9 and 10 go to their own connect screens; every other type, including 0, 1, 2 and
        // 7, uses WiFiConnectActivity.
        switch (mType) {
            case 9:
                intent = new Intent(this, ApWiFiConnectActivity.class);
                break;
            case 10:
                intent=new Intent(this, AiTmWiFiConnectActivity.class);
                break;
            default:
                intent = new Intent(this, WiFiConnectActivity.class);
                break;
        }
        // Type and origin are passed on; mVersion is not forwarded.
        intent.putExtra("type", mType);
        intent.putExtra("from", mFrom);
        startActivity(intent);
        // Because this screen is closed, Back from the next step skips the wake-up step.
        finish();
    }



}
