// Stand-in for Cling (not served): what a ContentDirectory Browse returns.
package org.teleal.cling.support.model;

public enum BrowseFlag {
    /**
     * Only DIRECT_CHILDREN; Cling also has METADATA.
     */
    DIRECT_CHILDREN("BrowseDirectChildren");

    private final String protocolString;

    BrowseFlag(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }
}
