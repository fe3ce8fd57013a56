// Stand-in for the app's cloud server (not rebuilt): accounts, login, verification codes, the user's profile and the
// app-level paths (start, ads, versions, data centre, cities, feedback, voice-service login, object storage).
package cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static cloud.RoomeCloud.db;
import static cloud.RoomeCloud.fail;
import static cloud.Store.obj;
import static cloud.Store.s;

final class Accounts {

    /** A verification code is good for ten minutes. */
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void routes() {
        RoomeCloud.open("sendPhoneNum", r -> sendCode(r, "register", r.need("mobilePhone")));
        RoomeCloud.open("sendEmailValicode", r -> sendCode(r, "register", r.need("email")));
        RoomeCloud.open("checkRegisterValicode", r -> {
            checkCode(r, "register").addProperty("verified", true);
            return null;
        });
        RoomeCloud.open("register", Accounts::register);
        RoomeCloud.open("j_spring_security_check", r -> {
            JsonObject user = account(r.need("j_username"));
            if (!r.need("j_password").equals(s(user, "password"))) throw fail("wrong password");
            login(r, user);
            return s(user, "unionId");
        });
        RoomeCloud.open("sendGetPassValidCode", r -> sendCode(r, "reset", s(account(r.need("phoneNum")), "account")));
        RoomeCloud.open("sendEmailGetPassValidCode", r -> sendCode(r, "reset", s(account(r.need("email")), "account")));
        RoomeCloud.open("updatePass", r -> {
            JsonObject code = checkCode(r, "reset");
            setPassword(account(s(code, "account")), r);
            r.session.remove("reset");
            return "the password has been changed";
        });
        RoomeCloud.on("user/modifyPass", r -> {
            if (!r.need("oriPassword").equals(s(r.user, "password"))) throw fail("the old password is wrong");
            setPassword(r.user, r);
            return null;
        });
        RoomeCloud.on("user/getUserInfo", r -> userView(r.user));
        RoomeCloud.on("user/modifyUserInfo", Accounts::modifyUser);
        RoomeCloud.on("user/modifyUserInfoKV", Accounts::modifyUser);
        RoomeCloud.on("user/feedback", r -> {
            db.put("feedback", db.newId(), obj("userId", r.userId(),
                    "linkInfo", r.s("linkInfo"), "mess", r.need("mess"), "time", System.currentTimeMillis()));
            return "Thank you for your feedback";
        });
        RoomeCloud.open("j_spring_security_logout", r -> {
            r.session.remove("userId");
            return null;
        });
        RoomeCloud.open("app/checkAndroidVersion", r -> {
            JsonObject latest = db.get("firmware", "android");
            String cur = r.s("curVersion");
            boolean newer = latest != null && Devices.newer(s(latest, "latestVersion"), cur);
            return obj("curVersion", cur, "latestVersion", newer ? s(latest, "latestVersion") : cur,
                    "hasNewVersion", newer, "mustToUpdate", false, "needToUpgradeApp", newer,
                    "descrip", newer ? s(latest, "descrip") : "", "downUrl", newer ? s(latest, "downUrl") : "");
        });
        RoomeCloud.open("app/loading", r -> db.all("ad"));
        RoomeCloud.open("app/getDataCenter", r -> {
            String country = r.need("country");
            return "cn".equalsIgnoreCase(country) ? "0" : "kr".equalsIgnoreCase(country) ? "82" : "1";
        });
        RoomeCloud.on("app/startApp", r -> {
            r.user.addProperty("lastHomeId", r.l("homeId"));
            r.user.addProperty("lastStart", System.currentTimeMillis());
            return null;
        });
        RoomeCloud.open("messageCenter/quitApp", r -> {
            if (r.user != null) r.user.addProperty("lastQuit", System.currentTimeMillis());
            return null;
        });
        RoomeCloud.on("user/behavior/uploadUserBehavior", r -> RoomeCloud.none(db.put("behavior", db.newId(), obj("userId", r.userId(),
                "type", r.s("type"), "fileSize", r.l("fileSize"), "time", System.currentTimeMillis()))));
        RoomeCloud.on("user/home/getCityAndTime", r -> {
            JsonObject home = Homes.home(r, r.l("homeId"));
            JsonObject city = home.has("cityDTO") ? home.getAsJsonObject("cityDTO") : null;
            // the time now in the home's city, in the phone's zone while the home has no city
            String zone = city == null ? null : s(db.get("city", s(city, "cityId")), "timeZone");
            Calendar now = Calendar.getInstance(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
            return obj("homeId", r.l("homeId"), "hour", now.get(Calendar.HOUR_OF_DAY), "minute", now.get(Calendar.MINUTE),
                    "userCity", city == null ? "" : s(city, "cityName"), "cityDTO", city);
        });
        RoomeCloud.on("user/home/modifyHomeLocalTime", r -> {
            JsonObject home = Homes.home(r, r.l("homeId"));
            if (r.child("cityDTO") != null) home.add("cityDTO", r.child("cityDTO"));
            return null;
        });
        RoomeCloud.on("user/home/getNextCityList", r -> {
            List<JsonObject> cities = cities();
            int size = r.i("pageSize");
            if (r.i("isGetAll") != 1 && size > 0) {
                int from = Math.min(cities.size(), Math.max(0, r.i("pageNum") - 1) * size);
                cities = cities.subList(from, Math.min(cities.size(), from + size));
            }
            return obj("cityDTOs", cities);
        });
        RoomeCloud.on("user/home/selectByMatchWord", r -> {
            String word = r.need("matchWord").toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : cities()) {
                if ((s(c, "cityName") + " " + s(c, "stationName") + " " + s(c, "countryName")).toLowerCase().contains(word)) out.add(c);
            }
            return out;
        });
        // WeChat: the stand-in cannot ask WeChat, so an authorization code stands for the WeChat user "wx-" + code.
        // callback: 1 while that WeChat user is bound to no account, 2 once it is.
        RoomeCloud.open("user/getTokenByWxCode", r -> obj("unionId", "wx-" + r.need("code"), "nickname", "WeChat " + r.s("code"),
                "sex", 0, "headimgurl", "", "callback", db.where("user", "unionId", "wx-" + r.s("code")).isEmpty() ? 1 : 2));
        // callback 1: this WeChat user is bound to no account yet (the app then binds it); 2: it is bound to one
        RoomeCloud.open("user/loginByWxCode", r -> {
            List<JsonObject> found = db.where("user", "unionId", r.need("unionId"));
            if (found.isEmpty()) return obj("unionId", r.s("unionId"), "callback", 1);
            JsonObject user = found.get(0);
            login(r, user);
            return obj("unionId", s(user, "unionId"), "nickname", s(user, "userNick"), "sex", Store.i(user, "gender"),
                    "headimgurl", s(user, "headImg"), "callback", 2);
        });
        RoomeCloud.open("user/udlogin", r -> {
            login(r, bound(r.need("unionId")));
            return obj("unionId", r.s("unionId"));
        });
        // binding with the account's password confirms a WeChat sign-in: the caller is logged in as that account
        RoomeCloud.open("bindAccount", r -> {
            JsonObject user = account(r.need("phoneNumber"));
            if (!r.need("password").equals(s(user, "password"))) throw fail("wrong password");
            Object unionId = bind(user, r.need("unionId"));
            login(r, user);
            return unionId;
        });
        // binding from a smart clock: the answer gives each of the account's smart clocks its TVS client id, the
        // given prefix ("productId,tvsId,") and the clock's code, as {"deviceCode":"clientId"}
        RoomeCloud.open("bindAccountNew", r -> {
            JsonObject user = account(r.need("phoneNumber"));
            if (r.has("clientId")) user.addProperty("clientId", r.s("clientId"));
            bind(user, r.need("unionId"));
            JsonObject clients = new JsonObject();
            for (JsonObject m : db.where("member", "userId", s(user, "userId"))) {
                for (JsonObject d : db.where("device", "homeId", s(m, "homeId"))) {
                    if (s(d, "deviceModel").contains("smart_clock")) clients.addProperty(s(d, "deviceCode"), s(user, "clientId") + s(d, "deviceCode"));
                }
            }
            return clients.toString();
        });
        RoomeCloud.on("user/checkBind", r -> r.user.has("unionId"));
        RoomeCloud.on("user/unBind", r -> r.user.remove("unionId") != null);
        RoomeCloud.open("rmalexa-web/login.action", r -> {
            JsonObject user = account(r.need("account"));
            if (!r.need("password").equals(s(user, "password"))) throw fail("wrong password");
            login(r, user);
            return obj("url", "authorize.action?type=" + r.s("type"), "session", "");
        });
    }

    /** The user of a login name (phone number or e-mail). */
    static JsonObject account(String name) {
        List<JsonObject> found = name == null ? new ArrayList<>() : db.where("user", "account", name);
        if (found.isEmpty()) throw fail("this account does not exist");
        return found.get(0);
    }

    private static JsonObject bound(String unionId) {
        List<JsonObject> found = db.where("user", "unionId", unionId);
        if (found.isEmpty()) throw fail("this WeChat account is not bound to an account");
        return found.get(0);
    }

    private static Object bind(JsonObject user, String unionId) {
        for (JsonObject other : db.where("user", "unionId", unionId)) {
            if (other != user) throw fail("this WeChat account is bound to another account");
        }
        user.addProperty("unionId", unionId);
        return unionId;
    }

    /** A fresh session for the user (a new JSESSIONID cookie). */
    private static void login(Req r, JsonObject user) {
        r.newToken = RoomeCloud.newToken();
        r.session = db.put("session", r.newToken, obj("token", r.newToken, "userId", s(user, "userId")));
        r.user = user;
    }

    private static Object sendCode(Req r, String purpose, String account) {
        if (purpose.equals("register") && !db.where("user", "account", account).isEmpty()) {
            throw fail("this account is already registered");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.session.add(purpose, obj("account", account, "code", code, "time", System.currentTimeMillis()));
        db.put("outbox", account, obj("account", account, "code", code));
        return "the verification code has been sent";
    }

    private static JsonObject checkCode(Req r, String purpose) {
        JsonObject code = r.session.getAsJsonObject(purpose);
        if (code == null || !r.need("validCode").equals(s(code, "code"))) throw fail("wrong verification code");
        if (System.currentTimeMillis() - Store.l(code, "time") > CODE_LIFE) throw fail("the verification code has expired");
        return code;
    }

    private static Object register(Req r) {
        String account = r.need("userNick");
        JsonObject code = r.session.getAsJsonObject("register");
        if (code == null || !account.equals(s(code, "account")) || !code.has("verified")) {
            throw fail("please verify this account first");
        }
        if (!db.where("user", "account", account).isEmpty()) throw fail("this account is already registered");
        long id = db.newId();
        JsonObject user = obj("userId", id, "account", account, "userNick", account, "userType", 0, "city", "",
                "headImg", "", "linkPhone", account.contains("@") ? "" : account, "userGroup", "", "birthday", 0,
                "dataCenter", r.s("dataCenter"));
        setPassword(user, r);
        db.put("user", id, user);
        r.session.remove("register");
        return null;
    }

    private static void setPassword(JsonObject user, Req r) {
        String p1 = r.need("password1");
        if (!p1.equals(r.s("password2"))) throw fail("the two passwords are not the same");
        user.addProperty("password", p1);
    }

    static JsonObject userView(JsonObject user) {
        JsonObject v = Store.copy(user);
        v.remove("password");
        return v;
    }

    private static Object modifyUser(Req r) {
        Store.merge(r.user, r.p, "userId", "account", "password", "unionId", "clientId");
        return null;
    }

    private static List<JsonObject> cities() {
        if (db.all("city").isEmpty()) {
            String[][] seed = {{"China", "Beijing", "Beijing", "Asia/Shanghai"}, {"China", "Shanghai", "Shanghai", "Asia/Shanghai"},
                    {"China", "Guangdong", "Shenzhen", "Asia/Shanghai"}, {"Korea", "Seoul", "Seoul", "Asia/Seoul"},
                    {"United States", "New York", "New York", "America/New_York"},
                    {"United States", "California", "San Francisco", "America/Los_Angeles"},
                    {"United Kingdom", "England", "London", "Europe/London"}, {"Japan", "Tokyo", "Tokyo", "Asia/Tokyo"}};
            for (String[] c : seed) { // outside Chinese the app shows the ids: they are the English names
                db.put("city", c[2], obj("countryId", c[0], "countryName", c[0], "stationId", c[1], "stationName", c[1],
                        "cityId", c[2], "cityName", c[2], "timeZone", c[3]));
            }
        }
        return db.all("city");
    }

    /** Object storage: PUT keeps the body under the path, GET gives it back. */
    static MockResponse object(RecordedRequest rq, String path) {
        if ("PUT".equals(rq.getMethod())) {
            db.put("object", path, obj("type", rq.getHeader("Content-Type"), "data", rq.getBody().snapshot().base64()));
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + rq.getBody().snapshot().md5().hex().toUpperCase() + "\"");
        }
        JsonObject o = db.get("object", path);
        okio.Buffer body = new okio.Buffer().write(okio.ByteString.decodeBase64(s(o, "data")));
        return new MockResponse().setHeader("Content-Type", s(o, "type") == null ? "application/octet-stream" : s(o, "type")).setBody(body);
    }
}
