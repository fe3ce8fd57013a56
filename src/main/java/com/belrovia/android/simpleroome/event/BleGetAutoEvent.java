/*
 * Carries a command id plus one of three payloads chosen by the constructor: the auto and light
 * control models together, an int key value, or a people interaction model.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;

public class BleGetAutoEvent {
    /**
     * Every constructor sets this field. Fields a constructor does not touch stay null or 0, so
     * readers must check which payload is present before using it.
     */
    public String mCommandId;
    public AutoControlModel mAutoControlModel;
    public LightAutoControlModel mLightAutoControlModel;
    public PeopleInteractionModel mPeopleInteractionModel;
    /** Reply "4a": the lamp's automatic (smart) key, 1 on */
    public int mAllkey;

    public BleGetAutoEvent(String commandId, AutoControlModel autoControlModel, LightAutoControlModel lightAutoControlModel) {
        mCommandId = commandId;
        mAutoControlModel = autoControlModel;
        mLightAutoControlModel = lightAutoControlModel;
    }

    public BleGetAutoEvent(String commandId, int allKey) {
        mCommandId = commandId;
        mAllkey = allKey;
    }

    public BleGetAutoEvent(String commandId, PeopleInteractionModel peopleInteractionModel) {
        mCommandId = commandId;
        mPeopleInteractionModel = peopleInteractionModel;
    }
}
