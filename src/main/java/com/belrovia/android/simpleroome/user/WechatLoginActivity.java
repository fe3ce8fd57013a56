/*
 * Screen that shows the WeChat profile picture passed in its Intent and, when its button is
 * pressed, asks RoomeCommand.bindAccount to link the phone number and password from the same
 * Intent to that WeChat union id. A loading state is shown while the request runs. Success opens
 * MainActivity, and failure shows the error as a toast.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import de.hdodenhof.circleimageview.CircleImageView;

public class WechatLoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.civ_wx_head)
    CircleImageView civ_wx_head;
    @Bind(R.id.tv_wx_name)
    TextView tv_wx_name;
    @Bind(R.id.btn_wx_login)
    Button btn_wx_login;

    /**
     * Read from the launching Intent in onCreate. It must be present, since its picture URL and
     * union id are read without a null check.
     */
    private LoginWxModel loginWxModel;
    String phoneNumber;
    String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wx_login);

        loginWxModel = getIntent().getParcelableExtra("loginWxModel");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        passWord = getIntent().getStringExtra("passWord");
        btn_wx_login.setOnClickListener(this);
        // Loads the picture at its source size and caches both the original and the resized data
        // on disk. The user icon is shown while loading and also if loading fails.
        Glide.with(this).load(loginWxModel.getHeadimgurl())
                .crossFade()
                .error(R.mipmap.alarm_recording_usericon).placeholder(R.mipmap.alarm_recording_usericon)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(civ_wx_head);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_wx_login) {
            // Both callback paths end by removing the loading state; on success this happens after
            // MainActivity has been started.
            showLoading();
            RoomeCommand.bindAccount(phoneNumber, passWord, loginWxModel.getUnionId(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> stringLBModel) {
                    Intent intent = new Intent(WechatLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    clearLoading();
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    showToast(error);
                    onlyClearLoading();
                }
            });
        }
    }
}
