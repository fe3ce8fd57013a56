/*
 * Pairs a string id with a numeric situation id, both stored unchanged.
 */
package com.belrovia.android.simpleroome.event;

public class SceneBleTriggerEvent {
    public String mId;
    public long mSituationID;

    public SceneBleTriggerEvent(String id, long SituationID)
    {
        mId = id;
        mSituationID = SituationID;
    }
}
