// Stand-in for Cling (not served): a service type, "urn:<namespace>:service:<type>:<version>".
package org.teleal.cling.model.types;

public class ServiceType {

    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
