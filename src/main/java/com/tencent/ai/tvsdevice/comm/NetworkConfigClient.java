/*
 * Runs a fixed handshake with a remote device over a caller-supplied LinkManager on a background
 * thread, handing the device Wi-Fi credentials and a token. configNetworkForRemoteDevice starts a
 * NetworkConfigTask, whose run connects, walks through the exchange in order, and always
 * disconnects at the end. Strings travel either raw or behind a 4-byte big-endian length. The PID
 * and DSN read midway are kept in the task and passed to ProductInfoListener to make the token.
 * Per-step progress goes to SoftAPConnListener, and the final outcome goes to
 * NetworkConfigListener if one was given.
 */
package com.tencent.ai.tvsdevice.comm;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvsdevice.cb.ProductInfoListener;
import com.tencent.ai.tvsdevice.cb.SoftAPConnListener;
import com.tencent.ai.tvsdevice.info.NetworkConfigInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class NetworkConfigClient {
    /**
     * Result codes passed to onNetworkConfigResult: zero on success, negative on failure.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAILED_BY_CAN_NOT_CONNECT_TO_AP = -1;
    public static final int RESULT_CODE_FAILED_BY_CONNECT_TO_AP_TIMEOUT = -2;
    public static final int RESULT_CODE_FAILED_BY_UNABLE_TO_MATCH_DEVICE = -3;

    private static final String LOG_TAG = "NetworkConfigClient";

    /**
     * The outcome arrives on the worker thread that ran the task, not on the caller's thread.
     */
    public interface NetworkConfigListener {
        /**
         * 配网结束后，通知结果
         * @param resultCode  配网结果, 0 is OK, < 0 is ERROR
         * @param resultData  成功时包含设备的PID和DSN，失败时为null
         */
        public void onNetworkConfigResult(int resultCode, HashMap<String, String> resultData);
    }

    /**
     * 对设备进行配网操作
     * @param linkManager  链路管理工具，这个需要用户根据实际交互的方式，提供该对象
     * @param networkConfigInfo  AP扫描信息
     * @param networkConfigListener  配网响应监听
     */
    public void configNetworkForRemoteDevice(LinkManager linkManager, NetworkConfigInfo networkConfigInfo, NetworkConfigListener networkConfigListener, SoftAPConnListener softAPConnListener, ProductInfoListener productInfoListener){
        // Returns at once; every call starts its own thread and task, so the whole exchange,
        // including all listener callbacks, runs off the calling thread.
        Thread thread = new Thread(new NetworkConfigTask(linkManager, networkConfigInfo, networkConfigListener, softAPConnListener, productInfoListener));
        thread.start();
    }

    /**
     * Holds one configuration attempt; productId and dsn are filled while reading the device reply
     * and read by later steps, so the steps must run in order within one run call.
     */
    private static class NetworkConfigTask implements Runnable {
        private LinkManager linkManager;
        private NetworkConfigInfo info;
        private NetworkConfigListener networkConfigListener;
        private SoftAPConnListener softAPConnListener;
        private ProductInfoListener productInfoListener;
        private String productId;
        private String dsn;

        /**
         * Marker sent raw at the start and end of the exchange; its encoded byte length also fixes
         * how many bytes the closing read expects.
         */
        private static final String INDENTIFY_PKG = "INGENIC";
        /**
         * Caps the reusable read buffer, so a large announced length does not allocate a buffer of
         * that size up front.
         */
        private static final int READ_CHUNK_SIZE = 4096;

        public NetworkConfigTask(LinkManager linkManager, NetworkConfigInfo info, NetworkConfigListener networkConfigListener, SoftAPConnListener softAPConnListener, ProductInfoListener productInfoListener) {
            this.linkManager = linkManager;
            this.info = info;
            this.networkConfigListener = networkConfigListener;
            this.softAPConnListener = softAPConnListener;
            this.productInfoListener = productInfoListener;
        }

        @Override
        public void run() {
            try {
                Log.d(LOG_TAG, info.toString());

                // A failed connect reports the AP-connection code and skips every step; the
                // finally block still calls disconnect.
                if (!linkManager.connect(info)) {
                    if (networkConfigListener != null) {
                        networkConfigListener.onNetworkConfigResult(RESULT_CODE_FAILED_BY_CAN_NOT_CONNECT_TO_AP, null);
                    }
                } else {
                    // Each pass of the loop runs one case; a failing step throws and jumps to the
                    // catch, so no later step runs after a failure.
                    final int stepNum = 7;
                    for (int step = 0; step < stepNum; step++) {
                        switch (step) {
                            case  0: {
                                Log.i(LOG_TAG, "Step 0: send ingenic");
                                // The opening marker goes out with no length prefix.
                                if (!writeStringWithoutLength(INDENTIFY_PKG)) {
                                    softAPConnListener.onError(SoftAPConnListener.SEND_ING_START_TYPE);
                                    throw new IllegalStateException("Failed to send ingenic identify!");
                                }
                                softAPConnListener.onSuccess(SoftAPConnListener.SEND_ING_START_TYPE);
                            }
                            break;

                            case  1: {
                                Log.i(LOG_TAG, "Step 1: read sdk platform");
                                // The device answers with a length-prefixed string that must begin
                                // with the marker.
                                String platform = readString();
                                if (TextUtils.isEmpty(platform) || !platform.startsWith(INDENTIFY_PKG)) {
                                    softAPConnListener.onError(SoftAPConnListener.RECV_PLATFORM_TYPE);
                                    throw new IllegalStateException("Can not read ack!");
                                }
                                softAPConnListener.onSuccess(SoftAPConnListener.RECV_PLATFORM_TYPE);
                                Log.i(LOG_TAG, "Recv Platform: " + platform);

                                Log.i(LOG_TAG, "Step 2: send ssid & psk");
                                // Credentials are sent as a length-prefixed JSON object with SSID
                                // and PSK keys.
                                JSONObject object = new JSONObject();

                                object.put("SSID", info.configSsid);
                                object.put("PSK", info.configPsk);

                                String netString = object.toString();
                                Log.i(LOG_TAG, "SSID: " + info.configSsid);

                                if (writeString(netString)) {
                                    softAPConnListener.onSuccess(SoftAPConnListener.SEND_APINFO_TYPE);
                                }
                                else {
                                    softAPConnListener.onError(SoftAPConnListener.SEND_APINFO_TYPE);
                                    throw new IllegalStateException("Failed to send ssid & psk!");
                                }
                            }
                            break;

                            case 2:
                            {
                                Log.i(LOG_TAG, "Step 3: read pid & dsn");
                                String productInfo = readString();
                                if (TextUtils.isEmpty(productInfo)) {
                                    softAPConnListener.onError(SoftAPConnListener.RECV_PRODUCTINFO_TYPE);
                                    throw new IllegalStateException("Can not read pid & dsn!");
                                }
                                softAPConnListener.onSuccess(SoftAPConnListener.RECV_PRODUCTINFO_TYPE);

                                Log.i(LOG_TAG, "productInfo: " + productInfo);

                                // The reply must be JSON holding PID and DSN; getString throws on
                                // a missing key, which also ends in the unable-to-match result.
                                JSONObject productInfoObject = new JSONObject(productInfo);
                                productId = productInfoObject.getString("PID");
                                dsn = productInfoObject.getString("DSN");
                                if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(dsn)) {
                                    throw new IllegalStateException("Can not read parse pid & dsn!");
                                }
                            }
                            break;

                            case 3:
                            {
                                Log.i(LOG_TAG, "Step 4: Send ClientId");
                                // The token comes from the caller's ProductInfoListener and is
                                // stored back into info; a null token makes writeString return
                                // false, because the exception it raises is caught there.
                                info.token =  productInfoListener.getProductInfo(productId, dsn);
                                Log.i(LOG_TAG, "ClientId obtained");
                                if (writeString(info.token)) {
                                    softAPConnListener.onSuccess(SoftAPConnListener.SEND_CLIENTID_TYPE);
                                }
                                else {
                                    softAPConnListener.onError(SoftAPConnListener.SEND_CLIENTID_TYPE);
                                    throw new IllegalStateException("Failed to send token!");
                                }
                            }
                            break;

                            case 4:
                            {
                                Log.i(LOG_TAG, "Step 5: Recv Ingenic End");
                                // The closing marker is read as a fixed number of bytes with no
                                // length prefix, mirroring step 0; any non-empty text is accepted.
                                String identify = readString(INDENTIFY_PKG.getBytes().length);
                                if (TextUtils.isEmpty(identify)) {
                                    softAPConnListener.onError(SoftAPConnListener.RECV_ING_TYPE);
                                    throw new IllegalStateException("Can not read inegnic identify!");
                                }
                                softAPConnListener.onSuccess(SoftAPConnListener.RECV_ING_TYPE);

                                Log.i(LOG_TAG, "identify: " + identify);
                            }
                            break;

                            case 5:
                            {
                                Log.i(LOG_TAG, "Step 6: Send Ingenic(notify server exit)");
                                if (writeStringWithoutLength(INDENTIFY_PKG)) {
                                    softAPConnListener.onSuccess(SoftAPConnListener.SEND_ING_END_TYPE);
                                } else {
                                    softAPConnListener.onError(SoftAPConnListener.SEND_ING_END_TYPE);
                                    throw new IllegalStateException("Failed to send ingenic identify!");
                                }
                            }
                            // After the final marker is sent, success is reported with PID and
                            // DSN; this increment plus the loop's own brings step from 5 to 7,
                            // which ends the loop.
                            step++;
                            HashMap<String, String> resultData = new HashMap<String, String>();
                            resultData.put("PID", productId);
                            resultData.put("DSN", dsn);
                            if (networkConfigListener != null) {
                                networkConfigListener.onNetworkConfigResult(RESULT_CODE_SUCCESS, resultData);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (networkConfigListener != null) {
                    networkConfigListener.onNetworkConfigResult(RESULT_CODE_FAILED_BY_UNABLE_TO_MATCH_DEVICE, null);
                }
            } finally {
                // Runs on every path, even when connect returned false.
                linkManager.disconnect();
            }
        }

        /**
         * Big-endian 4-byte encoding used as the length prefix; for example, 258 becomes {0, 0, 1,
         * 2}.
         */
        private byte[] intToBytes(int n) {
            byte[] b = new byte[4];
            b[0] = (byte) ((n&0xff000000)>>24);
            b[1] = (byte) ((n&0xff0000)>>16);
            b[2] = (byte) ((n&0xff00)>>8);
            b[3] = (byte)((n&0xff)>>0);
            return b;
        }

        /**
         * Reads a 4-byte big-endian int and returns -1 if the read fails, so a failed read and an
         * announced -1 look the same to callers.
         */
        private final int readInt() {
            byte[] length = new byte[4];
            if (!linkManager.read(length)) {
                return -1;
            }

            // Masking after the shift drops the sign extension of Java's signed bytes: 0xFF is -1
            // as a byte, and with the masks {0, 0, 1, 0xFF} decodes to 256 + 255 = 511.
            int byte0 = ((int)length[0] << 24) & 0xff000000;
            int byte1 = ((int)length[1] << 16) & 0x00ff0000;
            int byte2 = ((int)length[2] << 8) & 0x0000ff00;
            int byte3 = (int)length[3] & 0x000000ff;
            return byte0 | byte1 | byte2 | byte3;
        }

        /**
         * Reads exactly len bytes in pieces no larger than READ_CHUNK_SIZE and decodes them as
         * UTF-8, returning null if any read fails. For example, len 10000 reads 4096, then 4096,
         * then 1808. With len 0 it makes one read into an empty buffer and, if that succeeds,
         * returns an empty string, which callers treat as failure.
         */
        private final String readString(int len) {
            byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
            int remaining = len;
            do {
                int n = Math.min(remaining, chunk.length);
                // The last short piece needs a fresh array because read takes its byte count from
                // the buffer's length.
                byte[] buf = n == chunk.length ? chunk : new byte[n];
                if (!linkManager.read(buf)) {
                    return null;
                }
                out.write(buf, 0, n);
                remaining -= n;
            } while (remaining > 0);

            try {
                return out.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Reads a length prefix, then that many bytes; a negative length or any exception gives
         * null.
         */
        private final String readString() {
            String str = null;
            try {
                int len = readInt();
                if (len < 0) {
                    return null;
                }

                str = readString(len);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return str;
        }

        /**
         * Sends the UTF-8 bytes alone, so the peer must already know the length, as it does for
         * the marker exchanges.
         */
        private boolean writeStringWithoutLength(String str) {
            try {
                byte[] data = str.getBytes("UTF-8");

                return linkManager.write(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Sends a 4-byte big-endian length, then the UTF-8 bytes, so "abc" goes out as 00 00 00 03
         * 61 62 63. Returns false if either write fails or anything throws, including when the
         * string is null.
         */
        private boolean writeString(String str) {
            try {
                byte[] data = str.getBytes("UTF-8");

                int len = data.length;
                if(!linkManager.write(intToBytes(len)))
                    return false;

                return linkManager.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
