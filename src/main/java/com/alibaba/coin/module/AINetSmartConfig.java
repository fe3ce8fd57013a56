package com.alibaba.coin.module;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe WIFI配网类
 */
public class AINetSmartConfig {
    private final String TAG = "#Broadcast_WIFI#";

    /**
     * Lazily created by getInstance; every caller shares this object's timers, sockets and
     * buffers.
     */
    private static AINetSmartConfig instance;
    /**
     * Set by startProvision and cleared by stopProvision, so a second start while sending returns
     * without doing anything.
     */
    private Boolean isProvisioning = false;
    private Timer sendTimer = null;
    private Timer receiveTimer = null;
    private DatagramSocket sendSocket;
    private DatagramSocket receiverSocket;
    private static String UDP_ADDR = "255.255.255.255";
    private static int UDP_PORT = 50000;
    private final int FRAME_START = 1248; // 0x4E0，配网帧头
    private final int SYN_FRAME_START = 992; // 同步帧头
    private String ssid;
    private String password;
    private String usrId;
    private String token;
    /**
     * Packed frame: byte 0 is the total length, byte 1 the flags, then the field lengths, the
     * offset field bytes and two checksum bytes. The total is capped at 127, so 200 bytes always
     * holds it.
     */
    private byte[] sendDataByte = new byte[200];
    /**
     * Shared by receive and send; an outgoing frame's meaning is its length, which must not exceed
     * these 1500 bytes.
     */
    private byte[] frameBuffer = new byte[1500];
    /**
     * Milliseconds slept between frames; it also sets the timer period in startProvision.
     */
    private static final int SLEEP_TIME = 15;
    /**
     * Written by packSSID and read by getFlagByte, so packSSID must run first within a packing
     * pass.
     */
    private boolean isChinessSSID = false;
    /**
     * Makes only the first tick after startProvision send the long run of start frames.
     */
    private boolean isFirstSend = false;

    /**
     * 发送计数：达到10后暂停发送，达到15后重新计数
     */
    private int currentSendTimes = 0;


    /**
     * Double-checked creation under the class lock so that concurrent first calls end up with a
     * single instance.
     */
    public static AINetSmartConfig getInstance() {
        if (instance == null) {
            synchronized (AINetSmartConfig.class) {
                if (instance == null) {
                    instance = new AINetSmartConfig();
                }
            }
        }
        return instance;
    }

    private AINetSmartConfig() {

    }

    /**
     * 监听UDP端口并打印收到的数据包
     */
    private class ReceiverTimerTask extends TimerTask {
        /**
         * Timer runs tasks on one thread, so this blocking receive delays later runs until a
         * packet arrives. The socket is reopened if stopReceiving closed it.
         */
        public void run() {
            try {
                if (receiverSocket == null || receiverSocket.isClosed()) {
                    receiverSocket = new DatagramSocket(UDP_PORT);
                }
                receiverSocket.setBroadcast(true);
                receiverSocket.setReuseAddress(true);
            } catch (SocketException e) {
                LogUtils.w(TAG, " new DatagramSocket() SocketException");
                e.printStackTrace();
            }

            DatagramPacket packet = new DatagramPacket(frameBuffer, frameBuffer.length);
            try {
                // 调用这个方法会阻塞线程，等收到UDP包或者socket异常为止
                receiverSocket.receive(packet);
            } catch (IOException e) {
                LogUtils.w(TAG, " Socket.receive() IOException");
                e.printStackTrace();
            }
            // Only the sender address, port and payload length are logged; the payload bytes are
            // not read.
            int read = packet.getLength();
            LogUtils.d(TAG, " Got from " + packet.getAddress()
                    + " : " + packet.getPort() + " -> " + read);
        }
    }

    private class SenderTimerTask extends TimerTask {

        /**
         * Counter cycle: ticks that bring it to 1–9 send, 10–14 skip, and 15 resets it to 0 and
         * skips, giving 9 sends and 6 idle ticks in every 15.
         */
        public void run() {
            currentSendTimes ++;
            // 计数达到10后跳过，不发
            if (currentSendTimes >= 10 ) {
                if (currentSendTimes >= 15) {
                    currentSendTimes = 0;
                }
                return;
            }
            // Repacks from the stored fields on every tick, so sendDataByte is current even if it
            // was cleared.
            packetData(ssid, password, usrId, token);
            InetAddress addr = null;
            try {
                addr = InetAddress.getByName(UDP_ADDR);
            } catch (UnknownHostException e) {
                LogUtils.w(TAG, " InetAddress.getByName() Exception.");
                e.printStackTrace();
            }
            LogUtils.i(TAG, " Host: " + addr.getHostAddress() + ", InetAddress " + addr.toString());
            try {
                // The socket is recreated after stopProvision closes it, letting the same
                // singleton provision again.
                if (sendSocket == null || sendSocket.isClosed()) {
                    sendSocket = new DatagramSocket();
                }
                sendSocket.setBroadcast(true);
                sendSocket.setReuseAddress(true);
            } catch (SocketException e) {
                LogUtils.w(TAG, " new DatagramSocket() Exception.");
                e.printStackTrace();
            }
            if (isFirstSend) {
                // 首次发送时，循环发送FRAME_START
                isFirstSend = false;
                // Integer division gives 5000/15/5 = 66 start frames, about one second at 15 ms
                // each.
                for (int i = 0; i < 5000 / SLEEP_TIME / 5; i++) {
                    // 发送FRAME START
                    sendUDPFrame(FRAME_START, addr);
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 发送FRAME START
                sendUDPFrame(FRAME_START, addr);
                sendUDPFrame(FRAME_START, addr);
                sendUDPFrame(FRAME_START, addr);
            }

            int dataNum = 2;
            int syn_frame_data_now = 0;
            // sendDataByte[0] counts header, data and both checksum bytes, so this sends the whole
            // packed frame. Byte 0 itself goes first.
            for (int i = 0; i < sendDataByte.length
                    && i < sendDataByte[0]; i++) {
                // 延迟
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The length combines the sequence number and the byte. For example, dataNum 2 and
                // byte 0x41 give 256 + 65 = 321. The maximum, 9<<7 plus 255, is 1407, which stays
                // within frameBuffer.
                int frame = (dataNum << 7) + (sendDataByte[i] & 0xFF);
                sendUDPFrame(frame, addr);

                // 当数据包数量达到8的整数，需要加入同步帧头
                if (i % 8 == 7) {
                    syn_frame_data_now++;
                    // Sent twice. The first sync goes after byte index 7 with length 993, the next
                    // after index 15 with 994, and so on.
                    sendUDPFrame(syn_frame_data_now + SYN_FRAME_START, addr);
                    sendUDPFrame(syn_frame_data_now + SYN_FRAME_START, addr);
                }

                // 数据序号在2到9之间循环
                dataNum++;
                // Sequence numbers cycle 2..9. That keeps the upper part of the length from 256 to
                // 1152, distinct per position within each group of eight.
                if (dataNum == 10) {
                    dataNum = 2;
                }
            }
        }
    }

    public void stopProvision() {
        LogUtils.d(TAG, "stopProvision()");
        if (sendTimer != null) {
            // A cancelled Timer cannot be reused, so it is dropped and startProvision creates a
            // new one.
            sendTimer.cancel();
            sendTimer = null;
        }
        if (sendSocket != null) {
            sendSocket.close();
        }
        isProvisioning = false;
    }

    public void startProvision(String ssid, String password, String usrId, String token) {
        LogUtils.i(TAG, "startProvision ssid = "+ssid+"; password = ***; usrId = "+usrId+"; token = ***");
        // The start is ignored while provisioning; stopProvision must be called before new
        // credentials take effect.
        if (isProvisioning) {
            return;
        }
        if (ssid != null && usrId != null && token != null) {
            LogUtils.i(TAG, "startProvision()");
            isProvisioning = true;
            isFirstSend = true;
            currentSendTimes = 0;
            this.ssid = ssid;
            this.password = password;
            this.usrId = usrId;
            this.token = token;

            if (sendTimer == null) {
                sendTimer = new Timer();
            }
            // This pack serves as validation: packetData writes 0 to byte 0 when the frame would
            // exceed 127 bytes, which aborts the start here.
            packetData(ssid, password, usrId, token);
            if (sendDataByte[0] <= 0) {
                LogUtils.e(TAG, "WiFi config data is too long or invalid !!!");
                stopProvision();
                return;
            }
            // The period matches one pass of frames: a 40-byte frame gives 15 + 15×40 = 615 ms.
            int totalSleepTime = (SLEEP_TIME + SLEEP_TIME * sendDataByte[0]);
            LogUtils.i("---> total delay: " + totalSleepTime + ", data len: " +
                    sendDataByte[0]);
            // Fixed-delay scheduling: if a run overshoots the period, the next one starts as soon
            // as it ends, on the same timer thread.
            sendTimer.schedule(new SenderTimerTask(), 0, totalSleepTime);
        }else{
            LogUtils.e(TAG, "Some of the arguments used for WiFi config is null !!!");
        }
    }

    public void stopReceiving() {
        LogUtils.d(TAG, "stopReceive()");
        if (receiveTimer != null) {
            receiveTimer.cancel();
            receiveTimer = null;
        }
        if (receiverSocket != null) {
            receiverSocket.close();
        }
    }

    public void startReceiving() {
        LogUtils.i(TAG, "startReceive()");
        if (receiveTimer == null) {
            receiveTimer = new Timer();
        }
        // Repeats every 40 ms, but each run blocks in receive, so in practice it reads one packet
        // per run.
        receiveTimer.schedule(new ReceiverTimerTask(), 0, 40);
    }

    private void sendUDPFrame(int frame_data, InetAddress addr) {
        // 帧的信息由数据包长度携带
        DatagramPacket packetFrame = new DatagramPacket(frameBuffer, frame_data, addr, UDP_PORT);
        try {
            sendSocket.send(packetFrame);
        } catch (IOException e) {
            LogUtils.w(TAG, " Socket.send() Exception.");
            e.printStackTrace();
        }
        LogUtils.v(TAG, "send->" + frame_data);
    }

    /**
     * Reads a packed frame back. It first compares the last two bytes against the high and low
     * seven bits of a sum. It then uses flag bit 0 to choose between the layout with an SSID
     * (lengths at 2 and 3, data from 4) and the layout without one (length at 2, data from 3). It
     * returns false on a checksum mismatch.
     */
    private boolean unpacketData(byte[] dataByte, String ssid, String password) {

        byte[] ssidByte = null;
        byte[] passwordByte = null;

        int sendDataSum = 0;
        byte chkByte = 0;

        // 校验和按已打包的发送数据计算
        for (int i = 0; i < dataByte.length - 2; i++) {
            sendDataSum += (0x00FF & sendDataByte[i]);
        }

        boolean chksum1Same = false;
        boolean chksum2Same = false;

        // 查看校验checksum1
        chkByte = (byte) ((sendDataSum >> 7) & 0x007F);
        if (dataByte[dataByte.length - 2] == chkByte) {
            chksum1Same = true;
        }

        // 查看校验checksum2
        chkByte = (byte) (sendDataSum & 0x007F);
        if (dataByte[dataByte.length - 1] == chkByte) {
            chksum2Same = true;
        }

        if (!chksum1Same || !chksum2Same) {
            return false;
        }

        // Bit 0 is the SSID flag set by getFlagByte.
        if ((0x1 & dataByte[1]) != 0) {// 限制第二个字节低位是否有值

            int countSSID = dataByte[2];
            int countPsw = dataByte[3];

            ssidByte = Arrays.copyOfRange(dataByte, 4, 4 + countSSID);
            passwordByte = Arrays.copyOfRange(dataByte, 4 + countSSID, 4
                    + countSSID + countPsw);

            for (int i = 0; i < countSSID; i++) {
                // Adding 0x20 reverses the subtraction done in packetData for these fields.
                ssidByte[i] += 0x20;
            }

            for (int i = 0; i < countPsw; i++) {
                passwordByte[i] += 0x20;
            }

            LogUtils.i(TAG, " ssid:" + new String(ssidByte, 0, countSSID)
                    + ", password:***");

        } else {
            int countPsw = dataByte[2];
            passwordByte = Arrays.copyOfRange(dataByte, 3, 3 + countPsw);

            for (int i = 0; i < countPsw; i++) {
                passwordByte[i] += 0x20;
            }

            LogUtils.i(TAG, " ssid:null, " + "password:***");
        }

        return true;
    }

    /**
     * Builds the frame in sendDataByte: a length byte, a flag byte, per-field lengths, then the
     * SSID from packSSID and the password, usrId and token as UTF-8 with 0x20 subtracted, then two
     * checksum bytes. Any exception is logged and leaves the buffer partly written.
     */
    private void packetData(String ssid, String password, String usrId, String token) {
        try {
            byte[] passwordByte = (password == null ? "" : password).getBytes("UTF-8");
            byte[] usrIdByte = usrId.getBytes("UTF-8");
            byte[] tokenByte = token.getBytes("UTF-8");
            byte[] ssidByte = null;
            int sendDataSum = 0;
            int byteCount = 5;

            boolean isSSID;

            if (ssid != null && ssid.length() > 0) {// 含SSID
                isSSID = true;
                ssidByte = packSSID(ssid.getBytes("UTF-8"));
                // The 8 fixed bytes are the six header bytes plus the two checksum bytes; the same
                // count without the SSID length byte gives 7 in the other branch.
                int dataLen = 8 + ssidByte.length
                        + passwordByte.length + usrIdByte.length + tokenByte.length;
                // The length byte is a signed byte, so anything over 127 is rejected by writing 0.
                // Callers treat a zero length as "do not send".
                if (dataLen > Byte.MAX_VALUE) {
                    sendDataByte[0] = 0;
                    LogUtils.w(TAG, "packetData() data too long: " + dataLen);
                    return;
                }
                sendDataByte[0] = (byte) dataLen;
                // packSSID has already run on the line above, so the flag picks up the current
                // isChinessSSID.
                sendDataByte[1] = getFlagByte(isSSID);
                sendDataByte[2] = (byte) (ssidByte.length);
                sendDataByte[3] = (byte) (passwordByte.length);
                sendDataByte[4] = (byte) (usrIdByte.length);
                sendDataByte[5] = (byte) (tokenByte.length);
                byteCount = 6;

                // 从6开始的是有效数据
                for (int i = 0; i < ssidByte.length; i++) {
                    sendDataByte[byteCount++] = ssidByte[i];
                }

                for (int i = 0; i < passwordByte.length; i++) {
                    // The masked byte minus 0x20 maps 'A' (0x41) to 0x21. A UTF-8 byte below 0x20
                    // wraps around, for example 0x0A becomes 0xEA.
                    sendDataByte[byteCount++] = (byte) ((passwordByte[i] & 0xFF) - 0x20);
                }

                for (int i = 0; i < usrIdByte.length; i++) {
                    sendDataByte[byteCount++] = (byte) ((usrIdByte[i] & 0xFF) - 0x20);
                }

                for (int i = 0; i < tokenByte.length; i++) {
                    sendDataByte[byteCount++] = (byte) ((tokenByte[i] & 0xFF) - 0x20);
                }

            }else{
                isSSID = false;
                int dataLen = 7 + passwordByte.length + usrIdByte.length + tokenByte.length;
                if (dataLen > Byte.MAX_VALUE) {
                    sendDataByte[0] = 0;
                    LogUtils.w(TAG, "packetData() data too long: " + dataLen);
                    return;
                }
                sendDataByte[0] = (byte) dataLen;
                sendDataByte[1] = getFlagByte(isSSID);
                sendDataByte[2] = (byte) (passwordByte.length);
                sendDataByte[3] = (byte) (usrIdByte.length);
                sendDataByte[4] = (byte) (tokenByte.length);
                byteCount = 5;

                // 从5开始的是有效数据
                for (int i = 0; i < passwordByte.length; i++) {
                    sendDataByte[byteCount++] = (byte) ((passwordByte[i] & 0xFF) - 0x20);
                }

                for (int i = 0; i < usrIdByte.length; i++) {
                    sendDataByte[byteCount++] = (byte) ((usrIdByte[i] & 0xFF) - 0x20);
                }

                for (int i = 0; i < tokenByte.length; i++) {
                    sendDataByte[byteCount++] = (byte) ((tokenByte[i] & 0xFF) - 0x20);
                }
            }

            // The sum runs over every byte before the checksum, including the length and flag
            // bytes.
            for (int i = 0; i < byteCount; i++) {
                sendDataSum += (0x00FF & sendDataByte[i]);
            }

            // The sum is split into 7-bit halves. For example, a sum of 300 gives 300>>7 = 2 and
            // 300&0x7F = 44.
            sendDataByte[byteCount] = (byte) ((sendDataSum >> 7) & 0x007F);
            sendDataByte[byteCount + 1] = (byte) (sendDataSum & 0x007F);

            LogUtils.v(TAG, "packetData() ok");
        } catch (Exception e) {
            LogUtils.w(TAG, "packetData() Exception");
            e.printStackTrace();
        }
    }

    /**
     * Printable-ASCII SSIDs are shifted down by 0x20 byte by byte. Any other SSID is cut into
     * 6-bit groups, least significant bit first, with isChinessSSID recording which path was
     * taken. Null or empty input returns null.
     */
    private byte[] packSSID(byte[] ssidByte) {
        byte toBits[];
        byte fromBits[];

        if (ssidByte == null || ssidByte.length == 0) {
            return null;
        } else if (isSSidDataASCII(ssidByte)) {
            isChinessSSID = false;
            byte[] shortssid = new byte[ssidByte.length];
            for (int i = 0; i < ssidByte.length; i++) {
                shortssid[i] = (byte) ((ssidByte[i] & 0xFF) - 0x20);
            }
            return shortssid;
        } else {
            isChinessSSID = true;
        }

        int i = 0;
        int j = 0;

        // The extra 7 zero slots pad the last 6-bit group, so reading it never runs past the
        // array.
        toBits = new byte[ssidByte.length * 8 + 7];

        for (i = 0; i < ssidByte.length; i++) {
            toBits[j++] = (byte) (ssidByte[i] & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 1) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 2) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 3) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 4) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 5) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 6) & 0x01);
            toBits[j++] = (byte) ((ssidByte[i] >> 7) & 0x01);
        }

        // This is ceil(bits/6): 2 bytes are 16 bits, giving (16+5)/6 = 3 groups, and the third
        // takes four real bits plus two zero pads.
        fromBits = new byte[(ssidByte.length * 8 + 5) / 6];

        for (i = 0; i < fromBits.length; i++) {
            fromBits[i] = (byte) (toBits[i * 6 + 0] | (toBits[i * 6 + 1] << 1)
                    | (toBits[i * 6 + 2] << 2) | (toBits[i * 6 + 3] << 3)
                    | (toBits[i * 6 + 4] << 4) | (toBits[i * 6 + 5] << 5));
        }

        return fromBits;
    }

    /**
     * Accepts only bytes 0x20..0x7E, the printable ASCII range. An empty or null array counts as
     * ASCII.
     */
    private boolean isSSidDataASCII(byte[] ssidByte) {
        int i = 0;

        if (ssidByte == null || ssidByte.length == 0) {
            return true;
        }

        for (i = 0; i < ssidByte.length; i++) {
            int tmpInt = ssidByte[i] & 0XFF;
            if (tmpInt < 0x20 || tmpInt > 0x7E) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets 0x01 when an SSID is packed and 0x20 when packSSID last took the 6-bit path.
     */
    private byte getFlagByte(boolean isSSID) {
        byte flag = 0;
        if (isSSID)
            flag = (byte) (flag | 0x01);
        if (isChinessSSID)
            flag = (byte) (flag | 0x20);
        return flag;
    }
};
