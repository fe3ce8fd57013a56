// Stand-in for Cling (not served): the unit of an AVTransport Seek target.
package org.teleal.cling.support.model;

/**
 * Only REL_TIME; Cling has more units.
 */
public enum SeekMode {
    REL_TIME
}
