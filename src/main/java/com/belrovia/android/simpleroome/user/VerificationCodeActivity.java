/*
 * Collects the verification code sent to a phone number or email address, and moves on to
 * registration once the code checks out. onCreate reads the address, region, register and code
 * types, and pass-through data from the intent. initView then sizes the pin boxes and wires two
 * listeners, and startTimer begins a countdown. When the Pinview reports entered data for code
 * type 0, the code is checked with the server; on success, RegisterBActivity starts with the
 * region, phone number, from and loginWxModel forwarded. The resend link, revealed when the
 * countdown ends, requests a new code and restarts the countdown.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.Pinview;

public class VerificationCodeActivity extends BaseActivity {

    @Bind(R.id.pinview)
    Pinview pinview;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_verification_code)
    TextView tv_verification_code;

    @Bind(R.id.tv_resend)
    TextView tv_resend;

    /**
     * Holds the phone number for register type 0 and the email address otherwise, and is sent to
     * sendPhoneNum or sendEmailValicode accordingly. It must not be null, because the timer's last
     * tick reads its length.
     */
    private String phoneNumber;
    private String countryCode;
    private LoginWxModel loginWxModel;
    //注册类型：0：手机号注册 1：Email注册
    private int mRegisterType = 0;

    //验证码类型：0：注册验证码
    private int mVerificationCodetype = 0;
    private int from;

    private String useServerCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verification_code);

        useServerCountry = getIntent().getStringExtra("useservercountry");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        mRegisterType = getIntent().getIntExtra("registerType",0);
        mVerificationCodetype = getIntent().getIntExtra("codetype",0);
        from = getIntent().getIntExtra("from", 0);
        loginWxModel = getIntent().getParcelableExtra("loginWxModel");

        initView();
        startTimer();
    }

    private void initView(){
        if(mVerificationCodetype == 0){
            pinview.setPinLength(6);
        }else if(mVerificationCodetype == 0){
            pinview.setPinLength(4);
        }
        // Spreads the boxes across the screen. 42 dp per box plus 76 dp of other space is
        // converted to pixels and subtracted from the screen width, and the rest is split over the
        // gaps between boxes. With six boxes that is 328 dp; if it comes to 984 px on a 1080 px
        // screen, each of the 5 gaps is (1080 - 984) / 5 = 19 px after integer division.
        int intervalwidth = (UIUtil.getScreenWidth(this) - UIUtil.dip2px(this,(42*pinview.getPinLength() + 76)))/(pinview.getPinLength()  -1);
        pinview.setSplitWidth(intervalwidth);


        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // Entries made while a request is running are ignored. The loading state set next
                // is cleared by clearLoading after RegisterBActivity starts, or by
                // onlyClearLoading on failure.
                if(isLoading){
                    return;
                }
                showLoading();
                if(mVerificationCodetype == 0){
                    RoomeCommand.checkRegisteerValicode(pinview.getValue(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            Intent registerIntent = new Intent(VerificationCodeActivity.this,RegisterBActivity.class);
                            registerIntent.putExtra("useservercountry",useServerCountry);
                            registerIntent.putExtra("phoneNumber",phoneNumber);
                            registerIntent.putExtra("from", from);
                            registerIntent.putExtra("loginWxModel", loginWxModel);
                            startActivity(registerIntent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }else if(mVerificationCodetype == 0){

                }

            }
        });

        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while a request is loading does nothing; otherwise the resend link is
                // hidden until the restarted timer runs out again.
                if(isLoading){
                    return;
                }
                tv_resend.setVisibility(View.GONE);
                showLoading();
                startTimer();
                // Register type 0 resends by SMS using the country code and number. Any other type
                // treats phoneNumber as an email address.
                if(mRegisterType == 0){
                    RoomeCommand.sendPhoneNum(countryCode, phoneNumber, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            showToast(response.data);
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }else {
                    RoomeCommand.sendEmailValicode(phoneNumber, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            showToast(response.data);
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }

            }
        });

    }


    private void PhoneNumTest() {
        if (mRegisterType == 0) {
            if (remainSecond > 0 && remainSecond != 60) {
                return;
            }
            tv_verification_code.setEnabled(true);
        } else {
            if (remainSecond > 0 && remainSecond != 60) {
                return;
            }
            if (StringUtil.isEmail(phoneNumber)) tv_verification_code.setEnabled(true);
        }
    }

    /**
     * Restarts the countdown from 60. removeCallbacks drops any pending tick first, so a resend
     * during a running countdown does not leave two chains both decrementing remainSecond.
     */
    private void startTimer(){
        remainSecond = 60;
        tv_verification_code.setEnabled(false);
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 1000);
    }

   private int remainSecond = 60;
    /**
     * Created with the no-argument constructor when the activity is constructed. It therefore
     * posts to the main thread's looper, which lets the runnable update views.
     */
    private Handler timeHandler = new Handler();
    /**
     * Each run either counts down one second and reposts itself, or stops. Starting from 60, the
     * runs at 1 s through 60 s show 59 down to 0. The run at 61 s finds 0, shows the no-code text,
     * reveals the resend link and posts nothing more, so the chain ends until startTimer runs
     * again.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (remainSecond > 0) {
                remainSecond--;
                tv_verification_code.setText(String.format(getResources().getString(R.string.verification_code), remainSecond + ""));
                timeHandler.postDelayed(this, 1000);
            } else {
                tv_verification_code.setText(getResources().getString(R.string.no_received_code));
                tv_resend.setVisibility(View.VISIBLE);
                if (phoneNumber.length()> 0) {
                    tv_verification_code.setEnabled(true);
                }

            }
        }
    };
}
