/*
 * Carries two category strings, set by the constructor and read through public fields, with no
 * null checks.
 */
package com.belrovia.android.simpleroome.event;

public class DeviceTypeEvent {
    public String mainCat;
    public String subCat;

    public DeviceTypeEvent(String mainCat, String subCat) {
        this.mainCat = mainCat;
        this.subCat = subCat;
    }
}
