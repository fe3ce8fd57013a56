/*
 * Shows a screen with two rows. Tapping either row opens DevicePowerActivity with an integer
 * "type" extra, 9 for the rl_clock_base row and 10 for the rl_clock_intelligence row; the two
 * branches differ only in that value.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

/**添加Roome时钟*/
public class ChoseRoomeClockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned through ButterKnife binding, never within this class.
     */
    @Bind(R.id.tv_center)TextView tv_center;

    @Bind(R.id.rl_clock_base)RelativeLayout rl_clock_base;
    @Bind(R.id.rl_clock_intelligence)RelativeLayout rl_clock_intelligence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because initView reads the bound fields
        // right away.
        setContentView(R.layout.act_chose_roomeclock);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.add_tm_clock);

        //both entries are handled by this activity's onClick
        rl_clock_base.setOnClickListener(this);
        rl_clock_intelligence.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no action, since the switch has no default
        // branch.
        switch (v.getId()) {
            case R.id.rl_clock_base:
                Intent intent = new Intent(this, DevicePowerActivity.class);
                intent.putExtra("type", 9);
                startActivity(intent);
                break;
            case R.id.rl_clock_intelligence:
                Intent intent2 = new Intent(this, DevicePowerActivity.class);
                intent2.putExtra("type", 10);
                startActivity(intent2);
                break;
        }
    }
}
