// Stand-in for the app's cloud server (not rebuilt): one request as the stand-in reads it.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The path below the prefix, and every parameter the app sends in one object: query string, form fields, the text
 * parts of a multipart body (a file part gives NAME + "Size") and the fields of a JSON object body. A JSON array
 * body is in {@link #json}.
 */
final class Req {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    final String path;
    final String method;
    final String lang;
    final JsonObject p = new JsonObject();
    JsonElement json;
    /** The caller's session; RoomeCloud sets it before the handler runs. */
    JsonObject session;
    /** The logged-in user of the session, or null. */
    JsonObject user;
    /** A new session token to send back as a cookie. */
    String newToken;

    Req(RecordedRequest rq, String path) {
        this.path = path;
        this.method = rq.getMethod();
        String al = rq.getHeader("Accept-Language");
        this.lang = al == null ? "" : al;
        HttpUrl url = rq.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.addProperty(name, url.queryParameter(name));
        }
        byte[] bytes = rq.getBody().snapshot().toByteArray();
        if (bytes.length == 0) return;
        String type = rq.getHeader("Content-Type") == null ? "" : rq.getHeader("Content-Type");
        String text = new String(bytes, UTF8).trim();
        if (type.contains("multipart/")) {
            readMultipart(new String(bytes, LATIN1), type);
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            try {
                json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw RoomeCloud.fail("invalid JSON body");
            }
            if (json.isJsonObject()) Store.merge(p, json.getAsJsonObject());
        } else if (type.contains("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readMultipart(String body, String type) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = name.matcher(head);
            if (!n.find()) continue;
            if (head.contains("filename=")) {
                p.addProperty(n.group(1) + "Size", content.length());
            } else {
                p.addProperty(n.group(1), new String(content.getBytes(LATIN1), UTF8));
            }
        }
    }

    boolean has(String k) {
        String v = s(k);
        return v != null && !v.isEmpty();
    }

    String s(String k) {
        return Store.s(p, k);
    }

    long l(String k) {
        return Store.l(p, k);
    }

    int i(String k) {
        return Store.i(p, k);
    }

    /** A parameter the request cannot do without. */
    String need(String k) {
        if (!has(k)) throw RoomeCloud.fail("missing parameter " + k);
        return s(k);
    }

    /** The JSON body as an array (empty when the body is not one). */
    JsonArray array() {
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    /** The JSON object under a key of the body, or null. */
    JsonObject child(String k) {
        JsonElement e = p.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    long userId() {
        return Store.l(user, "userId");
    }

    boolean chinese() {
        return lang.startsWith("zh");
    }
}
