/*
 * Holds the whole IP list as buckets keyed by IP type value. Each bucket maps an integer id to an
 * entry, and each entry holds an ordered list of ip:port nodes. writeJson and readJson convert
 * this tree to and from nested JSON objects.
 */
package qrom.component.wup.iplist.model;

import TRom.common.EIPType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root information of the IPList
 */
public final class IpCache extends IpNodeBase {
    /**
     * map(ipType, bucket)
     */
    public Map<Integer, IpTypeBucket> typeMap = new HashMap<Integer, IpTypeBucket>();

    /**
     * get the bucket of an ip type
     */
    public final IpTypeBucket getTypeBucket(EIPType ipType) {
        // Both a null type and a type with no bucket return null, so callers must check the
        // result.
        if (ipType == null) {
            return null;
        }
        return typeMap.get(ipType.value());
    }

    public final void writeJson(JSONObject jsonObject) throws JSONException {
        for (Map.Entry<Integer, IpTypeBucket> entry : typeMap.entrySet()) {
            JSONObject node = new JSONObject();
            entry.getValue().writeJson(node);
            // The bucket is written under the type's toString name, while the map itself is keyed
            // by the numeric type value.
            jsonObject.put(entry.getValue().ipType.toString(), node);
        }
    }

    /**
     * The map is not cleared first, so loaded buckets are added to any already present and replace
     * those with the same type value.
     */
    public final void readJson(JSONObject jsonObject) throws JSONException {
        @SuppressWarnings("unchecked")
        Iterator<String> typeIter = jsonObject.keys();
        while (typeIter.hasNext()) {
            String typeName = typeIter.next();

            try {
                EIPType ipType = EIPType.convert(typeName);
                // A type name that EIPType.convert cannot map is skipped along with its whole
                // subtree.
                if (ipType == null) {
                    continue;
                }
                IpTypeBucket typeBucket = new IpTypeBucket(ipType);
                JSONObject map = jsonObject.getJSONObject(typeName);

                @SuppressWarnings("unchecked")
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    String idKey = keys.next();

                    try {
                        // The id key must be numeric: a key such as "3" makes entry 3, and a key
                        // such as "x" throws and skips only that entry.
                        int id = Integer.valueOf(idKey);
                        IpPortEntry entry = new IpPortEntry(id);
                        JSONObject entryInfo = map.getJSONObject(idKey);
                        // Missing fields fall back to optLong, optString and optInt defaults, that
                        // is 0 and an empty string, instead of failing.
                        entry.lastUpdateTimestamp = entryInfo.optLong("lastUpdateTimestamp");
                        entry.clientIP = entryInfo.optString("clientIP");
                        entry.preferNodeIndex = entryInfo.optInt("preferNodeIndex");

                        JSONArray ipPortList = entryInfo.optJSONArray("ipPortNodeList");

                        // Without an ipPortNodeList array, no nodes are added to the entry.
                        if (ipPortList != null) {
                            for (int i = 0; i < ipPortList.length(); i++) {
                                IpPortNode node = new IpPortNode();
                                JSONObject ipPortNode = ipPortList.getJSONObject(i);
                                // A node missing its ip or port throws here and drops the entire
                                // entry, not just that node.
                                node.ip = ipPortNode.getString("ip");
                                node.port = ipPortNode.getInt("port");
                                entry.ipPortNodeList.add(node);
                            }
                        }
                        typeBucket.entries.put(entry.id, entry);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // The bucket is stored even if every one of its entries failed to parse.
                typeMap.put(ipType.value(), typeBucket);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
