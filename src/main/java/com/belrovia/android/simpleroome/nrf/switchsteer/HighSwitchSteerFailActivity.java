/*
 * Shows a failure screen whose texts depend on an integer error code passed in the starting
 * Intent. onCreate stores the code before calling initView, because initView chooses the strings
 * from it. initView also shows the logout text on the right of the header, hides rl_left, and sets
 * this activity as the click handler. onClick closes the screen, and in one branch it first
 * reports a result code to the caller.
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

public class HighSwitchSteerFailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_again)
    TextView tv_again;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Read once in onCreate. Only 10005, 10006, 1 and 2 get texts of their own.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_high_switch_steer_fail);
        // A missing extra yields 0, which falls to the default branch in initView.
        errorCode = getIntent().getIntExtra("errorCode", 0);
        initView();
    }

    private void initView() {
        tv_right.setText(getText(R.string.logout));
        tv_right.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.VISIBLE);
        rl_left.setVisibility(View.GONE);
        tv_again.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        // Each known code sets all three text views. For example, 10006 gives ble_switch_guide,
        // high_steer_top_tip_7_9 and high_steer_top_tip_7_10. Code 1 uses the same top text but
        // tip 7_11.
        if (errorCode == 10005) {
            tv_center.setText(R.string.ble_switch_guide);
            tv_top.setText(R.string.high_steer_top_tip_7_7);
            tv_tip.setText(R.string.high_steer_top_tip_7_8);
        } else if (errorCode == 10006) {
            tv_center.setText(R.string.ble_switch_guide);
            tv_top.setText(R.string.high_steer_top_tip_7_9);
            tv_tip.setText(R.string.high_steer_top_tip_7_10);
        } else if (errorCode == 1) {
            tv_center.setText(R.string.ble_switch_guide);
            tv_top.setText(R.string.high_steer_top_tip_7_9);
            tv_tip.setText(R.string.high_steer_top_tip_7_11);
        } else if (errorCode == 2) {
            tv_center.setText(R.string.ble_switch_guide);
            tv_top.setText(R.string.high_steer_top_tip_7_5);
            tv_tip.setText(R.string.high_steer_top_tip_7_6);
        } else {
            // Any other code, including the default 0, changes only tv_center, so tv_top and
            // tv_tip keep the text the layout gives them.
            tv_center.setText(R.string.high_steer_title_1);
        }
    }

    @Override
    public void onClick(View v) {
        // rl_right and tv_again, the two views given this listener in initView, only finish
        // without setResult, so the caller receives the default canceled result. The btn_1 branch
        // reports 10003 before finishing.
        switch (v.getId()) {
            case R.id.btn_1:
                setResult(10003);
                finish();
                break;
            case R.id.rl_right:
            case R.id.tv_again:
                finish();
                break;
        }
    }

}
