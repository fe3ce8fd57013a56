/*
 * Runs the first registration step, where a user enters a phone number with a country code from
 * CountryCodePicker, or an email address, and asks for a verification code. onCreate reads the
 * launch extras and the "roomesetting" preferences, then calls initView, which wires the
 * listeners. Unless type is 1, initView also asks the server which data center to use; that
 * answer, or a fallback chosen from RoomeConstants.COUNTRY, sets the shared RoomeConstants.HOST
 * and is saved. The next button sends the code request for the mode held in mRegisterType. On
 * success it hands the entered value and choices to VerificationCodeActivity and closes this
 * screen.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hbb20.CountryCodePicker;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WebActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;

public class RegisterAActivity extends BaseActivity {

    @Bind(R.id.ll_user_terms)
    LinearLayout ll_user_terms;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ccp)
    CountryCodePicker ccp;
    @Bind(R.id.et_num)
    EditText et_num;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.ll_chang_type)
    LinearLayout ll_chang_type;
    @Bind(R.id.tv_register_type)
    TextView tv_register_type;
    @Bind(R.id.rl_use_server)
    RelativeLayout rl_use_server;
    @Bind(R.id.tv_use_server)
    TextView tv_use_server;
    @Bind(R.id.countryCodeHolder)
    RelativeLayout countryCodeHolder;
    @Bind(R.id.textView_selectedCountry)
    TextView textView_selectedCountry;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_right)
    TextView tv_right;

    private int remainSecond = 60;
    private Handler timeHandler = new Handler();
    /**
     * 0 means phone mode and 1 means email mode; ll_chang_type toggles it. It decides which
     * request btn_next sends and is forwarded as "registerType".
     */
    private int mRegisterType = 0;
    private SharedPreferences roomesetting;
    SharedPreferences.Editor editor;
    /**
     * Data-center key: "cn", "kr" or "us" from initUseSerVer or setDefaultHost, or whatever
     * UseServerCountryActivity returns. It drives the label in setUseSerVer and is forwarded to
     * the next screen.
     */
    private String useServerCountry;
    private LoginWxModel loginWxModel;
    /**
     * Launch extra "type", defaulting to 0. A value of 1 hides the server row and skips the
     * data-center lookup entirely.
     */
    int type;
    /**
     * Launch extra "from", defaulting to 0. A value of 1 hides the back icon and tv_right; the
     * value is forwarded to VerificationCodeActivity.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_a);
        type = getIntent().getIntExtra("type", 0);
        from = getIntent().getIntExtra("from", 0);
        // Null when the caller sent no such extra; it is only passed on unchanged in either
        // success path.
        loginWxModel = getIntent().getParcelableExtra("loginWxModel");
        roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        // A single editor serves both host-saving paths, each of which ends with apply.
        editor = roomesetting.edit();
        // initView sets ccp's country from RoomeConstants.COUNTRY before the language switch below
        // changes its display language.
        initView();
        // Maps the app language code to the picker's language. A code not listed, such as "it",
        // falls back to English exactly as "en" does.
        switch (RoomeConstants.LANGUAGE) {
            case "zh":
                ccp.changeLanguage(CountryCodePicker.Language.CHINESE);
                break;
            case "de":
                ccp.changeLanguage(CountryCodePicker.Language.GERMAN);
                break;
            case "en":
                ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
                break;
            case "jv":
                ccp.changeLanguage(CountryCodePicker.Language.JAVANESE);
                break;
            case "es":
                ccp.changeLanguage(CountryCodePicker.Language.SPANISH);
                break;
            case "fr":
                ccp.changeLanguage(CountryCodePicker.Language.FRENCH);
                break;
            case "ru":
                ccp.changeLanguage(CountryCodePicker.Language.RUSSIAN);
                break;
            case "ja":
                ccp.changeLanguage(CountryCodePicker.Language.JAPANESE);
                break;
            default:
                ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
                break;
        }
    }

    private void initView() {
        if (type == 1) {
            rl_use_server.setVisibility(View.GONE);
        } else {
            initUseSerVer();
        }
        if (from == 1) {
            iv_back.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            // Pressing tv_right returns result code 10001 to the caller and closes this screen.
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(10001);
                    finish();
                }
            });
        }
        countryCodeHolder.setBackground(getResources().getDrawable(R.drawable.btn_country_code_bg));
        textView_selectedCountry.setTextColor(getResources().getColorStateList(R.color.country_code));
        // Starts the picker on the same RoomeConstants.COUNTRY value that initUseSerVer uses to
        // choose the default server.
        ccp.setCountryForNameCode(RoomeConstants.COUNTRY);
        ccp.setKeyboardAutoPopOnSearch(false);
        // editlistener enables btn_next only while the field holds text.
        et_num.addTextChangedListener(editlistener);
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PhoneNumTest();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while isLoading is true does nothing. Otherwise showLoading runs, and each
                // callback below calls onlyClearLoading so that the button works again.
                if (isLoading) {
                    return;
                } else {
                    showLoading();
                }
                if (mRegisterType == 0) {
                    // Phone mode sends the picker's selected dialing code together with the raw
                    // field text; the text is not checked here first.
                    RoomeCommand.sendPhoneNum(ccp.getSelectedCountryCode(), et_num.getText().toString(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            showToast(model.data);
                            Intent intent = new Intent(RegisterAActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("useservercountry", useServerCountry);
                            intent.putExtra("phoneNumber", et_num.getText().toString());
                            intent.putExtra("countryCode", ccp.getSelectedCountryCode());
                            intent.putExtra("registerType", mRegisterType);
                            // codetype is 0 in both branches.
                            intent.putExtra("codetype", 0);
                            intent.putExtra("from", from);
                            intent.putExtra("loginWxModel", loginWxModel);
                            // Loading is cleared before the next screen starts. finish removes
                            // this one, so pressing back from verification does not return here.
                            onlyClearLoading();
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            onlyClearLoading();
                            showToast(message);
                        }
                    });
                } else {
                    // Email mode passes the address with no country code; "from" and loginWxModel
                    // go on as in phone mode.
                    RoomeCommand.sendEmailValicode(et_num.getText().toString(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            showToast(model.data);
                            Intent intent = new Intent(RegisterAActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("useservercountry", useServerCountry);
                            intent.putExtra("phoneNumber", et_num.getText().toString());
                            intent.putExtra("registerType", mRegisterType);
                            intent.putExtra("codetype", 0);
                            intent.putExtra("from", from);
                            intent.putExtra("loginWxModel", loginWxModel);
                            onlyClearLoading();
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            onlyClearLoading();
                            showToast(message);
                        }
                    });
                }
            }
        });

        ll_user_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in WebActivity, taking both the title and the URL from
                // string resources.
                Intent intent = new Intent(RegisterAActivity.this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_title));
                intent.putExtra("url", getResources().getString(R.string.user_terms));
                startActivity(intent);
            }
        });
        ll_chang_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each switch clears the field, which through editlistener disables btn_next. The
                // labels swap so tv_register_type always names the other mode; in phone mode, for
                // example, it offers email.
                if (mRegisterType == 0) {
                    mRegisterType = 1;
                    tv_register_type.setText(getResources().getString(R.string.register_phone));
                    tv_title.setText(getResources().getString(R.string.register_email));
                    ccp.setVisibility(View.GONE);
                    et_num.setHint(getResources().getString(R.string.enter_email));
                    et_num.setText("");
                    // Email mode uses the email-address keyboard; phone mode below goes back to
                    // the phone keypad.
                    et_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else {
                    mRegisterType = 0;
                    tv_register_type.setText(getResources().getString(R.string.register_email));
                    tv_title.setText(getResources().getString(R.string.register_phone));
                    ccp.setVisibility(View.VISIBLE);
                    et_num.setHint(getResources().getString(R.string.enter_phone_number));
                    et_num.setText("");
                    et_num.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }
        });
    }

    private void initUseSerVer() {
        // Picks the requested data center from the app country: "CN" gives "cn", "KR" gives "kr",
        // and any other country, such as "DE", gives "us".
        switch (RoomeConstants.COUNTRY) {
            case "CN":
                useServerCountry = "cn";
                break;
            case "KR":
                useServerCountry = "kr";
                break;
            default:
                useServerCountry = "us";
                break;
        }
        // Asynchronous request. Each callback hops to the UI thread through runOnUiThread because
        // it updates tv_use_server.
        RoomeCommand.getDataCenter(useServerCountry, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty answer takes the same fallback as onFailure.
                        if (stringLBModel.data != null && !"".equals(stringLBModel.data)) {
                            // The returned code both yields the host through getHOST and is stored
                            // as the country code. The host is then saved as "roomeHost" in the
                            // "roomesetting" preferences.
                            RoomeConstants.HOST = RoomeConstants.getHOST(stringLBModel.data);
                            CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code(stringLBModel.data);
                            CommonPrefs.getInstance(RoomeApplication.GetContext()).setData_Center(useServerCountry);
                            setUseSerVer();
                            editor.putString("roomeHost", RoomeConstants.HOST);
                            editor.apply();
                        } else {
                            setDefaultHost();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDefaultHost();
                    }
                });
            }
        });
        // This listener is only attached when type is not 1, with request code 1; the result comes
        // back in onActivityResult.
        rl_use_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterAActivity.this, UseServerCountryActivity.class);
                intent.putExtra("useservercountry", useServerCountry);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Fallback when the lookup fails or returns nothing. It chooses by country a fixed code string
     * for getHOST and for the stored country code; "KR", for example, gives "82" and "kr". It then
     * stores the data center, updates the label and saves the host, matching the success path.
     */
    private void setDefaultHost() {
        switch (RoomeConstants.COUNTRY) {
            case "CN":
                RoomeConstants.HOST = RoomeConstants.getHOST("0");
                useServerCountry = "cn";
                CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code("0");
                break;
            case "KR":
                RoomeConstants.HOST = RoomeConstants.getHOST("82");
                useServerCountry = "kr";
                CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code("82");
                break;
            default:
                RoomeConstants.HOST = RoomeConstants.getHOST("1");
                useServerCountry = "us";
                CommonPrefs.getInstance(RoomeApplication.GetContext()).setCountry_Code("1");
                break;
        }
        CommonPrefs.getInstance(RoomeApplication.GetContext()).setData_Center(useServerCountry);
        setUseSerVer();
        editor.putString("roomeHost", RoomeConstants.HOST);
        editor.apply();
    }

    private void setUseSerVer() {
        // Maps the key to its label. Any key not listed shows the same label as "us".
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
            case "us":
                tv_use_server.setText(R.string.use_server_country_3);
                break;
            default:
                tv_use_server.setText(R.string.use_server_country_3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent leaves the current choice untouched.
        if (data == null) {
            return;
        }
        // Only result code 1 is used, and requestCode is not checked. The new key changes the
        // label and the value forwarded later; HOST and the stored preferences are not changed
        // here.
        if (resultCode == 1) {
            useServerCountry = data.getStringExtra("useservercountry");
            setUseSerVer();
        }
    }

    /**
     * Keeps btn_next in step with whether et_num has any text.
     */
    private TextWatcher editlistener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length alone decides: a single space enables the button, while the cleared field
            // after a mode switch disables it.
            if (et_num.getText().toString().length() > 0) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
            }
        }
    };

    /**
     * Called from et_num's focus listener each time the field gains or loses focus.
     */
    private void PhoneNumTest() {

    }
}
