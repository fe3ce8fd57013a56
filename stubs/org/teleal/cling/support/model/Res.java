// Stand-in for Cling (not served): a resource (the URL) of a DIDL-Lite item.
package org.teleal.cling.support.model;

public class Res {

    private final String value;

    public Res(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
