// Stand-in for the app's cloud server (not rebuilt): the in-memory store of the stand-in, JSON objects kept by kind and id.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the cloud keeps: kind ("user", "home", "room", "device", "key", "scene", "msg", settings ...) to id to
 * object. Not thread-safe on its own; RoomeCloud serves one request at a time.
 */
final class Store {

    private final Map<String, Map<String, JsonObject>> kinds = new HashMap<>();
    private long seq = 10000;

    long newId() {
        return ++seq;
    }

    private Map<String, JsonObject> kind(String kind) {
        Map<String, JsonObject> m = kinds.get(kind);
        if (m == null) {
            kinds.put(kind, m = new LinkedHashMap<>());
        }
        return m;
    }

    JsonObject get(String kind, Object id) {
        return id == null ? null : kind(kind).get(String.valueOf(id));
    }

    JsonObject put(String kind, Object id, JsonObject o) {
        kind(kind).put(String.valueOf(id), o);
        return o;
    }

    JsonObject remove(String kind, Object id) {
        return kind(kind).remove(String.valueOf(id));
    }

    List<JsonObject> all(String kind) {
        return new ArrayList<>(kind(kind).values());
    }

    /** The objects of a kind whose field equals the value (compared as text). */
    List<JsonObject> where(String kind, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kind(kind).values()) {
            if (String.valueOf(value).equals(s(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    void clear() {
        kinds.clear();
    }

    // ---- JSON helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static JsonElement val(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    /** obj("a", 1, "b", "x") */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            o.add((String) kv[n], val(kv[n + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(val(item));
        }
        return a;
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** Copies the fields of src into dst, except the skipped ones; returns dst. */
    static JsonObject merge(JsonObject dst, JsonObject src, String... skip) {
        outer:
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            for (String k : skip) {
                if (k.equals(e.getKey())) continue outer;
            }
            dst.add(e.getKey(), e.getValue().deepCopy());
        }
        return dst;
    }

    /** Sets the fields that dst does not have yet. */
    static JsonObject defaults(JsonObject dst, Object... kv) {
        for (int n = 0; n + 1 < kv.length; n += 2) {
            if (!dst.has((String) kv[n])) dst.add((String) kv[n], val(kv[n + 1]));
        }
        return dst;
    }
}
