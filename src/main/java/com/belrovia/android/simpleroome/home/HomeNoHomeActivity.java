/*
 * Offers two ways into a home and checks in onResume whether one now exists, so coming back from
 * either the create screen or the scan screen is enough to move on. A non-empty list from
 * HomeCommand.getHomeInfoList is stored through RoomeConstants.setHomeModelList before
 * MainActivity starts. This activity then finishes, so back does not return to it.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import java.util.List;

/**
 * Shown when the user belongs to no home: create one (HomeSetActivity, "from" 1) or join one by
 * scanning its QR code (HomeQRCodeScanActivity). Each time the screen comes back to the front the
 * home list is asked again; as soon as it is not empty MainActivity opens and this screen closes.
 */
public class HomeNoHomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_no_home);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.scr_no_home);
        findViewById(R.id.btn_create_home).setOnClickListener(this);
        findViewById(R.id.btn_join_home).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is also
        // checked as soon as the screen opens.
        HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
            @Override
            public void onSuccess(LBModel<List<HomeModel>> response) {
                // A null or empty list does nothing, and the user stays on this screen.
                if (response.data != null && response.data.size() > 0) {
                    RoomeConstants.setHomeModelList(response.data);
                    startActivity(new Intent(HomeNoHomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_home:
                Intent intent = new Intent(this, HomeSetActivity.class);
                // HomeSetActivity is given "from" 1; returning from it triggers onResume and so a
                // fresh check of the home list.
                intent.putExtra("from", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_join_home:
                startActivity(new Intent(this, HomeQRCodeScanActivity.class));
                break;
        }
    }
}
