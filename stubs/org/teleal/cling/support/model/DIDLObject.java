// Stand-in for Cling (not served): a DIDL-Lite object (item or container) of a content
// directory: id, parent, title, creator and further properties.
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {

    /** A further property, such as upnp:album or upnp:albumArtURI, by its element name. */
    public static class Property {

        private final String descriptorName;
        private final Object value;

        public Property(String descriptorName, Object value) {
            this.descriptorName = descriptorName;
            this.value = value;
        }

        public String getDescriptorName() {
            return descriptorName;
        }

        public Object getValue() {
            return value;
        }
    }

    /** A class of objects (such as "object.item.audioItem"), with its optional display name. */
    public static class Class {

        private final String value;
        private final String friendlyName;

        public Class(String value, String friendlyName) {
            this.value = value;
            this.friendlyName = friendlyName;
        }

        public String getValue() {
            return value;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }

    private final String id;
    private final String parentID;
    private final String title;
    private final String creator;
    private final List<Property> properties = new ArrayList<Property>();

    protected DIDLObject(String id, String parentID, String title, String creator) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public List<Property> getProperties() {
        return properties;
    }
}
