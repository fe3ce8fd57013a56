/*
 * Wraps the parsed sub-device map of a gateway; nothing here sets it, so a reply without stTypeMap
 * leaves it null.
 */
package com.belrovia.android.simpleroome.model.device;

import com.belrovia.android.simpleroome.model.GateWaySubDeviceListModel;

/**
 * Sub-device status of a gateway.
 */
public class GateWayModel {
    private GateWaySubDeviceListModel stTypeMap;

    public GateWaySubDeviceListModel getStTypeMap() {
        return stTypeMap;
    }
}
