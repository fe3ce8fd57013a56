/*
 * Changes the signed-in user's password: the complete button runs modifyPass, which checks the
 * fields locally before sending one request, and rl_left closes the screen.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

/**
 * 修改密码：旧密码、新密码、确认新密码。成功后把新密码存入 roomesetting（启动页自动登录用）并关闭。
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_old_psd;
    private EditText et_psd;
    private EditText et_psd_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_password);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.scr_change_password);
        et_old_psd = (EditText) findViewById(R.id.et_old_psd);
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
                modifyPass();
                break;
        }
    }

    private void modifyPass() {
        final String newPassword = et_psd.getText().toString();
        // The old and new passwords must both be non-empty; an empty confirmation is caught by the
        // equality check that follows, since it can't equal a non-empty new password.
        if (TextUtils.isEmpty(et_old_psd.getText()) || TextUtils.isEmpty(newPassword)) {
            showToast(getResources().getString(R.string.scr_password_null));
            return;
        }
        if (!newPassword.equals(et_psd_again.getText().toString())) {
            showToast(getResources().getString(R.string.scr_password_differ));
            return;
        }
        // A tap while a request is still loading sends nothing more.
        if (isLoading) {
            return;
        }
        showLoading();
        // The confirmation is sent to the server as well, although it already matched the new
        // password above.
        RoomeCommand.user_modifyPass(et_old_psd.getText().toString(), newPassword, et_psd_again.getText().toString(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // Stored under the same key that LoginActivity writes, so the saved login keeps
                // working with the new password.
                getSharedPreferences("roomesetting", Context.MODE_PRIVATE).edit()
                        .putString("passWord", newPassword).apply();
                showToast(getResources().getString(R.string.scr_password_changed));
                clearLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the screen stays open with the typed fields, so the user can correct
                // them.
                onlyClearLoading();
                showToast(msg);
            }
        });
    }
}
