/*
 * Fallback item controller: it returns the item model unchanged, does nothing on tap or long
 * press, and reports itself as not a BLE device.
 */
package com.belrovia.android.simpleroome.item.controller;

import com.belrovia.android.simpleroome.model.DeviceItemModel;

/**
 * Default
 */

public class DefaultController extends BaseItemController {

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel model) {
        return model;
    }

    @Override
    protected void onclick() {

    }

    @Override
    protected void onLongClick() {

    }

    @Override
    protected boolean isBleDevice() {
        return false;
    }
}
