/*
 * Carries an id and six ints, an on value and an off value for each numbered key. They are
 * assigned in parameter order, so swapped arguments would silently swap keys.
 */
package com.belrovia.android.simpleroome.event;

public class HighSwitchSteerEvent {
    public String id;
    public int key1on;
    public int key1off;
    public int key2on;
    public int key2off;
    public int key3on;
    public int key3off;



    public HighSwitchSteerEvent(String id, int key1on, int key1off, int key2on, int key2off, int key3on, int key3off) {
        this.id = id;
        this.key1on = key1on;
        this.key1off = key1off;
        this.key2on = key2on;
        this.key2off = key2off;
        this.key3on = key3on;
        this.key3off = key3off;
    }
}
