/*
 * Plays a Bluetooth lamp or switch for Robolectric tests. prepare resets the app's link singleton
 * and binds its UART service, advertise answers the app's scans, and answerConnection (or connect,
 * which runs prepare, asks for the link, then runs answerConnection) hands the app's newest GATT
 * link to attach. attach gives that link a UART service and places a wrapper between the link and
 * the app's callback. Each frame the app writes then reaches answer on the main looper, and the
 * reply comes back as a notification. answer reads and changes the public state fields the tests
 * set and check, and builds every reply with reply. answerUpdate instead hands the update links to
 * DfuPeer.
 */
package com.belrovia.android.simpleroome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.service.UartService;
import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.dfu.DfuPeer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Test stand-in for a Bluetooth lamp or switch as the app meets it through Robolectric's Bluetooth shadows: it
 * advertises under its name to the app's scans, and is the UART service the app's UartService talks to. It keeps
 * the device's state and answers each frame the app sends, in the form BleLightReceiptComTreatment (a lamp) or
 * BleSwitchReceiptComTreatment (a switch) reads: time (06), id query (02, a0), firmware version (83), keys or the
 * lamp's light (40), a lamp's brightness or a switch key's auto-off (4f), colour temperature (62), timers (44),
 * people reaction (45), the pairing key press (53), a switch's key type and status (52), power class and power
 * saving (42), calibration (55), a switch's function keys (58), a lamp's delayed close (4b), a lamp's light
 * reaction and rest time (49, 4c), a switch's light control (61, 48, 49, 60, 82), the current light (8a), a
 * switch's operation type (43), tips (90, 91), press strength (51), fine steering (50) and keys' angles (54), the
 * battery (7e) and update request (ff). Every answer comes a moment later and one at a time. A stick or touch
 * switch also serves the chip maker's update link (answerUpdate).
 */
public final class BleDevice {

    /**
     * The descriptor tx carries, so a descriptor write the app makes on tx has a target; the
     * wrapper in attach passes that write's callback straight through.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The address device() looks up. Robolectric keeps that device and its links across tests,
     * which is why prepare counts the links.
     */
    public final String mac;
    /** The name it advertises: "Roome..." a lamp, "RoomeSwitch..." a switch. */
    public final String name;
    /** Its id, the device code in its frames (4 bytes). */
    public final long id;
    /** Its firmware version. */
    public int[] version = {3, 2, 6};
    /**
     * Timers: a switch's per key (0..2) and number (0..9): enable, to on (1) or off (0), hour, minute, second,
     * repeat; a lamp's under key 0, with its brightness after the repeat.
     */
    public final int[][][] timers = new int[3][10][7];
    /** A switch's keys that are on (bit 0 the first key); a lamp's on (1) or off. */
    public volatile int keys;
    /**
     * A lamp's brightness. Every 4f frame a lamp gets sets it from f[3], and the lamp's 40 query
     * returns it right after keys.
     */
    public volatile int brightness = 50;
    /**
     * Kept as the frame's signed byte. The (byte) cast in reply turns it back into the same byte,
     * so values above 127 still round-trip.
     */
    public volatile int colourTemp;
    /** A switch's steerer: the angle the calibration last turned it to. */
    public volatile int steer = 45;
    /** A switch's calibrated angles per key (0..2): the two ends the key's steerer is turned to. */
    public final int[][] angles = new int[3][2];
    /** A switch's press strength (its firmware before the calibration): 0 low, 1 medium, 2 high. */
    public volatile int strength = 1;
    /** The end of a key that the fine steering's next confirm sets to the steerer's angle: 0 the on end, 1 the off end. */
    public volatile int end;
    /** A switch's auto-off per key (0..2): enabled (1) or not, and its time in seconds. */
    public final int[][] autoOff = new int[3][2];
    /** A switch's key type as it numbers it (the app's type + 1), and its key status. */
    public volatile int keyType = 1;
    /**
     * Set together with keyType by a 52 set (f[3], then f[4]) and returned right after keyType by
     * a 52 query.
     */
    public volatile int keyStatus;
    /** A switch's power class (0..7: 0-3 power saving, 4-5 default, 6-7 enhanced) and power saving (1 on). */
    public volatile int powerClass = 5;
    /**
     * Changed only by a 42 set long enough to have f[4]. A shorter set changes the power class
     * alone.
     */
    public volatile int powerSave;
    /** A switch's operation type: touch (0) or press (1). */
    public volatile int operationType;
    /** A touch switch's light and sound tips, a bit each: 2 delayed off, 3 auto-off, 4 timer, 5 steering (all on). */
    public volatile int lightTips = 0x3c;
    /**
     * Written and read by 91 as four bytes, high byte first, just as 90 writes and reads
     * lightTips.
     */
    public volatile int soundTips = 0x3c;
    /** Its battery level (percent). */
    public volatile int battery = 100;
    /**
     * A switch's function keys (0..3): enabled (1) or not, the keys it turns off (bit 0 the first key) and after how
     * many seconds. A key never set is all 0, which the app reads as not set.
     */
    public final int[][] functionKeys = new int[4][3];
    /**
     * A switch's light control as its 61, 48 and 49 carry it: the keys it works (key b: bit 2b+1 turns it on in the
     * dark, bit 2b off in daylight); for turning on, automatic (0) or by hand (1), a 0 and the hand level; the same
     * three for turning off; then three pairs of repeat days and longest on time (h). 49 (before 3.1.6) has the
     * first seven.
     */
    public final int[] light = new int[13];
    /**
     * A switch's light data (60): in the current room, ambient brightness, light, daytime maximum and minimum, light
     * standard, bright and dark thresholds.
     */
    public final int[] lightData = new int[8];
    /** The light a switch sees, raw (82). */
    public volatile int lightRaw;
    /** A lamp's delayed close: its length in seconds, 0 when none runs, and when it was started (uptime ms). */
    public volatile int delay;
    /**
     * The uptime when the last 4b start or stop came. A 4b query subtracts the whole seconds since
     * then from delay.
     */
    private long delayFrom;
    /** People reaction: special setting, daytime close and speed, night close and speed. */
    public final int[] reaction = new int[5];
    /**
     * A lamp's light reaction (49), in its frame's order: the rules on (bit 1 light-on, bit 0 light-off), light-on
     * automatic (0) or by hand (1), 0, light-on's level, light-off automatic or by hand, 0, light-off's level.
     */
    public final int[] lightReaction = new int[7];
    /** The current light (8a): how near it is to turning the light on, and to turning it off (percent). */
    public final int[] curLight = new int[2];
    /** A lamp's rest time (4c): automatic (0) or set (1), then workday and weekend, each start and end hour, minute. */
    public final int[] rest = new int[9];
    /** Its answer to the update request (ff): 0 agrees, any other value refuses with that reason byte. */
    public volatile int updateRefusal;
    /** Each frame the app has sent, as hex. */
    public final List<String> heard = new ArrayList<>();
    /**
     * Every callback and answer the app gets is posted here. They therefore reach it after the
     * write call has returned, one at a time, in the order the writes came.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The number of links to this address when last counted. answerConnection waits for the count
     * to grow past it, so it takes a link opened since, not one left from an earlier test.
     */
    private int known;

    public BleDevice(String mac, String name, long id) {
        this.mac = mac;
        this.name = name;
        this.id = id;
    }

    /**
     * Lamp or switch is decided by the name alone: "RoomeSwitchA" is a switch, and any name not
     * starting "RoomeSwitch" counts as a lamp.
     */
    private boolean lamp() {
        return !name.startsWith("RoomeSwitch");
    }

    /**
     * Turns Bluetooth on and binds the app's Bluetooth link afresh: BleConnectHelper is a singleton, and the one an
     * earlier test made is bound to an earlier application.
     */
    public void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The name is set on the remote device itself, so the device a scan reports carries it.
        shadowOf(device()).setName(name);
        UartService service = Robolectric.setupService(UartService.class);
        // The app's bind to UartService gets the binder of a real service that Robolectric set up,
        // so its calls reach the actual UART code.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class), service.onBind(null));
        Field instance = BleConnectHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static instance cleared, the next getInstance builds a new helper for this
        // test's application.
        instance.set(null, null);
        RoomeConstants.mMac = null;
        // Counted last, after the reset, so only links opened from now on count as new.
        known = gatts().size();
    }

    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /** The links the app has opened to this address (Robolectric keeps the device, and them, across tests). */
    private List<BluetoothGatt> gatts() {
        return shadowOf(device()).getBluetoothGatts();
    }

    /** Connects the app to this device as a screen that needs it does. */
    public void connect(String deviceCode) throws Exception {
        prepare();
        // 0 for a lamp, 1 for a switch. The freshly reset helper then asks for the link that
        // answerConnection waits for.
        BleConnectHelper.getInstance().setBle(lamp() ? 0 : 1, mac, "", deviceCode);
        answerConnection();
    }

    /** Waits until the app scans, and shows itself to the scan. */
    public void advertise() throws Exception {
        // An empty list of registered LE scan callbacks means the app has not started scanning
        // yet.
        AppRun.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Every registered callback hears the device with an RSSI of -50 and an empty scan
            // record, so the app learns only the device and its name.
            scan.onLeScan(device(), -50, new byte[0]);
        }
    }

    /**
     * Waits until the app asks for a new link to this device, then lets it connect. Time passes meanwhile: a screen
     * waiting for its frame holds back the main looper's messages until then.
     */
    public void answerConnection() throws Exception {
        // The wait is for a link beyond the count taken by prepare or by the last answer.
        AppRun.tick(() -> gatts().size() > known);
        known = gatts().size();
        // The newest link is the app's latest request.
        attach(gatts().get(known - 1));
        // The caller continues only once the helper has recorded the device.
        AppRun.tick(() -> BleConnectHelper.getInstance().getDevice() != null);
    }

    private void attach(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        // The app's own callback is kept before it is replaced, so the wrapper below can forward
        // every event to it.
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService uart = new BluetoothGattService(UartService.UART_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(tx);
        // Service discovery then finds the UART service, and notifications may be enabled on tx.
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                // Connection changes are posted, not passed straight through, so the app handles
                // them on the main looper after the current call returns.
                main.post(() -> app.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                // Copied now: the characteristic is the app's, and a later write could change its
                // value before the posted task runs.
                final byte[] frame = c.getValue().clone();
                main.post(() -> {
                    // In one task the app first hears that its write went through, then gets the
                    // reply as a TX notification; a null answer sends nothing.
                    app.onCharacteristicWrite(g, c, status);
                    byte[] answer = answer(frame);
                    if (answer != null) {
                        // A fresh characteristic with TX's UUID carries the reply and leaves the
                        // app's RX value untouched.
                        BluetoothGattCharacteristic note = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID, 0, 0);
                        note.setValue(answer);
                        app.onCharacteristicChanged(g, note);
                    }
                });
            }
        });
        // Connects last, after the wrapper is in place, so even the connection event goes through
        // it.
        shadow.notifyConnection(mac);
    }

    /**
     * Serves the chip maker's update (the stick's and the touch switches'): the app's link reads its update info (IC
     * type 3, a chip whose update ends in the app's result screen) and battery; the update's own link then gets the
     * image on the DFU service. Once the image is checked and activated, the device restarts (drops the link) with
     * the image's version (4 bits each).
     */
    public void answerUpdate() throws Exception {
        // Two links in turn: first any link GlobalGatt holds for this address, then one different
        // from it. newLink waits for each.
        attachUpdate(newLink(null));
        attachUpdate(newLink(GlobalGatt.getInstance().getBluetoothGatt(mac)));
    }

    private BluetoothGatt newLink(BluetoothGatt old) throws Exception {
        // With old null, any link counts as new; otherwise only a different one does.
        AppRun.tick(() -> GlobalGatt.getInstance().getBluetoothGatt(mac) != null && GlobalGatt.getInstance().getBluetoothGatt(mac) != old);
        return GlobalGatt.getInstance().getBluetoothGatt(mac);
    }

    private void attachUpdate(BluetoothGatt gatt) {
        new DfuPeer(mac, 3) {
            @Override
            protected void activated() { // it restarts with the image's version (header bytes 4, 5)
                byte[] h = received.toByteArray();
                // Header bytes 4 and 5, low byte first: 0x26 and 0x03 give 0x0326. Its three low
                // nibbles give the version 3, 2, 6, and anything above 12 bits is dropped.
                int packed = (h[4] & 0xff) | (h[5] & 0xff) << 8;
                version = new int[]{packed >> 8 & 0xf, packed >> 4 & 0xf, packed & 0xf};
            }
        }.attach(gatt);
    }

    /** The device's reply to one frame from the app, or null. */
    private byte[] answer(byte[] f) {
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte, so {0x01, 0x83} is recorded as "0183". Frames that
        // get no reply are recorded too.
        for (byte b : f) hex.append(String.format("%02x", b & 0xff));
        heard.add(hex.toString());
        // The command is the second byte. A frame of one byte or none gets -1, which only default
        // matches, so it is heard but never answered.
        int cmd = f.length > 1 ? f[1] & 0xff : -1;
        // f[2] == 1 marks a set; any other value, or a frame too short to have it, is a query. 4b,
        // 55, 50 and 53 read f[2] in their own way.
        boolean set = f.length > 2 && f[2] == 1;
        switch (cmd) {
            case 0x02:
            case 0xa0:
                // Five zero bytes, then id high byte first: id 0x12345678 answers 00 00 00 00 00
                // 12 34 56 78, since reply keeps each value's low byte.
                return reply(cmd, 0, 0, 0, 0, 0, (int) (id >> 24), (int) (id >> 16), (int) (id >> 8), (int) id);
            case 0x83:
                return reply(0x83, version[0], version[1], version[2]);
            case 0x40:
                // A lamp's query answers on or off, brightness, then three 255 bytes.
                if (lamp() && !set) return reply(0x40, keys, brightness, 255, 255, 255);
                if (!set) return reply(0x40, keys, 1);
                // A switch's set names its key in f[5]: key 2 is bit 4. If f[3] is 1 it is turned
                // on, so keys 1 becomes 5; any other f[3] turns it off. Sets of 40 get no reply.
                int bit = lamp() ? 1 : 1 << f[5];
                keys = f[3] == 1 ? keys | bit : keys & ~bit;
                return null;
            case 0x4f:
                if (lamp()) {
                    // Any 4f a lamp gets, set or query, turns it on at brightness f[3].
                    keys = 1;
                    brightness = f[3];
                    return reply(0x4f);
                }
                // a switch: enable, key, time (high, low byte); the query names the key in the same place
                int[] off = autoOff[f[4]];
                if (set) {
                    off[0] = f[3];
                    // f[5], f[6] = 01 2c store 300 seconds.
                    off[1] = (f[5] & 0xff) << 8 | f[6] & 0xff;
                    return reply(0x4f);
                }
                // Enable, the key as asked, then the time high byte first: 300 goes out as 01 2c.
                return reply(0x4f, off[0], f[4], off[1] >> 8, off[1]);
            case 0x52:
                if (set) {
                    keyType = f[3];
                    keyStatus = f[4];
                }
                return set ? reply(0x52) : reply(0x52, keyType, keyStatus);
            case 0x42:
                // set: the power class, then (newer firmware) power saving
                if (set) powerClass = f[3];
                // The length check lets an older three-value set through without reading past the
                // frame.
                if (set && f.length > 4) powerSave = f[4];
                return set ? reply(0x42) : reply(0x42, powerClass, powerSave);
            case 0x43:
                if (set) operationType = f[3];
                return set ? reply(0x43) : reply(0x43, operationType);
            case 0x90:
            case 0x91:
                // the light (90) or sound (91) tips: 32 bits, high byte first
                if (set) {
                    // High byte first: 00 00 00 3c gives 0x3c, with all four tips on.
                    int to = (f[3] & 0xff) << 24 | (f[4] & 0xff) << 16 | (f[5] & 0xff) << 8 | f[6] & 0xff;
                    if (cmd == 0x90) lightTips = to;
                    else soundTips = to;
                    return reply(cmd);
                }
                int tips = cmd == 0x90 ? lightTips : soundTips;
                return reply(cmd, tips >> 24, tips >> 16, tips >> 8, tips);
            case 0x7e:
                return reply(0x7e, battery);
            case 0x62:
                if (set) colourTemp = f[3];
                return set ? reply(0x62) : reply(0x62, colourTemp);
            case 0x45:
                // A set takes five bytes from f[3], in the order a query returns them.
                if (set) for (int i = 0; i < 5; i++) reaction[i] = f[3 + i];
                return set ? reply(0x45) : reply(0x45, reaction[0], reaction[1], reaction[2], reaction[3], reaction[4]);
            case 0x8a:
                return reply(0x8a, curLight[0], curLight[1]);
            case 0x4c:
                if (lamp()) { // a lamp's rest time: a set carries its values in the order a read gives them
                    if (set) for (int i = 0; i < 9; i++) rest[i] = f[3 + i];
                    return set ? reply(0x4c) : reply(0x4c, rest);
                }
                // A switch does not answer 4c.
                return null;
            case 0x44:
                // f[3] picks the timer number. A switch names its key in f[10]; a lamp always uses
                // key 0.
                int n = f[3], key = lamp() ? 0 : f[10];
                int[] t = timers[key][n];
                if (set) {
                    // Up to seven values are copied from f[4], stopping at the frame's end, so a
                    // short set leaves the later values as they were.
                    for (int i = 0; i < t.length && 4 + i < f.length; i++) t[i] = f[4 + i];
                    return reply(0x44);
                }
                // A lamp's reply ends with the timer's brightness (t[6]); a switch's reply puts
                // the key in that place.
                return lamp() ? reply(0x44, n, t[0], t[1], t[2], t[3], t[4], t[5], t[6])
                        : reply(0x44, n, t[0], t[1], t[2], t[3], t[4], t[5], key);
            case 0x58:
                // a function key: the query names it, a set gives it with its enable, keys and time (high, low)
                int[] fk = functionKeys[f[3]];
                if (set) {
                    fk[0] = f[4];
                    fk[1] = f[5];
                    fk[2] = (f[6] & 0xff) << 8 | f[7] & 0xff;
                    return reply(0x58);
                }
                // The time goes back high byte then low; a key never set answers all zeros.
                return reply(0x58, f[3], fk[0], fk[1], fk[2] >> 8, fk[2]);
            case 0x61:
            case 0x48:
            case 0x49:
                if (lamp() && cmd == 0x49) { // a lamp's light reaction, the same way as its rest time
                    if (set) for (int i = 0; i < 7; i++) lightReaction[i] = f[3 + i];
                    return set ? reply(0x49) : reply(0x49, lightReaction);
                }
                if (!lamp()) {
                    // a switch's light control, all of it by 61 (from 3.2.2) and 48 (from 3.1.6), the first seven by 49
                    int size = cmd == 0x49 ? 7 : light.length;
                    if (set) {
                        // Stored unsigned, unlike the other fields; the (byte) cast in reply gives
                        // back the same byte either way.
                        for (int i = 0; i < size; i++) light[i] = f[3 + i] & 0xff;
                        return reply(cmd);
                    }
                    // Only the first size values go back, so 49 answers seven and 61 or 48 answer
                    // thirteen.
                    return reply(cmd, Arrays.copyOf(light, size));
                }
                // A lamp does not answer 61 or 48.
                return null;
            case 0x60:
                // A switch answers all eight values in order; a lamp answers nothing.
                return lamp() ? null : reply(0x60, lightData);
            case 0x82:
                // the light the switch sees: high, low byte
                return lamp() ? null : reply(0x82, lightRaw >> 8, lightRaw);
            case 0x4b:
                if (!lamp()) return null;
                // a lamp's delayed close: 2 asks what is left of it; 1 starts one of the time given (high, low
                // byte), 0 stops it
                if (f[2] != 2) {
                    // f[3], f[4] = 02 58 start a delay of 600 seconds; a stop (0) sets it to 0.
                    delay = f[2] == 1 ? (f[3] & 0xff) << 8 | f[4] & 0xff : 0;
                    // The start time is taken again on a stop as well.
                    delayFrom = SystemClock.uptimeMillis();
                    return reply(0x4b);
                }
                // Only whole elapsed seconds count: 600 started 90.5 s ago leaves 510. Once the
                // time has run out the result is clamped at 0.
                int left = (int) Math.max(0, delay - (SystemClock.uptimeMillis() - delayFrom) / 1000);
                // A running flag, then the time left high byte then low: 510 goes out as 01 01 fe,
                // and 0 as 00 00 00.
                return reply(0x4b, left > 0 ? 1 : 0, left >> 8, left);
            case 0x55:
                // calibration of the keys in bits f[3]: 1 starts it, 2 turns the steerer, 3 stores each key's two
                // angles (a pair per key), 4 ends it; each is confirmed and the app then sends its next step
                if (f[2] == 2) steer = f[4];
                for (int k = 0; k < 3 && f[2] == 3; k++) {
                    // With step 3 and key bits 101, keys 0 and 2 are stored from f[4], f[5] and
                    // from f[8], f[9]. Each key's pair has its own fixed place in the frame.
                    if ((f[3] >> k & 1) == 1) angles[k] = new int[]{f[4 + 2 * k], f[5 + 2 * k]};
                }
                // Every step, unknown ones included, gets an empty confirmation.
                return reply(0x55);
            case 0x51:
                // press strength: a query is answered with it; a set tries the level given (f[4]), and keeps it
                // when f[3] is 255 (the screen's Done; 0 or 1 is its test)
                if (set && (f[3] & 0xff) == 255) strength = f[4];
                return set ? reply(0x51) : reply(0x51, strength);
            case 0x50:
                // fine steering of the key in bits f[3]: 1 starts it, 4 confirms the steerer's angle as the key's
                // on end, then its off end, 5 tests, 6 finishes; each step is answered with itself and the key
                int which = Integer.numberOfTrailingZeros(f[3]);
                // Step 1 makes the next confirm set the on end.
                if (f[2] == 1) end = 0;
                // With key 1, the first confirm stores the angle in angles[1][0] and the second in
                // angles[1][1]. Any later confirm overwrites angles[1][1].
                if (f[2] == 4 && which < 3) angles[which][Math.min(end++, 1)] = steer;
                // The step and the key bits are echoed back.
                return reply(0x50, f[2], f[3]);
            case 0x54:
                // the keys' angles (on end, off end of each); a set is not served
                return set ? null : reply(0x54, angles[0][0], angles[0][1], angles[1][0], angles[1][1], angles[2][0], angles[2][1]);
            case 0x06:
            case 0x53:
            case 0xff:
                // A refusal needs a frame of at least three bytes, just as an agreement does.
                if (cmd == 0xff && updateRefusal != 0 && f.length > 2) {
                    byte[] no = reply(0xff, updateRefusal); // a failure: status byte 1, then the reason
                    // Byte 4, which is 0 in every other reply, marks the failure: 01 00 01 ff 01
                    // 01 and then the reason.
                    no[4] = 1;
                    return no;
                }
                // the time is taken; the key is pressed to confirm the pairing; the update is agreed
                return f.length > 2 && (cmd != 0x53 || f[2] == 1) ? reply(cmd) : null;
            default:
                return null;
        }
    }

    /** A successful reply to command cmd: with the data given, or none. */
    private static byte[] reply(int cmd, int... data) {
        // Six header bytes: 1, 0, 1, the command, a status of 0, and 1 if data follows, else 0.
        byte[] b = new byte[6 + data.length];
        b[0] = 1;
        b[2] = 1;
        b[3] = (byte) cmd;
        b[5] = (byte) (data.length > 0 ? 1 : 0);
        // Each value keeps only its low byte, so callers may pass shifted ints: reply(0x83, 3, 2,
        // 6) gives 01 00 01 83 00 01 03 02 06.
        for (int i = 0; i < data.length; i++) b[6 + i] = (byte) data[i];
        return b;
    }
}
