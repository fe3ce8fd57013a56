/*
 * Walks the user through starting a firmware update for the device named by the deviceCode extra.
 * One layout holds an introduction panel, ll_1, and an update panel, ll_2, with an update-now
 * button and a decline option. A VersionUtil check of the current and latest versions against
 * "2.0.5" decides whether the introduction step appears. The same check decides whether back
 * closes the screen or returns to the introduction. Confirming on the update panel asks the server
 * to start the update, marks the cached device as updating, broadcasts RefreshEvent(4) and hands
 * over to HomiPlugUpgradeActivity.
 */
package com.belrovia.android.simpleroome.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WebActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.upgrade.HomiPlugUpgradeActivity;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;

public class HomiPlugUpdateTipActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_right)
    TextView tv_right; @Bind(R.id.tv_center)
    TextView tv_center; @Bind(R.id.ll_1)
    LinearLayout ll_1; @Bind(R.id.ll_2)
    LinearLayout ll_2;

    @Bind(R.id.btn_next)
    Button btn_next;  @Bind(R.id.tv_not_update)
    TextView tv_not_update;
    @Bind(R.id.tv_version_update_title)
    TextView tv_version_update_title;
    @Bind(R.id.tv_more)
    TextView tv_more;
    /**
     * Both versions come from the intent and feed the step check and the displayed texts.
     */
    private String mCurrentVersion;
    private String mLatestVersion;
    private String mDeviceCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homiplug_update_tip);
        mCurrentVersion = getIntent().getStringExtra("currentVersion");
        mLatestVersion = getIntent().getStringExtra("latestVersion");
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        initView();
    }

    private void initView(){
        // When the check on the current version is true, or the check on the latest version is
        // false, the introduction is skipped and the update panel shows at once. Otherwise the
        // panels keep their layout state and only the title changes.
        if (VersionUtil.getVersionControlFromString(mCurrentVersion,"2.0.5")||!VersionUtil.getVersionControlFromString(mLatestVersion,"2.0.5")){
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
            btn_next.setText(R.string.version_update_now);
            tv_center.setText(R.string.update_desc);
            tv_not_update.setVisibility(View.VISIBLE);
        }else {
            tv_center.setText(R.string.firmware_update);
        }
        btn_next.setOnClickListener(this);
        tv_not_update.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        // The latest version is formatted into both the update title and the "more" link text.
        tv_version_update_title.setText(String.format(getResources().getString(R.string.update_version_update_title), mLatestVersion));
        tv_more.setText(String.format(getResources().getString(R.string.update_version_update_more), mLatestVersion));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens a fixed product page in WebActivity under the instruction title.
            case R.id.tv_more:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://vendor.example/Smart_Outlet_Product_Specification.html");
                intent.putExtra("title", getResources().getString(R.string.instruction));
                startActivity(intent);
                break;
            case R.id.btn_next:
                // The first press only moves from the introduction to the update panel; the same
                // view changes appear in initView's skip path.
                if (ll_1.getVisibility()==View.VISIBLE){
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.VISIBLE);
                    btn_next.setText(R.string.version_update_now);
                    tv_center.setText(R.string.update_desc);
                    tv_not_update.setVisibility(View.VISIBLE);
                }else {
                    // Avoids stacking a second loading indicator on repeated taps, but each tap
                    // still sends the request.
                    if (!isLoading){
                        showLoading();
                    }
                    // Asks the server to update this device in the current home.
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            onlyClearLoading();
                            // Every cached device with a matching code is marked as updating, and
                            // each match posts its own RefreshEvent(4).
                            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (model.getDeviceCode().equals(mDeviceCode)) {
                                    model.setUpdating(1);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            Intent intent = new Intent(HomiPlugUpdateTipActivity.this, HomiPlugUpgradeActivity.class);
                            intent.putExtra("deviceCode", mDeviceCode);
                            // Opens the upgrade screen with the device code and type 7, then
                            // closes this tip screen.
                            intent.putExtra("type", 7);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }
                    });
                }
                break;
            // Declining closes the screen without contacting the server.
            case R.id.tv_not_update:
                finish();
                break;
        }
    }

    /**
     * In the two-step case, the header back button on the update panel returns to the introduction
     * instead of closing. It restores the "next" label and the firmware title, and makes the
     * decline link invisible while keeping its space.
     */
    @Override
    public void goBack(View v) {
        if (VersionUtil.getVersionControlFromString(mCurrentVersion,"2.0.5")||!VersionUtil.getVersionControlFromString(mLatestVersion,"2.0.5")){
            finish();
        }else {
            if (ll_1.getVisibility()==View.VISIBLE){
                finish();
            }else {
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                btn_next.setText(R.string.next);
                tv_center.setText(R.string.firmware_update);
                tv_not_update.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Mirrors goBack, but closes through the default back handling instead of finish.
     */
    @Override
    public void onBackPressed() {
        if (VersionUtil.getVersionControlFromString(mCurrentVersion,"2.0.5")||!VersionUtil.getVersionControlFromString(mLatestVersion,"2.0.5")){
            super.onBackPressed();
        }else {
            if (ll_1.getVisibility()==View.VISIBLE){
                super.onBackPressed();
            }else {
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                btn_next.setText(R.string.next);
                tv_center.setText(R.string.firmware_update);
                tv_not_update.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a one-button dialog that cannot be cancelled or dismissed by touching outside.
     * Pressing the button marks the matching cached device as updating, posts RefreshEvent(4) and
     * opens MainActivity.
     */
    private void showUpdateDialog() {
        final TipDialog tipDialog = new TipDialog(HomiPlugUpdateTipActivity.this);
        tipDialog.setmTitle(getResources().getString(R.string.update_ing));
        tipDialog.setmTipStr(String.format(getResources().getString(R.string.hp_update_tip_1), mLatestVersion));
        tipDialog.setmTipGravity(Gravity.LEFT);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (model.getDeviceCode().equals(mDeviceCode)) {
                        model.setUpdating(1);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
                Intent intent = new Intent(HomiPlugUpdateTipActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tipDialog.setCancelable(false);
        tipDialog.setOneBottom(true);
        tipDialog.show();
    }
}
