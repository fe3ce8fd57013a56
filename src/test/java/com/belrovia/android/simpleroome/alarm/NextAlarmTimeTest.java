/*
 * Checks LongUtil.getNextTimeStamp on start times in seconds, using the default time zone both to
 * build the inputs and to read the results. One test uses future starts, where the start itself
 * rings if its repeat type allows that weekday. The other tests use past starts, which must move
 * to the next allowed day at the same time of day and never before the present.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrovia.android.simpleroome.util.LongUtil;

import org.junit.Test;

import java.util.Calendar;

/**
 * The next time an alarm (and a reminder) rings by its repeat type, as the smart clock's alarm dialog and the
 * reminder list work it out: 1 once, 2 every day, 3 every week, 4 every month, 5 workdays, 6 weekends.
 */
public class NextAlarmTimeTest {

    /**
     * The number of seconds in a day, since every timestamp here is in seconds.
     */
    private static final long DAY = 24 * 60 * 60;

    /** 07:00 of the first such weekday on or after 1 June 2099. */
    private static long at7(int weekday) {
        // clear() drops the current time so the seconds come out exact. The loop then steps
        // forward at most six days to reach the weekday asked for.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2099, Calendar.JUNE, 1, 7, 0, 0);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    private static Calendar of(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    @Test
    public void aComingStartRingsOnTheFirstDayItsRepeatAllows() {
        long saturday = at7(Calendar.SATURDAY), monday = at7(Calendar.MONDAY);
        assertEquals(saturday, LongUtil.getNextTimeStamp(1, saturday));
        assertEquals(saturday, LongUtil.getNextTimeStamp(2, saturday));
        assertEquals(saturday, LongUtil.getNextTimeStamp(3, saturday));
        assertEquals(saturday, LongUtil.getNextTimeStamp(4, saturday));
        assertEquals(saturday + 2 * DAY, LongUtil.getNextTimeStamp(5, saturday));   // workdays: the Monday after
        assertEquals(saturday, LongUtil.getNextTimeStamp(6, saturday));
        assertEquals(monday + 5 * DAY, LongUtil.getNextTimeStamp(6, monday));       // weekends: that Saturday
        // The three-argument form takes the count first. The second time of a daily repeat is one
        // day after a start that already qualifies.
        assertEquals(saturday + DAY, LongUtil.getNextTimeStamp(2, 2, saturday));    // a daily reminder's second time
    }

    @Test
    public void aPastStartRingsNextAtTheSameTimeOfDayNotBeforeNow() {
        long now = System.currentTimeMillis() / 1000;
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2020, Calendar.MARCH, 10, 7, 0, 0);                                // a Tuesday, 07:00
        long past = start.getTimeInMillis() / 1000;
        for (int type : new int[]{1, 2, 3, 4, 5, 6}) {
            long next = LongUtil.getNextTimeStamp(type, past);
            Calendar c = of(next);
            // 32 days bounds the longest wait, which is a monthly repeat, while once and daily
            // must come within a day (checked below).
            assertTrue("type " + type, next >= now && next < now + 32 * DAY);
            assertEquals("type " + type, 7, c.get(Calendar.HOUR_OF_DAY));
            assertEquals("type " + type, 0, c.get(Calendar.MINUTE));
        }
        assertTrue(LongUtil.getNextTimeStamp(1, past) < now + DAY);
        assertTrue(LongUtil.getNextTimeStamp(2, past) < now + DAY);
        // Weekly keeps the start's weekday, and monthly keeps its day of the month.
        assertEquals(Calendar.TUESDAY, of(LongUtil.getNextTimeStamp(3, past)).get(Calendar.DAY_OF_WEEK));
        assertEquals(10, of(LongUtil.getNextTimeStamp(4, past)).get(Calendar.DAY_OF_MONTH));
        int workday = of(LongUtil.getNextTimeStamp(5, past)).get(Calendar.DAY_OF_WEEK);
        assertTrue(workday != Calendar.SATURDAY && workday != Calendar.SUNDAY);
        int weekend = of(LongUtil.getNextTimeStamp(6, past)).get(Calendar.DAY_OF_WEEK);
        assertTrue(weekend == Calendar.SATURDAY || weekend == Calendar.SUNDAY);
    }

    @Test
    public void aMonthlyReminderSetOnThe31stKeepsThe31stAfterAShorterMonth() {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2021, Calendar.JANUARY, 31, 7, 0, 0);
        long past = start.getTimeInMillis() / 1000;
        for (int count = 1; count <= 2; count++) {                                   // two months in a row
            // Each count is checked against its own month's last day. A 30-day month must give the
            // 30th, and a 31-day month must give the 31st even right after a shorter month.
            Calendar c = of(LongUtil.getNextTimeStamp(count, 4, past));
            assertEquals("time " + count, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
            assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        }
    }
}
