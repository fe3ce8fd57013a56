/*
 * A base activity that opts into event delivery and reacts to BLE disconnect events. When a
 * disconnect arrives and isBleDevice() is true, it shows a one-button tip dialog. Pressing that
 * button sets MainActivity.isFromAdd, opens MainActivity and finishes this screen. isBleDevice()
 * returns true here, so subclasses must override it to skip the dialog.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseNrfActivity extends BaseActivity{

    public BaseNrfActivity() {

    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // Connect events and other non-disconnect events are ignored.
        if(!event.isDisconnect){
            return;
        }

        if(!isBleDevice()){
            return;
        }

        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    tip_dialog.dismiss();
                    Intent it=new Intent(BaseNrfActivity.this,MainActivity.class);
                    // The static flag is set before startActivity so MainActivity can read it when
                    // it starts.
                    MainActivity.isFromAdd=true;
                    startActivity(it);
                    finish();
            }
        });
        tip_dialog.show();
    }

    public  boolean isBleDevice(){
        return true;
    }
}
