/*
 * Groups the IP entries that belong to one IP type, keyed by integer id, and writes each entry
 * into a JSON object under its id as a string key.
 */
package qrom.component.wup.iplist.model;

import TRom.common.EIPType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IpTypeBucket extends IpNodeBase {
    // EIPType
    EIPType ipType;
    // map(id, entry)
    public Map<Integer, IpPortEntry> entries;

    public IpTypeBucket(EIPType ipType) {
        // The type is required, so every bucket is labeled by a non-null type.
        if (ipType == null) {
            throw new IllegalArgumentException("ipType should not be null");
        }
        this.ipType = ipType;
        entries = new HashMap<Integer, IpPortEntry>();
    }

    public final IpPortEntry getEntry(int apnType) {
        // Returns null when no entry has this key.
        return entries.get(Integer.valueOf(apnType));
    }

    public final void writeJson(JSONObject jsonObject) throws JSONException {
        for (Map.Entry<Integer, IpPortEntry> entry : entries.entrySet()) {
            JSONObject node = new JSONObject();
            entry.getValue().writeJson(node);
            // The id is stored as its decimal string, which IpCache.readJson parses back with
            // Integer.valueOf.
            jsonObject.put(entry.getKey().toString(), node);
        }
    }
}
