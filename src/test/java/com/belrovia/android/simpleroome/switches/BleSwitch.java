package com.belrovia.android.simpleroome.switches;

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

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.service.UartService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/**
 * A Bluetooth switch as the app meets it through Robolectric's Bluetooth shadows: the UART service the app's
 * UartService talks to. It answers the frames of its keys ("40": switch a key, or report them all), its timers
 * ("44": read a timer of a key, or set it) and its firmware version ("83") the way the switch does; every answer
 * of the link comes a moment later and one at a time, as from a real device.
 */
final class BleSwitch {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    /** Per key (0..2) and timer (0..9): enable, to on (1) or off (0), hour, minute, second, repeat. */
    final int[][][] timers = new int[3][10][6];
    /** Which keys are on: bit 0 the first key, bit 1 the second, bit 2 the third. */
    volatile int keys;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int known;

    BleSwitch(String mac) {
        this.mac = mac;
    }

    /**
     * Turns Bluetooth on and binds the app's Bluetooth link afresh: BleConnectHelper is a singleton, and the one an
     * earlier test made is bound to an earlier application.
     */
    void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService service = Robolectric.setupService(UartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class), service.onBind(null));
        Field instance = BleConnectHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RoomeConstants.mMac = null;
        known = gatts().size();
    }

    /** The links the app has opened to this address (Robolectric keeps the device, and them, across tests). */
    private List<BluetoothGatt> gatts() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts();
    }

    /** Connects the app to this switch as a screen that needs it does. */
    void connect(String deviceCode) throws Exception {
        prepare();
        BleConnectHelper.getInstance().setBle(1, mac, "", deviceCode);
        answerConnection();
    }

    /** Waits until the app asks for a new link to this switch, then lets it connect. */
    void answerConnection() throws Exception {
        AppRun.waitFor(() -> gatts().size() > known);
        attach(gatts().get(gatts().size() - 1));
        AppRun.waitFor(() -> BleConnectHelper.getInstance().getDevice() != null);
    }

    private void attach(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService uart = new BluetoothGattService(UartService.UART_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(tx);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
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
                final byte[] frame = c.getValue().clone();
                main.post(() -> {
                    app.onCharacteristicWrite(g, c, status);
                    byte[] answer = answer(frame);
                    if (answer != null) {
                        BluetoothGattCharacteristic note = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID, 0, 0);
                        note.setValue(answer);
                        app.onCharacteristicChanged(g, note);
                    }
                });
            }
        });
        shadow.notifyConnection(mac);
    }

    /** The switch's reply to one frame from the app, or null. */
    private byte[] answer(byte[] f) {
        if (f.length >= 3 && f[1] == 0x40) {
            if (f[2] == 0) {
                return bytes(1, 0, 1, 0x40, 0, 1, keys, 1);
            }
            int bit = 1 << f[5];
            keys = f[3] == 1 ? keys | bit : keys & ~bit;
            return null;
        }
        if (f.length == 3 && (f[1] & 0xff) == 0x83) {
            return bytes(1, 0, 1, 0x83, 0, 1, 3, 2, 6);
        }
        if (f.length == 11 && f[1] == 0x44) {
            int n = f[3], key = f[10];
            int[] t = timers[key][n];
            if (f[2] == 0) {
                return bytes(1, 0, 1, 0x44, 0, 1, n, t[0], t[1], t[2], t[3], t[4], t[5], key);
            }
            for (int i = 0; i < 6; i++) t[i] = f[4 + i];
            return bytes(1, 0, 1, 0x44, 0, 0);
        }
        return null;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
