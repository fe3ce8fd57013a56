// Stand-in for Cling (not served): a DIDL-Lite container: its child count, the classes it can be
// searched for, and any containers and items given inside it.
package org.teleal.cling.support.model.container;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.item.Item;

public class Container extends DIDLObject {

    /**
     * This is an int here, while Cling's Container keeps an Integer.
     */
    private final int childCount;
    private final List<DIDLObject.Class> searchClasses = new ArrayList<DIDLObject.Class>();
    private final List<Container> containers = new ArrayList<Container>();
    private final List<Item> items = new ArrayList<Item>();

    public Container(String id, String parentID, String title, String creator, int childCount) {
        super(id, parentID, title, creator);
        this.childCount = childCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public List<DIDLObject.Class> getSearchClasses() {
        return searchClasses;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public List<Item> getItems() {
        return items;
    }
}
