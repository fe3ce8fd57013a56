/*
 * Builds and parses the UDP frames for finding devices and controlling them. getIDSendMsg produces
 * the request for a device type, and getUdpCommand produces a control command and registers its
 * sequence with UdpControlUtil. Receive decodes replies and posts scan or control-result events on
 * the default EventBus. Binary frames are hex that starts with 5a and ends with 5b, with those
 * bytes and ff escaped inside by escapeHex and unescaped in Receive. getPort gives the port for
 * each role, device type and reply mode.
 */
package com.belrovia.android.simpleroome.util;

import android.text.TextUtils;
import android.util.Log;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.ApWiFiConnectEvent;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.event.UdpControlResultEvent;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.model.device.DeviceUdpControlModel;

import java.net.DatagramPacket;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UdpMsgUtil {

    /**
     * Types 9 and 10 get a JSON request carrying their typeid and a server host; every other type
     * gets a binary frame, with 0, 2 and unknown types sharing one typeId.
     */
    public static String getIDSendMsg(int deviceType) {
        String typeId = "00010000";
        switch (deviceType) {
            case 0:
            case 2:
                typeId = "00010000";
                break;
            case 1:
                typeId = "00010100";
                break;
            case 7:
                typeId = "00010500";
                break;
            case 9:
                typeId = "00010600";
                // The test HOST gets a fixed host; otherwise the host embeds the scan code parsed
                // as an int, which drops leading zeros (0042 becomes 42) and throws
                // NumberFormatException if the code is not decimal.
                if (RoomeConstants.HOST.equals("http://api-test.vendor.example:8080/rmf-web/")) {
                    return "{\"k\":[11],\"v\":[{\"typeid\":\""+typeId+"\",\"server_host\":\"api-test.vendor.example\"}]}";
                } else {
                    return "{\"k\":[11],\"v\":[{\"typeid\":\""+typeId+"\",\"server_host\":\"device-" + Integer.parseInt(RoomeConstants.getWifiDeviceScanCode()) + ".vendor.example\"}]}";
                }
            case 10:
                typeId = "00010601";
                if (RoomeConstants.HOST.equals("http://api-test.vendor.example:8080/rmf-web/")) {
                    return "{\"k\":[11],\"v\":[{\"typeid\":\""+typeId+"\",\"server_host\":\"api-test.vendor.example\"}]}";
                } else {
                    return "{\"k\":[11],\"v\":[{\"typeid\":\""+typeId+"\",\"server_host\":\"device-" + Integer.parseInt(RoomeConstants.getWifiDeviceScanCode()) + ".vendor.example\"}]}";
                }
            default:
                typeId = "00010000";
                break;
        }
        // typeId and scanCode go into the frame as given, while the CRC is computed over a
        // separately written body without the 5a start byte and then escaped, so a CRC byte of 5b
        // cannot end the frame early when Receive scans for it.
        String scanCode = RoomeConstants.getWifiDeviceScanCode();
        return "5a42001b00000000200201" + typeId + "04ff00ff00ff00ff" +
                "00010200" + typeId + scanCode + escapeHex(StringUtil.Crc16Calc(StringUtil.hexStringToByte("42001b00000000200201" + typeId + "04ffffffff" +
                "010200" + typeId + scanCode))) + "5b";
    }


    /**
     * For type 9 the packet is read as JSON: mode 0 handles it fully and returns, while mode 1
     * posts its result and then still runs the binary parsing below. Types 2, 9 and unknown types
     * leave typeId empty unless set below, so the scan checks then match on the fixed prefix
     * alone.
     */
    public static void Receive(DatagramPacket packet, int deviceType, int responseModel) {
        String typeId = "";
        switch (deviceType) {
            case 0:
                typeId = "00010000";
                break;
            case 1:
                typeId = "00010100";
                break;
            case 7:
                typeId = "00010500";
                break;
            case 9: {
                String msg = new String(packet.getData());
                System.out.println("收到数据" + msg);
                if (responseModel == 0) {
                    String deviceCode = null;
                    boolean autoAdd = true;
                    try {
                        JSONObject body = new JSONObject(msg);
                        JSONArray values = body.optJSONArray("v");
                        // Auto-add needs code 200, a non-empty v array and a first entry with one
                        // of the two typeids; if any of these fails, autoAdd is false.
                        if (body.optInt("c") == 200 && values != null && values.length() > 0) {
                            JSONObject value = values.getJSONObject(0);
                            String typeid = value.optString("typeid");
                            if ("00010600".equals(typeid) || "00010601".equals(typeid)) {
                                deviceCode = value.optString("deviceCode");
                                // 连接时间在0到30秒之间的设备才自动添加
                                if (value.optLong("connectedSec") >= 30L || value.optLong("connectedSec") <= 0L) {
                                    autoAdd = false;
                                }
                            } else {
                                autoAdd = false;
                            }
                        } else {
                            autoAdd = false;
                        }
                        // Events are posted only when a deviceCode was found: one with the raw
                        // code, one with a DeviceSearchModel whose id comes from
                        // StringUtil.getIDstrFromHexstr.
                        if (!TextUtils.isEmpty(deviceCode)) {
                            EventBus.getDefault().post(new ScanDeviceEvent(false, deviceCode, autoAdd));
                            DeviceSearchModel model = new DeviceSearchModel();
                            model.setId(StringUtil.getIDstrFromHexstr(deviceCode));
                            model.setAutoAdd(autoAdd);
                            EventBus.getDefault().post(new ScanDeviceEvent(model));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (responseModel == 1) {
                    try {
                        JSONObject body = new JSONObject(msg);
                        String result = body.optString("result");
                        String typeid = body.optString("typeid");
                        // Only the two typeids post ApWiFiConnectEvent with the result text; any
                        // other typeid sets typeId, so the binary scan replies below are matched
                        // against that value.
                        if (typeid.equals("00010600") || typeid.equals("00010601")) {
                            EventBus.getDefault().post(new ApWiFiConnectEvent(9, result));
                        } else {
                            typeId = "00010000";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }

        String deviceCode;
        int result;
        int result_vod;
        int result_ch;
        int result_elec;

        // Collects bytes from the first 5a up to, but not including, the first 5b. Bytes after
        // that are ignored, and if 5b comes before any 5a nothing is kept; e.g. 00 5a 42 00 5b 07
        // yields 5a 42 00.
        byte[] datas = packet.getData();
        ArrayList<Byte> byteTmpList = new ArrayList<Byte>();
        boolean bStart = false;
        boolean bEnd = false;
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] == (byte) 0x5a) {
                bStart = true;
            }
            if (datas[i] == (byte) 0x5b) {
                bEnd = true;
            }
            if (bStart && !bEnd) {
                byteTmpList.add(datas[i]);
            }
        }
        // Drops the leading 5a, so the kind check below reads the third body byte against 21, 25
        // or 18.
        if (byteTmpList.size() > 0) {
            byteTmpList.remove(0);
        }
        if (byteTmpList.size() > 3 && (byteTmpList.get(2) == 0x21 || byteTmpList.get(2) == 0x25 || byteTmpList.get(2) == 0x18)) {
            //replace 0xFFA5=>0x5A; 0xFFA4=>0x5B; 0xFF00=>0xFF
            for (int j = byteTmpList.size() - 1; j >= 0; j--) {
                if (j + 1 < byteTmpList.size() && byteTmpList.get(j) == -1 && byteTmpList.get(j + 1) == -91) {
                    byteTmpList.set(j, (byte) 0x5a);
                    byteTmpList.remove(j + 1);
                } else if (j + 1 < byteTmpList.size() && byteTmpList.get(j) == -1 && byteTmpList.get(j + 1) == -92) {
                    byteTmpList.set(j, (byte) 0x5b);
                    byteTmpList.remove(j + 1);
                } else if (j + 1 < byteTmpList.size() && byteTmpList.get(j) == -1 && byteTmpList.get(j + 1) == 0) {
                    byteTmpList.set(j, (byte) 0xFF);
                    byteTmpList.remove(j + 1);
                }
            }
            // 发现设备的回执发送扫描事件，控制指令的回执发送控制结果事件
            String resp = StringUtil.bytesToHexString(byteTmpList);
            Log.e("回执数据", resp);
            // A 72-character reply (36 bytes) with the matching prefix posts scan events with the
            // deviceCode from characters 60 to 67, never marked for auto-add.
            if (resp.length() == 72 && resp.startsWith("42002100000000200102" + typeId)) {
                deviceCode = resp.substring(60, 68);
                EventBus.getDefault().post(new ScanDeviceEvent(false, deviceCode, false));
                DeviceSearchModel model = new DeviceSearchModel();
                model.setId(StringUtil.getIDstrFromHexstr(deviceCode));
                model.setAutoAdd(false);
                EventBus.getDefault().post(new ScanDeviceEvent(model));
            } else if (resp.length() == 80 && resp.startsWith("42002500000000200102" + typeId)) {
                deviceCode = resp.substring(60, 68);
                result_vod = StringUtil.getIntfroHex(resp.substring(68, 70));
                result_ch = StringUtil.getIntfroHex(resp.substring(70, 72));
                result_elec = StringUtil.getIntfroHex(resp.substring(72, 74));
                result = StringUtil.getIntfroHex(resp.substring(74, 76));
                EventBus.getDefault().post(new ScanDeviceEvent(false, deviceCode, result_vod == 0 && result_ch == 0 && result_elec == 0 && result < 30));
                DeviceSearchModel model = new DeviceSearchModel();
                model.setId(StringUtil.getIDstrFromHexstr(deviceCode));
                model.setAutoAdd(result_vod == 0 && result_ch == 0 && result_elec == 0 && result < 30);
                EventBus.getDefault().post(new ScanDeviceEvent(model));
            } else if (responseModel == 2 && resp.startsWith("42001800")) {
                String length1_id1_length2 = resp.substring(38, 44);
                String id2 = resp.substring(44, 46);
                if (length1_id1_length2.equals("010001") && (id2.equals("40") || id2.equals("4f") || id2.equals("4F"))) {
                    String sequence = resp.substring(8, 16);
                    String direction = resp.substring(16, 20);
                    String hexDeviceCode = resp.substring(30, 38);
                    String newDeviceCode = StringUtil.getIDstrFromHexstr(hexDeviceCode);
                    String result_op = resp.substring(46, 48);
                    DeviceUdpControlModel model = new DeviceUdpControlModel();
                    model.setDeviceCode(newDeviceCode);
                    if (UdpControlUtil.checkSequence(sequence, model)) {
                        Log.e("回执数据", "sequence=" + sequence + "，direction=" + direction + "，hexDeviceCode=" + hexDeviceCode + "，length1_id1_length2=" + length1_id1_length2 + "，id2=" + id2 + "，result=" + result_op);
                        DeviceUdpControlModel deviceUdpControlModel = UdpControlUtil.getSequence(sequence);
                        EventBus.getDefault().post(new UdpControlResultEvent(result_op, deviceUdpControlModel));
                    }
                }
            }
        }
    }

    /**
     * @param id2         40：开关；4F/4f：亮度
     * @param deviceCode  设备ID
     * @param deviceModel 设备型号
     * @param onOff       开：1 ；关：0
     * @param value       亮度，或多键开关的按键
     * @return UDP控制指令
     */

    public static String getUdpCommand(String id2, String deviceCode, String deviceModel, int onOff, int value) {
        // A leading 0 plus seven random hex digits gives an eight-digit sequence, matching the
        // width Receive reads back.
        String sequence = "0" + StringUtil.randomHexString(7);

        DeviceUdpControlModel model = new DeviceUdpControlModel();
        String hexDeviceCode = StringUtil.getHexIdfroIntId(deviceCode);

        model.setDeviceCode(deviceCode);
        String deviceHexModel = StringUtil.getDeviceTypeFromDeviceModel(deviceModel);
        String length2Content = "";
        // For 40, on is 0100 and off is 0000, except the listed multi-key switch models, which
        // send the on/off byte followed by getHexadecimal(value) for the key. For 4F or 4f, the
        // brightness byte is followed by 00. Any other id2 gets the on/off payload.
        switch (id2) {
            case "40":
                if (deviceModel.equals("lamp_le")) {
                    if (onOff == 0) {
                        length2Content = "0000";
                    } else {
                        length2Content = "0100";
                    }
                } else if (deviceModel.equals("switch_zb_1") || deviceModel.equals("switch_zb_2") || deviceModel.equals("switch_zb_3") || deviceModel.equals("switch_zb_2_1") || deviceModel.equals("switch_zb_2_2") || deviceModel.equals("switch_zb_2_3")) {
                    String hexStrOnOff = "";
                    if (onOff == 0) {
                        hexStrOnOff = "00";
                    } else {
                        hexStrOnOff = "01";
                    }
                    length2Content = hexStrOnOff + StringUtil.getHexadecimal(value);
                    model.setKeyOption(value);
                } else {
                    if (onOff == 0) {
                        length2Content = "0000";
                    } else {
                        length2Content = "0100";
                    }
                }
                model.setAction("onoff");
                model.setOnOff(onOff);
                break;
            case "4F":
            case "4f":
                length2Content = StringUtil.getHexadecimal(value) + "00";
                model.setAction("brightness");
                model.setBrightness(value);
                break;
            default:
                if (onOff == 0) {
                    length2Content = "0000";
                } else {
                    length2Content = "0100";
                }
                model.setAction("onoff");
                model.setOnOff(onOff);
                break;
        }
        // Registered before the frame is returned and sent, so the entry exists by the time a
        // reply can arrive; putSequence empties the table once six or more entries are held.
        UdpControlUtil.putSequence(sequence, model);

        // The CRC covers the unescaped body without the 5A start byte. The body hex and the CRC
        // hex are then escaped byte by byte.
        return "5a" + escapeHex("42001700" + sequence + "0001" + deviceHexModel + "04" + hexDeviceCode + "01" +
                id2 + "01" + length2Content) + escapeHex(StringUtil.Crc16Calc(StringUtil.hexStringToByte("42001700" + sequence + "0001" + deviceHexModel + "04" + hexDeviceCode + "01" +
                id2 + "01" + length2Content))) + "5b";

    }

    /**
     * Reads two characters at a time and, ignoring case, turns ff into ff00, 5a into ffa5 and 5b
     * into ffa4; other pairs pass unchanged, so 5aff12 becomes ffa5ff0012. An odd trailing
     * character is copied as is.
     */
    private static String escapeHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String b = hex.substring(i, Math.min(i + 2, hex.length()));
            if (b.equalsIgnoreCase("ff")) {
                sb.append("ff00");
            } else if (b.equalsIgnoreCase("5a")) {
                sb.append("ffa5");
            } else if (b.equalsIgnoreCase("5b")) {
                sb.append("ffa4");
            } else {
                sb.append(b);
            }
        }
        return sb.toString();
    }

    /**
     * role 0 and role 1 pick the two ports of a pair. Type 9 uses 9898 and 9899. Type 7 uses 9529
     * for role 1. responseModel 1 always uses 6000 and 6001.
     */
    public static int getPort(int role, int deviceType, int responseModel) {
        // Modes 0, 2 and any unlisted mode share one mapping: role 0 gives 9898 for type 9 and
        // 9528 otherwise. Role 1 gives 9529 for type 7, 9899 for type 9 and 9528 otherwise. Any
        // other role gets 9528, or 6000 in mode 1.
        switch (responseModel) {
            case 0:
                switch (role) {
                    case 0:
                        if (deviceType == 9) {
                            return 9898;
                        } else {
                            return 9528;
                        }
                    case 1:
                        if (deviceType == 7) {
                            return 9529;
                        } else if (deviceType == 9) {
                            return 9899;
                        } else {
                            return 9528;
                        }
                }
                return 9528;
            case 1:
                switch (role) {
                    case 0:
                        if (deviceType == 9) {
                            return 6000;
                        } else {
                            return 6000;
                        }
                    case 1:
                        if (deviceType == 9) {
                            return 6001;
                        } else {
                            return 6001;
                        }
                }
                return 6000;
            case 2:
                switch (role) {
                    case 0:
                        if (deviceType == 9) {
                            return 9898;
                        } else {
                            return 9528;
                        }
                    case 1:
                        if (deviceType == 7) {
                            return 9529;
                        } else if (deviceType == 9) {
                            return 9899;
                        } else {
                            return 9528;
                        }
                }
                return 9528;
            default:
                switch (role) {
                    case 0:
                        if (deviceType == 9) {
                            return 9898;
                        } else {
                            return 9528;
                        }
                    case 1:
                        if (deviceType == 7) {
                            return 9529;
                        } else if (deviceType == 9) {
                            return 9899;
                        } else {
                            return 9528;
                        }
                }
                return 9528;
        }
    }
}
