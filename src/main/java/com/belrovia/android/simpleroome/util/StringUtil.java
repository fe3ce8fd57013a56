/*
 * Holds stateless string helpers. They cover hex and CRC text for device ids and frames, random
 * strings, input checks, date and interval text, and the mapping from model text to the app's
 * numeric device types. getDeviceTypeFromDeviceModel builds on getDeviceType, and every date
 * helper ends in one SimpleDateFormat call with the default locale.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具：十六进制与设备id的换算、设备型号、日期文字、格式检查
 */
public class StringUtil {

    private static final Random RANDOM = new SecureRandom();

    private static final String HEX = "0123456789abcdef";

    private static final String LETTERS_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 一个数的十六进制，大写，至少两位，如 10 为 "0A"（蓝牙指令的字段和mac地址用）
     */
    public static String getHexadecimal(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.US);
        // Integer.toHexString adds no leading zeros and treats negatives as unsigned, so 10 gives
        // "0A", 255 gives "FF" and -1 gives "FFFFFFFF".
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /** 同 getHexadecimal，小写 */
    public static String getLowercaseHexadecimal(int value) {
        return getHexadecimal(value).toLowerCase(Locale.US);
    }

    /** 十六进制（大小写都可）的值，如 "4f" 为 79 */
    public static int getIntfroHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** 设备id（十进制）转为8位小写十六进制，如 "2685009920" 为 "a0090000" */
    public static String getHexIdfroIntId(String id) {
        // Parsing as long keeps ids above the int range; %08x pads with zeros, so "255" gives
        // "000000ff", while a value above 32 bits prints more than eight digits.
        return String.format("%08x", Long.parseLong(id.trim()));
    }

    /** 8位十六进制的设备id转为十进制的设备id，getHexIdfroIntId 的反过程 */
    public static String getIDstrFromHexstr(String hex) {
        return String.valueOf(Long.parseLong(hex.trim(), 16));
    }

    /** 设备id（radix进制）是否在 [start, end] 内 */
    public static boolean getContainsDevFromDevCodes(String devCode, String start, String end, int radix) {
        long code = Long.parseLong(devCode, radix);
        return code >= Long.parseLong(start, radix) && code <= Long.parseLong(end, radix);
    }

    /** "5a4200..." 转为字节，两个字符一个字节 */
    public static byte[] hexStringToByte(String hex) {
        // An odd length drops the last character; each pair is parsed as 0..255 and narrowed, so
        // "ff" becomes the byte -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** 字节转为小写十六进制字符串 */
    public static String bytesToHexString(ArrayList<Byte> bytes) {
        StringBuilder sb = new StringBuilder(bytes.size() * 2);
        for (byte b : bytes) {
            // The mask after the shift strips sign extension, so the byte -1 gives 15 for both
            // nibbles and prints as "ff".
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    /**
     * UDP帧的校验：CRC-16/MODBUS（多项式 0xA001 反序，初值 0xFFFF），4位小写十六进制，高字节在前
     */
    public static String Crc16Calc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // Only the low eight bits of each byte enter the register, so negative bytes act as
            // 128..255; an empty array returns "ffff".
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return String.format("%04x", crc);
    }

    /** len 个随机的小写十六进制字符 */
    public static String randomHexString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(HEX.charAt(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** len 个随机的字母和数字 */
    public static String getStringRandom(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(LETTERS_DIGITS.charAt(RANDOM.nextInt(LETTERS_DIGITS.length())));
        }
        return sb.toString();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /** 密码只能是字母和数字（长度由调用处检查） */
    public static boolean isPsd(String str) {
        // The + makes an empty string fail, while isStringFormatCorrect below uses * and accepts
        // an empty Wi-Fi password.
        return str != null && str.matches("^[A-Za-z0-9]+$");
    }

    /** Wi-Fi密码只能含可见的ASCII字符和空格 */
    public static boolean isStringFormatCorrect(String str) {
        return str != null && str.matches("^[\\x20-\\x7E]*$");
    }

    /** 超过 maxLength 个字符时截断并加 "..." */
    public static String getEllipsizedStr(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        // The result is maxLength characters plus three dots, so "abcdef" with 4 gives "abcd...".
        return str.substring(0, maxLength) + "...";
    }

    /** 国家、洲、城市中不为空的部分，用空格连起来 */
    public static String getCityStr(String country, String station, String city) {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped and a space goes only between kept parts, so ("A",
        // null, "C") gives "A C" and three empty parts give "".
        for (String part : new String[]{country, station, city}) {
            if (!isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** 毫秒时间按 pattern 格式化 */
    public static String getDate(Context context, long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** type 0：日期 "yyyy-MM-dd"（LongUtil.getDate 可读回）；其他：日期和时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getDate(Context context, long time, int type) {
        // Only type 0 gives the date alone; any other number adds the time down to seconds.
        return getDate(context, time, type == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
    }

    /** 提醒的时间：今年的只显示 "MM-dd HH:mm"，否则 "yyyy-MM-dd HH:mm" */
    public static String getRemindTime(Context context, long time) {
        return getDate(context, time, isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** 不重复的闹钟的日期：今年的只显示 "MM-dd"，否则 "yyyy-MM-dd" */
    public static String getAlarmTime(Context context, long time) {
        return getDate(context, time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    private static boolean isThisYear(long time) {
        // The current year is read before setTimeInMillis reuses the same calendar for time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) == year;
    }

    /** from 到 to（毫秒）还剩的时间，如 "2d 3h 15m"；已过去时为 "0m" */
    public static String getTimeInterval(long from, long to) {
        // Minutes are floored. For 3075 minutes, days is 3075/1440 = 2, hours is 51 % 24 = 3 and
        // the rest is 15, giving "2d 3h 15m". Hours stay shown whenever days are, as in "1d 0h
        // 5m".
        long minutes = Math.max(0, to - from) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("d ");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("h ");
        }
        return sb.append(minutes % 60).append("m").toString();
    }

    /**
     * 设备型号对应的设备类型（也是添加设备时的类型）：0 Wi-Fi灯，1 网关，3 蓝牙灯mini，5 蓝牙开关，
     * 6 Zigbee开关，7 插座，8 蓝牙开关Ace，9 闹钟，11 天猫蓝牙开关，12 智能闹钟，13 mgb；
     * 类型的数字本身也可作为型号。未知的为 -1。
     */
    public static int getDeviceType(String deviceModel) {
        if (deviceModel == null) {
            return -1;
        }
        // A numeric model is returned unchecked, so "99" gives 99; a digit string beyond the int
        // range throws NumberFormatException.
        if (deviceModel.matches("\\d+")) {
            return Integer.parseInt(deviceModel);
        }
        // "switch_bte" is tested before "switch_bt" because every "switch_bte" model also starts
        // with "switch_bt" and would otherwise map to 5.
        if (deviceModel.startsWith("switch_bte")) {
            return 8;
        } else if (deviceModel.startsWith("switch_bt")) {
            return 5;
        } else if (deviceModel.startsWith("switch_zb")) {
            return 6;
        } else if (deviceModel.startsWith("switch_tmall")) {
            return 11;
        }
        switch (deviceModel) {
            case "lamp_le":
                return 0;
            case "gateway":
                return 1;
            case "mini":
                return 3;
            case "wallplug":
                return 7;
            case "clock":
                return 9;
            case "smart_clock":
                return 12;
            case "stick":
                return 13;
            default:
                return -1;
        }
    }

    /**
     * 蓝牙设备固件升级信息里的大类（4位十六进制）对应的设备类型：1 蓝牙灯mini，2 蓝牙开关，
     * 3 蓝牙开关Ace，4 mgb，5 天猫蓝牙开关；其他按蓝牙开关处理。小类的最后一位是开关的键数。
     */
    public static int getDeviceType(String mainCat, String subCat) {
        int cat;
        try {
            // Unparsable or null text becomes category 0 and falls to the default, so "0003" gives
            // 8 while "0002" and "zz" give 5.
            cat = getIntfroHex(mainCat);
        } catch (RuntimeException e) {
            cat = 0;
        }
        switch (cat) {
            case 1:
                return 3;
            case 3:
                return 8;
            case 4:
                return 13;
            case 5:
                return 11;
            default:
                return 5;
        }
    }

    /** UDP控制帧里的设备型号字段（8位十六进制），与 UdpMsgUtil 的 typeId 一致 */
    public static String getDeviceTypeFromDeviceModel(String deviceModel) {
        // Types without their own code share the default field; these are the unknown -1, the
        // Wi-Fi lamp and the Bluetooth types.
        switch (getDeviceType(deviceModel)) {
            case 1:
                return "00010100";
            case 6:
                return "00010200";
            case 7:
                return "00010500";
            case 9:
                return "00010600";
            case 12:
                return "00010601";
            default:
                return "00010000";
        }
    }

    /** 设备信息页显示的产品型号 */
    public static String getProductModel(String productModel) {
        return productModel == null ? "" : productModel;
    }

    /** 产品型号的帮助页地址；没有单独帮助页的型号为 ""（调用处改用帮助或反馈页） */
    public static String getDeviceHelpUrl(String productModel) {
        return "";
    }
}
