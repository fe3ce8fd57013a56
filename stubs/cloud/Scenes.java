// Stand-in for the app's cloud server (not rebuilt): scenes, their devices and actions, triggers and device timers.
package cloud;

import com.google.gson.JsonArray;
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
 * Kind "scene" (sceneId) holds the scene with its sceneDeviceList (deviceCode, keyOption, the action lists). A scene
 * with triggerType 2 (a time) takes one of a device's TIMERS timer slots per device (per key of a switch); when a
 * device has none left the reply is errorCode "device_timer_has_used_all" with the full devices as data.
 */
final class Scenes {

    static final int TIMERS = 8;
    private static final String[] ACTIONS = {"sceneLampActionDTOs", "sceneSwitchActionDTOs", "sceneWallplugActionDTOs"};

    private Scenes() {
    }

    static void routes() {
        RoomeCloud.on("user/scene/findSceneList", r -> {
            Homes.home(r, r.l("homeId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : db.where("scene", "homeId", r.l("homeId"))) out.add(view(sc));
            Collections.sort(out, (a, b) -> Long.compare(l(a, "addTime"), l(b, "addTime")));
            return out;
        });
        RoomeCloud.on("user/scene/addScene", Scenes::add);
        RoomeCloud.on("user/scene/addSceneNew", Scenes::add);
        RoomeCloud.on("user/scene/updateScene", r -> {
            Store.merge(scene(r, r.l("sceneId")), r.p, "sceneId", "homeId", "triggerType", "sceneDeviceList", "deviceTimerFullBackList", "masterTriggerDeviceDto");
            return null;
        });
        RoomeCloud.on("user/scene/delScene", r -> RoomeCloud.none(db.remove("scene", l(scene(r, r.l("sceneId")), "sceneId"))));
        RoomeCloud.on("user/scene/findSceneTriggerTimer", r -> {
            JsonObject sc = scene(r, r.l("sceneId"));
            return sc.has("triggerTimerDTO") ? sc.get("triggerTimerDTO") : obj("sceneId", l(sc, "sceneId"), "hour", 0, "minute", 0,
                    "repeatOptions", 0, "timeType", 0, "triggerId", 0, "triggerType", 2);
        });
        RoomeCloud.on("user/scene/updateSceneTrigger", r -> {
            JsonObject sc = scene(r, r.l("sceneId"));
            setTrigger(sc, r.p);
            List<JsonObject> full = allocate(sc, sc.getAsJsonArray("sceneDeviceList"));
            // the app carries on with this reply (its data is text there)
            if (!full.isEmpty()) throw fail("some_device_timer_info_modify_fail", "some devices have no timer left", 0, null);
            return null;
        });
        RoomeCloud.on("user/scene/modifySceneTrigger", r -> {
            JsonObject sc = scene(r, r.has("sceneId") ? r.l("sceneId") : l(r.child("triggerTimerDTO"), "sceneId"));
            if (r.child("triggerTimerDTO") != null) setTrigger(sc, r.child("triggerTimerDTO"));
            return setDevices(r, sc, r.p.has("sceneDeviceList") ? r.p.getAsJsonArray("sceneDeviceList") : sc.getAsJsonArray("sceneDeviceList"));
        });
        RoomeCloud.on("user/scene/updateSceneDeviceLists", r -> setDevices(r, scene(r, r.l("sceneId")), r.p.getAsJsonArray("sceneDeviceList")));
        RoomeCloud.on("user/scene/updateDevices", r -> RoomeCloud.none(setDevices(r, scene(r, r.l("sceneId")), r.p.getAsJsonArray("sceneDeviceList"))));
        RoomeCloud.on("user/scene/findAllDeviceList", Scenes::allDevices);
        RoomeCloud.on("scene/lampAction/update", Scenes::updateAction);
        RoomeCloud.on("scene/switchAction/update", Scenes::updateAction);
        RoomeCloud.on("scene/wallplugAction/update", Scenes::updateAction);
        RoomeCloud.on("user/scene/delDevice", r -> {
            JsonObject sc = scene(r, r.l("sceneId"));
            JsonArray list = sc.getAsJsonArray("sceneDeviceList");
            for (int n = 0; n < list.size(); n++) {
                JsonObject e = list.get(n).getAsJsonObject();
                if (s(e, "deviceCode").equals(r.need("deviceCode")) && (!r.has("keyOption") || i(e, "keyOption") == r.i("keyOption"))) {
                    list.remove(n);
                    return obj("deviceCode", s(e, "deviceCode"), "keyOption", i(e, "keyOption"), "timerNumber", i(e, "timerNumber"));
                }
            }
            throw fail("this device is not in the scene");
        });
        RoomeCloud.on("user/scene/findSceneDetail", r -> view(scene(r, r.l("sceneId"))));
        RoomeCloud.on("user/scene/triggerScene", Scenes::trigger);
        RoomeCloud.on("user/scene/findDeviceTimerScenes", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : timerScenes(Devices.device(r), r.i("keyOption"), r.has("keyOption"))) {
                out.add(obj("sceneId", l(sc, "sceneId"), "sceneName", s(sc, "sceneName"), "iconNumber", i(sc, "iconNumber")));
            }
            return out;
        });
        RoomeCloud.on("user/scene/findDeviceTimers", r -> {
            JsonObject d = Devices.device(r);
            List<JsonObject> out = new ArrayList<>();
            List<Integer> keys = Devices.keyOptions(d).isEmpty() ? Collections.singletonList(0) : Devices.keyOptions(d);
            for (int k : keys) out.add(obj("deviceCode", s(d, "deviceCode"), "keyOption", k, "timerNumbers", used(s(d, "deviceCode"), k, null)));
            return out;
        });
        RoomeCloud.on("user/scene/getDeviceTimerLists", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : r.array()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject d = Devices.device(r, s(o, "deviceCode"));
                JsonObject v = entryView(obj("deviceCode", s(d, "deviceCode"), "keyOption", i(o, "keyOption")));
                List<JsonObject> scenes = new ArrayList<>();
                for (JsonObject sc : timerScenes(d, i(o, "keyOption"), true)) {
                    scenes.add(obj("sceneId", l(sc, "sceneId"), "sceneName", s(sc, "sceneName"), "iconNumber", i(sc, "iconNumber")));
                }
                out.add(obj("deviceCode", s(d, "deviceCode"), "deviceModel", s(d, "deviceModel"), "keyOption", i(o, "keyOption"),
                        "deviceName", s(v, "userDeviceName"), "roomName", s(v, "roomName"), "timerSceneDTOList", scenes));
            }
            return out;
        });
        RoomeCloud.on("user/scene/updateSceneMaster", r -> {
            JsonObject sc = scene(r, r.l("sceneId"));
            setMaster(r, sc, r.p);
            sc.addProperty("triggerType", 3);
            return null;
        });
    }

    private static JsonObject scene(Req r, long sceneId) {
        JsonObject sc = db.get("scene", sceneId);
        if (sc == null) throw fail("this scene does not exist");
        Homes.home(r, l(sc, "homeId"));
        return sc;
    }

    private static Object add(Req r) {
        long homeId = l(Homes.home(r, r.l("homeId")), "id");
        if (!r.has("sceneName")) throw fail("the scene needs a name");
        long id = db.newId();
        JsonObject sc = Store.merge(obj("sceneId", id, "homeId", homeId, "enable", 1, "dispIndex", 1, "triggerType", 1, "iconNumber", 0),
                r.p, "sceneId", "homeId", "sceneDeviceList", "deviceTimerFullBackList", "triggerTimerDTO");
        sc.addProperty("addTime", System.currentTimeMillis());
        sc.add("sceneDeviceList", new JsonArray());
        if (r.child("triggerTimerDTO") != null) setTrigger(sc, r.child("triggerTimerDTO"));
        if (r.child("masterTriggerDeviceDto") != null) setMaster(r, sc, r.child("masterTriggerDeviceDto"));
        JsonArray list = r.p.has("sceneDeviceList") ? r.p.getAsJsonArray("sceneDeviceList") : new JsonArray();
        Object out = setDevices(r, sc, list);
        db.put("scene", id, sc);
        return out;
    }

    private static void setTrigger(JsonObject sc, JsonObject t) {
        JsonObject trigger = Store.merge(obj("triggerId", l(sc, "sceneId"), "triggerType", 2, "timeType", 0), t);
        trigger.addProperty("sceneId", l(sc, "sceneId"));
        sc.add("triggerTimerDTO", trigger);
        sc.addProperty("triggerType", 2);
    }

    private static void setMaster(Req r, JsonObject sc, JsonObject t) {
        sc.add("masterTriggerDeviceDto", master(Devices.device(r, s(t, "deviceCode")), t));
    }

    /** The trigger device as the scene screen shows it: its model, room and name from the device, with the alarm sent. */
    private static JsonObject master(JsonObject d, JsonObject t) {
        JsonObject v = Devices.view(d);
        return obj("deviceCode", s(v, "deviceCode"), "deviceModel", s(v, "deviceModel"),
                "roomName", s(v, "roomName"), "userDeviceName", s(v, "userDeviceName"), "actionType", i(t, "actionType"));
    }

    /** Replaces the scene's devices; a device that stays keeps its actions and timer. Fails when timers run out. */
    private static Object setDevices(Req r, JsonObject sc, JsonArray sent) {
        JsonArray old = sc.getAsJsonArray("sceneDeviceList");
        JsonArray list = new JsonArray();
        for (JsonElement e : sent == null ? new JsonArray() : sent) {
            JsonObject o = e.getAsJsonObject();
            JsonObject d = Devices.device(r, s(o, "deviceCode"));
            JsonObject entry = find(old, s(o, "deviceCode"), i(o, "keyOption"));
            if (entry == null) entry = newEntry(d, i(o, "keyOption"));
            for (String a : ACTIONS) {
                if (o.has(a) && o.get(a).isJsonArray() && o.getAsJsonArray(a).size() > 0) entry.add(a, o.get(a).deepCopy());
            }
            list.add(entry);
        }
        List<JsonObject> full = allocate(sc, list);
        if (!full.isEmpty()) throw fail("device_timer_has_used_all", "the device timers are used up", 0, Store.arr(full));
        sc.add("sceneDeviceList", list);
        return view(sc);
    }

    private static JsonObject find(JsonArray list, String code, int keyOption) {
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "deviceCode").equals(code) && i(o, "keyOption") == keyOption) return o;
        }
        return null;
    }

    private static JsonObject newEntry(JsonObject d, int keyOption) {
        String type = s(d, "deviceType");
        JsonObject e = obj("deviceCode", s(d, "deviceCode"), "keyOption", keyOption, "deviceType", type, "deviceModel", s(d, "deviceModel"),
                "checkStatus", 1, "timerNumber", 0);
        String field = type.equals("switch") ? ACTIONS[1] : type.equals("wallplug") ? ACTIONS[2] : ACTIONS[0];
        JsonArray actions = new JsonArray();
        actions.add(obj("actionName", type.equals("switch") ? "switch_key_on_off" : type.equals("wallplug") ? "wallplug_on_off" : "lamp_on_off", "onOff", 1));
        e.add(field, actions);
        return e;
    }

    /** Gives each device of a time scene a free timer slot; returns the devices that have none left. */
    private static List<JsonObject> allocate(JsonObject sc, JsonArray list) {
        List<JsonObject> full = new ArrayList<>();
        if (i(sc, "triggerType") != 2 || list == null) return full;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (i(o, "timerNumber") > 0) continue;
            List<Integer> used = used(s(o, "deviceCode"), i(o, "keyOption"), sc);
            for (JsonElement other : list) {
                if (other != e && s(other.getAsJsonObject(), "deviceCode").equals(s(o, "deviceCode"))
                        && i(other.getAsJsonObject(), "keyOption") == i(o, "keyOption")) used.add(i(other.getAsJsonObject(), "timerNumber"));
            }
            int free = 1;
            while (used.contains(free)) free++;
            if (free > TIMERS) {
                full.add(obj("deviceCode", s(o, "deviceCode"), "deviceModel", s(o, "deviceModel"), "keyOption", i(o, "keyOption"), "homeId", l(sc, "homeId")));
            } else {
                o.addProperty("timerNumber", free);
            }
        }
        return full;
    }

    /** The timer slots of a device (key) taken by time scenes other than the given one. */
    private static List<Integer> used(String code, int keyOption, JsonObject except) {
        List<Integer> used = new ArrayList<>();
        for (JsonObject sc : db.all("scene")) {
            if (sc == except || i(sc, "triggerType") != 2) continue;
            JsonObject e = find(sc.getAsJsonArray("sceneDeviceList"), code, keyOption);
            if (e != null && i(e, "timerNumber") > 0) used.add(i(e, "timerNumber"));
        }
        return used;
    }

    private static List<JsonObject> timerScenes(JsonObject d, int keyOption, boolean byKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : db.where("scene", "homeId", l(d, "homeId"))) {
            if (i(sc, "triggerType") != 2) continue;
            for (JsonElement e : sc.getAsJsonArray("sceneDeviceList")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "deviceCode").equals(s(d, "deviceCode")) && (!byKey || i(o, "keyOption") == keyOption)) {
                    out.add(sc);
                    break;
                }
            }
        }
        return out;
    }

    private static Object updateAction(Req r) {
        JsonObject sc = scene(r, r.l("sceneId"));
        JsonObject d = Devices.device(r);
        int keyOption = "switch".equals(s(d, "deviceType")) ? r.i("keyOption") : 0;
        JsonArray list = sc.getAsJsonArray("sceneDeviceList");
        JsonObject entry = find(list, s(d, "deviceCode"), keyOption);
        if (entry == null) {
            entry = newEntry(d, keyOption);
            JsonArray one = new JsonArray();
            one.add(entry);
            List<JsonObject> full = allocate(sc, one);
            if (!full.isEmpty()) throw fail("device_timer_has_used_all", "the device timers are used up", 0, null);
            list.add(entry);
        }
        for (String a : ACTIONS) {
            if (r.p.has(a)) entry.add(a, r.p.get(a).deepCopy());
        }
        return obj("deviceCode", s(d, "deviceCode"), "keyOption", keyOption, "timerNumber", i(entry, "timerNumber"));
    }

    private static Object trigger(Req r) {
        JsonObject sc = scene(r, r.l("sceneId"));
        int total = 0, done = 0;
        for (JsonElement e : sc.getAsJsonArray("sceneDeviceList")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject d = db.get("device", s(o, "deviceCode"));
            if (d == null || l(d, "homeId") != l(sc, "homeId")) continue;
            total++;
            JsonObject key = i(o, "keyOption") > 0 && !Devices.keyOptions(d).isEmpty() ? Devices.key(d, i(o, "keyOption")) : null;
            try {
                if (r.i("triggerAction") == 0) {
                    Devices.state(d, key, "onOff", 0);
                } else {
                    for (String a : ACTIONS) {
                        for (JsonElement act : o.has(a) ? o.getAsJsonArray(a) : new JsonArray()) {
                            JsonObject x = act.getAsJsonObject();
                            boolean bright = "lamp_adjust_bright".equals(s(x, "actionName"));
                            Devices.state(d, key, bright ? "lampBright" : "onOff", bright ? i(x, "bright") : i(x, "onOff"));
                        }
                    }
                }
                done++;
            } catch (RoomeCloud.Fail offline) {
                // an offline device does not count as done
            }
        }
        return obj("sucNum", done, "totalNum", total);
    }

    private static Object allDevices(Req r) {
        Homes.home(r, r.l("homeId"));
        JsonObject sc = r.has("sceneId") ? scene(r, r.l("sceneId")) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : Homes.rooms(r.l("homeId"))) {
            List<JsonObject> devices = new ArrayList<>();
            for (JsonElement e : Devices.homeList(r.l("homeId"))) {
                JsonObject v = e.getAsJsonObject();
                String type = s(v, "deviceType");
                if (l(v, "roomId") != l(room, "id") || !(type.equals("lamp") || type.equals("switch") || type.equals("wallplug"))) continue;
                int keyOption = type.equals("switch") ? i(v, "keyOption") : 0;
                JsonObject entry = sc == null ? null : find(sc.getAsJsonArray("sceneDeviceList"), s(v, "deviceCode"), keyOption);
                JsonObject d = db.get("device", s(v, "deviceCode"));
                JsonObject shown = entryView(entry != null ? entry : newEntry(d, keyOption));
                shown.addProperty("checkStatus", entry != null ? 1 : 0);
                shown.addProperty("timerNumber", used(s(v, "deviceCode"), keyOption, null).size());
                devices.add(shown);
            }
            out.add(obj("roomId", l(room, "id"), "roomName", s(room, "roomName"), "sceneDeviceDTOs", devices));
        }
        return out;
    }

    /** A scene device entry with the device's current name, room and state. */
    private static JsonObject entryView(JsonObject entry) {
        JsonObject d = db.get("device", s(entry, "deviceCode"));
        JsonObject v = Store.copy(entry);
        if (d == null) return v;
        JsonObject dv = Devices.view(d);
        int k = i(entry, "keyOption");
        JsonObject key = k > 0 && !Devices.keyOptions(d).isEmpty() ? db.get("key", s(d, "deviceCode") + ":" + k) : null;
        long roomId = key != null ? l(key, "ctrRoomId") : l(d, "roomId");
        return Store.merge(v, obj("userDeviceName", key != null ? s(key, "ctrLampName") : s(d, "userDeviceName"),
                "userIconNum", key != null ? i(key, "ctrlLampIcon") : i(d, "userDeviceIcon"), "roomId", roomId,
                "roomName", s(db.get("room", roomId), "roomName"), "deviceType", s(d, "deviceType"), "deviceModel", s(d, "deviceModel"),
                "macAddress", s(d, "macAddress"), "online", i(dv, "online"), "timerStatus", i(entry, "timerNumber") > 0 ? 1 : 0));
    }

    private static JsonObject view(JsonObject sc) {
        JsonObject v = Store.copy(sc);
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : sc.getAsJsonArray("sceneDeviceList")) devices.add(entryView(e.getAsJsonObject()));
        v.add("sceneDeviceList", Store.arr(devices));
        JsonObject m = sc.getAsJsonObject("masterTriggerDeviceDto");
        if (m != null) v.add("masterTriggerDeviceDto", master(db.get("device", s(m, "deviceCode")), m));
        return v;
    }

    /** A device leaving its home leaves every scene. */
    static void dropDevice(String code) {
        for (JsonObject sc : db.all("scene")) {
            JsonArray list = sc.getAsJsonArray("sceneDeviceList");
            for (int n = list.size() - 1; n >= 0; n--) {
                if (code.equals(s(list.get(n).getAsJsonObject(), "deviceCode"))) list.remove(n);
            }
            JsonObject master = sc.getAsJsonObject("masterTriggerDeviceDto");
            if (master != null && code.equals(s(master, "deviceCode"))) sc.remove("masterTriggerDeviceDto");
        }
    }
}
