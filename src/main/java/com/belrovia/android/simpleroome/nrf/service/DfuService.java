/*
 * Firmware-upgrade service on the Nordic DFU library's DfuBaseService; its only addition is making
 * MainActivity the notification's target.
 */
package com.belrovia.android.simpleroome.nrf.service;

import android.app.Activity;

import com.belrovia.android.simpleroome.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic 芯片的蓝牙灯和开关的固件升级服务，由 DfuServiceInitiator.start(context, DfuService.class) 启动。
 */
public class DfuService extends DfuBaseService {

    /** 升级通知点开后进入的界面（各升级页都关掉了通知） */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
