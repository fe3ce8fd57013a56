/*
 * Checks UdpMsgUtil's search frame and its reading of device answers, with no screens involved.
 * Before each test the class registers on a fresh EventBus, so each ScanDeviceEvent the parser
 * posts is added to found as text. It unregisters after each test. Answers are built with
 * FakeWifiDevice.frame, so their escaping matches the fake lamp's.
 */
package com.belrovia.android.simpleroome.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** The app's own LAN frames of the Wi-Fi search: the search frame it sends, and the device answers it reads. */
@RunWith(RobolectricTestRunner.class)
public class UdpFrameTest {

    /** Found devices as the search screens get them: "id auto" or "id". */
    public final List<String> found = new ArrayList<>();

    @Subscribe
    public void onEvent(ScanDeviceEvent event) {
        // Events without a searchModel are ignored.
        if (event.searchModel != null) found.add(event.searchModel.getId() + (event.searchModel.getIsAutoAdd() ? " auto" : ""));
    }

    @Before
    public void setUp() throws Exception {
        // A fresh bus keeps subscribers from earlier tests from receiving this test's events.
        AppRun.freshEventBus();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void receive(byte[] data, int type) {
        // The bytes are wrapped in a packet as if they had been received, and read under the given
        // search type.
        UdpMsgUtil.Receive(new DatagramPacket(data, data.length), type, 0);
    }

    /** A lamp's answer: header, type id, 16 bytes, its id, then (40-byte form) three flags and its seconds on the Wi-Fi. */
    private static byte[] answer(String typeId, String hexId, Integer connectedSec) {
        // A null connectedSec gives the 36-byte form, which carries no seconds.
        String body = (connectedSec == null ? "42002100000000200102" : "42002500000000200102") + typeId
                + "00000000000000000000000000000000" + hexId + (connectedSec == null ? "" : "000000" + String.format("%02x", connectedSec));
        return FakeWifiDevice.frame(body + StringUtil.Crc16Calc(StringUtil.hexStringToByte(body)));
    }

    @Test
    public void theSearchFrameCarriesTheTypeAndTheRegionAndIsEscaped() {
        // Country code 82 appears as the body's last two bytes, 0082, before the CRC.
        CommonPrefs.getInstance(RuntimeEnvironment.getApplication()).setCountry_Code("82");
        String frame = UdpMsgUtil.getIDSendMsg(0);
        assertTrue(frame, frame.startsWith("5a") && frame.endsWith("5b"));
        // Strips the 5a and 5b ends and undoes the three escapes to get the raw body back.
        String body = frame.substring(2, frame.length() - 2).replace("ff00", "ff").replace("ffa5", "5a").replace("ffa4", "5b");
        // the length field counts the bytes after the 3-byte header
        assertEquals(0x1b, body.length() / 2 - 3);
        // The body has 28 bytes before its 2 CRC bytes; 30 minus the 3-byte header is 27, which is
        // the 0x1b above.
        assertEquals("42001b00000000200201" + "00010000" + "04ffffffff" + "010200" + "00010000" + "0082", body.substring(0, body.length() - 4));
        // The CRC covers the unescaped body, not the bytes as they travel.
        assertEquals(StringUtil.Crc16Calc(StringUtil.hexStringToByte(body.substring(0, body.length() - 4))), body.substring(body.length() - 4));
    }

    @Test
    public void answersAreReadForTheirIdAndWhetherToAddThemAtOnce() {
        // an id with bytes that must be escaped in the frame
        receive(answer("00010000", "5aff5b01", null), 0);
        // just joined the Wi-Fi (under 30 s): added at once; 30 s or more: listed only
        receive(answer("00010000", "a0090001", 29), 0);
        // The last byte carries the seconds: 29 is 1d and 30 is 1e.
        receive(answer("00010000", "a0090002", 30), 0);
        // a gateway's answer while lamps are searched for
        receive(answer("00010100", "a0090003", 5), 0);
        // a clock answers in JSON
        receive("{\"c\":200,\"v\":[{\"typeid\":\"00010600\",\"deviceCode\":\"a0190001\",\"connectedSec\":5}]}".getBytes(Charset.forName("UTF-8")), 9);
        // There are five answers but four entries: the gateway's a0090003 is missing, so a
        // different type id is dropped during a lamp search. a0090001 reads as 2684944385, and the
        // clock's a0190001 as 2685992961, marked auto after 5 seconds.
        assertEquals("[" + Long.parseLong("5aff5b01", 16) + ", 2684944385 auto, 2684944386, 2685992961 auto]", found.toString());
    }
}
