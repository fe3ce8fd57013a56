/*
 * Carries a type code with two TimeModel values, one for workdays and one for weekends; the
 * constructor parameter ofwork is stored in workModel.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.TimeModel;

public class TimeRestEvent {
    public int mType;

    public TimeModel workModel;
    public TimeModel weekendModel;

    public TimeRestEvent(int type, TimeModel ofwork, TimeModel weekend) {
        this.mType = type;
        this.workModel = ofwork;
        this.weekendModel = weekend;
    }
}
