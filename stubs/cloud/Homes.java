// Stand-in for the app's cloud server (not rebuilt): homes, their members, rooms, join requests and the message centre.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static cloud.RoomeCloud.db;
import static cloud.RoomeCloud.fail;
import static cloud.Store.i;
import static cloud.Store.l;
import static cloud.Store.obj;
import static cloud.Store.s;

/**
 * Kinds: "home" (id), "member" (homeId:userId, userRole 0 admin / 1 member / 2 guest), "room" (id; options 1 is the
 * home's default room, which cannot be removed and takes the devices of a removed room), "msg" (join requests:
 * messageType 0, auditStatus 2 pending / 0 agreed / 1 refused), "seen" (messageId:userId, a message listed to a user).
 */
final class Homes {

    private static final int PAGE = 20;

    private Homes() {
    }

    static void routes() {
        RoomeCloud.on("user/home/getHomeInfoList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.where("member", "userId", r.userId())) {
                out.add(homeView(db.get("home", s(m, "homeId")), r.userId()));
            }
            return out;
        });
        RoomeCloud.on("user/home/getHomeInfoByHomeId", r -> {
            JsonObject home = db.get("home", r.need("homeId"));
            if (home == null) throw fail("this home does not exist");
            JsonObject v = homeView(home, r.userId());
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject m : db.where("member", "homeId", s(home, "id"))) {
                users.add(obj("homeId", l(m, "homeId"), "userId", l(m, "userId"), "userRole", i(m, "userRole"),
                        "userName", s(db.get("user", s(m, "userId")), "userNick")));
            }
            v.add("homeUserDTOS", Store.arr(users));
            return v;
        });
        RoomeCloud.on("user/home/addHomeInfo", r -> {
            long id = db.newId();
            JsonObject home = Store.merge(obj("id", id, "userId", r.userId(), "homeType", 0), r.p, "id", "userId", "userRole", "homeUserConut", "time");
            home.addProperty("createTime", System.currentTimeMillis());
            db.put("home", id, home);
            addMember(id, r.userId(), 0);
            long room = db.newId();
            db.put("room", room, obj("id", room, "homeId", id, "userId", r.userId(), "roomName", r.chinese() ? "默认房间" : "Default room",
                    "roomType", 0, "roomDescription", "", "num", 0, "options", 1));
            return String.valueOf(id);
        });
        RoomeCloud.on("user/home/modifyHomeInfoNew", r -> {
            Store.merge(admin(r, r.l("id")), r.p, "id", "userId", "userRole", "homeUserConut", "homeUserDTOS");
            return null;
        });
        RoomeCloud.on("user/home/quitHome", r -> {
            JsonObject home = home(r, r.l("homeId"));
            if (l(home, "userId") == r.userId()) throw fail("the creator cannot leave the home; remove it instead");
            db.remove("member", r.l("homeId") + ":" + r.userId());
            return null;
        });
        RoomeCloud.on("user/home/removeHomeByHomeId", r -> {
            long id = l(admin(r, r.l("homeId")), "id");
            for (JsonObject d : db.where("device", "homeId", id)) Devices.unbind(d, r.i("isDel") == 1);
            for (String kind : new String[]{"room", "scene", "member"}) {
                for (JsonObject o : db.where(kind, "homeId", id)) {
                    db.remove(kind, kind.equals("member") ? id + ":" + s(o, "userId") : s(o, kind.equals("scene") ? "sceneId" : "id"));
                }
            }
            db.remove("home", id);
            return null;
        });
        RoomeCloud.on("user/homeUser/deletHomeUser", r -> {
            admin(r, r.l("homeId"));
            if (db.remove("member", r.l("homeId") + ":" + r.l("homeUserId")) == null) throw fail("this member does not exist");
            return null;
        });
        RoomeCloud.on("user/homeUser/getUserInfo", r -> {
            home(r, r.l("homeId"));
            JsonObject m = memberOf(r.l("homeId"), r.l("homeUserId"));
            JsonObject u = db.get("user", r.l("homeUserId"));
            return obj("userNick", s(u, "userNick"), "birthday", l(u, "birthday"), "mobilePhone", s(u, "linkPhone"),
                    "gender", u.get("gender"), "userRole", i(m, "userRole"), "createTime", l(m, "createTime"),
                    "comeTime", l(m, "comeTime"), "leftTime", l(m, "leftTime"));
        });
        RoomeCloud.on("user/homeUser/setComeTime", r -> setMember(r, "comeTime"));
        RoomeCloud.on("user/homeUser/setLeftTime", r -> setMember(r, "leftTime"));
        RoomeCloud.on("user/homeUser/setUserRole", r -> setMember(r, "role"));
        RoomeCloud.on("user/homeUser/inviteJoin", r -> {
            home(r, r.l("homeId"));
            return RoomeCloud.url() + "user/homeUser/redirect?homeId=" + r.l("homeId");
        });
        RoomeCloud.open("user/homeUser/redirect", r -> {
            JsonObject home = db.get("home", r.need("homeId"));
            if (home == null) throw fail("this home does not exist");
            return obj("homeId", l(home, "id"), "homeName", s(home, "homeName"));
        });
        RoomeCloud.on("user/homeUser/applyJoin", Homes::applyJoin);
        RoomeCloud.on("user/homeUser/reviewJoin", Homes::reviewJoin);
        RoomeCloud.on("messageCenter/applyDetail", r -> {
            JsonObject msg = message(r, r.l("messageId"));
            JsonObject u = db.get("user", s(msg, "applyUser"));
            return obj("homeId", l(msg, "homeId"), "userId", l(msg, "applyUser"), "homeName", s(msg, "homeName"),
                    "userNick", s(u, "userNick"), "gender", u.get("gender"), "birthday", l(u, "birthday"),
                    "auditUser", s(msg, "auditUser"), "gmtDate", l(msg, "sendDate"));
        });
        RoomeCloud.on("messageCenter/getMessageCenter", r -> messages(r));
        RoomeCloud.on("messageCenter/findMessageList", r -> {
            List<JsonObject> all = messages(r);
            int from = Math.min(all.size(), Math.max(0, r.i("page")) * PAGE);
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : all.subList(from, Math.min(all.size(), from + PAGE))) page.add(listed(r, m));
            return page;
        });
        RoomeCloud.on("user/room/addRoombyHomeId", r -> {
            home(r, r.l("homeId"));
            long id = db.newId();
            // the app sends num one above the highest it knows; without one the room is numbered after the others
            int num = 0;
            for (JsonObject room : db.where("room", "homeId", r.l("homeId"))) num = Math.max(num, i(room, "num"));
            db.put("room", id, Store.merge(obj("id", id, "userId", r.userId(), "options", 0, "roomType", 0, "num", num + 1),
                    r.p, "id", "userId", "options"));
            return String.valueOf(id);
        });
        RoomeCloud.on("user/room/removeRoomByRoomId", r -> {
            JsonObject room = room(r, r.l("roomId"));
            if (i(room, "options") == 1) throw fail("the default room cannot be removed");
            long to = defaultRoom(l(room, "homeId"));
            for (String kind : new String[]{"device", "key"}) {
                for (JsonObject d : db.where(kind, kind.equals("key") ? "ctrRoomId" : "roomId", l(room, "id"))) {
                    d.addProperty(kind.equals("key") ? "ctrRoomId" : "roomId", to);
                }
            }
            db.remove("room", l(room, "id"));
            return null;
        });
        RoomeCloud.on("user/room/modifyRoomInfo", r -> {
            Store.merge(room(r, r.l("roomId")), r.p, "roomId", "id", "homeId", "userId", "options");
            return null;
        });
        RoomeCloud.on("user/room/getRoomInfoByRoomId", r -> {
            JsonObject v = Store.copy(room(r, r.l("roomId")));
            List<JsonObject> devices = new ArrayList<>();
            for (JsonElement d : Devices.homeList(l(v, "homeId"))) {
                if (l(d.getAsJsonObject(), "roomId") == l(v, "id")) devices.add(d.getAsJsonObject());
            }
            v.add("mDevicelist", Store.arr(devices));
            return v;
        });
        RoomeCloud.on("user/room/getRoomInfoListByHoomId", r -> {
            home(r, r.l("homeId"));
            return rooms(r.l("homeId"));
        });
        RoomeCloud.on("user/home/findDeviceList", r -> {
            JsonObject home = home(r, r.l("homeId"));
            return obj("homeId", l(home, "id"), "homeName", s(home, "homeName"), "roomDeviceStatusDTOs", Devices.homeList(l(home, "id")));
        });
    }

    /** The home, when the caller is one of its members. */
    static JsonObject home(Req r, long homeId) {
        JsonObject home = db.get("home", homeId);
        if (home == null) throw fail("this home does not exist");
        memberOf(homeId, r.userId());
        return home;
    }

    /** The home, when the caller is one of its administrators. */
    static JsonObject admin(Req r, long homeId) {
        JsonObject home = home(r, homeId);
        if (i(memberOf(homeId, r.userId()), "userRole") != 0) throw fail("only an administrator of the home can do this");
        return home;
    }

    private static JsonObject memberOf(long homeId, long userId) {
        JsonObject m = db.get("member", homeId + ":" + userId);
        if (m == null) throw fail("not a member of this home");
        return m;
    }

    static List<Long> memberIds(long homeId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject m : db.where("member", "homeId", homeId)) ids.add(l(m, "userId"));
        return ids;
    }

    private static void addMember(long homeId, long userId, int role) {
        db.put("member", homeId + ":" + userId, obj("homeId", homeId, "userId", userId, "userRole", role,
                "createTime", System.currentTimeMillis(), "comeTime", System.currentTimeMillis(), "leftTime", 0));
    }

    private static JsonObject homeView(JsonObject home, long userId) {
        JsonObject v = Store.copy(home);
        JsonObject m = db.get("member", s(home, "id") + ":" + userId);
        // the caller's membership: its userId and userRole are the caller's (the app shows "me" by the userId)
        v.addProperty("userId", userId);
        v.addProperty("userRole", m == null ? 1 : i(m, "userRole"));
        v.addProperty("homeUserConut", db.where("member", "homeId", s(home, "id")).size());
        return v;
    }

    private static Object setMember(Req r, String field) {
        if (field.equals("role")) admin(r, r.l("homeId")); else home(r, r.l("homeId"));
        memberOf(r.l("homeId"), r.l("homeUserId")).addProperty(field.equals("role") ? "userRole" : field, r.l(field));
        return null;
    }

    static JsonObject room(Req r, long roomId) {
        JsonObject room = db.get("room", roomId);
        if (room == null) throw fail("this room does not exist");
        home(r, l(room, "homeId"));
        return room;
    }

    static long defaultRoom(long homeId) {
        for (JsonObject room : db.where("room", "homeId", homeId)) {
            if (i(room, "options") == 1) return l(room, "id");
        }
        return 0;
    }

    /**
     * The rooms of a home by num, as the app reads them: the default room (num 0) first, the room added last at the
     * end; rooms of the same num in the order they were added.
     */
    static List<JsonObject> rooms(long homeId) {
        List<JsonObject> rooms = db.where("room", "homeId", homeId);
        Collections.sort(rooms, (a, b) -> i(a, "num") != i(b, "num") ? i(a, "num") - i(b, "num") : Long.compare(l(a, "id"), l(b, "id")));
        return rooms;
    }

    private static Object applyJoin(Req r) {
        JsonObject home = db.get("home", r.l("homeId"));
        if (home == null) throw fail("this home does not exist");
        if (db.get("member", s(home, "id") + ":" + r.userId()) != null) throw fail("already a member of this home");
        for (JsonObject m : db.where("msg", "applyUser", r.userId())) {
            if (l(m, "homeId") == l(home, "id") && i(m, "auditStatus") == 2) throw fail("the request is waiting for review");
        }
        long id = db.newId();
        long now = System.currentTimeMillis();
        String nick = s(r.user, "userNick");
        db.put("msg", id, obj("id", id, "messageType", 0, "noticType", 1, "homeId", l(home, "id"), "homeName", s(home, "homeName"),
                "userId", r.userId(), "applyUser", r.userId(), "auditStatus", 2, "isRead", 0, "isTop", 0, "haveDetail", 0,
                "message", nick + " applies to join " + s(home, "homeName"), "detail", "", "sendDate", now, "gmtCreate", now,
                "title", obj("titleType", "join request", "homeName", s(home, "homeName"), "deviceName", "")));
        return null;
    }

    private static Object reviewJoin(Req r) {
        long homeId = r.l("homeId");
        admin(r, homeId);
        long applicant = r.has("applyUser") && r.l("applyUser") != 0 ? r.l("applyUser") : r.l("userId");
        for (JsonObject m : db.where("msg", "applyUser", applicant)) {
            if (l(m, "homeId") == homeId && i(m, "auditStatus") == 2) {
                boolean agree = r.i("auditStatus") == 0;
                m.addProperty("auditStatus", agree ? 0 : 1);
                m.addProperty("auditUser", s(r.user, "userNick"));
                m.addProperty("auditDates", System.currentTimeMillis());
                if (agree) {
                    addMember(homeId, applicant, r.has("role") ? r.i("role") : 1);
                    if (r.has("leftTime")) db.get("member", homeId + ":" + applicant).addProperty("leftTime", r.l("leftTime"));
                }
                return null;
            }
        }
        throw fail("there is no pending request to review");
    }

    private static JsonObject message(Req r, long id) {
        for (JsonObject m : messages(r)) {
            if (l(m, "id") == id) return m;
        }
        throw fail("this message does not exist");
    }

    /** A message as the caller's list shows it: isRead 1 (new) until it has been listed to them once, then 0. */
    private static JsonObject listed(Req r, JsonObject m) {
        String seen = s(m, "id") + ":" + r.userId();
        JsonObject out = m.deepCopy();
        out.addProperty("isRead", db.get("seen", seen) == null ? 1 : 0);
        db.put("seen", seen, obj("seen", true));
        return out;
    }

    /** The join requests the caller sent or may review, newest first. */
    private static List<JsonObject> messages(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.all("msg")) {
            JsonObject member = db.get("member", s(m, "homeId") + ":" + r.userId());
            if (l(m, "applyUser") == r.userId() || member != null && i(member, "userRole") == 0) out.add(m);
        }
        Collections.sort(out, (a, b) -> Long.compare(l(b, "sendDate"), l(a, "sendDate")));
        return out;
    }
}
