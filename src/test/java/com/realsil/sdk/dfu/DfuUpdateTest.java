/*
 * Drives a Bluetooth firmware update end to end under Robolectric, with a simulated device
 * answering the GATT traffic. Each test first connects DfuHelper so that it reads the device info,
 * then starts the update, waits for the DFU thread's own GATT link and attaches the simulated peer
 * to it. Progress is observed only through the helper callback, which turns every state, error and
 * process change into a string in a shared list. The test thread then polls that list while idling
 * the main looper. Image and pack files are built byte by byte in little-endian order and written
 * to the app's files directory.
 */
package com.realsil.sdk.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Looper;

import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.ImageValidateManager;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.FileTypeInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.ota.OtaProfile;
import com.realsil.sdk.dfu.utils.DfuHelper;
import com.realsil.sdk.dfu.utils.DfuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Bluetooth firmware update: DfuHelper reads the device, GattDfuThread sends the image, against a simulated device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DfuUpdateTest {
    private static final String ADDR = "00:11:22:33:44:55";

    /**
     * Appended to by the helper callback and scanned by the test thread; a copy-on-write list lets
     * contains and toString iterate while other threads append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * One simulated device for the whole test; the constructor gets its address and 4, the IC type
     * the first test expects in the read device info.
     */
    private final DfuPeer peer = new DfuPeer(ADDR, 4);
    private Context ctx;
    private DfuHelper helper;

    /**
     * Each callback becomes a plain string, such as "error 1 517", so that await can match an
     * exact event and a failing assertion can print the whole list.
     */
    private final DfuHelper.DfuHelperCallback callback = new DfuHelper.DfuHelperCallback() {
        @Override public void onStateChanged(int state) { events.add("state " + state); }
        @Override public void onError(int type, int code) { events.add("error " + type + " " + code); }
        @Override public void onProcessStateChanged(int state, Throughput t) { events.add("process " + state); }
    };

    @Before
    public void setUp() {
        // Enabling the shadow adapter comes before the helper is fetched, so connectDevice sees
        // Bluetooth on.
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // DfuHelper is a shared instance, so tearDown removes this test's callback and closes the
        // link; otherwise later tests would also record events into this list.
        helper = DfuHelper.getInstance(ctx);
        helper.addDfuHelperCallback(callback);
    }

    @After
    public void tearDown() {
        helper.removeDfuHelperCallback(callback);
        helper.closeGatt();
    }

    @Test
    public void updateSendsTheWholeImageToTheDevice() throws Exception {
        connectHelper();
        OtaDeviceInfo info = helper.getOtaDeviceInfo();
        assertEquals(4, info.icType);
        assertEquals(DfuConstants.OTA_MODE_SILENT, helper.getSupportedModes().get(0).getWorkmode());
        byte[] image = image(4, 0x2791, 7, 200);
        String path = write("fw.bin", image);
        // A check result of 0 means the image passes validation against the device info just read.
        assertEquals(0, ImageValidateManager.check(info, BinFactory.loadImageBinInfo(path, info, 0)));

        updatesWhole(image, path);
    }

    @Test
    public void updateCompletesWhenTheDeviceDoesNotAnswerTheBufferCheckQuery() throws Exception {
        // With these flags the device info reports buffer check enabled, which the next lines
        // assert before the update runs.
        peer.flags = 0x04;
        connectHelper();
        assertTrue(helper.getOtaDeviceInfo().isBufferCheckEnabled());
        byte[] image = image(4, 0x2791, 7, 200);
        String path = write("fw.bin", image);

        updatesWhole(image, path);
    }

    /** Runs the update with this image and checks that it ends without error, the device holding the whole image. */
    private void updatesWhole(byte[] image, String path) throws Exception {
        assertTrue(helper.startOtaProcess(config(path, 0)));
        // newGatt(null) accepts any link, since the helper's own link was closed or replaced by
        // the DFU thread.
        peer.attach(newGatt(null));
        await("process 268");
        // Printing the events in the failure message shows which error code appeared.
        assertFalse(events.toString(), events.toString().contains("error"));
        // Byte-for-byte equality with the file contents, including its 12-byte header, proves no
        // packet was lost or repeated.
        assertArrayEquals(image, peer.received.toByteArray());
    }

    @Test
    public void aTooShortVersionReplyIsReportedAsAFailedUpdate() throws Exception {
        connectHelper();
        assertTrue(helper.startOtaProcess(config(write("fw.bin", image(4, 0x2791, 7, 200)), 0)));
        BluetoothGatt gatt = newGatt(null);
        // the device answers its patch extension version with a single byte
        final BluetoothGattCallback thread = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { thread.onConnectionStateChange(g, s, n); }
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { thread.onCharacteristicRead(g, c, s); }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int s) {
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                        OtaProfile.OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ, 0);
                // A one-byte value is shorter than the version reply the update expects; the test
                // expects this to end as "error 1 0" rather than "process 268".
                c.setValue(new byte[]{1});
                // The characteristic must be added before the thread's own onServicesDiscovered
                // runs, or the thread would not find it.
                g.getService(OtaProfile.OTA_SERVICE).addCharacteristic(c);
                thread.onServicesDiscovered(g, s);
            }
        });
        peer.attach(gatt);
        await("error 1 0");
        assertFalse(events.contains("process 268"));
    }

    @Test
    public void wrongChipLowBatteryAndRejectedImageStopTheUpdate() throws Exception {
        peer.battery = 10;
        connectHelper();
        OtaDeviceInfo info = helper.getOtaDeviceInfo();
        assertEquals(10, info.getBatteryLevel());
        // an image built for IC type 5 is not offered to this IC type 4 device
        String other = write("other.bin", image(5, 0x2791, 7, 16));
        // The image says IC type 5 while the device reports 4, so validation returns the mismatch
        // code.
        assertEquals(ImageValidateManager.ERROR_IC_TYPE_MISMATCH,
                ImageValidateManager.check(info, BinFactory.loadImageBinInfo(other, info, 0)));

        String path = write("fw.bin", image(4, 0x2791, 7, 40));
        // Kept so the test can show that a refused start leaves the helper's link in place and
        // opens no new one.
        BluetoothGatt helperGatt = GlobalGatt.getInstance().getBluetoothGatt(ADDR);
        // Battery check mechanism 1 with battery level 10 makes startOtaProcess return false and
        // report the low-battery error.
        assertFalse(helper.startOtaProcess(config(path, 1)));
        await("error 1 " + DfuHelper.ERROR_BATTERY_LOW);
        assertSame(helperGatt, GlobalGatt.getInstance().getBluetoothGatt(ADDR));

        // without the battery check it runs, and the device's refusal of the image is reported
        peer.validateStatus = 5;
        assertTrue(helper.startOtaProcess(config(path, 0)));
        // newGatt waits for a link that is not the helper's, that is, the one the DFU thread
        // opens.
        peer.attach(newGatt(helperGatt));
        await("error 1 517");
        assertFalse(events.contains("process 268"));
        // Error 517 carries the peer's validate status 5 into the message text.
        assertTrue(helper.parseErrorCode(517).endsWith("device rejected the image, status 5"));
    }

    @Test
    public void packedFileOffersTheImagesForTheDevicesFreeBank() throws Exception {
        // bit 0 the patch, bits 1 and 2 the application for bank 0 and bank 1
        String path = write("pack.bin", pack(0x7, new int[]{3, 5, 5},
                image(4, 1, 3, 8), image(4, 2, 5, 8), image(4, 3, 5, 16)));
        OtaDeviceInfo device = new OtaDeviceInfo(2);
        device.parse(new byte[]{4, 0, 0, 1});

        BinInfo info = BinFactory.loadImageBinInfo(path, device, 0);
        assertTrue(info.isPackFile);
        assertEquals(3, info.subFileInfos.size());
        List<FileTypeInfo> types = helper.getSupportedFileContents(info);
        // Only bits 0 and 2 are offered to this device, so the second supported stream is the
        // third image, id 3, with 16 data bytes.
        assertEquals(2, types.size());
        assertEquals(0, types.get(0).getBitNumber());
        assertEquals(2, types.get(1).getBitNumber());
        assertEquals(3, info.supportBinInputStreams.get(1).getImageId());
        assertEquals(16, info.supportBinInputStreams.get(1).getImageSize());
        assertEquals(0, ImageValidateManager.check(device, info));

        // before the device is known, only the patch is offered
        assertEquals(1, DfuUtils.loadFileInfo(path).supportSubFileInfos.size());
        assertEquals(1, BinFactory.loadImageBinFile(path, 0x7, null, 0).size());

        device.setPatchVersion(4);
        // After the device's patch version is set to 4, version check mode 2 makes loading fail
        // with 278.
        assertDfuError(278, path, device, 2);
        // This test writes neither fw.zip nor missing.bin; the two expected codes differ only by
        // the file name passed.
        assertDfuError(4099, new File(ctx.getFilesDir(), "fw.zip").getPath(), device, 0);
        assertDfuError(4100, new File(ctx.getFilesDir(), "missing.bin").getPath(), device, 0);
    }

    /**
     * Fails if the load succeeds, and otherwise compares the DfuException's error number with the
     * expected one.
     */
    private void assertDfuError(int error, String path, OtaDeviceInfo device, int versionCheck) {
        try {
            BinFactory.loadImageBinInfo(path, device, versionCheck);
            fail("loaded " + path);
        } catch (DfuException e) {
            assertEquals(error, e.getErrorNumber());
        }
    }

    private void connectHelper() throws InterruptedException {
        assertTrue(helper.connectDevice(ADDR, false));
        // The helper's link is registered under the address by connectDevice; attaching the peer
        // there lets the helper read the device info.
        peer.attach(GlobalGatt.getInstance().getBluetoothGatt(ADDR));
        await("state " + DfuHelper.STATE_PREPARED);
    }

    private DfuConfig config(String path, int batteryCheck) {
        DfuConfig config = new DfuConfig();
        config.setAddress(ADDR);
        config.setFilePath(path);
        config.setOtaWorkMode(DfuConstants.OTA_MODE_SILENT);
        // The tests pass 0 for unchecked runs and 1 to turn the battery check on.
        config.setBatteryCheckMechanism(batteryCheck);
        return config;
    }

    /** BBPRO image: IC type, OTA flag, id, version, crc16, size in 4-byte words, then the data. */
    private static byte[] image(int icType, int id, int version, int dataLength) {
        // The header is 12 bytes; for example image(4, 0x2791, 7, 200) is 212 bytes long and holds
        // 50 in its size field.
        ByteBuffer b = ByteBuffer.allocate(12 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) icType).put((byte) 0).putShort((short) id).putShort((short) version).putShort((short) 0)
                .putInt(dataLength / 4);
        for (int i = 0; i < dataLength; i++) {
            // Data bytes depend on the id so images differ; with id 0x2791 the first bytes are
            // 0x91 and then 0x98.
            b.put((byte) (i * 7 + id));
        }
        return b.array();
    }

    /** "MG" pack for IC type 4: indicator, one table entry per image (size, version, bin id), the images. */
    private static byte[] pack(int indicator, int[] versions, byte[]... images) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8-byte head plus one 12-byte entry per image, so a three-image pack has a 44-byte
        // head.
        ByteBuffer head = ByteBuffer.allocate(8 + 12 * images.length).order(ByteOrder.LITTLE_ENDIAN);
        head.put((byte) 'M').put((byte) 'G').putShort((short) 4).putInt(indicator);
        for (int i = 0; i < images.length; i++) {
            // Each entry's bin id is its index, so the entries are numbered 0, 1, 2 in order.
            head.putInt(images[i].length).putInt(versions[i]).putShort((short) i).putShort((short) 0);
        }
        out.write(head.array(), 0, head.capacity());
        for (byte[] image : images) {
            out.write(image, 0, image.length);
        }
        return out.toByteArray();
    }

    private String write(String name, byte[] data) throws IOException {
        File file = new File(ctx.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /** The DFU thread opens its own link: wait (bounded) until it does. */
    private static BluetoothGatt newGatt(BluetoothGatt old) throws InterruptedException {
        // Polls for up to about five seconds, returning the first registered link that differs
        // from old.
        for (int i = 0; i < 500; i++) {
            BluetoothGatt gatt = GlobalGatt.getInstance().getBluetoothGatt(ADDR);
            if (gatt != null && gatt != old) {
                return gatt;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no connection to the device");
    }

    private void await(String event) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, then sleeps 10 ms, for about
        // fifteen seconds at most.
        for (int i = 0; i < 1500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The assertion runs after the loop, so a timeout fails with the events seen so far.
        assertTrue(event + " not in " + events, events.contains(event));
    }
}
