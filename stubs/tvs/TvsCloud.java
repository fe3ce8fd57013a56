// Stand-in for the TVS servers (not rebuilt) that the TVS SDK (com.tencent.ai.tvs, through qrom's WUP proxy) calls:
// the WeChat account issue (manageAcct), the devices bound to an account (DobbyAcctMap) and the alarms and reminders
// kept in the TVS cloud (tskmUniAccess).
package tvs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.jce.wup.UniPacket;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import SmartService.AIPushAcctInfo;
import SmartService.AIPushDeviceInfo;
import SmartService.AIPushDeviceInfoResp;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.TskmRequest;
import SmartService.TskmResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Start with {@link #start()}: it returns "127.0.0.1:PORT", which a run puts into the qrom.wup.proxy system property.
 * Each request is a UniPacket (the JCE codec) POSTed to "/"; the answer is a UniPacket of the same servant and
 * function whose value is read the way WupDataFactory's dispatch methods read it. A function not listed here gets
 * HTTP 404.
 * <ul>
 * <li>AppLogicServer.manageAcct "LOGIN" with a WeChat code issues the account of the WeChat user "wx-" + code (the
 * name the cloud stand-in gives that code): OpenId "open-" + code, UnionId "wx-" + code, new tokens; "REFRESH" with
 * the refresh token renews them. Code 200 in the blob on success.</li>
 * <li>DobbyAcctMap.setPushMapInfoEx binds a device (by its DSN) to the account under its push id, delPushMapInfo
 * unbinds a bound one, getPushDeviceInfo lists the bound ones.</li>
 * <li>AppLogicServer.tskmUniAccess, domain "alarm", intent "cloud_alarm" (list "vCloudAlarmData", id "lAlarmId") or
 * "cloud_reminder" ("vCloudReminderData", "lReminderId"), "eCloud_type" 1 add (each entry gets a new id), 2 delete,
 * 3 update (the ids must be the account's). The answer blob is {"iCode":0,"eCloud_type":..,list:[the entries as
 * kept]} or {"iCode":-1,"sErrMsg":..}; an id the account lacks is refused with the cloud's "没有找到" text, which the
 * app reads as already gone when it deletes.</li>
 * </ul>
 * Accounts are named by the OpenId the SDK sends (strAcctId); a request of an account never issued gets retCode -1.
 */
public final class TvsCloud {

    /** An account: its sign-in values, bound devices by DSN, alarms and reminders by id. */
    static final class Account {
        final String openId;
        final String unionId;
        final String tvsId;
        String accessToken;
        String refreshToken;
        final Map<String, AIPushDeviceInfo> devices = new LinkedHashMap<>();
        final Map<Long, JsonObject> alarms = new LinkedHashMap<>();
        final Map<Long, JsonObject> reminders = new LinkedHashMap<>();

        Account(String code) {
            openId = "open-" + code;
            unionId = "wx-" + code;
            tvsId = "tvs-" + code;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static long seq;
    private static MockWebServer server;
    /** MockWebServer logs each request at INFO; kept here so the level stays set. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private TvsCloud() {
    }

    /** Starts the server once and returns its address for qrom.wup.proxy, "127.0.0.1:PORT". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            QUIET.setLevel(Level.WARNING);
            final MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest rq) throws InterruptedException {
                    // the server also queues every request for tests that take them; nobody takes them here
                    while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                        continue;
                    }
                    return serve(rq);
                }
            });
            s.start(InetAddress.getByName("127.0.0.1"), 0);
            server = s;
        }
        return "127.0.0.1:" + server.getPort();
    }

    /** Forgets every account. */
    public static synchronized void reset() {
        accounts.clear();
        seq = 0;
    }

    /** The alarms ("cloud_alarm") or reminders ("cloud_reminder") the account of this OpenId keeps, as kept. */
    public static synchronized List<JsonObject> kept(String openId, String intent) {
        Account a = accounts.get(openId);
        return a == null ? new ArrayList<JsonObject>() : new ArrayList<>(entries(a, intent).values());
    }

    private static synchronized MockResponse serve(RecordedRequest rq) {
        UniPacket in = new UniPacket();
        in.setEncodeName("UTF-8");
        UniPacket out = new UniPacket();
        out.setEncodeName("UTF-8");
        try {
            in.decode(rq.getBody().readByteArray());
            out.setServantName(in.getServantName());
            out.setFuncName(in.getFuncName());
            String fn = in.getServantName() + "." + in.getFuncName();
            if (fn.equals("AppLogicServer.manageAcct")) {
                out.put("response", manageAcct((AcctRequest) in.get("request")));
            } else if (fn.equals("AppLogicServer.tskmUniAccess")) {
                out.put("rsp", tskm((TskmRequest) in.get("req")));
            } else if (fn.equals("DobbyAcctMap.setPushMapInfoEx") || fn.equals("DobbyAcctMap.delPushMapInfo")) {
                out.put("response", pushMap((AIPushMapInfoReq) in.get("request"), fn.endsWith("delPushMapInfo")));
            } else if (fn.equals("DobbyAcctMap.getPushDeviceInfo")) {
                AIPushAcctInfo req = (AIPushAcctInfo) in.get("request");
                Account a = accounts.get(req.strAcctId);
                out.put("response", a == null ? new AIPushDeviceInfoResp(-1, "not signed in", new ArrayList<AIPushDeviceInfo>())
                        : new AIPushDeviceInfoResp(0, "", new ArrayList<>(a.devices.values())));
            } else {
                return new MockResponse().setResponseCode(404);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().setBody(new Buffer().write(out.encode()));
    }

    private static AcctResponse manageAcct(AcctRequest req) {
        JsonObject blob = new JsonParser().parse(req.strJsonBlobInfo == null || req.strJsonBlobInfo.isEmpty() ? "{}" : req.strJsonBlobInfo).getAsJsonObject();
        Account a = null;
        if ("LOGIN".equals(req.strLoginType) && blob.has("code") && !blob.get("code").getAsString().isEmpty()) {
            String code = blob.get("code").getAsString();
            a = accounts.get("open-" + code);
            if (a == null) {
                a = new Account(code);
                accounts.put(a.openId, a);
            }
        } else if ("REFRESH".equals(req.strLoginType) && blob.has("refreshToken")) {
            for (Account each : accounts.values()) {
                if (each.refreshToken.equals(blob.get("refreshToken").getAsString())) a = each;
            }
        }
        JsonObject answer = new JsonObject();
        if (a == null) {
            answer.addProperty("Code", 401);
            answer.addProperty("Msg", "invalid " + ("LOGIN".equals(req.strLoginType) ? "code" : "refresh token"));
        } else {
            a.accessToken = UUID.randomUUID().toString().replace("-", "");
            a.refreshToken = UUID.randomUUID().toString().replace("-", "");
            answer.addProperty("Code", 200);
            answer.addProperty("TvsId", a.tvsId);
            answer.addProperty("OpenId", a.openId);
            answer.addProperty("AccessToken", a.accessToken);
            answer.addProperty("RefreshToken", a.refreshToken);
            answer.addProperty("ExpireTime", 7200);
            answer.addProperty("UnionId", a.unionId);
            answer.addProperty("NickName", a.unionId);
        }
        return new AcctResponse(0, "", req.strLoginType, answer.toString());
    }

    private static AIPushMapInfoResp pushMap(AIPushMapInfoReq req, boolean unbind) {
        Account a = accounts.get(req.strAcctId);
        String dsn = req.devInfo == null ? "" : req.devInfo.strDSN;
        if (a == null) return new AIPushMapInfoResp(-1, "not signed in");
        if (dsn.isEmpty()) return new AIPushMapInfoResp(-2, "no device");
        if (unbind) {
            return a.devices.remove(dsn) == null ? new AIPushMapInfoResp(-3, "device " + dsn + " is not bound") : new AIPushMapInfoResp(0, "");
        }
        req.devInfo.bindTime = System.currentTimeMillis() / 1000;
        a.devices.put(dsn, new AIPushDeviceInfo(req.eIdType, req.strId, req.strIdExtra, req.devInfo, req.ePlatformType));
        return new AIPushMapInfoResp(0, "");
    }

    private static Map<Long, JsonObject> entries(Account a, String intent) {
        return "cloud_alarm".equals(intent) ? a.alarms : "cloud_reminder".equals(intent) ? a.reminders : null;
    }

    private static TskmResponse tskm(TskmRequest req) {
        Account a = req.sAccountBaseInfo == null ? null : accounts.get(req.sAccountBaseInfo.strAcctId);
        if (a == null) return new TskmResponse(-1, "not signed in", "");
        JsonObject answer = new JsonObject();
        try {
            answer = cloudChange(a, req.strIntent, new JsonParser().parse(req.strJsonBlobInfo).getAsJsonObject());
        } catch (RuntimeException e) {
            answer.addProperty("iCode", -1);
            answer.addProperty("sErrMsg", "bad request: " + e.getMessage());
        }
        return new TskmResponse(0, "", answer.toString());
    }

    private static JsonObject cloudChange(Account a, String intent, JsonObject blob) {
        Map<Long, JsonObject> kept = entries(a, intent);
        if (kept == null) throw new IllegalArgumentException("no intent " + intent);
        boolean alarm = kept == a.alarms;
        String listKey = alarm ? "vCloudAlarmData" : "vCloudReminderData";
        String idKey = alarm ? "lAlarmId" : "lReminderId";
        int type = blob.get("eCloud_type").getAsInt();
        if (type < 1 || type > 3) throw new IllegalArgumentException("no eCloud_type " + type);
        JsonArray list = blob.getAsJsonArray(listKey);
        JsonObject answer = new JsonObject();
        for (JsonElement e : list) {
            long id = e.getAsJsonObject().get(idKey).getAsLong();
            if (type != 1 && !kept.containsKey(id)) {
                answer.addProperty("iCode", -2);
                answer.addProperty("sErrMsg", (alarm ? "没有找到闹钟: " : "没有找到提醒: ") + id);
                return answer;
            }
        }
        JsonArray done = new JsonArray();
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            if (type == 1) entry.addProperty(idKey, ++seq);
            long id = entry.get(idKey).getAsLong();
            if (type == 2) {
                done.add(kept.remove(id));
            } else {
                kept.put(id, entry);
                done.add(entry);
            }
        }
        answer.addProperty("iCode", 0);
        answer.addProperty("eCloud_type", type);
        answer.add(listKey, done);
        return answer;
    }
}
