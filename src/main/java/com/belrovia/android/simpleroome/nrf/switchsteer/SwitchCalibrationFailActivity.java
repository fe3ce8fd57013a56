/*
 * Shows a calibration-failure screen whose texts depend on the two intent extras. onCreate reads
 * errorCode and calibrationType before it calls initView, so the branches there see the values the
 * caller passed. initView picks the top and tip texts from errorCode and the title from
 * calibrationType. A click on rl_right or btn_2 only finishes the screen, while the btn_1 branch
 * also sets result 10003 for the caller.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

public class SwitchCalibrationFailActivity extends BaseActivity implements View.OnClickListener {
    @Bind({R.id.btn_1})
    Button btn_1;
    @Bind({R.id.btn_2})
    Button btn_2;
    /**
     * Holds the intent extra, which defaults to 1. A value of 2 selects one title and any other
     * value selects the other.
     */
    private int calibrationType;
    /**
     * Holds the intent extra, which defaults to 0. Only 10005, 10006, 1 and 2 get their own texts.
     */
    private int errorCode;
    @Bind({R.id.rl_left})
    RelativeLayout rl_left;
    @Bind({R.id.rl_right})
    RelativeLayout rl_right;
    @Bind({R.id.tv_center})
    TextView tv_center;
    @Bind({R.id.tv_right})
    TextView tv_right;
    @Bind({R.id.tv_tip})
    TextView tv_tip;
    @Bind({R.id.tv_top})
    TextView tv_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_calibration_fail);
        this.errorCode = getIntent().getIntExtra("errorCode", 0);
        // initView dereferences the @Bind fields, so they must already be bound by the time this
        // runs after setContentView.
        this.calibrationType = getIntent().getIntExtra("calibrationType", 1);
        initView();
    }

    private void initView() {
        this.tv_right.setText(getText(R.string.logout));
        // The right title action is shown and the left one hidden.
        this.tv_right.setVisibility(View.VISIBLE);
        this.rl_right.setVisibility(View.VISIBLE);
        this.rl_left.setVisibility(View.GONE);
        // Only btn_2 and rl_right get this listener here, and onClick sends both of them to
        // finish.
        this.btn_2.setOnClickListener(this);
        this.rl_right.setOnClickListener(this);
        int errorCode = this.errorCode;
        // For example, errorCode 10006 sets top 7_9 and tip 7_10, while 1 keeps top 7_9 with tip
        // 7_11. An absent extra gives 0, which falls into the final else and leaves tv_top and
        // tv_tip as the layout set them.
        if (errorCode == 10005) {
            this.tv_center.setText(R.string.ble_switch_guide);
            this.tv_top.setText(R.string.high_steer_top_tip_7_7);
            this.tv_tip.setText(R.string.high_steer_top_tip_7_8);
        } else if (errorCode == 10006) {
            this.tv_center.setText(R.string.ble_switch_guide);
            this.tv_top.setText(R.string.high_steer_top_tip_7_9);
            this.tv_tip.setText(R.string.high_steer_top_tip_7_10);
        } else if (errorCode == 1) {
            this.tv_center.setText(R.string.ble_switch_guide);
            this.tv_top.setText(R.string.high_steer_top_tip_7_9);
            this.tv_tip.setText(R.string.high_steer_top_tip_7_11);
        } else if (errorCode == 2) {
            this.tv_center.setText(R.string.ble_switch_guide);
            this.tv_top.setText(R.string.high_steer_top_tip_7_5);
            this.tv_tip.setText(R.string.high_steer_top_tip_7_6);
        } else {
            this.tv_center.setText(R.string.high_steer_title_1);
        }
        // With no calibrationType extra the default of 1 goes to the else branch, which gives the
        // step2 title.
        if (this.calibrationType == 2) {
            this.tv_center.setText(R.string.switch_calibration_step1_btn2);
        } else {
            this.tv_center.setText(R.string.switch_calibration_step2_title);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // rl_right skips the switch and goes straight to finish. btn_2 breaks out of it and also
        // finishes. Any other id returns without doing anything.
        if (id != R.id.rl_right) {
            switch (id) {
                case R.id.btn_1:
                    // The result code is set before finish so the caller receives 10003 and not
                    // the default result.
                    setResult(10003);
                    finish();
                    return;
                case R.id.btn_2:
                    break;
                default:
                    return;
            }
        }
        finish();
    }
}
