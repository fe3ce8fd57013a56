package qrom.component.push.core;

import java.util.Comparator;

final class TcmHostComparator implements Comparator {

    TcmHostComparator() {
    }

    public final int compare(Object a, Object b) {
        TcmHostInfo d1 = (TcmHostInfo) a;
        TcmHostInfo d2 = (TcmHostInfo) b;

        int meta = d1.metaValue;
        int meta2 = d2.metaValue;
        if (meta == meta2) {
            if (d1.packageName == null) {
                d1.packageName = "";
            }

            if (d2.packageName == null) {
                d2.packageName = "";
            }
            return d1.packageName.compareTo(d2.packageName);
        } else {
            return meta2 - meta;
        }
    }
}
