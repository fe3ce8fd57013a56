/*
 * One access type's ip:port nodes in the IP list, with the client IP seen, the last update time
 * and the index of the node to try first. IpListManager reads and rotates preferNodeIndex, and
 * writeJson stores the mutable fields.
 */
package qrom.component.wup.iplist.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ip:port list for one access type (the id), with the node to try first.
 */
public final class IpPortEntry extends IpNodeBase {
    /**
     * The access-type value IpListManager selects an entry by.
     */
    public final int id;
    public long lastUpdateTimestamp;
    public String clientIP = "";
    /**
     * It may be out of range; IpListManager then uses node 0.
     */
    public int preferNodeIndex;
    public List<IpPortNode> ipPortNodeList = new ArrayList<IpPortNode>();

    public IpPortEntry(int id) {
        this.id = id;
    }

    /** The same fields IpCache.readJson reads back. */
    public final void writeJson(JSONObject jsonObject) throws JSONException {
        // id is not written; only the update time, the client IP, the preferred index and the
        // nodes are stored.
        jsonObject.put("lastUpdateTimestamp", lastUpdateTimestamp);
        jsonObject.put("clientIP", clientIP);
        jsonObject.put("preferNodeIndex", preferNodeIndex);
        JSONArray list = new JSONArray();
        for (IpPortNode node : ipPortNodeList) {
            JSONObject item = new JSONObject();
            item.put("ip", node.ip);
            // Each node becomes an object of its ip and port, kept in list order, so
            // preferNodeIndex still points at the same node when read back.
            item.put("port", node.port);
            list.put(item);
        }
        jsonObject.put("ipPortNodeList", list);
    }
}
