/*
 * Walks the user through adding a switch in three screens, tracked by mStep from 0 to 2, with all
 * screens in one layout. setStep rewrites the text, image, tip and check row for each step. The
 * next button moves forward, and at the last step it returns to MainActivity. The back arrow and
 * the system back button both step backward, or close the screen at step 0.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

public class ZbSwitchConnectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ZbSwitchConnectActivity$$ViewBinder, so they must be non-private.
     */
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.cb_check)
    CheckBox cb_check;
    @Bind(R.id.tv_check)
    TextView tv_check;

    /**
     * Current step, only 0, 1 or 2; setStep is the only place it is written.
     */
    private int mStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zb_switch_connet);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.add_switch);
        // Ties the next button's enabled state to the checkbox, so on step 0 the user must tick
        // the box to go on.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                btn_next.setEnabled(isChecked);
            }
        });
        // Called after the listener is set, so the reset of the checkbox in step 0 goes through
        // it.
        setStep(mStep);
        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Steps outside 0 to 2 only store the value and change no view.
     */
    private void setStep(int step) {
        mStep = step;
        switch (step) {
            case 0:
                tv_1.setText(R.string.already_inner);
                tv_desc.setText(R.string.switch_aways_inner);
                iv_img.setImageResource(R.mipmap.add_switch_bigbee_middle_second_n);
                tv_tip.setVisibility(View.GONE);
                btn_next.setText(R.string.next);
                rl_check.setVisibility(View.VISIBLE);
                // Clearing the box on return to step 0 disables Next through the listener whenever
                // it was ticked, so it must be ticked again.
                cb_check.setChecked(false);
                break;
            case 1:
                tv_1.setText(R.string.already_flashing);
                tv_desc.setText(R.string.switch_zigbee);
                iv_img.setImageResource(R.mipmap.add_switch_bigbee_middle_third_n);
                tv_tip.setVisibility(View.GONE);
                btn_next.setText(R.string.next);
                // Steps 1 and 2 hide the check row and leave the checkbox and button state as they
                // were.
                rl_check.setVisibility(View.GONE);
                break;
            case 2:
                tv_1.setText(R.string.switch_connect);
                tv_desc.setText(R.string.zigbee_switch_connect);
                iv_img.setImageResource(R.mipmap.add_switch_bigbee_middle_fourth_n);
                tv_tip.setVisibility(View.VISIBLE);
                btn_next.setText(R.string.complete);
                rl_check.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // On the last step, Next opens MainActivity and closes this wizard instead of
                // advancing.
                if (mStep == 2) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    setStep(mStep + 1);
                }
                break;
            case R.id.rl_left:
                if (mStep == 0) {
                    finish();
                } else {
                    setStep(mStep - 1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mStep == 0) {
            finish();
        } else {
            setStep(mStep - 1);
        }
    }
}
