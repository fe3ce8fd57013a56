// Stand-in for the app's cloud server (not rebuilt): devices (lamps, switches and their keys, wall plugs, gateways),
// the commands that set their state, their settings and their firmware.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static cloud.RoomeCloud.db;
import static cloud.RoomeCloud.fail;
import static cloud.Store.i;
import static cloud.Store.l;
import static cloud.Store.obj;
import static cloud.Store.s;

/**
 * Kinds: "device" (deviceCode; homeId 0 while no home has it), "key" (deviceCode:keyOption, the keys 1, 2 and 4 of a
 * switch) and one "set.NAME" kind per group of settings (deviceCode or deviceCode:keyOption). A command sets the state
 * the device then reports, and tells the home's open websockets. A delayed close runs out at its time, as the device
 * turns itself off then: the websockets are told the off, then the delayed close; a firmware update takes UPDATE_MS.
 */
final class Devices {

    static final long UPDATE_MS = 20 * 1000;
    private static final int[] KEYS = {1, 2, 4};
    /** Runs out delayed closes at their time, under the lock the requests take. */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloud delayed close");
        t.setDaemon(true);
        return t;
    });

    /** Setting groups kept per device, with the values a new device starts with. */
    private static final Object[][] SETTINGS = {
            {"nbClose", "enable", 0, "autoSetTimeEnable", 1, "autoSensitivityEnable", 1, "handSensitivity", 3,
                    "autoSetNbLazyCloseEnable", 1, "handNbLazyCloseTimeSecond", 300},
            {"sleepClose", "enable", 0, "autoSetTimeEnable", 1, "autoSensitivityEnable", 1, "handSensitivity", 3,
                    "autoSetSleepLazyCloseEnable", 1, "handSleepLazyCloseTimeSecond", 600},
            {"hbOpen", "enable", 0, "autoSetTimeEnable", 1, "autoSensitivityEnable", 1, "handSensitivity", 3},
            {"unOpen", "enable", 0, "autoSetTimeEnable", 1, "autoSensitivityEnable", 1, "handSensitivity", 3,
                    "autoSetUnOpenTimeEnable", 1, "handSetUnOpenTimeSecond", 600},
            // hand-set levels apart, On below Off, where the light screen puts each handle when set by hand with no
            // daylight reading (its dark and bright marks, 10 and 30): one spot for both leaves On under Off
            {"envlight", "envlightOpenLampEnable", 0, "envlightCloseLampEnable", 0, "autoSetOpenEnvlightEnable", 1,
                    "handOpenEnvlightLevel", 10, "autoSetCloseEnvlightEnable", 1, "handCloseEnvlightLevel", 30,
                    "envlightOpenLampCtrlKeys", 0, "envlightCloseLampCtrlKeys", 0, "btEnvlightCtrlKeys", 0, "hour", 0,
                    "repeatOptions", 127, "inCurRoom", 1, "light", 0, "envBright", 0,
                    "dayMax", 255, "dayMin", 255, "lightStd", 255}, // 255: no daylight reading yet, as the app reads it
            {"people", "specialSetting", 0, "roomType", 0, "sleepTime", 0, "daytimeCloseSetting", 0,
                    "daytimeCloseSpeed", 0, "nightCloseSetting", 0, "nightCloseSpeed", 0, "realValue", 0},
            {"prompt", "buzzerPrompt", 1, "lightPrompt", 1},
    };

    private Devices() {
    }

    static void routes() {
        RoomeCloud.on("user/unionDevice", Devices::union);
        RoomeCloud.on("user/delDevice", r -> {
            unbind(device(r), false);
            return null;
        });
        RoomeCloud.on("user/batchDelDevice", Devices::batchDel);
        RoomeCloud.on("user/batchDelDeviceNew", Devices::batchDel);
        RoomeCloud.on("user/updateDeviceInfo", r -> absorb(device(r), r));
        RoomeCloud.on("user/findDeviceList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : db.where("member", "userId", r.userId())) out.addAll(homeList(l(m, "homeId")));
            return out;
        });
        RoomeCloud.on("user/updateDeviceOrder", r -> {
            for (JsonElement e : r.array()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject d = device(r, s(o, "deviceCode"));
                JsonObject key = db.get("key", s(d, "deviceCode") + ":" + i(o, "keyOption"));
                (key != null ? key : d).addProperty("userOrder", i(o, "order"));
            }
            return null;
        });
        RoomeCloud.on("user/findDeviceSettingSnap", Devices::settingSnap);
        RoomeCloud.on("user/isRestoreSetting", r -> {
            if (!device(r).has("oldHomeId")) throw fail("there are no earlier settings of this device");
            return s(device(r), "oldHomeId");
        });

        // lamps
        RoomeCloud.on("lamp/findLampMainInfo", r -> view(device(r)));
        RoomeCloud.on("lamp/findLampStatus", r -> view(device(r)));
        RoomeCloud.on("lamp/action/onOff", r -> state(device(r), null, "onOff", r.i("onOff")));
        RoomeCloud.on("lamp/action/adjustBright", r -> state(device(r), null, "lampBright", r.i("bright")));
        RoomeCloud.on("lamp/action/adjustRGB", r -> {
            JsonObject d = device(r);
            for (String c : new String[]{"colorR", "colorG", "colorB"}) d.addProperty(c, r.i(c));
            return state(d, null, "onOff", 1);
        });
        RoomeCloud.on("lamp/action/lazyClose", r -> lazy(device(r), null, r.l("seconds"), r.l("seconds") > 0));
        RoomeCloud.on("user/lamp/setting/findNbCloseSetting", r -> setting(r, "nbClose"));
        RoomeCloud.on("user/lamp/setting/updateNbCloseSetting", r -> update(r, "nbClose"));
        RoomeCloud.on("user/lamp/setting/findSleepCloseSetting", r -> setting(r, "sleepClose"));
        RoomeCloud.on("user/lamp/setting/updateSleepCloseSetting", r -> update(r, "sleepClose"));
        RoomeCloud.on("user/lamp/setting/findHbOpenSetting", r -> setting(r, "hbOpen"));
        RoomeCloud.on("user/lamp/setting/updateHbOpenSetting", r -> update(r, "hbOpen"));
        RoomeCloud.on("user/lamp/setting/findUnOpenSetting", r -> setting(r, "unOpen"));
        RoomeCloud.on("user/lamp/setting/updateUnOpenSetting", r -> update(r, "unOpen"));
        RoomeCloud.on("user/lamp/setting/findEnvlightSetting", r -> setting(r, "envlight"));
        RoomeCloud.on("user/lamp/setting/findEnvlightSettingNew", r -> setting(r, "envlight"));
        RoomeCloud.on("user/lamp/setting/updateEnvlightSetting", r -> update(r, "envlight"));
        RoomeCloud.on("user/lamp/setting/findPeopleControl", r -> setting(r, "people"));
        RoomeCloud.on("user/lamp/setting/updatePeopleControl", r -> update(r, "people"));
        RoomeCloud.on("user/lamp/setting/updateAutoMainCtrlAndSensitivity", r -> {
            JsonObject d = device(r);
            if (r.has("autoMainCtrl")) d.addProperty("autoMainCtrl", r.i("autoMainCtrl"));
            if (r.has("nbCloseSensitivity")) settingOf(d, "nbClose").addProperty("handSensitivity", r.i("nbCloseSensitivity"));
            if (r.has("sleepCloseSensitivity")) settingOf(d, "sleepClose").addProperty("handSensitivity", r.i("sleepCloseSensitivity"));
            return null;
        });
        RoomeCloud.on("user/lamp/setting/recover", r -> recover(device(r)));
        RoomeCloud.on("user/lamp/setting/restoreSetting", r -> restore(r, "lamp"));
        RoomeCloud.on("switchs/setting/key/findKeyEnvlightSetting", r -> keySetting(r));
        RoomeCloud.on("key/updateKeyEnvlightSetting", r -> RoomeCloud.none(Store.merge(keySetting(r), r.p, "homeId")));

        // switches
        RoomeCloud.on("user/switchs/findSwitchInfo", r -> view(device(r)));
        RoomeCloud.on("user/switchs/key/findKeyInfo", r -> keyView(device(r), key(r)));
        RoomeCloud.on("user/switchs/key/findKeyStatus", r -> keyView(device(r), key(r)));
        RoomeCloud.on("user/switchs/updateSwitchInfo", r -> absorb(device(r), r));
        RoomeCloud.on("user/switchs/key/updateSwitchKeyInfo", r -> {
            JsonObject key = key(r);
            Store.merge(key, r.p, "deviceCode", "keyOption", "homeId", "curFirmVersion");
            key.addProperty("isSet", 1);
            return null;
        });
        RoomeCloud.on("switch/action/onOff", r -> state(device(r), key(r), "onOff", r.i("onOff")));
        RoomeCloud.on("switch/action/lazyOff", r -> lazy(device(r), key(r), r.l("seconds"), r.i("enable") == 1));
        RoomeCloud.on("user/switchs/findSwitchList", r -> {
            List<JsonObject> out = new ArrayList<>();
            // the switches under the gateway given, or under the gateway of the switch given
            JsonObject g = device(r);
            for (JsonObject d : db.where("device", "gateDeviceCode", g.has("gateDeviceCode") ? s(g, "gateDeviceCode") : s(g, "deviceCode"))) {
                JsonObject v = view(d);
                out.add(obj("gateDeviceCode", s(d, "gateDeviceCode"), "zigDeviceCode", s(d, "deviceCode"), "online", i(d, "online"),
                        "roomName", s(v, "roomName"), "deviceName", s(d, "userDeviceName"), "deviceModel", s(d, "deviceModel")));
            }
            return out;
        });
        RoomeCloud.on("user/switchs/setting/recover", r -> recover(device(r)));
        RoomeCloud.on("user/switchs/setting/findEnvlightSetting", r -> setting(r, "envlight"));
        RoomeCloud.on("user/switchs/setting/findEnvlightSettingNew", r -> setting(r, "envlight"));
        RoomeCloud.on("user/switchs/setting/updateEnvlightSetting", r -> update(r, "envlight"));
        RoomeCloud.on("user/switchs/setting/adjustSteerer", r -> {
            JsonObject d = device(r);
            d.addProperty("steererAdjustType", r.i("steererAdjustType"));
            if (r.i("isTesting") == 0) d.addProperty("steererLevel", r.i("steererLevel"));
            return null;
        });
        RoomeCloud.on("user/switchs/key/updatePowerDegree", r -> {
            JsonObject d = device(r);
            d.addProperty("powerDegree", r.i("powerDegree"));
            d.addProperty("powerDegreeSet", true);
            return null;
        });
        RoomeCloud.on("user/switchs/key/getUpdatePowerDegreeResult", r -> obj("set", device(r).has("powerDegreeSet")));
        RoomeCloud.on("user/switchs/setting/adjustSteererKey", r -> {
            // the steerer moves (adjustSteerType 0-2, 4, 5) only turn it; a save (3) sets the keys of keyOption as
            // bits, key 1 to oneLevelOn/Off, key 2 to twoLevel..., key 4 to threeLevel..., which the steer screens
            // read back as the key's steererLevelOn/Off, as a Bluetooth switch's keys keep them (adjustSteererForBt)
            JsonObject d = device(r);
            if (r.i("adjustSteerType") != 3) return RoomeCloud.none(key(d, r.i("keyOption")));
            String[] levels = {"one", "two", "three"};
            for (int n = 0; n < KEYS.length; n++) {
                if ((r.i("keyOption") & KEYS[n]) == 0) continue;
                Store.merge(key(d, KEYS[n]), obj("steererAdjustType", 2, "steererLevelOn", r.i(levels[n] + "LevelOn"),
                        "steererLevelOff", r.i(levels[n] + "LevelOff")));
            }
            return null;
        });
        RoomeCloud.on("user/switchs/setting/adjustSteererForBt", r -> {
            for (JsonElement e : r.array()) {
                JsonObject o = e.getAsJsonObject();
                Store.merge(key(device(r, s(o, "deviceCode")), i(o, "keyOption")), o, "deviceCode", "keyOption");
            }
            return null;
        });
        RoomeCloud.on("user/switchs/setting/restoreSetting", r -> restore(r, "switch"));
        RoomeCloud.on("user/switchs/setting/findSwitchDiyKeyList", r -> {
            JsonObject d = device(r);
            List<Integer> keys = keyOptions(d);
            List<JsonObject> out = new ArrayList<>();
            // a switch has four function keys (0..3) whatever its number of keys, as the app shows them
            for (int n = 0; !keys.isEmpty() && n < 4; n++) out.add(diyKey(d, n, n < keys.size() ? keys.get(n) : 0));
            return out;
        });
        RoomeCloud.on("user/switchs/setting/updateSwitchDiyKey", r -> {
            Store.merge(diyKey(device(r), r.i("functionKeyNum"), r.i("keyOption")), r.p, "deviceCode", "functionKeyNum");
            return null;
        });
        RoomeCloud.on("user/switchs/setting/findSwitchPrompt", r -> setting(r, "prompt"));
        RoomeCloud.on("user/switchs/setting/updateSwitchPrompt", r -> update(r, "prompt"));

        // wall plugs
        RoomeCloud.on("wallplug/onOff", r -> state(device(r), null, "onOff", r.i("onOff")));
        RoomeCloud.on("wallplug/lazyOff", r -> {
            // the app sends the whole delay in minutes and its hours beside it
            long minutes = r.l("minute") >= r.l("hour") * 60 ? r.l("minute") : r.l("hour") * 60 + r.l("minute");
            return lazy(device(r), null, minutes * 60, r.i("enable") == 1);
        });
        RoomeCloud.on("wallplug/findWallplugStatus", r -> view(device(r)));
        RoomeCloud.on("wallplug/findWallplugInfo", r -> view(device(r)));
        RoomeCloud.on("wallplug/updateWallplugInfo", r -> absorb(device(r), r));
        RoomeCloud.on("wallplug/infraredOnOff", r -> set(device(r), "infraredOnOff", r.i("infraredOnOff")));
        RoomeCloud.on("wallplug/sleepState", r -> set(device(r), "screenHibernation", r.i("screenHibernation")));
        RoomeCloud.on("wallplug/recover", r -> recover(device(r)));
        RoomeCloud.on("wallplug/restoreSetting", r -> restore(r, "lamp"));

        // gateways
        RoomeCloud.on("user/device/zigbee/getSubDevStatus", r -> {
            List<JsonObject> on = new ArrayList<>(), off = new ArrayList<>();
            for (JsonObject d : db.where("device", "gateDeviceCode", s(device(r), "deviceCode"))) {
                JsonObject v = view(d);
                for (int k : keyOptions(d)) {
                    JsonObject key = keyView(d, db.get("key", s(d, "deviceCode") + ":" + k));
                    (i(d, "online") == 1 ? on : off).add(obj("deviceCode", s(d, "deviceCode"), "deviceModel", s(d, "deviceModel"),
                            "deviceType", s(d, "deviceType"), "keyOption", k, "online", i(d, "online"), "onOff", i(key, "onOff"),
                            "ctrLampName", s(key, "ctrLampName"), "ctrRoomId", l(key, "ctrRoomId"), "ctrRoomName", s(key, "ctrRoomName"),
                            "ctrlLampIcon", i(key, "ctrlLampIcon"), "isSet", i(key, "isSet"), "dispIndex", i(d, "dispIndex"),
                            "switchName", s(d, "userDeviceName"), "switchRoomName", s(v, "roomName"), "userDeviceName", s(key, "ctrLampName"),
                            "oriKeyType", i(d, "oriKeyType"), "keyStatus", i(d, "keyStatus")));
                }
            }
            return obj("stTypeMap", obj("connect", on, "disconnect", off, "deleted", new ArrayList<>()));
        });
        RoomeCloud.on("user/zigbee/setting/recover", r -> recover(device(r)));
        RoomeCloud.on("user/zigbee/setting/findZigbeeMainInfo", r -> view(device(r)));
        RoomeCloud.on("user/zigbee/setting/updateZigbeeMainInfo", r -> absorb(device(r), r));
        RoomeCloud.on("user/zigbee/setting/restoreSetting", r -> restore(r, "gateway"));

        // firmware
        RoomeCloud.on("firmware/find", r -> {
            JsonObject d = device(r);
            JsonObject fw = db.get("firmware", s(d, "deviceModel"));
            String cur = r.has("curFirmVersion") ? r.s("curFirmVersion") : s(d, "firmwareVersion");
            boolean newer = fw != null && newer(s(fw, "latestVersion"), cur);
            return obj("curVersion", cur, "latestVersion", newer ? s(fw, "latestVersion") : cur, "hasNewVersion", newer,
                    "mustToUpdate", false, "needToUpgradeApp", false, "descrip", newer ? s(fw, "descrip") : "",
                    "downUrl", newer ? s(fw, "downUrl") : "", "appDownUrl", "",
                    "mainCat", r.has("mainCat") ? r.s("mainCat") : mainCat(s(d, "deviceModel")),
                    "subCat", r.has("subCat") ? r.s("subCat") : subCat(s(d, "deviceModel")));
        });
        RoomeCloud.on("firmware/update", r -> {
            JsonObject d = device(r);
            List<JsonObject> targets = r.has("isSolo") && r.i("isSolo") == 0 ? db.where("device", "homeId", s(d, "homeId")) : Collections.singletonList(d);
            int started = 0;
            for (JsonObject t : targets) {
                if (s(t, "deviceModel").equals(s(d, "deviceModel")) && startUpdate(t)) started++;
            }
            if (started == 0) throw fail("the firmware is already the latest");
            return null;
        });
        RoomeCloud.on("firmware/updateOld", r -> {
            if (!startUpdate(device(r))) throw fail("the firmware is already the latest");
            return null;
        });
        RoomeCloud.on("user/findUpgradeProgress", r -> {
            JsonObject d = device(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.where("device", "homeId", s(d, "homeId"))) {
                JsonObject v = view(t);
                if (t == d || i(t, "updating") == 1) {
                    // the upgrade screens read updating 1 as running and 2 as done
                    out.add(obj("deviceCode", s(t, "deviceCode"), "progressBar", i(v, "progressBar"), "startTime", l(t, "updateStart"),
                            "roomName", s(v, "roomName"), "deviceName", s(t, "userDeviceName"),
                            "updating", i(t, "updating") == 0 && t.has("updateEnd") ? 2 : i(t, "updating"),
                            "updateFailMessage", s(t, "updateFailMessage")));
                }
            }
            return out;
        });
        RoomeCloud.open("findDelayUpdateProgress", r -> {
            JsonObject d = db.get("device", r.need("deviceCode"));
            if (d == null) throw fail("this device does not exist");
            JsonObject v = view(d);
            return obj("updateRes", i(v, "updating") == 1 ? 1 : d.has("updateEnd") ? 2 : 0, "isOnline", i(d, "online"));
        });
    }

    // ---- devices ----

    static void register(String code, String model, String firmware) {
        JsonObject d = db.get("device", code);
        if (d == null) d = db.put("device", code, obj("deviceCode", code, "homeId", 0, "online", 1, "signalIntensity", 4));
        String type = model.startsWith("switch") ? "switch" : model.equals("wallplug") ? "wallplug"
                : model.equals("gateway") ? "gateway" : model.contains("clock") ? "clock" : "lamp";
        d.addProperty("deviceModel", model);
        d.addProperty("deviceType", type);
        d.addProperty("firmwareVersion", firmware == null ? "1.0.0" : firmware);
    }

    /** The device of the request's deviceCode, in one of the caller's homes. */
    static JsonObject device(Req r) {
        return device(r, r.need("deviceCode"));
    }

    static JsonObject device(Req r, String code) {
        JsonObject d = db.get("device", code);
        if (d == null || l(d, "homeId") == 0) throw fail("this device does not exist");
        Homes.home(r, l(d, "homeId"));
        return d;
    }

    static List<Integer> keyOptions(JsonObject d) {
        if (!"switch".equals(s(d, "deviceType"))) return Collections.emptyList();
        String m = s(d, "deviceModel");
        int n = Character.isDigit(m.charAt(m.length() - 1)) ? m.charAt(m.length() - 1) - '0' : 1;
        List<Integer> keys = new ArrayList<>();
        for (int k = 0; k < Math.min(n, KEYS.length); k++) keys.add(KEYS[k]);
        return keys;
    }

    private static JsonObject key(Req r) {
        return key(device(r), r.i("keyOption"));
    }

    static JsonObject key(JsonObject d, int keyOption) {
        JsonObject key = db.get("key", s(d, "deviceCode") + ":" + keyOption);
        if (key == null) throw fail("this switch has no key " + keyOption);
        return key;
    }

    private static Object union(Req r) {
        String code = r.need("deviceCode");
        long homeId = l(Homes.home(r, r.l("homeId")), "id");
        JsonObject d = db.get("device", code);
        if (d == null) throw fail("the device has not connected to the cloud yet");
        if (l(d, "homeId") != 0 && l(d, "homeId") != homeId) {
            if (!Homes.memberIds(l(d, "homeId")).contains(r.userId())) {
                throw fail("bound", "this device has been added by another account", 10001, null);
            }
            unbind(d, false);
        }
        if (l(d, "homeId") == 0) {
            JsonObject sent = db.get("room", r.s("roomId"));
            long room = sent != null && l(sent, "homeId") == homeId ? l(sent, "id") : Homes.defaultRoom(homeId);
            Store.merge(d, obj("homeId", homeId, "roomId", room, "addTime", System.currentTimeMillis(), "isSet", 0, "onOff", 0,
                    "lampBright", 100, "dispIndex", 1, "userOrder", db.where("device", "homeId", homeId).size(),
                    "userDeviceName", productName(s(d, "deviceModel"))));
            for (int k : keyOptions(d)) {
                db.put("key", code + ":" + k, obj("deviceCode", code, "keyOption", k, "onOff", 0, "ctrLampName", "",
                        "ctrRoomId", room, "ctrlLampIcon", 0, "isSet", 0, "overtimeOffEnable", 0, "overtimeOffTime", 0, "userOrder", k));
            }
            if (s(d, "deviceModel").startsWith("switch_zb")) {
                for (JsonObject g : db.where("device", "homeId", homeId)) {
                    if ("gateway".equals(s(g, "deviceType"))) d.addProperty("gateDeviceCode", s(g, "deviceCode"));
                }
            }
        }
        for (String k : new String[]{"macAddress", "thirdDeviceTag", "wifiName"}) {
            if (r.has(k)) d.addProperty(k, r.s(k));
        }
        return "the device has been added";
    }

    /** Takes the device out of its home and its scenes; its settings stay for a later restore unless forgotten. */
    static void unbind(JsonObject d, boolean forget) {
        String code = s(d, "deviceCode");
        Scenes.dropDevice(code);
        if (forget) {
            recover(d);
            d.remove("oldHomeId");
        } else {
            d.addProperty("oldHomeId", l(d, "homeId"));
        }
        for (int k : keyOptions(d)) {
            JsonObject key = db.remove("key", code + ":" + k);
            // a key's own settings (its steerer's calibration) stay too, for the keys of a later restore
            if (!forget && key != null) db.put("oldKey", code + ":" + k, key);
        }
        for (String f : new String[]{"roomId", "gateDeviceCode", "lazyCloseStatus", "updating"}) d.remove(f);
        d.addProperty("homeId", 0);
    }

    private static Object batchDel(Req r) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : r.array()) codes.add(e.isJsonObject() ? s(e.getAsJsonObject(), "deviceCode") : e.getAsString());
        if (r.has("deviceCodes")) codes.addAll(Arrays.asList(r.s("deviceCodes").split(",")));
        for (String code : codes) unbind(device(r, code.trim()), r.i("isDel") == 1);
        return null;
    }

    /** Name, room, display and other fields sent for a device; the aliases the app sends are stored once. */
    static Object absorb(JsonObject d, Req r) {
        JsonObject p = Store.copy(r.p);
        for (String alias : new String[]{"name", "deviceName"}) {
            if (p.has(alias)) p.add("userDeviceName", p.remove(alias));
        }
        if (p.has("roomId") && db.get("room", s(p, "roomId")) == null) throw fail("this room does not exist");
        Store.merge(d, p, "deviceCode", "homeId", "deviceModel", "deviceType", "firmwareVersion", "roomName", "roomType",
                "roomDescription", "num", "curFirmVersion", "isNotSynSwitch");
        d.addProperty("isSet", 1);
        return null;
    }

    private static Object set(JsonObject d, String field, int value) {
        d.addProperty(field, value);
        return null;
    }

    /** Sets the on/off state or brightness of a device or a switch key, as the device reports it back. */
    static Object state(JsonObject d, JsonObject key, String field, int value) {
        JsonObject target = key != null ? key : d;
        if (i(d, "online") != 1) throw fail("the device is offline");
        target.addProperty(field, value);
        if (field.equals("lampBright") && value > 0) target.addProperty("onOff", 1);
        if (field.equals("onOff") && value == 0) target.addProperty("lazyCloseStatus", 0);
        notifyChange(d, key, 1, 0);
        return null;
    }

    private static Object lazy(JsonObject d, JsonObject key, long seconds, boolean enable) {
        JsonObject target = key != null ? key : d;
        long at = System.currentTimeMillis() + seconds * 1000;
        target.addProperty("lazyCloseStatus", enable && seconds > 0 ? 1 : 0);
        target.addProperty("lazyCloseTime", enable ? at : 0);
        target.addProperty("settedTimeStamp", enable ? at : 0);
        notifyChange(d, key, 3, 0);
        if (enable && seconds > 0) {
            String code = s(d, "deviceCode");
            int k = key != null ? i(key, "keyOption") : 0;
            TIMER.schedule(() -> {
                synchronized (db) {
                    // unless the delay was cancelled or set again, or the cloud reset, meanwhile
                    JsonObject dev = db.get("device", code), t = k == 0 ? dev : db.get("key", code + ":" + k);
                    if (dev != null && t != null && i(t, "lazyCloseStatus") == 1 && l(t, "lazyCloseTime") == at) {
                        runOut(dev, k == 0 ? null : t);
                    }
                }
            }, seconds, TimeUnit.SECONDS);
        }
        return null;
    }

    /** The device or key turns off at the end of its delayed close: its off is told first, then the delayed close. */
    private static void runOut(JsonObject d, JsonObject key) {
        JsonObject t = key != null ? key : d;
        t.addProperty("onOff", 0);
        t.addProperty("lazyCloseStatus", 0);
        notifyChange(d, key, 1, 0);
        notifyChange(d, key, 3, 1);
    }

    /** Runs out a delayed close whose time has come (if its timer has not yet), and ends a firmware update that is done. */
    private static void tick(JsonObject d) {
        long now = System.currentTimeMillis();
        List<JsonObject> targets = new ArrayList<>();
        targets.add(d);
        for (int k : keyOptions(d)) targets.add(db.get("key", s(d, "deviceCode") + ":" + k));
        for (JsonObject t : targets) {
            if (t != null && i(t, "lazyCloseStatus") == 1 && l(t, "lazyCloseTime") <= now) runOut(d, t == d ? null : t);
        }
        if (i(d, "updating") == 1 && now - l(d, "updateStart") >= UPDATE_MS) {
            d.addProperty("firmwareVersion", s(d, "updateTarget"));
            d.addProperty("updating", 0);
            d.addProperty("updateEnd", now);
        }
    }

    private static boolean startUpdate(JsonObject d) {
        JsonObject fw = db.get("firmware", s(d, "deviceModel"));
        if (fw == null || !newer(s(fw, "latestVersion"), s(d, "firmwareVersion"))) return false;
        Store.merge(d, obj("updating", 1, "updateStart", System.currentTimeMillis(), "updateTarget", s(fw, "latestVersion")));
        d.remove("updateEnd");
        return true;
    }

    /** Whether version a is after version b ("1.2.10" after "1.2.9"). */
    static boolean newer(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length ? num(x[n]) : 0, q = n < y.length ? num(y[n]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A Bluetooth device's firmware class (4 hex digits) as the app's update screens read it
     * (StringUtil.getDeviceType(mainCat, subCat)): 1 the mini lamp, 2 a switch, 3 a switch Ace, 4 the stick, 5 a
     * touch switch; null for the others, whose updates the cloud runs.
     */
    private static String mainCat(String model) {
        int cat = model.equals("mini") ? 1 : model.startsWith("switch_bte") ? 3 : model.startsWith("switch_bt") ? 2
                : model.equals("stick") ? 4 : model.startsWith("switch_tmall") ? 5 : 0;
        return cat == 0 ? null : String.format("%04x", cat);
    }

    /** Its sub class (4 hex digits): a switch's key count in the last, a lamp's 1; the lamp sends both bytes in its update request. */
    private static String subCat(String model) {
        if (mainCat(model) == null) return null;
        return String.format("%04x", model.startsWith("switch") ? num(model.substring(model.length() - 1)) : 1);
    }

    private static String productName(String model) {
        return model.startsWith("switch") ? "Smart switch" : model.equals("wallplug") ? "Smart plug"
                : model.equals("gateway") ? "Gateway" : model.contains("clock") ? "Smart clock" : "Smart lamp";
    }

    private static void notifyChange(JsonObject d, JsonObject key, int changeType, int delayedClose) {
        JsonObject t = key != null ? key : d;
        JsonObject n = obj("deviceCode", s(d, "deviceCode"), "keyOption", key != null ? i(key, "keyOption") : 0,
                "changeType", changeType, "deviceName", key != null ? s(key, "ctrLampName") : s(d, "userDeviceName"),
                "deviceModel", s(d, "deviceModel"), "onOff", i(t, "onOff"), "lampBright", i(d, "lampBright"),
                "online", i(d, "online"), "delayedClose", delayedClose);
        JsonArray body = new JsonArray();
        body.add(n);
        RoomeCloud.push(Homes.memberIds(l(d, "homeId")), "device_status", body);
    }

    /** The device as the app's models read it: state, settings flags, and the field names each model uses. */
    static JsonObject view(JsonObject d) {
        tick(d);
        JsonObject v = Store.copy(d);
        JsonObject room = db.get("room", s(d, "roomId"));
        long now = System.currentTimeMillis();
        String name = s(d, "userDeviceName");
        Store.merge(v, obj("roomName", s(room, "roomName"), "deviceName", name, "name", name, "mainDeviceName", name,
                "firmVersion", s(d, "firmwareVersion"), "firmWareVersion", s(d, "firmwareVersion"),
                "productModel", s(d, "deviceModel"), "productName", productName(s(d, "deviceModel")),
                "lampOnOff", i(d, "onOff"), "onOffStatus", i(d, "onOff"), "bright", i(d, "lampBright"),
                "wifiStatus", i(d, "online"), "nowTimeStamp", now, "nowTime", now, "currentTime", now,
                "iconNum", i(d, "userDeviceIcon"), "connectDevNum", db.where("device", "gateDeviceCode", s(d, "deviceCode")).size(),
                "progressBar", i(d, "updating") == 1 ? (int) Math.min(99, (now - l(d, "updateStart")) * 100 / UPDATE_MS) : 0));
        JsonObject nb = settingOf(d, "nbClose"), env = settingOf(d, "envlight");
        Store.merge(v, obj("nbCloseEnable", i(nb, "enable"), "hbOpenEnable", i(settingOf(d, "hbOpen"), "enable"),
                "sleepCloseEnable", i(settingOf(d, "sleepClose"), "enable"), "upOpenEnable", i(settingOf(d, "unOpen"), "enable"),
                "envLightOpenEnable", i(env, "envlightOpenLampEnable"), "envLightCloseEnable", i(env, "envlightCloseLampEnable"),
                "envlightOpenLampEnable", i(env, "envlightOpenLampEnable"), "envlightCloseLampEnable", i(env, "envlightCloseLampEnable"),
                "envlightOpenLampCtrlKeys", i(env, "envlightOpenLampCtrlKeys"), "envlightCloseLampCtrlKeys", i(env, "envlightCloseLampCtrlKeys")));
        String gate = s(d, "gateDeviceCode");
        if (gate != null) {
            v.addProperty("gateWayDeviceCode", gate);
            v.addProperty("gateWayFirmwareVersion", s(db.get("device", gate), "firmwareVersion"));
        }
        List<JsonObject> keys = new ArrayList<>();
        for (int k : keyOptions(d)) keys.add(keyView(d, db.get("key", s(d, "deviceCode") + ":" + k)));
        if (!keys.isEmpty()) v.add("switchKeys", Store.arr(keys));
        return v;
    }

    /** A switch key with its device's fields, for KeyInfoModel, SwitchStatusModel and SwitchKeyModel. */
    static JsonObject keyView(JsonObject d, JsonObject key) {
        JsonObject v = view0(d);
        Store.merge(v, key);
        JsonObject room = db.get("room", s(key, "ctrRoomId"));
        Store.merge(v, obj("ctrRoomName", s(room, "roomName"), "onOffStatus", i(key, "onOff"), "lampOnOff", i(key, "onOff"),
                "settedTimeStamp", l(key, "lazyCloseTime"), "realKeyOptionValue", i(key, "keyOption")));
        return v;
    }

    private static JsonObject view0(JsonObject d) {
        tick(d);
        long now = System.currentTimeMillis();
        JsonObject v = Store.copy(d);
        return Store.merge(v, obj("mainDeviceName", s(d, "userDeviceName"), "firmWareVersion", s(d, "firmwareVersion"),
                "productModel", s(d, "deviceModel"), "productName", productName(s(d, "deviceModel")),
                "nowTimeStamp", now, "battery", 100));
    }

    /** The home's devices as HomeDeviceModel lists them: one entry per switch key, by the user's order. */
    static JsonArray homeList(long homeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db.where("device", "homeId", homeId)) {
            JsonObject v = view(d);
            v.remove("switchKeys");
            if (keyOptions(d).isEmpty()) {
                out.add(v);
                continue;
            }
            for (int k : keyOptions(d)) {
                JsonObject key = db.get("key", s(d, "deviceCode") + ":" + k);
                JsonObject kv = Store.copy(v);
                JsonObject room = db.get("room", s(key, "ctrRoomId"));
                Store.merge(kv, obj("keyOption", k, "userDeviceName", s(key, "ctrLampName"), "roomId", l(key, "ctrRoomId"),
                        "roomName", s(room, "roomName"), "lampOnOff", i(key, "onOff"), "userDeviceIcon", i(key, "ctrlLampIcon"),
                        "lazyCloseStatus", i(key, "lazyCloseStatus"), "overtimeOffEnable", i(key, "overtimeOffEnable"),
                        "isSet", i(key, "isSet"), "userOrder", i(key, "userOrder")));
                out.add(kv);
            }
        }
        Collections.sort(out, (a, b) -> i(a, "userOrder") - i(b, "userOrder"));
        return Store.arr(out);
    }

    // ---- settings ----

    static JsonObject settingOf(JsonObject d, String name) {
        JsonObject o = db.get("set." + name, s(d, "deviceCode"));
        if (o == null) {
            for (Object[] group : SETTINGS) {
                if (group[0].equals(name)) {
                    o = Store.defaults(obj("deviceCode", s(d, "deviceCode")), Arrays.copyOfRange(group, 1, group.length));
                }
            }
            db.put("set." + name, s(d, "deviceCode"), o);
        }
        return o;
    }

    private static Object setting(Req r, String name) {
        JsonObject d = device(r);
        return Store.merge(Store.copy(settingOf(d, name)), obj("deviceModel", s(d, "deviceModel"), "roomId", l(d, "roomId")));
    }

    private static Object update(Req r, String name) {
        Store.merge(settingOf(device(r), name), r.p, "deviceCode", "homeId");
        return null;
    }

    private static JsonObject keySetting(Req r) {
        JsonObject d = device(r);
        String id = s(d, "deviceCode") + ":" + r.i("keyOption");
        JsonObject o = db.get("set.keyEnvlight", id);
        if (o == null) {
            o = Store.merge(obj("keyOption", r.i("keyOption")), settingOf(d, "envlight"));
            db.put("set.keyEnvlight", id, o);
        }
        return o;
    }

    private static JsonObject diyKey(JsonObject d, int functionKeyNum, int keyOption) {
        String id = s(d, "deviceCode") + ":" + functionKeyNum;
        JsonObject o = db.get("set.diyKey", id);
        return o != null ? o : db.put("set.diyKey", id, obj("deviceCode", s(d, "deviceCode"), "functionKeyNum", functionKeyNum,
                "keyOption", keyOption, "enable", 0, "triggerType", 0, "lazyTime", 0, "onOff", 0));
    }

    /** Back to the settings a new device has. */
    private static Object recover(JsonObject d) {
        for (Object[] group : SETTINGS) db.remove("set." + group[0], s(d, "deviceCode"));
        for (int k : new int[]{0, 1, 2, 3, 4, 5, 6}) {
            db.remove("set.diyKey", s(d, "deviceCode") + ":" + k);
            db.remove("set.keyEnvlight", s(d, "deviceCode") + ":" + k);
            db.remove("oldKey", s(d, "deviceCode") + ":" + k);
        }
        d.remove("autoMainCtrl");
        return null;
    }

    /**
     * The settings the device had in its earlier home; isRestore 1 keeps them, 0 starts over. A switch lists each of
     * its keys, with its steerer's adjust type and levels once it was calibrated (the recovery screens take a key
     * without an adjust type as never calibrated, and read the levels under these names).
     */
    static Object restore(Req r, String family) {
        JsonObject d = device(r);
        List<JsonObject> keys = new ArrayList<>();
        for (int k : keyOptions(d)) {
            JsonObject now = db.get("key", s(d, "deviceCode") + ":" + k), old = db.remove("oldKey", s(d, "deviceCode") + ":" + k);
            JsonObject kept = old != null ? old : now;
            JsonObject ks = obj("keyOption", k, "overtimeOffEnable", i(kept, "overtimeOffEnable"), "overtimeOffTime", i(kept, "overtimeOffTime"));
            for (String f : new String[]{"steererAdjustType", "steererLevelOn", "steererLevelOff"}) {
                if (kept != null && kept.has(f)) ks.add(f, kept.get(f));
            }
            if (r.i("isRestore") == 1 && now != null) Store.merge(now, ks, "keyOption");
            keys.add(ks);
        }
        JsonObject env = settingOf(d, "envlight");
        JsonObject out = obj("userDeviceName", s(d, "userDeviceName"), "roomType", i(db.get("room", s(d, "roomId")), "roomType"),
                "autoMainCtrl", i(d, "autoMainCtrl"), "peopleSettingRestoreDto", settingOf(d, "people"), "lampEnvRestoreDto", env,
                "swtichEnvRestoreDto", env, "oriKeyType", i(d, "oriKeyType"), "keyStatus", i(d, "keyStatus"),
                "powerDegree", i(d, "powerDegree"), "operationType", i(d, "operationType"), "smartPower", i(d, "smartPower"),
                "deviceModel", s(d, "deviceModel"), "keyRestoreSettings", keys, "switchKeyDiyList", new ArrayList<>());
        out = Store.copy(out);
        if (r.i("isRestore") != 1) recover(d);
        d.remove("oldHomeId");
        return family.equals("gateway") ? null : out;
    }

    private static Object settingSnap(Req r) {
        Homes.home(r, r.l("homeId"));
        List<JsonObject> lamps = new ArrayList<>(), switches = new ArrayList<>();
        for (JsonObject d : db.where("device", "homeId", r.l("homeId"))) {
            JsonObject v = view(d);
            JsonObject snap = obj("deviceCode", s(d, "deviceCode"), "deviceModel", s(d, "deviceModel"),
                    "userDeivceName", s(d, "userDeviceName"), "roomName", s(v, "roomName"),
                    "envlightOpenEnable", i(v, "envlightOpenLampEnable"), "envlightCloseEnable", i(v, "envlightCloseLampEnable"));
            if ("switch".equals(s(d, "deviceType"))) {
                switches.add(snap);
            } else if ("lamp".equals(s(d, "deviceType"))) {
                lamps.add(Store.merge(snap, obj("nbCloseEnable", i(v, "nbCloseEnable"), "hbOpenEnable", i(v, "hbOpenEnable"),
                        "sleepCloseEnable", i(v, "sleepCloseEnable"), "upNightOpenEnable", i(v, "upOpenEnable"))));
            }
        }
        return obj("lampSettingSnaps", lamps, "switchSettingSnaps", switches);
    }
}
