/*
 * Shows a single switch-connection screen whose right title button, made visible here, returns to
 * MainActivity and closes this activity.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

public class ZigbeeConnectActivity extends BaseActivity {

    /**
     * Filled by ZigbeeConnectActivity$$ViewBinder, so the fields stay non-private.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zigbee_connect);
        initView();
    }

    private void initView() {
        tv_center.setText(getResources().getString(R.string.add_switch));
        // The right button is made visible here, so it is the way out of this screen to
        // MainActivity.
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZigbeeConnectActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen so back from MainActivity does not return to it.
                finish();
            }
        });
    }
}
