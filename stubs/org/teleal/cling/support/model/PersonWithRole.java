// Stand-in for Cling (not served): a person named in DIDL-Lite metadata, such as an artist.
package org.teleal.cling.support.model;

public class PersonWithRole {

    /**
     * No role here, unlike Cling.
     */
    private final String name;

    public PersonWithRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
