/*
 * Orders package-name strings by natural String order, so the first one can be chosen.
 */
package qrom.component.push.core;

import java.util.Comparator;

final class PackageNameComparator implements Comparator {

    PackageNameComparator() {
    }

    public final int compare(Object a, Object b) {
        return ((String) a).compareTo((String) b);
    }
}
