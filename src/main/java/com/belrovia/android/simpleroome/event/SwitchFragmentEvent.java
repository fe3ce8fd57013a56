/*
 * Carries a switch type plus an index, a tag, or both.
 */
package com.belrovia.android.simpleroome.event;

public class SwitchFragmentEvent {
    public int switchType;
    public int index;
    public String tag;

    /**
     * The two-argument constructors leave the other field at its default, index 0 or tag null, so
     * an index of 0 cannot be told apart from an unset one.
     */
    public SwitchFragmentEvent(int type, int index) {
        this.switchType = type;
        this.index = index;
    }

    public SwitchFragmentEvent(int type, String tag) {
        this.switchType = type;
        this.tag = tag;
    }

    public SwitchFragmentEvent(int type, int index, String tag) {
        this.switchType = type;
        this.index = index;
        this.tag = tag;
    }
}
