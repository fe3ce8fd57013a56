/*
 * Carries a type code and an optional numeric id.
 */
package com.belrovia.android.simpleroome.event;

public class AlarmMusicRefreshEvent {
    public int id;

    public int mType;

    public AlarmMusicRefreshEvent(int type)
    {
        mType = type;
    }

    /**
     * Chains to the type-only constructor first, then sets id; the type-only constructor leaves id
     * at 0.
     */
    public AlarmMusicRefreshEvent(int type, int id)
    {
        this(type);

        this.id = id;
    }
}
