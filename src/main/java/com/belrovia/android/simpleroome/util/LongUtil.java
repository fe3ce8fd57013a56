/*
 * Converts date text to milliseconds, and finds the next ring time of alarms and reminders in
 * seconds. It does this by stepping a Calendar forward from the start until the time is at or
 * after now and fits the repeat rule. The two-argument getNextTimeStamp passes repeating types to
 * the three-argument one with count 1.
 */
package com.belrovia.android.simpleroome.util;

import java.util.Calendar;

/**
 * 时间戳工具
 */
public class LongUtil {

    /**
     * 日期文字的毫秒时间。"年-月-日"（月从1起，如 StringUtil.getDate 的 type 0）为当天 0 点；
     * "年-月-日-时-分" 的月同 Calendar 从 0 起。
     */
    public static long getDate(String date) {
        String[] parts = date.trim().split("-");
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field not set below, milliseconds included, so "2020-3-5" becomes
        // exactly 00:00:00 local time on 5 March 2020.
        calendar.clear();
        if (parts.length >= 5) {
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), 0);
        } else {
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]), 0, 0, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 闹钟下一次响的时间（秒）：repeatType 同提醒的 triggerType（1 一次，2 每天，3 每周，4 每月，5 工作日，
     * 6 周末），不早于现在；一次的闹钟为 time 之后（含 time）第一个不早于现在的同一时刻。
     */
    public static long getNextTimeStamp(int repeatType, long time) {
        if (repeatType >= 2 && repeatType <= 6) {
            return getNextTimeStamp(1, repeatType, time);
        }
        long now = System.currentTimeMillis() / 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        // A one-time alarm keeps its clock time and moves a day at a time, so 07:00 three days ago
        // returns 07:00 today if that is still ahead, else 07:00 tomorrow.
        while (calendar.getTimeInMillis() / 1000 < now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * 提醒从 time（秒）起第 count 次响的时间（秒），不早于现在。triggerType：1 一次，2 每天，3 每周，
     * 4 每月，5 工作日（周一至周五），6 周末；一次的提醒为 time 本身。
     */
    public static long getNextTimeStamp(int count, int triggerType, long time) {
        if (triggerType < 2 || triggerType > 6) {
            return time;
        }
        long now = System.currentTimeMillis() / 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int found = 0;
        while (true) {
            // found counts only matching times at or after now, so count 2 skips the first one;
            // the order of the && keeps found from growing on past or non-matching days.
            if (calendar.getTimeInMillis() / 1000 >= now && matches(triggerType, calendar) && ++found >= count) {
                return calendar.getTimeInMillis() / 1000;
            }
            switch (triggerType) {
                case 3:
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case 4:
                    // Stepping from the 1st keeps the month add from overflowing, then the day is
                    // clamped, so a start on the 31st gives 28 or 29 in February and the 31st
                    // again in March.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    break;
                default:
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    break;
            }
        }
    }

    private static boolean matches(int triggerType, Calendar calendar) {
        int weekDay = getWeekDay(calendar);
        if (triggerType == 5) {
            return weekDay <= 5;
        } else if (triggerType == 6) {
            return weekDay >= 6;
        }
        return true;
    }

    /** 周一为 1 …… 周日为 7 */
    private static int getWeekDay(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }
}
