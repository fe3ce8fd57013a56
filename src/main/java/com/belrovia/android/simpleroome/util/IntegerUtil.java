/*
 * Converts alarm and playback numbers into display text: minute or second counts into clock-style
 * or minute-and-second strings, a weekday bit mask into a localized repeat description or a day
 * count, and a month into its day count. The mask readers pad the binary form to eight characters,
 * where position 0 is Sunday, positions 1 to 6 run Saturday back to Monday, and the last position
 * is never read.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;

import com.belrovia.android.simpleroome.R;

/**
 * 类用来处理闹钟的数据转换
 */
public class IntegerUtil {
    /**
     * Throwing means even a reflective call to this private constructor fails, so the class has no
     * instances.
     */
    private IntegerUtil() {
        throw new AssertionError();
    }

    /**
     * 转换为 xx:xx 格式的时间字符串
     *
     * @return String
     */
    public static String getDelayTimeStr(int delayTime) {
        // delayTime is minutes and hours are not wrapped at 24, so 75 gives "01:15" and 1500 gives
        // "25:00".
        int hour = delayTime / 60;
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        String time;
        int minute = delayTime % 60;
        if (minute < 10) {
            time = hourStr + ":0" + minute;
        } else {
            time = hourStr + ":" + minute;
        }
        return time;
    }


    /**
     * 获取月份的天数
     */
    public static int getDay(int year, int month) {
        int day = 30;
        // Any year divisible by four counts as leap: getDay(2024, 2) is 29 and getDay(2023, 2) is
        // 28; a month outside 1 to 12 returns 30.
        boolean leapYear = year % 4 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                //下面这几条语句是解决2月份天数的问题
                day = leapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 获得补齐两位的时间
     */
    public static String getDoubleStr(int date) {
        String dateStr = "";
        // 5 becomes "05" and 12 stays "12"; values of 100 or more keep all their digits.
        if (date > 9) {
            dateStr = date + "";
        } else {
            dateStr = "0" + date;
        }
        return dateStr;
    }

    /**
     * 补齐八位后，第0位对应周日，第1位到第6位对应周六到周一
     */
    public static String getRepeatStr(Context context, int binaryInteger, int type) {
        String binaryStr = Integer.toBinaryString(binaryInteger);
        // Values above 255 already have more than eight digits and get no padding, so the fixed
        // positions below then read higher bits.
        int bitLength = Integer.toBinaryString(binaryInteger).length();
        //判断一周的重复开启天数
        for (int i = 0; i < 8 - bitLength; i++) {
            binaryStr = "0" + binaryStr;
        }

        String repeatStr = "";
        // Type 0 starts the text with the comma string and other types start empty, so the Monday
        // line's choice has the same effect either way.
        if (type == 0) {
            repeatStr = context.getResources().getString(R.string.comma);
        }
        if (binaryStr.substring(6, 7).equals("1")) {
            //周一 因为星期天在第0位，所以周一在第6位
            repeatStr = (type == 0 ? repeatStr : "") + context.getResources().getString(R.string.monday1)+" ";
        }
        if (binaryStr.substring(5, 6).equals("1")) {
            //周二
            repeatStr = repeatStr + context.getResources().getString(R.string.tuesday2)+" ";
        }
        if (binaryStr.substring(4, 5).equals("1")) {
            //周三
            repeatStr = repeatStr + context.getResources().getString(R.string.wednesday3)+" ";
        }
        if (binaryStr.substring(3, 4).equals("1")) {
            //周四
            repeatStr = repeatStr + context.getResources().getString(R.string.thursday4)+" ";
        }
        if (binaryStr.substring(2, 3).equals("1")) {
            //周五
            repeatStr = repeatStr + context.getResources().getString(R.string.friday5)+" ";
        }
        if (binaryStr.substring(1, 2).equals("1")) {
            //周六
            repeatStr = repeatStr + context.getResources().getString(R.string.saturday6)+" ";

        }
        // Each day adds its word plus a space except Sunday, so 6 ("00000110") gives Monday then
        // Tuesday with a trailing space.
        if (binaryStr.substring(0, 1).equals("1")) {
            //周日
            repeatStr = repeatStr + context.getResources().getString(R.string.sunday7);

        }

        // Four exact patterns replace the built list, comma prefix included: 0 gives only_one, 254
        // everyday, 62 (Monday to Friday) workday and 192 weekend; any other mask, even 63, keeps
        // the list.
        if (binaryStr.equals("00000000")) {
            repeatStr = context.getResources().getString(R.string.only_one);
        } else if (binaryStr.equals("11111110")) {
            repeatStr = context.getResources().getString(R.string.everyday);
        } else if (binaryStr.equals("00111110")) {
            repeatStr = context.getResources().getString(R.string.workday);
        } else if (binaryStr.equals("11000000")) {
            repeatStr = context.getResources().getString(R.string.weekend);
        }
        return repeatStr;
    }


    public static int getRepeatNum(int binaryInteger) {
        String binaryStr = Integer.toBinaryString(binaryInteger);
        int bitLength = Integer.toBinaryString(binaryInteger).length();
        //判断一周的重复开启天数
        for (int i = 0; i < 8 - bitLength; i++) {
            binaryStr = "0" + binaryStr;
        }
        // Counts set bits in positions 0 to 6 of the padded string; the last position is skipped.
        int days = 0;
        if (binaryStr.substring(6, 7).equals("1")) {
            //周一
            days++;
        }
        if (binaryStr.substring(5, 6).equals("1")) {
            //周二
            days++;
        }
        if (binaryStr.substring(4, 5).equals("1")) {
            //周三
            days++;
        }
        if (binaryStr.substring(3, 4).equals("1")) {
            //周四
            days++;
        }
        if (binaryStr.substring(2, 3).equals("1")) {
            //周五
            days++;
        }
        if (binaryStr.substring(1, 2).equals("1")) {
            //周六
            days++;
        }
        if (binaryStr.substring(0, 1).equals("1")) {
            //周日
            days++;
        }
        //因为工作日和周末比较特殊，额外赋值
        if (days == 5 && binaryStr.startsWith("0011111")) {
            //工作日
            days = -1;
        }
        // The -1 and -2 markers are chosen by prefix, so the unread last position does not matter:
        // 62 and 63 both give -1, 192 and 193 both give -2; otherwise the plain count from 0 to 7
        // is returned.
        if (days == 2 && binaryStr.startsWith("1100000")) {
            //周末
            days = -2;
        }
        return days;
    }

    /**
     * 获取播放的时间
     */

    public static String getTime(Context context, int duration) {
        String time = "";
        // duration is seconds, shown as whole minutes then leftover seconds with no hour part: 125
        // gives 2 plus time_m then 5 plus time_s, and 0 gives an empty string.
        if (duration / 60 >= 1) {
            time += (duration / 60 + context.getResources().getString(R.string.time_m));
        }
        duration = duration % 60;
        if (duration != 0) {
            time += (duration + context.getResources().getString(R.string.time_s));
        }
        return time;

    }


    /**
     * 函数名：getPlayTime
     * 功能描述：通过传入进度来获取当前播放的时间
     * 参数：duration 播放进度
     */
    public static String getPlayTime(int duration) {
        // Minutes are not capped, so 125 gives "02:05" and 6000 gives "100:00".
        String time = getDoubleStr(duration / 60) + ":";
        time += getDoubleStr(duration % 60);
        return time;
    }

    //blekey转换为serverkey
    public static int getBlekeyForeServerkey(int num) {
        // Maps the single-bit values 1, 2, 4 and 8 to their bit positions 0 to 3; 0, combined bits
        // such as 3, and larger values also return 0, the same as 1.
        switch (num) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return 0;
        }
    }

}
