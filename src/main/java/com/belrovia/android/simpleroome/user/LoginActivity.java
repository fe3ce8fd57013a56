/*
 * Signs a user in and leads to MainActivity. A password login goes from the login button through
 * login(), which stores the number, the password and the returned unionId before toMain. A WeChat
 * login starts in onClick with a SendAuth request; the answer arrives as a LoginEvent in onEvent,
 * which either logs in by unionId through wxLogin or passes the WeChat data on to binding or
 * sign-up. The chosen data center is kept in useServerCountry, shown by setUseServer and changed
 * through UseServerCountryActivity's result. DelWatcher keeps the clear buttons and the login
 * button in step with the two inputs.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.LoginEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.model.UDLoginModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录：手机号或邮箱加密码。登录成功后保存 roomesetting 里的 phoneNumber、passWord、unionId
 * （启动页据此自动登录），然后进入 MainActivity；失败时显示服务器的错误信息。
 * 也可用微信登录：微信已绑定账号时直接登录，否则把微信绑到填好的账号（WechatLoginActivity）
 * 或去注册（RegisterAActivity）。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The screen registered on EventBus for the WeChat result; MainActivity unregisters it.
     */
    public static LoginActivity loginActivity;

    /**
     * Sent as the request's state and checked in onEvent, so LoginEvents that carry another state
     * are ignored.
     */
    private static final String WX_STATE = "roome_wx_login";

    @Bind(R.id.rl_root)
    RelativeLayout rl_root;
    @Bind(R.id.et_num)
    EditText et_num;
    @Bind(R.id.et_psd)
    EditText et_psd;
    @Bind(R.id.cb_psd)
    CheckBox cb_psd;
    @Bind(R.id.btn_login)
    Button btn_login;
    @Bind(R.id.tv_forget_psd)
    TextView tv_forget_psd;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_buy)
    TextView tv_buy;
    @Bind(R.id.tv_num_del)
    TextView tv_num_del;
    @Bind(R.id.tv_psd_del)
    TextView tv_psd_del;
    @Bind(R.id.iv_login_logo)
    ImageView iv_login_logo;
    @Bind(R.id.rl_use_server)
    RelativeLayout rl_use_server;
    @Bind(R.id.tv_use_server)
    TextView tv_use_server;
    @Bind(R.id.ll_wx_buy)
    LinearLayout ll_wx_buy;
    @Bind(R.id.rl_wx)
    RelativeLayout rl_wx;
    @Bind(R.id.iv_wechat)
    ImageView iv_wechat;

    /**
     * Holds the stored login; the stored number is read back from it to prefill the number field.
     */
    private SharedPreferences roomesetting;
    /**
     * A data-center code such as cn, kr, us, eu or other; it is never null once initView has run.
     */
    private String useServerCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        loginActivity = this;
        roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        initView();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    private void initView() {
        // The number is set before its watcher is added, so the watcher doesn't see it, and the
        // clear button's visibility is set by hand on the next lines.
        et_num.setText(roomesetting.getString("phoneNumber", ""));
        et_num.addTextChangedListener(new DelWatcher(tv_num_del, et_num));
        et_psd.addTextChangedListener(new DelWatcher(tv_psd_del, et_psd));
        tv_num_del.setVisibility(et_num.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Nothing is filled into the password here, so its clear button starts hidden.
        tv_psd_del.setVisibility(View.INVISIBLE);
        // With a remembered number but no password the button starts disabled; DelWatcher enables
        // it once both fields hold text.
        btn_login.setEnabled(et_num.length() > 0 && et_psd.length() > 0);
        ll_wx_buy.setVisibility(RoomeConstants.getIsShowBuyAndHelp() ? View.VISIBLE : View.GONE);

        useServerCountry = CommonPrefs.getInstance(this).getData_Center();
        if (useServerCountry == null) {
            // Without a stored choice the default follows RoomeConstants.COUNTRY: CN gives cn, KR
            // gives kr, and any other value, for example JP, gives us.
            useServerCountry = "CN".equals(RoomeConstants.COUNTRY) ? "cn" : "KR".equals(RoomeConstants.COUNTRY) ? "kr" : "us";
        }
        setUseServer();

        btn_login.setOnClickListener(this);
        cb_psd.setOnClickListener(this);
        tv_num_del.setOnClickListener(this);
        tv_psd_del.setOnClickListener(this);
        tv_forget_psd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        rl_use_server.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
    }

    private void setUseServer() {
        // A switch on a null String would throw; useServerCountry is never null here because
        // initView defaults it and onActivityResult only takes a non-null extra. Any unknown code,
        // us included, gets the default label.
        switch (useServerCountry) {
            case "other":
                tv_use_server.setText(R.string.use_server_country_other);
                break;
            case "kr":
                tv_use_server.setText(R.string.use_server_country_2);
                break;
            case "cn":
                tv_use_server.setText(R.string.use_server_country_1);
                break;
            case "eu":
                tv_use_server.setText(R.string.use_server_country_4);
                break;
            default:
                tv_use_server.setText(R.string.use_server_country_3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The number is trimmed but the password isn't, since spaces may belong to the
                // password.
                login(et_num.getText().toString().trim(), et_psd.getText().toString());
                break;
            case R.id.cb_psd:
                et_psd.setTransformationMethod(cb_psd.isChecked() ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end of the password after its transformation changes.
                et_psd.setSelection(et_psd.length());
                break;
            case R.id.tv_num_del:
                et_num.setText("");
                break;
            case R.id.tv_psd_del:
                et_psd.setText("");
                break;
            case R.id.tv_forget_psd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterAActivity.class));
                break;
            case R.id.rl_use_server:
                Intent intent = new Intent(this, UseServerCountryActivity.class);
                intent.putExtra("useservercountry", useServerCountry);
                // The answer comes back in onActivityResult, which checks only for result code 1
                // and a non-null extra.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_wx:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = WX_STATE;
                // Without a WeChat API object the tap does nothing.
                if (RoomeApplication.mWxApi != null) {
                    RoomeApplication.mWxApi.sendReq(req);
                }
                break;
        }
    }

    /**
     * The login request reports a failure twice: first with "" and then with the server's message
     * (or code), so only a non-empty message is shown.
     */
    private void login(final String phoneNumber, final String passWord) {
        // Empty input sends nothing; DelWatcher keeps the button disabled in that case anyway.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(passWord)) {
            return;
        }
        // A tap while a request is still loading is ignored.
        if (isLoading) {
            return;
        }
        showLoading();
        RoomeCommand.j_spring_security_check(phoneNumber, passWord, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
                // The request's data is stored as unionId, next to the number and the password
                // exactly as they were typed.
                roomesetting.edit()
                        .putString("phoneNumber", phoneNumber)
                        .putString("passWord", passWord)
                        .putString("unionId", result.data)
                        .apply();
                onlyClearLoading();
                toMain();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (!TextUtils.isEmpty(msg)) {
                    onlyClearLoading();
                    showToast(msg);
                }
            }

            @Override
            public void onFailureCode(int code, String msg) {
                super.onFailureCode(code, msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    private void toMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    /**
     * WeChat's answer to the sign-in asked for with rl_wx; message[0] is the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // The event must carry this screen's state and at least one element, the code in
        // message[0]; any other event is left alone.
        if (!WX_STATE.equals(event.state) || event.message == null || event.message.length == 0) {
            return;
        }
        showLoading();
        RoomeCommand.getTokenByWxCode(event.message[0], new LBCallBack<LBModel<LoginWxModel>>() {
            @Override
            public void onSuccess(LBModel<LoginWxModel> result) {
                final LoginWxModel model = result.data;
                // callback 2: this WeChat account is bound to a user, who is logged in by its id.
                if (model.getCallback() == 2) {
                    // Loading stays on here; wxLogin clears it when its own request ends.
                    wxLogin(model.getUnionId());
                    return;
                }
                // Any other callback value means that no user is bound to the WeChat account yet.
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent;
                        // With both a number and a password filled in, WeChat is bound to that
                        // account in WechatLoginActivity; if either is empty, a new account is
                        // started in RegisterAActivity.
                        if (et_num.length() > 0 && et_psd.length() > 0) {
                            intent = new Intent(LoginActivity.this, WechatLoginActivity.class);
                            intent.putExtra("phoneNumber", et_num.getText().toString().trim());
                            intent.putExtra("passWord", et_psd.getText().toString());
                        } else {
                            intent = new Intent(LoginActivity.this, RegisterAActivity.class);
                        }
                        // Both screens get the WeChat data under the key "loginWxModel", the same
                        // key RegisterBActivity reads.
                        intent.putExtra("loginWxModel", model);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    private void wxLogin(final String unionId) {
        RoomeCommand.udlogin(unionId, new LBCallBack<LBModel<UDLoginModel>>() {
            @Override
            public void onSuccess(LBModel<UDLoginModel> result) {
                // Only unionId is updated; the stored number and password stay as they were.
                roomesetting.edit().putString("unionId", unionId).apply();
                onlyClearLoading();
                toMain();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null && data.getStringExtra("useservercountry") != null) {
            useServerCountry = data.getStringExtra("useservercountry");
            setUseServer();
        }
    }

    @Override
    protected void onDestroy() {
        // An older instance destroyed after a newer one was created must not clear the newer one's
        // reference.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows an input's clear button while it holds text, and enables login when both hold text.
     */
    private class DelWatcher implements TextWatcher {
        private final View del;
        private final EditText et;

        DelWatcher(View del, EditText et) {
            this.del = del;
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each watcher updates only its own clear button, but it checks both inputs again for
            // the login button.
            del.setVisibility(et.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            btn_login.setEnabled(et_num.length() > 0 && et_psd.length() > 0);
        }
    }
}
