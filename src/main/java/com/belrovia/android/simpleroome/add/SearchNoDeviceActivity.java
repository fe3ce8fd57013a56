/*
 * Tells the user nothing was found, with a hint for Bluetooth or Wi-Fi types, and either restarts
 * the matching search or closes.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

/**
 * 没有搜到设备
 * Extras "type" and "roomId" of the search that found nothing. "Search again" starts the same add
 * flow anew: a Bluetooth search for Bluetooth types (3, 5, 8, 11, 13), the Wi-Fi entry for the
 * others. "Back" closes the screen.
 */
public class SearchNoDeviceActivity extends BaseActivity implements View.OnClickListener {

    private int mType;
    private long mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_no_device);
        // Missing extras become type 0, a Wi-Fi type, and room 0.
        mType = getIntent().getIntExtra("type", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.scr_no_device);
        ((TextView) findViewById(R.id.tv_tip)).setText(isBle() ? R.string.scr_no_device_ble_tip : R.string.scr_no_device_wifi_tip);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_search_again).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private boolean isBle() {
        // The same Bluetooth types that BtSearchDeviceActivity scans for and that
        // AddDeviceReadyActivity sends to it.
        return mType == 3 || mType == 5 || mType == 8 || mType == 11 || mType == 13;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_again:
                Intent intent = new Intent(this, isBle() ? BtSearchDeviceActivity.class : WiFiEnterActivity.class);
                intent.putExtra("type", mType);
                // "from" is reset to 0, so the new attempt counts as adding even if the failed one
                // was a reconnect.
                intent.putExtra("from", 0);
                intent.putExtra("roomId", mRoomId);
                startActivity(intent);
                // Closes so back from the new search does not return here.
                finish();
                break;
            case R.id.rl_left:
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
