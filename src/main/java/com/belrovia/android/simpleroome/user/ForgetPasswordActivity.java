/*
 * Drives the password-reset screen. The user picks phone or email mode, asks for a verification
 * code, and then submits that code with a new password. initView attaches listeners that share two
 * pieces of state: the mode flag mRegisterType and the resend countdown remainSecond. A successful
 * code request calls startTimer, which runs a one-second countdown on timeHandler and keeps the
 * request button disabled until it ends. The text watcher and the focus listener work out from the
 * field contents and the countdown which buttons are enabled, and a successful reset closes the
 * screen one second later.
 */
package com.belrovia.android.simpleroome.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.hbb20.CountryCodePicker;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;

public class ForgetPasswordActivity extends BaseActivity {
    @Bind(R.id.sv_all)
    ScrollView sv_all;
    @Bind(R.id.et_num)
    EditText et_num;
    @Bind(R.id.et_psd)
    EditText et_psd;
    @Bind(R.id.et_verification_code)
    EditText et_verification_code;
    @Bind(R.id.cb_psd)
    CheckBox cb_psd;
    @Bind(R.id.btn_verification_code)
    Button btn_verification_code;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    @Bind(R.id.ccp)
    CountryCodePicker ccp;
    @Bind(R.id.tv_user_type)
    TextView tv_user_type;
    @Bind(R.id.rl_user_type)
    RelativeLayout rl_user_type;
    @Bind(R.id.countryCodeHolder)
    RelativeLayout countryCodeHolder;
    @Bind(R.id.textView_selectedCountry)
    TextView textView_selectedCountry;
    /**
     * Seconds left on the resend countdown. It holds 60 before any request and again right after
     * startTimer resets it, and it reaches 0 when the countdown runs out. The listeners take 60 or
     * any value up to 0 to mean that a new code may be requested.
     */
    private int remainSecond = 60;
    /**
     * timeHandler carries the countdown ticks and closeHandler the delayed finish. Both are built
     * without a looper argument, so they post to the thread that creates the activity.
     */
    private Handler timeHandler = new Handler();
    private Handler closeHandler = new Handler();

    /**
     * Changed only by the rl_user_type click handler. It decides which request the code button
     * sends and whether the country picker is shown.
     */
    private int mRegisterType = 0; // 0 phone 1 email

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_password);
        // initView uses the bound views right away, so they must already be bound to the layout
        // set on the line above.
        initView();

        // Sets the country picker's language from the app language code. Any code not listed here,
        // for example "it", falls through to English.
        switch (RoomeConstants.LANGUAGE) {
            case "zh":
                ccp.changeLanguage(CountryCodePicker.Language.CHINESE);
                break;
            case "en":
                ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
                break;
            case "jv":
                ccp.changeLanguage(CountryCodePicker.Language.JAVANESE);
                break;
            case "de":
                ccp.changeLanguage(CountryCodePicker.Language.GERMAN);
                break;
            case "fr":
                ccp.changeLanguage(CountryCodePicker.Language.FRENCH);
                break;
            case "ja":
                ccp.changeLanguage(CountryCodePicker.Language.JAPANESE);
                break;
            case "ru":
                ccp.changeLanguage(CountryCodePicker.Language.RUSSIAN);
                break;
            case "es":
                ccp.changeLanguage(CountryCodePicker.Language.SPANISH);
                break;
            default:
                ccp.changeLanguage(CountryCodePicker.Language.ENGLISH);
                break;

        }
    }

    private void initView() {

        countryCodeHolder.setBackground(getResources().getDrawable(R.drawable.btn_country_code_bg));
        textView_selectedCountry.setTextColor(getResources().getColorStateList(R.color.country_code));
        // The country is preset from RoomeConstants.COUNTRY. In phone mode the label shows the
        // email string, because it names the mode that a click on rl_user_type switches to.
        ccp.setCountryForNameCode(RoomeConstants.COUNTRY);
        ccp.setKeyboardAutoPopOnSearch(false);
        tv_user_type.setText(getResources().getString(R.string.user_email));
        cb_psd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Switches et_psd between two fixed input types depending on the checkbox. It then
                // puts the cursor back at the end of the text, since changing the input type can
                // move the selection.
                if (checked) {
                    et_psd.setInputType(144);
                } else {
                    et_psd.setInputType(129);
                }
                if (et_psd.getText() != null) {
                    et_psd.setSelection(et_psd.getText().toString().length());
                }
            }
        });

        // When the number field gains or loses focus, this may enable the code button; see
        // PhoneNumTest for the conditions.
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                PhoneNumTest();
            }
        });
        // All three fields share one watcher, so an edit in any of them re-checks both buttons.
        et_num.addTextChangedListener(editlistener);
        et_psd.addTextChangedListener(editlistener);
        et_verification_code.addTextChangedListener(editlistener);
        // Touching the password or code field scrolls the form toward its bottom, see
        // changeScrollView.
        et_psd.setOnTouchListener(touchlistener);
        et_verification_code.setOnTouchListener(touchlistener);
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone mode sends the picker's dialing code together with the typed number. Email
                // mode sends only the text of et_num.
                if(mRegisterType == 0) {
                    RoomeCommand.sendGetPassValidCode(ccp.getSelectedCountryCode(), et_num.getText().toString(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> bean) {
                            showToast(bean.data);
                            // startTimer changes the button and posts to timeHandler.
                            // runOnUiThread makes that run on the UI thread, whichever thread
                            // delivers this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startTimer();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String info) {
                            // On failure only the message is shown. The countdown is not started,
                            // so the button keeps its current state.
                            super.onFailure(info);
                            showToast(info);
                        }
                    });
                } else {
                    RoomeCommand.sendEmailGetPassValidCode(et_num.getText().toString(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> bean) {
                            showToast(bean.data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startTimer();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String info) {
                            super.onFailure(info);
                            showToast(info);
                        }
                    });
                }
            }
        });
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a code of exactly 6 characters (the length the server sends) is accepted.
                // The password must also pass StringUtil.isPsd and be 6 to 12 characters long.
                if (et_verification_code.getText().toString().length() != 6) {
                    showToast(getResources().getString(R.string.code_rule_2));
                } else if (StringUtil.isPsd(et_psd.getText().toString())
                        && et_psd.getText().toString().length() <= 12 && et_psd.getText().toString().length() >= 6) {
                    // The new password is passed in both the second and the third argument
                    // position.
                    RoomeCommand.updatePass(et_verification_code.getText().toString(), et_psd.getText().toString(), et_psd.getText().toString(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> bean) {

                            // The finish is posted before the toast is shown. It runs one second
                            // later, so the success message appears before the screen closes.
                            closeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            showToast(bean.data);
                        }

                        @Override
                        public void onFailure(String info) {
                            super.onFailure(info);
                            showToast(info);
                        }
                    });
                } else {
                    showToast(getResources().getString(R.string.passcode_rule));
                }
            }
        });
        rl_user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the mode. Clearing et_num makes the watcher run with an empty field,
                // which disables the code button until the user types again. Email mode hides the
                // picker and switches the keyboard to email input.
                if(mRegisterType == 0) {
                    mRegisterType = 1;
                    tv_user_type.setText(getResources().getString(R.string.user_phone));
                    ccp.setVisibility(View.GONE);
                    et_num.setHint(getResources().getString(R.string.enter_email));
                    et_num.setText("");
                    et_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else {
                    // Back to phone mode: the picker is shown again and the field takes phone
                    // input.
                    mRegisterType = 0;
                    tv_user_type.setText(getResources().getString(R.string.user_email));
                    ccp.setVisibility(View.VISIBLE);
                    et_num.setHint(getResources().getString(R.string.enter_phone_number));
                    et_num.setText("");
                    et_num.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }
        });

    }

    private TextWatcher editlistener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The code button is enabled only when et_num has text and no countdown is running.
            // For example, with text present and remainSecond at 30, it stays disabled.
            PhoneNumTest();
            if( mRegisterType == 0) {
                if (et_num.getText().toString().length() > 0 && (remainSecond <= 0 || remainSecond == 60)) {
                    btn_verification_code.setEnabled(true);
                } else {
                    btn_verification_code.setEnabled(false);
                }
            } else {
                if (et_num.getText().toString().length() > 0 && (remainSecond <= 0 || remainSecond == 60)) {
                    btn_verification_code.setEnabled(true);
                } else {
                    btn_verification_code.setEnabled(false);
                }
            }
            // The complete button only checks that all three fields are non-empty. The length and
            // format rules are applied when it is clicked.
            if (et_num.getText().toString().length() > 0 && et_psd.getText().toString().length() > 0 && et_verification_code.getText().toString().length() > 0) {
                btn_complete.setEnabled(true);
            } else {
                btn_complete.setEnabled(false);
            }
        }
    };

    /**
     * Unlike the watcher, this only ever enables the button and never disables it. It acts only
     * once et_num has lost focus and holds text, and no countdown is running.
     */
    private void PhoneNumTest() {
        if (et_num.getText().toString().length() > 0 && !et_num.hasFocus()) {
            if(mRegisterType == 0) {
                if (remainSecond <= 0 || remainSecond == 60) {
                    btn_verification_code.setEnabled(true);
                }
            } else {
                if (remainSecond <= 0 || remainSecond == 60) {
                    btn_verification_code.setEnabled(true);
                }
            }
        }
    }

    private View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            changeScrollView();
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places the cursor as usual.
            return false;
        }
    };

    private void changeScrollView() {
        // The 300 ms delay gives the layout time to settle, for example after the keyboard opens,
        // before scrolling. ScrollView clamps the offset, so asking for the view's height scrolls
        // as far down as the content allows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_all.scrollTo(0, sv_all.getHeight());
            }
        }, 300);
    }

    private String getCountryCode() {
        // Returns the same dialing code that the phone-mode request sends.
        return ccp.getSelectedCountryCode();
    }

    private void startTimer() {
        // Resets the counter and disables the button. The first tick is scheduled one second later
        // and then reposts itself.
        remainSecond = 60;
        btn_verification_code.setEnabled(false);
        timeHandler.postDelayed(runnable, 1000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one second off and shows it on the button. Starting from 60, the
            // 60th tick reaches 0 and still reposts. The 61st tick finds 0, restores the original
            // label and stops posting.
            if (remainSecond > 0) {
                remainSecond--;
                btn_verification_code.setText(remainSecond + getResources().getString(R.string.s_can_resend));
                timeHandler.postDelayed(this, 1000);
            } else {
                btn_verification_code.setText(getResources().getString(R.string.get_verification_code));
                // The button is re-enabled only if a number or email is present. Otherwise the
                // watcher enables it once the user types.
                if (et_num.getText().toString().length() > 0) {
                    btn_verification_code.setEnabled(true);
                }
            }
        }
    };
}
