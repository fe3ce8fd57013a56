// Stand-in for the app's cloud server (not rebuilt): alarm clocks (alarms, night light, sleep aid, smart alarms,
// reminders), the music catalogue and the user's recordings, the wake-up clocks of lamps, and the clock host's
// upgrade progress.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static cloud.RoomeCloud.db;
import static cloud.RoomeCloud.fail;
import static cloud.Store.i;
import static cloud.Store.l;
import static cloud.Store.obj;
import static cloud.Store.s;

/**
 * Kinds: "set.alarm" (deviceCode:alarmNum 1 or 2), "set.helpSleep" and "set.music" (deviceCode), "clock" (lamp
 * wake-up clocks, clockId, two per lamp), "smartClock" and "reminder" (id; isDiy 1: a recording's reminder), "mymusic"
 * (the user's recordings), "collection" (userId:albumId), "progress" (the clock host's upgrade progress by device). The
 * catalogue ("album", "track", "category", "soccer") is filled on first use.
 */
final class Clocks {

    /** An upgrading clock advances this many percent a second on the clock host. */
    private static final int PROGRESS_PER_SECOND = 10;

    private Clocks() {
    }

    static void routes() {
        RoomeCloud.on("user/clock/findAlarmSetting", r -> {
            JsonObject d = Devices.device(r);
            return Arrays.asList(alarm(d, 1), alarm(d, 2));
        });
        RoomeCloud.on("user/clock/updateAlarmSetting", r -> {
            int num = r.i("alarmNum");
            if (num != 1 && num != 2) throw fail("alarmNum is 1 or 2");
            Store.merge(alarm(Devices.device(r), num), r.p, "deviceCode", "alarmNum");
            return null;
        });
        RoomeCloud.on("user/clock/findClockDetail", r -> Store.defaults(Devices.view(Devices.device(r)), "twentyFourHour", 1,
                "lampOn", 0, "autoDateEnable", 1, "autoLampBrightness", 1, "autoLampEnable", 0, "autoLampOffSpeed", 1,
                "autoScreenContrast", 1, "lampBrightness", 50, "screenContrast", 2, "hotEnable", 0, "tellHourEnable", 0,
                "screenSleepEnable", 0, "screenSleepStartHour", 22, "screenSleepTotalHours", 8));
        RoomeCloud.on("user/clock/updateClockDetail", r -> Devices.absorb(Devices.device(r), r));
        RoomeCloud.on("user/clock/findHelpSleepAndLampSetting", r -> helpSleepView(r, Devices.device(r)));
        RoomeCloud.on("user/clock/updateHelpSleepAndLampSetting", r -> {
            JsonObject d = Devices.device(r);
            JsonObject h = helpSleep(d);
            Store.merge(h, r.p, "deviceCode", "lampOn", "lampBrightness");
            if (r.has("sleepAidTime") || r.has("sleepAidEnable")) {
                h.addProperty("sleepAidEndTime", System.currentTimeMillis() + l(h, "sleepAidTime") * 60 * 1000);
            }
            if (r.has("lampBrightness")) Devices.state(d, null, "lampBright", r.i("lampBrightness"));
            if (r.has("lampOn")) Devices.state(d, null, "onOff", r.i("lampOn"));
            return null;
        });
        RoomeCloud.on("user/clock/recover", r -> {
            JsonObject d = Devices.device(r);
            for (String id : new String[]{":1", ":2"}) db.remove("set.alarm", s(d, "deviceCode") + id);
            db.remove("set.helpSleep", s(d, "deviceCode"));
            db.remove("set.music", s(d, "deviceCode"));
            return null;
        });
        RoomeCloud.on("user/clock/sleepStart", r -> {
            helpSleep(Devices.device(r)).addProperty("sleepStart", r.i("sleepStart"));
            return null;
        });
        RoomeCloud.on("user/clock/restoreSetting", r -> Devices.restore(r, "lamp"));
        RoomeCloud.on("user/clock/findSmartClockListByDeviceCode", r -> db.where("smartClock", "deviceCode", s(Devices.device(r), "deviceCode")));
        RoomeCloud.on("user/clock/updateSmartClock", r -> {
            JsonObject d = Devices.device(r);
            JsonObject c = r.has("id") ? db.get("smartClock", r.s("id")) : null;
            if (r.has("id") && (c == null || !s(c, "deviceCode").equals(s(d, "deviceCode")))) throw fail("this alarm does not exist");
            if (c == null) {
                long id = db.newId();
                c = db.put("smartClock", id, obj("id", id, "deviceCode", s(d, "deviceCode"), "alarmType", 1, "alarmEnable", 1));
            }
            Store.merge(c, r.p, "id", "deviceCode");
            JsonObject track = db.get("track", s(c, "ringId"));
            if (track != null) c.addProperty("ringName", s(track, "title"));
            return String.valueOf(l(c, "id"));
        });
        RoomeCloud.on("user/clock/deleteSmartClock", r -> {
            JsonObject c = db.get("smartClock", r.need("id"));
            if (c == null) throw fail("this alarm does not exist");
            Devices.device(r, s(c, "deviceCode"));
            db.remove("smartClock", r.s("id"));
            return null;
        });
        RoomeCloud.on("user/clock/masterControl", r -> {
            JsonObject d = Devices.device(r);
            return Devices.state(d, null, "onOff", i(d, "onOff") == 1 ? 0 : 1);
        });
        RoomeCloud.on("user/clock/smartClockSetClientId", r -> {
            JsonObject d = Devices.device(r);
            d.addProperty("clientId", r.need("clientId"));
            d.addProperty("unionId", r.s("unionId"));
            return r.s("clientId");
        });
        RoomeCloud.on("user/clock/smartClockGetConfig", r -> s(Devices.device(r), "clientId"));

        RoomeCloud.on("music/findHotRecommendation", r -> {
            List<JsonObject> albums = albums(r, -1);
            return albums.subList(0, Math.min(6, albums.size()));
        });
        RoomeCloud.on("music/findMusicListByType", r -> {
            int type = r.i("type");
            List<JsonObject> tracks = tracks("typeId", type), classic = new ArrayList<>(), creative = new ArrayList<>();
            for (JsonObject t : tracks) (i(t, "tagId") == 2 ? creative : classic).add(t);
            return obj("ablumList", albums(r, type), "clockMusicSoloList", tracks, "classicMusicList", classic,
                    "creativityMusicList", creative, "myselfMusicList", myMusic(r, 4), "clockMusicTypeEnums", db.all("category"));
        });
        RoomeCloud.on("music/findSoloMusicListByType", r -> tracks("typeId", r.i("type")));
        RoomeCloud.on("music/findAlbumListByType", r -> albums(r, r.i("type")));
        RoomeCloud.on("music/findSoloMusicListByAlbum", r -> tracks("albumId", r.i("albumId")));
        RoomeCloud.on("music/findMyDeviceListByType", r -> {
            Devices.device(r);
            return myMusic(r, r.i("type"));
        });
        RoomeCloud.on("music/findMyDeviceMusic", r -> {
            JsonObject d = Devices.device(r);
            List<JsonObject> diy = new ArrayList<>();
            for (JsonObject m : db.where("reminder", "deviceCode", s(d, "deviceCode"))) {
                JsonObject rec = db.get("mymusic", s(m, "musicId"));
                if (i(m, "isDiy") == 1 && rec != null) diy.add(obj("id", l(m, "id"), "musicID", l(m, "musicId"),
                        "timeStamp", l(m, "wakeupTime"), "musicName", s(rec, "title"), "url", s(rec, "url")));
            }
            return Store.merge(Store.copy(music(d)), obj("diyMusicTimeDTOS", diy));
        });
        RoomeCloud.on("music/updateDeviceMusic", r -> {
            JsonObject d = Devices.device(r);
            if (r.i("isDiy") == 1) { // a recording's reminder: kept with the reminders, found by their update and delete paths
                long id = db.newId();
                db.put("reminder", id, obj("id", id, "deviceCode", s(d, "deviceCode"), "isDiy", 1, "musicId", r.l("musicId"), "wakeupTime", r.l("timeStamp")));
                return null;
            }
            Store.merge(music(d), r.p, "deviceCode", "isDiy", "id");
            if (r.has("sleepAlbumId")) helpSleep(d).addProperty("sleepAlbumId", r.l("sleepAlbumId"));
            if (r.has("nowPlayMusicId")) helpSleep(d).addProperty("nowPlayMusicId", r.l("nowPlayMusicId"));
            return null;
        });
        RoomeCloud.on("music/addMusic", r -> {
            long id = db.newId();
            db.put("mymusic", id, Store.merge(obj("id", id, "userId", r.userId(), "typeId", 4, "author", s(r.user, "userNick")), r.p, "id", "userId"));
            return String.valueOf(id);
        });
        RoomeCloud.on("music/updateMusic", r -> {
            Store.merge(mine(r, r.l("id")), r.p, "id", "userId");
            return null;
        });
        RoomeCloud.on("music/delMusic", r -> RoomeCloud.none(db.remove("mymusic", l(mine(r, r.l("musicId")), "id"))));
        RoomeCloud.on("music/nowPlayRecord", r -> {
            helpSleep(Devices.device(r)).addProperty("nowPlayMusicId", r.l("nowPlayMusicId"));
            return null;
        });
        RoomeCloud.on("music/addCollection", r -> {
            album(r.l("clockAlbumId"));
            db.put("collection", r.userId() + ":" + r.l("clockAlbumId"), obj("userId", r.userId(), "albumId", r.l("clockAlbumId")));
            return null;
        });
        RoomeCloud.on("music/delCollection", r -> {
            db.remove("collection", r.userId() + ":" + r.l("clockAlbumId"));
            return null;
        });
        RoomeCloud.on("music/findCategories", r -> {
            catalogue();
            return db.all("category");
        });
        RoomeCloud.on("music/findListByCat", r -> page(albums(r, r.i("categoryId")), r));
        RoomeCloud.on("music/findListByChannel", r -> page(tracks("albumId", r.i("channelId")), r));
        RoomeCloud.on("music/playEndLogger", r -> {
            db.put("playLog", db.newId(), Store.merge(obj("userId", r.userId()), r.p));
            return null;
        });
        RoomeCloud.on("music/findReminderList", r -> {
            List<JsonObject> out = db.where("reminder", "deviceCode", s(Devices.device(r), "deviceCode"));
            out.removeIf(m -> i(m, "isDiy") == 1);
            Collections.sort(out, (a, b) -> Long.compare(l(a, "wakeupTime"), l(b, "wakeupTime")));
            return out;
        });
        RoomeCloud.on("music/addReminder", r -> {
            JsonObject d = Devices.device(r);
            long id = db.newId();
            db.put("reminder", id, Store.merge(obj("id", id, "gmtCreate", System.currentTimeMillis()), r.p, "id"));
            db.get("reminder", id).addProperty("deviceCode", s(d, "deviceCode"));
            return String.valueOf(id);
        });
        RoomeCloud.on("music/updateReminder", r -> {
            Store.merge(reminder(r, r.l("id")), r.p, "id", "deviceCode");
            return null;
        });
        RoomeCloud.on("music/delReminder", r -> RoomeCloud.none(db.remove("reminder", l(reminder(r, r.l("wakeUpId")), "id"))));
        RoomeCloud.on("music/batchDelReminder", r -> {
            for (String id : r.need("wakeUpIds").split(",")) {
                if (!id.trim().isEmpty()) db.remove("reminder", l(reminder(r, Long.parseLong(id.trim())), "id"));
            }
            return null;
        });
        RoomeCloud.on("soccer/list", r -> {
            JsonObject d = Devices.device(r);
            catalogue();
            List<JsonObject> out = new ArrayList<>();
            JsonObject checked = music(d);
            for (JsonObject c : db.all("soccer")) {
                out.add(Store.merge(Store.copy(c), obj("countryChecked", ("," + s(checked, "soccerIds") + ",").contains("," + s(c, "countryId") + ",") ? 1 : 0)));
            }
            return out;
        });
        RoomeCloud.on("soccer/check", r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.array()) ids.add(e.isJsonObject() ? s(e.getAsJsonObject(), "countryId") : e.getAsString());
            if (r.has("countryIds")) ids.add(r.s("countryIds"));
            music(Devices.device(r)).addProperty("soccerIds", String.join(",", ids));
            return null;
        });

        RoomeCloud.on("user/lamp/setting/findClocks", r -> {
            JsonObject d = Devices.device(r);
            List<JsonObject> clocks = db.where("clock", "deviceCode", s(d, "deviceCode"));
            for (int n = clocks.size() + 1; n <= 2; n++) {
                long id = db.newId();
                clocks.add(db.put("clock", id, obj("clockId", id, "deviceCode", s(d, "deviceCode"), "number", n, "enable", 0,
                        "clockHour", 7, "clockMinute", 0, "repeatOptions", 0, "terminalType", 0)));
            }
            return clocks;
        });
        RoomeCloud.on("user/lamp/setting/updateClock", r -> {
            JsonObject c = db.get("clock", r.need("clockId"));
            if (c == null) throw fail("this clock does not exist");
            Devices.device(r, s(c, "deviceCode"));
            Store.merge(c, r.p, "clockId", "deviceCode", "number");
            return null;
        });

        // the clock host: an upgrading clock reports its progress, d is the device's code
        RoomeCloud.open("getProgress/", r -> {
            JsonObject p = db.get("progress", r.s("tail"));
            if (p == null) throw fail("no upgrade of this device");
            int progress = (int) Math.min(100, l(p, "progress") + (System.currentTimeMillis() - l(p, "time")) / 1000 * PROGRESS_PER_SECOND);
            return obj("progress", progress, "login", progress >= 100 ? 1 : 0, "version", i(p, "version") + (progress >= 100 ? 1 : 0));
        });
        RoomeCloud.open("progress", r -> {
            JsonObject old = db.get("progress", r.need("d"));
            db.put("progress", r.s("d"), obj("progress", r.i("p"), "time", System.currentTimeMillis(), "version", i(old, "version")));
            return null;
        });
    }

    private static JsonObject alarm(JsonObject d, int num) {
        String id = s(d, "deviceCode") + ":" + num;
        JsonObject a = db.get("set.alarm", id);
        return a != null ? a : db.put("set.alarm", id, obj("deviceCode", s(d, "deviceCode"), "alarmNum", num, "wakeupOn", 0,
                "wakeupName", "", "wakeupHour", 7, "wakeupMin", 0, "repeat", 31, "wakeupAi", 0, "wakeupMusicCount", 1,
                "wakeupMusicMode", 0, "wakeupLightOn", 1, "wakeupBrightness", 50, "wakeupVolume", 8, "snooze", 5,
                "sleepOn", 0, "sleepHour", 22, "sleepMin", 30, "sleepVolume", 8, "sleepLightOn", 1, "wakeupSoundName", "", "sleepSoundName", ""));
    }

    private static JsonObject helpSleep(JsonObject d) {
        JsonObject h = db.get("set.helpSleep", s(d, "deviceCode"));
        return h != null ? h : db.put("set.helpSleep", s(d, "deviceCode"), obj("deviceCode", s(d, "deviceCode"), "sleepAidEnable", 0,
                "sleepAidTime", 30, "sleepAidEndTime", 0, "sleepAidLampBright", 30, "sleepAidMusicCount", 1, "sleepAidVolume", 8,
                "sleepAidMode", 0, "sleepAidBrightness", 1, "autoScreenContrast", 1, "screemContrast", 2, "autoLampBrightness", 1,
                "autoLampEnable", 0, "autoLampOffSpeed", 1, "deviceVolume", 8, "nowPlayMusicId", 0, "sleepStart", 0));
    }

    /** The sleep aid settings with the device's sleep albums (clockAlbumDOs, the sleep sounds) the screens page through. */
    private static JsonObject helpSleepView(Req r, JsonObject d) {
        JsonObject v = Store.copy(helpSleep(d));
        JsonObject dv = Devices.view(d);
        JsonObject album = db.get("album", s(v, "sleepAlbumId"));
        if (i(v, "sleepAidEnable") == 1 && l(v, "sleepAidEndTime") <= System.currentTimeMillis()) v.addProperty("sleepAidEnable", 0);
        return Store.merge(v, obj("lampOn", i(dv, "onOff"), "lampBrightness", i(dv, "lampBright"), "clockCurrentTime", System.currentTimeMillis(),
                "sleepAblumName", s(album, "title"), "ablumCoverUrl", s(album, "coverUrl"), "clockAlbumDOs", albums(r, 1002)));
    }

    private static JsonObject music(JsonObject d) {
        JsonObject m = db.get("set.music", s(d, "deviceCode"));
        return m != null ? m : db.put("set.music", s(d, "deviceCode"), obj("id", db.newId(), "deviceCode", s(d, "deviceCode"),
                "wakeup1MusicIds", "", "wakeup2MusicIds", "", "sleepAidIds", "", "musicList", new ArrayList<>()));
    }

    private static JsonObject mine(Req r, long id) {
        JsonObject m = db.get("mymusic", id);
        if (m == null || l(m, "userId") != r.userId()) throw fail("this recording does not exist");
        return m;
    }

    private static List<JsonObject> myMusic(Req r, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.where("mymusic", "userId", r.userId())) {
            if (i(m, "typeId") == type) out.add(m);
        }
        return out;
    }

    private static JsonObject reminder(Req r, long id) {
        JsonObject m = db.get("reminder", id);
        if (m == null) throw fail("this reminder does not exist");
        Devices.device(r, s(m, "deviceCode"));
        return m;
    }

    private static JsonObject album(long id) {
        catalogue();
        JsonObject a = db.get("album", id);
        if (a == null) throw fail("this album does not exist");
        return a;
    }

    /** Albums of a type or category (-1: all), with their tracks and whether the user collected them. */
    private static List<JsonObject> albums(Req r, int type) {
        catalogue();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.all("album")) {
            if (type != -1 && i(a, "type") != type && i(a, "categoryId") != type && i(a, "isPack") != type) continue;
            JsonObject v = Store.copy(a);
            v.addProperty("isCol", db.get("collection", r.userId() + ":" + s(a, "id")) != null ? 1 : 0);
            v.add("clockMusicDOs", Store.arr(tracks("albumId", i(a, "id"))));
            out.add(v);
        }
        return out;
    }

    private static List<JsonObject> tracks(String field, int value) {
        catalogue();
        return db.where("track", field, value);
    }

    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int size = r.has("pageSize") ? r.i("pageSize") : 30;
        int from = Math.min(all.size(), Math.max(0, r.i("page") - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The music catalogue of the cloud: categories, albums and their tracks. */
    private static void catalogue() {
        if (!db.all("album").isEmpty()) return;
        Object[][] categories = {{1, "Wake-up music"}, {2, "Sleep aid"}, {3, "Alarm rings"}, {4, "My recordings"}, {1002, "Sleep sounds"}};
        for (Object[] c : categories) db.put("category", c[0], obj("type", c[0], "description", c[1]));
        // album id, title, type, category, tracks (title, tag 1 classic / 2 creative, seconds)
        Object[][] albums = {
                {1, "Morning light", 1, 1, new Object[]{"Sunrise", 1, 180, "Dawn chorus", 2, 200}},
                {2, "Calm night", 1002, 2, new Object[]{"Rain", 1, 600, "Ocean waves", 1, 600, "White noise", 2, 600}},
                {3, "Classic rings", 3, 3, new Object[]{"Bell", 1, 30, "Chime", 1, 30, "Birdsong", 2, 40}},
                {4, "Bedtime stories", 1002, 2, new Object[]{"The little boat", 1, 420, "Stars", 2, 380}},
        };
        long now = System.currentTimeMillis();
        int trackId = 100;
        for (Object[] a : albums) {
            db.put("album", a[0], obj("id", a[0], "title", a[1], "type", a[2], "categoryId", a[3], "isPack", a[2], "descrip", a[1],
                    "author", "Roome", "coverUrl", RoomeCloud.rootUrl() + "media/album" + a[0] + ".jpg", "sortNo", a[0],
                    "gmtCreate", now, "isQingTing", 0));
            Object[] t = (Object[]) a[4];
            for (int n = 0; n < t.length; n += 3) {
                trackId++;
                db.put("track", trackId, obj("id", trackId, "title", t[n], "tagId", t[n + 1], "sec", t[n + 2], "typeId", a[2],
                        "albumId", a[0], "author", "Roome", "coverUrl", RoomeCloud.rootUrl() + "media/album" + a[0] + ".jpg",
                        "url", RoomeCloud.rootUrl() + "media/" + trackId + ".mp3"));
            }
        }
        String[] teams = {"Brazil", "Germany", "France", "Korea", "China", "Argentina"};
        for (int n = 0; n < teams.length; n++) db.put("soccer", n + 1, obj("countryId", n + 1, "countryName", teams[n]));
    }
}
