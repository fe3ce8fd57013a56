/*
 * Shows a setup video page with a "next" button; pressing it starts the next add step with the
 * same type, origin and room, and closes this page.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseWebActivity;

/**
 * 添加设备：视频说明页
 * Shows the setup video page of the "url" extra under the "title" extra, with a "next" button at
 * the bottom. Extras "type", "from" and "roomId" are handed on: the gateway (1) goes on to the
 * Wi-Fi entry, the Zigbee switch (6) to the ready screen.
 */
public class AddDeviceVideoDescActivity extends BaseWebActivity {

    @Override
    protected void getInfo() {
        setView();
    }

    @Override
    protected void rightClick() {
        finish();
    }

    @Override
    protected void bottomBtnClick() {
        // A missing "type" counts as the gateway (1); every type except 6 goes to the Wi-Fi entry.
        int type = getIntent().getIntExtra("type", 1);
        Intent intent = new Intent(this, type == 6 ? AddDeviceReadyActivity.class : WiFiEnterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        // Missing room id and origin become 0; extras other than these three are not forwarded.
        intent.putExtra("roomId", getIntent().getLongExtra("roomId", 0));
        startActivity(intent);
        // Closing means back from the next step skips the video.
        finish();
    }

    @Override
    public boolean getShowRight() {
        return false;
    }

    @Override
    public int getShowRightText() {
        return 0;
    }

    @Override
    public boolean getShowBottom() {
        return true;
    }

    @Override
    public int getBottomText() {
        return R.string.next;
    }

    @Override
    protected void onWebViewStarted() {
    }

    @Override
    protected void onWebViewFinished() {
    }
}
