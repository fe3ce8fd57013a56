/*
 * Holds an on/off flag and a value split into a high part and a low part, as public fields.
 */
package com.belrovia.android.simpleroome.event;

public class BleOverTimeCloseEvent {
    public int onoff;
    public int secondH;
    public int secondL;

    public BleOverTimeCloseEvent(int onoff, int secondH, int secondL) {
        this.onoff = onoff;
        this.secondH = secondH;
        this.secondL = secondL;
    }
}
