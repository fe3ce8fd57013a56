/*
 * Every intent, whether it launched the activity or arrived through onNewIntent, goes through
 * handle. The TVS LoginProxy gets it first, and only if that does not take it does the app's
 * WeChat API parse it and call onReq or onResp here. The activity finishes straight after, without
 * showing anything.
 */
package com.belrovia.android.simpleroome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.event.LoginEvent;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen the WeChat app calls with its answer to a request the app sent it. A sign-in the TVS
 * SDK asked for (TVSUtil.wxLogin) goes back to the SDK; a sign-in the app asked for itself
 * (LoginActivity's WeChat button) is posted as a LoginEvent with the request's state, type 1 and
 * the code WeChat granted, for the screen that asked.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When mWxApi is null, an intent the proxy did not take is dropped.
        if (!LoginProxy.getInstance("", "", this).handleIntent(intent) && RoomeApplication.mWxApi != null) {
            RoomeApplication.mWxApi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled sign-ins post no event, so the screen that asked hears nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // onResp runs inside handleIntent, so the event is posted before finish.
            EventBus.getDefault().post(new LoginEvent(auth.state, 1, auth.code));
        }
    }
}
