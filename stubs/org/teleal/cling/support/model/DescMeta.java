// Stand-in for Cling (not served): the content of a DIDL-Lite desc element.
package org.teleal.cling.support.model;

public class DescMeta {

    private final Object metadata;

    public DescMeta(Object metadata) {
        this.metadata = metadata;
    }

    public Object getMetadata() {
        return metadata;
    }
}
