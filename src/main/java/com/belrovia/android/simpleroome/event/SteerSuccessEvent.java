/*
 * Carries one flag telling whether steering succeeded.
 */
package com.belrovia.android.simpleroome.event;

public class SteerSuccessEvent {
    public boolean isSteerSuc;

    public SteerSuccessEvent(boolean isSteerSuc) {
        this.isSteerSuc = isSteerSuc;
    }
}
