// Stand-in for Cling (not served): a DIDL-Lite item with its resources (URLs) and desc metadata.
package org.teleal.cling.support.model.item;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.DescMeta;
import org.teleal.cling.support.model.Res;

public class Item extends DIDLObject {

    private final List<Res> resources = new ArrayList<Res>();
    private final List<DescMeta> descMetadata = new ArrayList<DescMeta>();

    public Item(String id, String parentID, String title, String creator) {
        super(id, parentID, title, creator);
    }

    public List<Res> getResources() {
        return resources;
    }

    /** The first resource, or null. */
    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public List<DescMeta> getDescMetadata() {
        return descMetadata;
    }
}
