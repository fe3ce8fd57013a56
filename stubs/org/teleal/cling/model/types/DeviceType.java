// Stand-in for Cling (not served): a device type, "urn:<namespace>:device:<type>:<version>".
package org.teleal.cling.model.types;

public class DeviceType {

    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** Reads "urn:<namespace>:device:<type>:<version>"; null when the text is no device type. */
    public static DeviceType valueOf(String s) {
        String[] parts = s.split(":");
        if (parts.length != 5 || !"urn".equals(parts[0]) || !"device".equals(parts[2])) {
            // This stub gives null here, while Cling's valueOf throws InvalidValueException for
            // text that is not a device type.
            return null;
        }
        try {
            return new DeviceType(parts[1], parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
