// Stand-in for the app's cloud server (not rebuilt): a local HTTP server (okhttp3 MockWebServer) that answers the
// paths the app calls in the form its parsers read, and keeps accounts, homes, rooms, devices, scenes, alarms and
// messages in memory.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Start with {@link #start()}: it returns the base URL (http://127.0.0.1:PORT/rmf-web/), which a run puts into the
 * "roomeHost" setting. Every reply is {"success":true,"code":200,"data":...} or {"success":false,"errorCode":...,
 * "errorMessage":...}; a call without a logged-in session gets HTTP 401 with such a failure. The session is the
 * JSESSIONID cookie, set when the server first keeps something for a caller (a verification code) and renewed at
 * login. The websocket (PREFIX + "websocket") pushes "device_status" frames when a device's state changes. The clock
 * host (setting "clockHost" = {@link #rootUrl()}), the voice service ("voiceHost" = {@link #voiceUrl()}) and object
 * storage (PUT/GET of any other path) are answered on the same port.
 */
public final class RoomeCloud {

    /** The path prefix of the app's HOST. */
    public static final String PREFIX = "/rmf-web/";

    static final Store db = new Store();

    interface H {
        Object run(Req r);
    }

    /** A failure reply: errorMessage, errorCode, an optional code and data, and the HTTP status. */
    static final class Fail extends RuntimeException {
        final String errorCode;
        final int code;
        final JsonElement data;
        final int http;

        Fail(String errorCode, String message, int code, JsonElement data, int http) {
            super(message);
            this.errorCode = errorCode;
            this.code = code;
            this.data = data;
            this.http = http;
        }
    }

    /** For a handler that only changes the store: the reply has no data. */
    static Object none(Object ignored) {
        return null;
    }

    static Fail fail(String message) {
        return new Fail("error", message, 0, null, 200);
    }

    static Fail fail(String errorCode, String message, int code, JsonElement data) {
        return new Fail(errorCode, message, code, data, 200);
    }

    private static final Map<String, H> routes = new HashMap<>();
    private static final Set<String> open = new HashSet<>();
    private static final Map<WebSocket, Long> sockets = new HashMap<>();
    private static final Set<String> empty = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static MockWebServer server;
    /** MockWebServer logs each request at INFO; kept here so the level stays set. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    static {
        on("websocket", r -> null);
        Accounts.routes();
        Homes.routes();
        Devices.routes();
        Scenes.routes();
        Clocks.routes();
    }

    private RoomeCloud() {
    }

    /** A path that needs a logged-in session. */
    static void on(String path, H h) {
        routes.put(path, h);
    }

    /** A path answered without login. */
    static void open(String path, H h) {
        routes.put(path, h);
        open.add(path);
    }

    /** Starts the server once and returns its base URL, ending in "/rmf-web/" like the app's HOST. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            QUIET.setLevel(Level.WARNING);
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Router(s));
            s.start(InetAddress.getByName("127.0.0.1"), 0);
            server = s;
        }
        return url();
    }

    /** The base URL for the "roomeHost" setting. */
    public static synchronized String url() {
        return rootUrl() + PREFIX.substring(1);
    }

    /** http://127.0.0.1:PORT/ : the clock host ("clockHost" setting) and object storage answer here too. */
    public static synchronized String rootUrl() {
        if (server == null) throw new IllegalStateException("RoomeCloud.start() first");
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The voice service address for the "voiceHost" setting. */
    public static String voiceUrl() {
        return rootUrl() + "rmalexa-web/";
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** Forgets everything the cloud keeps. */
    public static void reset() {
        synchronized (db) {
            db.clear();
        }
        empty.clear();
    }

    /** The next call of this path (as under PREFIX, e.g. "user/room/modifyRoomInfo") gets an empty body. */
    public static void answerEmptyOnce(String path) {
        empty.add(path);
    }

    /**
     * A device that has reported to the cloud (the factory record the real cloud has), so the app can bind it.
     * deviceModel is the code the app switches on: "lamp_le", "mini", "stick", "switch_bt_3", "switch_zb_2",
     * "wallplug", "gateway", "clock", "smart_clock", ...
     */
    public static void addDevice(String deviceCode, String deviceModel, String firmwareVersion) {
        synchronized (db) {
            Devices.register(deviceCode, deviceModel, firmwareVersion);
        }
    }

    /**
     * Makes a newer firmware available for a device model (what firmware/find reports), and keeps its file at its
     * downUrl, as object storage does: for most models a zip holding one image; for the stick and the touch switches,
     * whose update goes through the chip maker's DFU, the image itself (.bin) as their chip (IC type 3) takes it: flash
     * address, image id, version (major, minor, build in 4 bits each), crc, size in 4-byte words, OTA flag and a spare
     * byte, then the data.
     */
    public static void publishFirmware(String deviceModel, String version) throws IOException {
        boolean bin = deviceModel.equals("stick") || deviceModel.startsWith("switch_tmall");
        String path = "firmware/" + deviceModel + "/" + deviceModel + "_" + version + (bin ? ".bin" : ".zip");
        StringBuilder text = new StringBuilder(deviceModel + " firmware " + version);
        while (bin && text.length() % 4 != 0) text.append(' ');
        byte[] data = text.toString().getBytes("UTF-8");
        okio.Buffer file = new okio.Buffer();
        if (bin) {
            String[] v = version.split("\\.");
            int packed = 0;
            for (int n = 0; n < 3; n++) packed = packed << 4 | (n < v.length ? Integer.parseInt(v[n]) & 0xf : 0);
            // The crc field is always written as 0 rather than computed over the data, and the
            // image is only the text "MODEL firmware VERSION" padded with spaces to whole 4-byte
            // words, so the file has the header layout of a chip image but does not carry real
            // firmware for that chip.
            file.writeShortLe(0).writeShortLe(0x2791).writeShortLe(packed).writeShortLe(0).writeShortLe(data.length / 4)
                    .writeByte(0).writeByte(0).write(data);
        } else {
            try (ZipOutputStream out = new ZipOutputStream(file.outputStream())) {
                out.putNextEntry(new ZipEntry(deviceModel + ".bin"));
                out.write(data);
            }
        }
        synchronized (db) {
            db.put("object", path, Store.obj("type", bin ? "application/octet-stream" : "application/zip",
                    "data", file.readByteString().base64()));
            db.put("firmware", deviceModel, Store.obj("deviceModel", deviceModel, "latestVersion", version,
                    "descrip", "Version " + version, "downUrl", rootUrl() + path));
        }
    }

    /** The last verification code sent to an account (phone number or e-mail), or null: the SMS/mail outbox. */
    public static String lastCode(String account) {
        synchronized (db) {
            return Store.s(db.get("outbox", account), "code");
        }
    }

    /** Sends a websocket frame {"title":title,"body":body text} to the open sockets of these users. */
    static void push(Collection<Long> userIds, String title, JsonElement body) {
        String frame = Store.obj("title", title, "body", body.toString()).toString();
        synchronized (sockets) {
            for (Map.Entry<WebSocket, Long> e : sockets.entrySet()) {
                if (userIds.contains(e.getValue())) e.getKey().send(frame);
            }
        }
    }

    private static final Pattern SESSION = Pattern.compile("JSESSIONID=([^;\\s]+)");

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static final class Router extends Dispatcher {
        private final MockWebServer server;

        Router(MockWebServer server) {
            this.server = server;
        }

        @Override
        public MockResponse dispatch(RecordedRequest rq) throws InterruptedException {
            // the server also queues every request for tests that take them; nobody takes them here
            while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                continue;
            }
            synchronized (db) {
                return serve(rq);
            }
        }
    }

    private static MockResponse serve(RecordedRequest rq) {
        String path = rq.getRequestUrl().encodedPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        if (empty.remove(path)) return new MockResponse();
        JsonObject out;
        int status = 200;
        Req r = null;
        try {
            r = new Req(rq, path);
            String cookie = rq.getHeader("Cookie");
            Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
            JsonObject session = m.find() ? db.get("session", m.group(1)) : null;
            // a caller without a session gets one (and its cookie) once a handler keeps something in it
            r.session = session != null ? session : new JsonObject();
            r.user = db.get("user", Store.s(session, "userId"));
            H h = routes.get(path);
            if (h == null && path.indexOf('/') > 0) {
                // a path that carries a value as its last segment: getProgress/{deviceCode}
                String head = path.substring(0, path.lastIndexOf('/') + 1);
                if (routes.containsKey(head)) {
                    h = routes.get(head);
                    r.p.addProperty("tail", path.substring(head.length()));
                    path = head;
                }
            }
            if (h == null && ("PUT".equals(r.method) || db.get("object", path) != null)) {
                return Accounts.object(rq, path);
            }
            if (h == null) throw new Fail("not_found", "no such path: " + r.path, 0, null, 404);
            if (!open.contains(path) && r.user == null) {
                throw new Fail("not_login", "please log in first", 0, null, 401);
            }
            if (path.equals("websocket")) return webSocket(r.userId());
            Object data = h.run(r);
            out = Store.obj("success", true, "code", 200);
            if (data != null) out.add("data", Store.val(data));
        } catch (Fail f) {
            status = f.http;
            out = Store.obj("success", false, "errorCode", f.errorCode, "errorMessage", f.getMessage());
            if (f.code > 0) out.addProperty("code", f.code);
            if (f.data != null) out.add("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = Store.obj("success", false, "errorCode", "server_error", "errorMessage", String.valueOf(e));
        }
        if (r != null && r.session != null && !r.session.has("token") && r.session.size() > 0) {
            r.newToken = newToken();
            r.session.addProperty("token", r.newToken);
            db.put("session", r.newToken, r.session);
        }
        MockResponse resp = new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(out.toString());
        if (r != null && r.newToken != null) {
            resp.addHeader("Set-Cookie", "JSESSIONID=" + r.newToken + "; Path=/; HttpOnly");
        }
        return resp;
    }

    private static MockResponse webSocket(final long userId) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (sockets) {
                    sockets.put(webSocket, userId);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (sockets) {
                    sockets.remove(webSocket);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (sockets) {
                    sockets.remove(webSocket);
                }
            }
        });
    }
}
