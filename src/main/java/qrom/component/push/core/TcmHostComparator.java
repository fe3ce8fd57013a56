/*
 * Sorts host candidates by metaValue in descending order, breaking ties by package name in
 * ascending order. A null packageName is replaced with an empty string on the object itself.
 */
package qrom.component.push.core;

import java.util.Comparator;

final class TcmHostComparator implements Comparator {

    TcmHostComparator() {
    }

    public final int compare(Object a, Object b) {
        TcmHostInfo hostA = (TcmHostInfo) a;
        TcmHostInfo hostB = (TcmHostInfo) b;

        int metaA = hostA.metaValue;
        int metaB = hostB.metaValue;
        if (metaA == metaB) {
            if (hostA.packageName == null) {
                hostA.packageName = "";
            }

            if (hostB.packageName == null) {
                hostB.packageName = "";
            }
            return hostA.packageName.compareTo(hostB.packageName);
        } else {
            // For example, meta 3 sorts before meta 1.
            return metaB - metaA;
        }
    }
}
