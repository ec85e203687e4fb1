/*
 * Plain JUnit tests, without Robolectric, of the two calendar-day comparisons in PersistTools,
 * using dates built at whole hours in the default time zone.
 */
package net.dr.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class PersistToolsTest {

    /**
     * clear() zeroes the minutes, seconds and milliseconds, so each date sits exactly on the given
     * hour; month is the 0-based Calendar constant.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void checkBetweenOneMeansTheNextCalendarDay() {
        // checkBetweenOne must hold for the next calendar day whatever the hours (23:00 to 01:00)
        // and across a year end. It must fail on the same day, two days apart, and for the next
        // day's date a year later.
        assertTrue(PersistTools.checkBetweenOne(at(2026, Calendar.MARCH, 4, 23), at(2026, Calendar.MARCH, 5, 1)));
        assertTrue(PersistTools.checkBetweenOne(at(2026, Calendar.DECEMBER, 31, 8), at(2027, Calendar.JANUARY, 1, 22)));
        assertFalse(PersistTools.checkBetweenOne(at(2026, Calendar.MARCH, 4, 8), at(2026, Calendar.MARCH, 4, 22)));
        assertFalse(PersistTools.checkBetweenOne(at(2026, Calendar.MARCH, 4, 8), at(2026, Calendar.MARCH, 6, 8)));
        assertFalse(PersistTools.checkBetweenOne(at(2025, Calendar.MARCH, 4, 8), at(2026, Calendar.MARCH, 5, 8)));
    }

    @Test
    public void isTodayMeansTheSameCalendarDay() {
        // isToday compares whole calendar days including the year: 00:00 and 23:00 match, but
        // 23:00 and the next 00:00, only an hour apart, do not, and neither does the same date a
        // year apart.
        assertTrue(PersistTools.isToday(at(2026, Calendar.MARCH, 4, 0), at(2026, Calendar.MARCH, 4, 23)));
        assertFalse(PersistTools.isToday(at(2026, Calendar.MARCH, 4, 23), at(2026, Calendar.MARCH, 5, 0)));
        assertFalse(PersistTools.isToday(at(2025, Calendar.DECEMBER, 31, 12), at(2026, Calendar.DECEMBER, 31, 12)));
    }
}
