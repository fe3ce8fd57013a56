/*
 * Finishes sign-up by registering the account and then logging in with the same credentials.
 * register() checks the two password fields and sends the account to the data center in
 * useServerCountry. Its success calls login(), which stores the login and, when a WeChat model
 * came along, binds it before toMain. Loading stays on across the whole chain and is cleared
 * either by toMain or by a failure handler.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

/**
 * Last step of sign-up: the phone number (or email) was checked by VerificationCodeActivity, here
 * the password is chosen twice. The account is registered in the chosen data center, then logged
 * in as LoginActivity does (the login is saved in roomesetting); a WeChat account handed along in
 * "loginWxModel" is bound to the new account before MainActivity opens.
 */
public class RegisterBActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_psd;
    private EditText et_psd_again;

    /**
     * The account being registered, shown read-only in tv_num.
     */
    private String phoneNumber;
    /**
     * The data-center code from the "useservercountry" extra, passed as the first argument of
     * register.
     */
    private String useServerCountry;
    /**
     * Null unless sign-up started from a WeChat login; it decides whether login() binds an
     * account.
     */
    private LoginWxModel loginWxModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_b);
        useServerCountry = getIntent().getStringExtra("useservercountry");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        loginWxModel = getIntent().getParcelableExtra("loginWxModel");
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.scr_set_password);
        ((TextView) findViewById(R.id.tv_num)).setText(phoneNumber);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_psd_again = (EditText) findViewById(R.id.et_psd_again);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_complete:
                register();
                break;
        }
    }

    private void register() {
        final String password = et_psd.getText().toString();
        // Only the first field is checked for emptiness; an empty confirmation then fails the
        // equality check.
        if (TextUtils.isEmpty(password)) {
            showToast(getResources().getString(R.string.scr_password_null));
            return;
        }
        if (!password.equals(et_psd_again.getText().toString())) {
            showToast(getResources().getString(R.string.scr_password_differ));
            return;
        }
        // A tap while a request is still loading is ignored.
        if (isLoading) {
            return;
        }
        showLoading();
        // register(dataCenter, account, password, password again)
        RoomeCommand.register(useServerCountry, phoneNumber, password, et_psd_again.getText().toString(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // On success the new account is logged in with the number and the password just
                // chosen.
                login(password);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    private void login(final String password) {
        RoomeCommand.j_spring_security_check(phoneNumber, password, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
                SharedPreferences roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
                roomesetting.edit()
                        .putString("phoneNumber", phoneNumber)
                        .putString("passWord", password)
                        .putString("unionId", result.data)
                        .apply();
                // Without WeChat data there is nothing to bind.
                if (loginWxModel == null) {
                    toMain();
                    return;
                }
                // Binds the WeChat unionId to the new account, using the same number and password.
                RoomeCommand.bindAccount(phoneNumber, password, loginWxModel.getUnionId(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        toMain();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed bind only shows its message; the account already exists and is
                        // logged in, so MainActivity still opens.
                        super.onFailure(msg);
                        showToast(msg);
                        toMain();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The same double report as in LoginActivity: the first, empty message is skipped,
                // and only a non-empty one clears loading and is shown.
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
        onlyClearLoading();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so going back from MainActivity
        // can't return to the sign-up screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
