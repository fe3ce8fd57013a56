/*
 * Settings screen that opens the account-security and about pages, checks for app updates, binds
 * or unbinds a login through TVSUtil, and logs the user out. onCreate registers with EventBus,
 * decides whether the ll_wx row is shown, asks the server for the current bind state and wires the
 * click handlers. onClick then routes each row to a RoomeCommand request or another activity.
 * Callbacks feed shared state: isBind decides whether the wx row unbinds or starts a login, and
 * the roomesetting preferences supply the stored phone number and password for bindAccount and are
 * partly cleared on logout. Unbinding always ends in logout, which finishes the activity with
 * result 10001, and a small test panel turns three counters into a previewed timestamp.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.LoginEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CachePrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.user.ChangePasswordActivity;
import com.belrovia.android.simpleroome.util.AppInstalledUtil;
import com.belrovia.android.simpleroome.util.LongUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.tencent.ai.tvs.comm.CommOpInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 1.账户与安全，找回密码
 * 2.软件更新*
 * 3.关于和帮助*
 * 6.退出登录*
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound views are package-private so that the generated binder in this package can assign them
     * directly.
     */
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_safe)
    RelativeLayout rl_safe;
    @Bind(R.id.rl_updates)
    RelativeLayout rl_updates;
    @Bind(R.id.tv_updates)
    TextView tv_updates;
    @Bind(R.id.tv_login_out)
    TextView tv_login_out;
    @Bind(R.id.rl_about)
    RelativeLayout rl_about;

    @Bind(R.id.ll_wx)
    LinearLayout ll_wx;
    @Bind(R.id.rl_wx)
    RelativeLayout rl_wx;
    @Bind(R.id.tv_wx)
    TextView tv_wx;

    /**
     * Private preference file named roomesetting. It holds the phoneNumber and passWord that the
     * bind requests read and the values that logout clears. editor is created once in onCreate and
     * reused for every write.
     */
    private SharedPreferences roomesetting;
    private SharedPreferences.Editor editor;

    /**
     * initView overwrites this with the version name from RoomeConstants, so the initial literal
     * is never displayed.
     */
    private String mVersion = "5.9.6";

    //false：还未绑定账号；true：已绑定账号
    private boolean isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        // EventBus rejects a second registration of the same subscriber, so the check avoids that;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        editor = roomesetting.edit();

        // The wx row is shown only when the language is zh and either the isWeixinAvilible check
        // passes or HOST equals one of two fixed server addresses. Every other case hides it.
        if (RoomeConstants.LANGUAGE.equals("zh")){
            if (AppInstalledUtil.isWeixinAvilible(this) || "http://api-0.appserver.example/rmf-web/".equals(RoomeConstants.HOST) || "http://api-test.appserver.example:8080/rmf-web/".equals(RoomeConstants.HOST))
                ll_wx.setVisibility(View.VISIBLE);
            else {
                ll_wx.setVisibility(View.GONE);
            }
        }else{
            ll_wx.setVisibility(View.GONE);
        }
        // checkBind runs before initView and shows loading while the bind state is fetched. Until
        // it answers, isBind is false, so a tap on the wx row starts the login flow.
        checkBind();
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.setting);
        // The about row depends on a global flag. When the row is hidden, its listener is still
        // set but cannot be tapped.
        rl_about.setVisibility(RoomeConstants.getIsShowBuyAndHelp() ? View.VISIBLE : View.GONE);

        rl_safe.setOnClickListener(this);
        rl_updates.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_wx.setOnClickListener(this);

        mVersion = RoomeConstants.getVersionName(getApplicationContext());

        tv_updates.setText("" + mVersion);

        tv_login_out.setOnClickListener(this);

        setTest();
    }

    /**
     * Wires the test panel: three pairs of buttons step their counter text by one, and btn_sure
     * turns the counters into a timestamp. Every handler parses the current text as an integer, so
     * these TextViews must start with numeric text.
     */
    private void setTest(){
        btn_days_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is the only state, read back on every tap. For example, 3
                // becomes 4.
                int a = Integer.parseInt(tv_days.getText().toString())+1;
                tv_days.setText(""+a);
            }
        });
        btn_days_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no lower bound, so the value can go below zero. For example, 0 becomes
                // -1.
                int a = Integer.parseInt(tv_days.getText().toString())-1;
                tv_days.setText(""+a);
            }
        });
        btn_repeat_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(tv_repeat.getText().toString())+1;
                tv_repeat.setText(""+a);
            }
        });
        btn_repeat_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(tv_repeat.getText().toString())-1;
                tv_repeat.setText(""+a);
            }
        });
        btn_h_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(tv_h.getText().toString())+1;
                tv_h.setText(""+a);
            }
        });
        btn_h_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a = Integer.parseInt(tv_h.getText().toString())-1;
                tv_h.setText(""+a);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // repeatType is passed unchanged to LongUtil.getNextTimeStamp.
                int repeatType = Integer.parseInt(tv_repeat.getText().toString());
                long time = System.currentTimeMillis()/1000;
                // Adds the hour and day offsets in seconds. With tv_h at 2 and tv_days at 1, the
                // offset is 2*3600 + 1*86400 = 93600 seconds past the current epoch second.
                time = time+(Integer.parseInt(tv_h.getText().toString())*60*60)+(Integer.parseInt(tv_days.getText().toString())*24*60*60);
                time = LongUtil.getNextTimeStamp(repeatType,time);
                // The adjustment is done in seconds. Only afterwards is the value multiplied by
                // 1000 into milliseconds, the unit passed to StringUtil.getDate.
                time = time*1000;
                tv_time.setText(""+StringUtil.getDate(SettingsActivity.this,time,3));
            }
        });
    }

    /**
     * Test-panel views are bound like the fields above, even though they are declared after
     * setTest.
     */
    @Bind(R.id.btn_days_jia)
    Button btn_days_jia;
    @Bind(R.id.tv_days)
    TextView tv_days;
    @Bind(R.id.btn_days_jian)
    Button btn_days_jian;

    @Bind(R.id.btn_repeat_jia)
    Button btn_repeat_jia;
    @Bind(R.id.tv_repeat)
    TextView tv_repeat;
    @Bind(R.id.btn_repeat_jian)
    Button btn_repeat_jian;

    @Bind(R.id.btn_h_jia)
    Button btn_h_jia;
    @Bind(R.id.tv_h)
    TextView tv_h;
    @Bind(R.id.btn_h_jian)
    Button btn_h_jian;

    @Bind(R.id.btn_sure)
    Button btn_sure;
    @Bind(R.id.tv_time)
    TextView tv_time;



    @Override
    public void onClick(View v) {
        // Dispatches by view id. The anonymous test-panel listeners are separate and never reach
        // this method.
        switch (v.getId()) {
            case R.id.rl_about://关于与帮助
                startActivity(new Intent(this, AboutHomiActivity.class));
                break;
            case R.id.rl_safe:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_updates:
                // Sends the current version name to the server, whose reply says whether a newer
                // build exists.
                RoomeCommand.checkAndroidVersion("" + RoomeConstants.getVersionName(getApplicationContext()), new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                        // The update dialog is built on the UI thread through runOnUiThread. The
                        // no-update case only shows a toast.
                        if (updateVersionModelLBModel.data.getHasNewVersion())
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(updateVersionModelLBModel.data);
                                }
                            });
                        else {
                            showToast(getResources().getString(R.string.version_new1));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsgs) {
                        super.onFailure(errorMsgs);
                        showToast(errorMsgs);
                    }
                });
                break;
            case R.id.rl_wx:
                // isBind is true only after checkBind or a successful bindAccount reported it.
                // Tapping then asks for confirmation before unbinding.
                if (isBind) {//已经绑定了解绑
                    showUnBindDialog();
                } else {//未绑定去绑定
                    // The listener is set on the shared TVSUtil instance before wxLogin starts, so
                    // the result is delivered to this activity.
                    final TVSUtil tvsUtil = TVSUtil.getInstance(getApplicationContext());
                    tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {
                        @Override
                        public void onSuccess(int cmdID, CommOpInfo info) {
                            // Only a success with command id 8 whose state matches the tag passed
                            // to wxLogin below goes on, and its union id is then sent through
                            // loginByWxCode. Errors and cancels are ignored.
                            if(cmdID == 8 && "roome_wx_login".equals(tvsUtil.getState())){
                                loginByWxCode(1,tvsUtil.getUnionID());
                            }
                        }

                        @Override
                        public void onError(int errorCode, CommOpInfo info) {

                        }

                        @Override
                        public void onCancel(int cmdID) {

                        }

                        @Override
                        public void onSuccess(int cmdID, TxCloudAlarmData data) {

                        }
                    });
                    tvsUtil.wxLogin("roome_wx_login");

                }
                break;
            case R.id.tv_login_out:
                // Logout is confirmed in a dialog first. The right button dismisses the dialog and
                // starts the request.
                final TipDialog tip_dialog = new TipDialog(this);
                tip_dialog.setmTitle(getResources().getString(R.string.login_out));
                tip_dialog.setmTipStr(getResources().getString(R.string.login_out_tip));
                tip_dialog.setmBottomRightStr(getResources().getString(R.string.login_out_sure));
                tip_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog.dismiss();
                        //退出登录,成功删除本地全部数据，退出到登录页面
                        if (isLoading){
                            return;
                        }
                        showLoading();
                        logout();
                    }
                });
                tip_dialog.show();
                break;
        }
    }

    /**
     * Asks the server to end the session. Local data is cleared only on success, so a failure
     * leaves the stored values in place and just shows the error.
     */
    public void logout(){
        RoomeCommand.j_spring_security_logout(new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> objectLBModel) {
                onlyClearLoading();
                // Clears the stored password and union id but keeps phoneNumber. commit writes
                // synchronously, before the activity finishes.
                editor.putString("passWord", "");
                editor.putString("unionId","");
                editor.commit();
                // The token and every CachePrefs key are removed as well. Then result code 10001
                // is returned to the caller and the screen closes.
                TVSUtil.getInstance(getApplicationContext()).clearToken();
                CachePrefs.getInstance(SettingsActivity.this).removeAllKey();
                setResult(10001, new Intent());
                finish();
            }

            @Override
            public void onFailure(String errorMsgs) {
                super.onFailure(errorMsgs);
                onlyClearLoading();
                showToast(errorMsgs);
            }
        });
    }

    /**
     * Shows the release notes left-aligned. The confirm button opens the download address from the
     * model with an ACTION_VIEW intent, so whichever app handles that address does the download.
     */
    private void showUpdateDialog(UpdateVersionModel model) {
        final String downurl = model.getDownUrl();
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.updates));
        tip_dialog.setmTipStr(model.getDescrip());
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.version_update_now));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();

                Uri uri = Uri.parse(downurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        tip_dialog.show();
    }


    /**
     * Fetches whether the account is already bound. The UI update runs on the UI thread and clears
     * loading. isBind is only set to true here and is never reset.
     */
    private void checkBind() {
        showLoading();
        RoomeCommand.checkBind(new LBCallBack<LBModel<Boolean>>() {
            @Override
            public void onSuccess(final LBModel<Boolean> bindResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bindResult.data) {//已绑定
                            tv_wx.setText(R.string.bound);
                            isBind = true;
                        } else {//未绑定
                            tv_wx.setText(R.string.binding_now);
                        }
                        onlyClearLoading();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsgs) {
                super.onFailure(errorMsgs);
                onlyClearLoading();
                showToast(errorMsgs);
            }
        });
    }

    /**
     * Confirmation step before unBind. unBind is called before the dialog is dismissed, and its
     * own showLoading covers the request.
     */
    private void showUnBindDialog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setmTitle(getResources().getString(R.string.tip));
        dialog.setmTipStr(getResources().getString(R.string.wx_login_change_tip));
        dialog.setmTipGravity(Gravity.LEFT);
        dialog.setmBottomRightStr(getResources().getString(R.string.del_zb_device));
        dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBind();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Unbinds on the server, and on success unbinds all devices through TVSUtil and calls logout,
     * so a successful unbind always ends the session. logout's callbacks clear the loading started
     * here.
     */
    private void unBind() {
        showLoading();
        RoomeCommand.unBind(new LBCallBack<LBModel<Boolean>>() {
            @Override
            public void onSuccess(LBModel<Boolean> objectLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //下架全部设备
                        TVSUtil.getInstance(SettingsActivity.this).unbindAllDevice();
                        logout();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsgs) {
                super.onFailure(errorMsgs);
                onlyClearLoading();
                showToast(errorMsgs);
            }
        });
    }

    /**
     * Runs on the main thread. Only events whose state is roome_wx_bind are handled, and only the
     * first message element is used as the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if ("roome_wx_bind".equals(event.state)) {
            getTokenByWxCode(event.type, event.message[0]);
        }
    }

    /**
     * Only type 1 is handled; any other type does nothing. The code is exchanged on the server.
     * Callback 1 binds the returned union id to the account, using the phone number and password
     * saved in roomesetting. Callback 2 means the id is already bound elsewhere and only shows a
     * toast. Other values are ignored.
     */
    public void getTokenByWxCode(int type, String data) {
        switch (type) {
            case 1:
                showLoading();
                RoomeCommand.getTokenByWxCode(data, new LBCallBack<LBModel<LoginWxModel>>() {
                    @Override
                    public void onSuccess(LBModel<LoginWxModel> loginWxModel) {
                        onlyClearLoading();
                        LoginWxModel model = loginWxModel.data;
                        switch (model.getCallback()) {
                            case 1://绑定当前账号
                                // Missing preference keys fall back to empty strings, which are
                                // still sent.
                                RoomeCommand.bindAccount(roomesetting.getString("phoneNumber", ""),
                                        roomesetting.getString("passWord", ""), model.getUnionId(),
                                        new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(final LBModel<String> stringLBModel) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tv_wx.setText(R.string.bound);
                                                        isBind = true;
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String errorMsgs) {
                                                super.onFailure(errorMsgs);
                                                // An empty error message skips both the toast and
                                                // the loading reset.
                                                if (!errorMsgs.equals("")){
                                                    onlyClearLoading();
                                                    showToast(errorMsgs);
                                                }
                                            }
                                        });
                                break;
                            case 2://这个微信已绑定其他账号
                                showToast(getResources().getString(R.string.wx_binded));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String errorMsgs) {
                        super.onFailure(errorMsgs);
                        onlyClearLoading();
                        showToast(errorMsgs);
                    }
                });
                break;
        }
    }

    /**
     * Same flow as getTokenByWxCode, but started from the TVSUtil listener and using the
     * loginByWxCode request. A successful bind updates tv_wx and isBind on the UI thread.
     */
    public void loginByWxCode(int type, String data) {
        switch (type) {
            case 1:
                showLoading();
                RoomeCommand.loginByWxCode(data, new LBCallBack<LBModel<LoginWxModel>>() {
                    @Override
                    public void onSuccess(LBModel<LoginWxModel> loginWxModel) {
                        onlyClearLoading();
                        LoginWxModel model = loginWxModel.data;
                        switch (model.getCallback()) {
                            case 1://绑定当前账号
                                RoomeCommand.bindAccount(roomesetting.getString("phoneNumber", ""),
                                        roomesetting.getString("passWord", ""), model.getUnionId(),
                                        new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(final LBModel<String> stringLBModel) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tv_wx.setText(R.string.bound);
                                                        isBind = true;
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String errorMsgs) {
                                                super.onFailure(errorMsgs);
                                                if (!errorMsgs.equals("")){
                                                    onlyClearLoading();
                                                    showToast(errorMsgs);
                                                }
                                            }
                                        });
                                break;
                            case 2://这个微信已绑定其他账号
                                showToast("微信已绑定其他账号");
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String errorMsgs) {
                        super.onFailure(errorMsgs);
                        onlyClearLoading();
                        showToast(errorMsgs);
                    }
                });
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering LoginEvent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
