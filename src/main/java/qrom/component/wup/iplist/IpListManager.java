/*
 * Hands out the preferred server for an environment, IP type and access type, and rotates an
 * entry's preferred node when a request through it fails. The rotated index is saved through the
 * store. Both public methods synchronize on this singleton, so picking and rotating never
 * interleave.
 */
package qrom.component.wup.iplist;

import TRom.common.EIPType;

import java.util.EnumMap;
import java.util.Map;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.iplist.model.IpPortEntry;
import qrom.component.wup.iplist.model.IpTypeBucket;

/**
 * Picks servers from the cached IP list of each environment. Each entry keeps the node to try
 * first; a failed request moves that on to the next node of the entry.
 */
public final class IpListManager {
    private static final String TAG = "IpListManager";
    private static final IpListManager INSTANCE = new IpListManager();

    /**
     * One store per environment, created the first time it is asked for and kept for the life of
     * the process.
     */
    private final Map<RunEnvType, IpListStore> stores = new EnumMap<RunEnvType, IpListStore>(RunEnvType.class);

    private IpListManager() {
    }

    public static IpListManager get() {
        return INSTANCE;
    }

    /**
     * Synchronized on its own, because it is also called from both public methods, which already
     * hold the same lock.
     */
    private synchronized IpListStore getStore(RunEnvType runEnv) {
        IpListStore store = stores.get(runEnv);
        if (store == null) {
            store = new IpListStore(runEnv);
            stores.put(runEnv, store);
        }
        return store;
    }

    /**
     * The preferred server of ipType for the access type of connectInfo, or null when the list has
     * none.
     */
    public synchronized ServerItem getServerItem(RunEnvType runEnv, EIPType ipType, ConnectInfo connectInfo) {
        if (runEnv == null || ipType == null || connectInfo == null) {
            return null;
        }
        IpTypeBucket bucket = getStore(runEnv).getIpCache().getTypeBucket(ipType);
        if (bucket == null) {
            return null;
        }
        // The access type of the connection selects which entry of the bucket is used.
        int apnIndex = ApnTypeHelper.toEapnType(connectInfo).value();
        IpPortEntry entry = bucket.getEntry(apnIndex);
        if (entry == null || entry.ipPortNodeList.isEmpty()) {
            return null;
        }
        int size = entry.ipPortNodeList.size();
        // An out-of-range preferred index falls back to the first node. For example,
        // preferNodeIndex 5 with 3 nodes uses node 0.
        int index = entry.preferNodeIndex >= 0 && entry.preferNodeIndex < size ? entry.preferNodeIndex : 0;
        // The list size, the chosen index and the entry's client IP are recorded, so reportResult
        // knows which node was handed out.
        IpPortNodeInfo nodeInfo = new IpPortNodeInfo(entry.ipPortNodeList.get(index), size, index, entry.clientIP);
        return new ServerItem(new SelectedIpPortResult(nodeInfo, ipType, runEnv, apnIndex, null));
    }

    /** result 0 keeps the server; any other value moves the entry on to its next node. */
    public synchronized void reportResult(ServerItem item, int result) {
        // A null item or result 0 changes nothing and writes nothing.
        if (item == null || result == 0) {
            return;
        }
        SelectedIpPortResult selected = item.selected;
        IpListStore store = getStore(selected.envType);
        IpTypeBucket bucket = store.getIpCache().getTypeBucket(selected.ipType);
        IpPortEntry entry = bucket == null ? null : bucket.getEntry(selected.apnIndex);
        if (entry == null || entry.ipPortNodeList.isEmpty()) {
            return;
        }
        // The next node is counted from the node that was handed out, not from the current
        // preference. For example, a failure on node 2 of 3 sets 0, so two failures reported on
        // the same node both set the same next node.
        entry.preferNodeIndex = (selected.nodeInfo.ipIndex + 1) % entry.ipPortNodeList.size();
        QRomLog.i(TAG, "server " + selected.nodeInfo.node + " failed (" + result + "), next node " + entry.preferNodeIndex);
        // The changed preference is persisted, so it survives a restart.
        store.save();
    }
}
