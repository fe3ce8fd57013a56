/*
 * Collects a feedback message from the user and sends it, with a phone number and the chosen topic
 * label, through RoomeCommand.user_feedback. A tap on any of the four rows goes through onClick to
 * checkLabel, which leaves a single checkbox ticked. The checkbox listener and the text watcher
 * then keep btn_submit enabled or disabled. On submit, onClick turns the ticked boxes into a label
 * prefix and sends the request. The callback then either closes the screen or shows the error and
 * keeps the form.
 */
package com.belrovia.android.simpleroome;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

/**
 * Feedback form: the user picks one of four labels, types text and a phone number, and submits it
 * to the server. Submit is only enabled through the text watcher and the checkbox listener, so
 * all three inputs must be present.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields are package-private because FeedBackActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_1)
    RelativeLayout rl_1;
    @Bind(R.id.rl_2)
    RelativeLayout rl_2;
    @Bind(R.id.rl_3)
    RelativeLayout rl_3;
    @Bind(R.id.rl_4)
    RelativeLayout rl_4;
    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;
    @Bind(R.id.et_text)
    EditText et_text;
    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because initView dereferences every bound
        // field.
        setContentView(R.layout.act_feed_back);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.feedback);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        cb_1.setOnCheckedChangeListener(checkedChangeListener);
        cb_2.setOnCheckedChangeListener(checkedChangeListener);
        cb_3.setOnCheckedChangeListener(checkedChangeListener);
        cb_4.setOnCheckedChangeListener(checkedChangeListener);
        et_text.addTextChangedListener(editlistener);
        et_phone.addTextChangedListener(editlistener);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                checkLabel(1);
                break;
            case R.id.rl_2:
                checkLabel(2);
                break;
            case R.id.rl_3:
                checkLabel(3);
                break;
            case R.id.rl_4:
                checkLabel(4);
                break;
            case R.id.btn_submit:
                // Each ticked box appends its string followed by a percent sign. With only cb_3
                // ticked, label becomes the feedback_3 string plus "%", which is then prefixed to
                // the typed text.
                String label = "";
                if (cb_1.isChecked()) {
                    label = getResources().getString(R.string.feedback_1) + "%";
                }
                if (cb_2.isChecked()) {
                    label += getResources().getString(R.string.feedback_2) + "%";
                }
                if (cb_3.isChecked()) {
                    label += getResources().getString(R.string.feedback_3) + "%";
                }
                if (cb_4.isChecked()) {
                    label += getResources().getString(R.string.feedback_4) + "%";
                }
                if (isLoading) {
                    return;
                }
                showLoading();
                // The user id is read from RoomeConstants.mUserModel, which must already be set,
                // or this line throws before any request starts. The message sent is the label
                // prefix followed by the typed text.
                RoomeCommand.user_feedback(
                        RoomeConstants.mUserModel.userId,
                        et_phone.getText().toString(),
                        label + et_text.getText().toString(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                                // Concatenating with an empty string turns a null data value into
                                // the text "null" rather than handing null to showToast.
                                showToast("" + model.data);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                // On failure the activity stays open with the form intact, so the
                                // user can submit again once the loading state is cleared.
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Makes the four boxes act as one choice: for type 3, cb_3 ends ticked and the other three
     * unticked. Each setChecked that changes a box fires checkedChangeListener. Moving from 1 to 3
     * first unticks cb_1, which disables submit because no box is ticked. It then ticks cb_3,
     * which re-enables submit if both fields hold text.
     */
    private void checkLabel(int type) {
        cb_1.setChecked(type == 1);
        cb_2.setChecked(type == 2);
        cb_3.setChecked(type == 3);
        cb_4.setChecked(type == 4);
    }

    /**
     * Attached to cb_1..cb_4: ticking a label enables submit when both fields are filled, and
     * unticking the last one disables it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                if (et_text.getText().toString().length() > 0 && et_phone.getText().toString().length() > 0) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            } else {
                // Unticking never enables the button; while another box is still ticked, the
                // current enabled state is left as it was.
                if (!cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked() && !cb_4.isChecked()) {
                    btn_submit.setEnabled(false);
                }
            }
        }
    };

    /**
     * Shared by et_text and et_phone, so an edit in either field re-evaluates all three
     * conditions.
     */
    private TextWatcher editlistener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any character counts, so a field holding only spaces still passes the length check.
            if (et_text.getText().toString().length() > 0 && et_phone.getText().toString().length() > 0 &&
                    (cb_1.isChecked() || cb_2.isChecked() || cb_3.isChecked() || cb_4.isChecked())) {
                btn_submit.setEnabled(true);
            } else {
                btn_submit.setEnabled(false);
            }
        }
    };
}
