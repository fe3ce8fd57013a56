// Stand-in for Cling (not served): a device's unique name, "uuid:<id>".
package org.teleal.cling.model.types;

public class UDN {

    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    /** Takes "uuid:<id>" (or a bare id). */
    public static UDN valueOf(String udnString) {
        return new UDN(udnString.startsWith("uuid:") ? udnString.substring(5) : udnString);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
