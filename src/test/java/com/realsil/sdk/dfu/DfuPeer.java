/*
 * Builds a fake device on a Robolectric ShadowBluetoothGatt. attach() puts three discoverable
 * services (OTA info, battery, DFU) on the link and swaps the app's GATT callback for a wrapper.
 * The wrapper forwards every event to the app, records data writes in received, and answers
 * control-point writes by opcode. battery and flags are copied into characteristic values only
 * when attach runs, so tests set them first. validateStatus is read each time opcode 3 arrives.
 * The connection is reported last, once the services and the wrapper are in place.
 */
package com.realsil.sdk.dfu;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.realsil.sdk.dfu.core.DfuProfile;
import com.realsil.sdk.dfu.ota.GattProfile;
import com.realsil.sdk.dfu.ota.OtaProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * A simulated device on the update service, for tests: OTA info (its IC type), battery and the DFU service. Its
 * control point answers as the firmware does; what reaches it (the START_DFU header, then the data) is kept. Once
 * the image is checked and activated, it restarts (drops the link) and calls activated().
 */
public class DfuPeer {
    /** What an update has sent it: the image's 12-byte header, then its data. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Sent as the one byte of the battery characteristic, so values are cut to 0..255; set it
     * before attach.
     */
    public int battery = 80;
    /**
     * Third byte of the answer to opcode 3; the test that sets it to 5 expects the run to end with
     * error 517.
     */
    public byte validateStatus = 1;
    /** The OTA info's flags byte (0x04: buffer check); the peer never answers the buffer check query (0x09). */
    public int flags;
    private final String mac;
    private final int icType;

    public DfuPeer(String mac, int icType) {
        this.mac = mac;
        this.icType = icType;
    }

    /** Called once the image is activated, before the link drops. */
    protected void activated() {
    }

    /**
     * Takes the callback the app has already registered on gatt and wraps it, so this must run
     * after the app has opened the link; a null callback makes every forwarded event fail.
     */
    public void attach(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        BluetoothGattService ota = new BluetoothGattService(OtaProfile.OTA_SERVICE, 0);
        // Byte 0 carries the IC type and byte 2 the flags; both ints are cast to byte.
        add(ota, OtaProfile.OTA_DEVICE_INFO_CHARACTERISTIC_UUID, read, new byte[]{(byte) icType, 0, (byte) flags, 0});
        BluetoothGattService batteryService = new BluetoothGattService(GattProfile.BATTERY_SERVICE, 0);
        add(batteryService, GattProfile.BATTERY_READ_CHARACTERITIC, read, new byte[]{(byte) battery});
        BluetoothGattService dfu = new BluetoothGattService(DfuProfile.DFU_SERVICE_UUID, 0);
        add(dfu, DfuProfile.DFU_DATA_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null);
        // The control point also gets the client-config descriptor so the app can turn on
        // notifications; that descriptor write is forwarded unchanged.
        add(dfu, DfuProfile.DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)
                .addDescriptor(new BluetoothGattDescriptor(DfuProfile.CLIENT_CHARACTERISTIC_CONFIG, 0));
        shadow.addDiscoverableService(ota);
        shadow.addDiscoverableService(batteryService);
        shadow.addDiscoverableService(dfu);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { app.onConnectionStateChange(g, s, n); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int s) { app.onServicesDiscovered(g, s); }
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { app.onCharacteristicRead(g, c, s); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) { app.onDescriptorWrite(g, d, s); }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                byte[] v = c.getValue();
                if (DfuProfile.DFU_DATA_UUID.equals(c.getUuid())) {
                    // Data bytes are recorded before the app hears the write finished, so they are
                    // already in received when it sends the next chunk.
                    received.write(v, 0, v.length);
                }
                // The app's write callback comes first and the notification after it; writes to
                // characteristics other than the control point stop here.
                app.onCharacteristicWrite(g, c, s);
                if (!DfuProfile.DFU_CONTROL_POINT_UUID.equals(c.getUuid())) {
                    return;
                }
                byte[] answer;
                switch (v[0]) {
                    case 6: answer = new byte[]{16, 6, 1, 1, 0, 0, 0, 0, 0}; break; // version 1, nothing received yet
                    // Opcode 1 drops anything received so far and keeps bytes 1..12 of the write
                    // as the header, so received ends as header plus data. The write needs at
                    // least 13 bytes, or write throws.
                    case 1: answer = new byte[]{16, 1, 1}; received.reset(); received.write(v, 1, 12); break;
                    case 3: answer = new byte[]{16, 3, validateStatus}; break;
                    // No notification is sent: activated() runs, then the shadow reports the link
                    // as dropped.
                    case 4: activated(); shadow.notifyDisconnection(mac); return; // activates the image and restarts
                    // Unknown opcodes, the buffer check query among them, get no answer at all.
                    default: return;
                }
                // A separate characteristic carries the answer, so the control point's own value,
                // the app's command, is left as written.
                BluetoothGattCharacteristic notification = new BluetoothGattCharacteristic(c.getUuid(), 0, 0);
                notification.setValue(answer);
                app.onCharacteristicChanged(g, notification);
            }
        });
        shadow.notifyConnection(mac);
    }

    /**
     * The value may be null; the characteristic is returned so callers can chain addDescriptor.
     */
    private static BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, 0);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }
}
