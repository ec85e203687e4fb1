/*
 * Date and device helpers used by the persistence code. The date checks compare calendar days
 * only, by year and day of year in the default time zone, so the time of day is ignored.
 */
package net.dr.service;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class PersistTools {
    public static String getMyDeviceId(Context context)
    {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty, a new random UUID is returned, and it differs on every
        // call.
        if(TextUtils.isEmpty(deviceId))
        {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
    public static boolean checkBetweenOne(Date last,Date now)
    {
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(last);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        // the day after "last" must be the same calendar day as "now"
        lastCalendar.add(Calendar.DAY_OF_YEAR, 1);
        return (lastCalendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR))&&(lastCalendar.get(Calendar.DAY_OF_YEAR)==nowCalendar.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean checkUp(Date date)
    {
        return true;
    }
    public static boolean isToday(Date last,Date now)
    {
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(last);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        // Returns true when both dates fall on the same calendar day, even if their times differ.
        return (lastCalendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR))&&(lastCalendar.get(Calendar.DAY_OF_YEAR)==nowCalendar.get(Calendar.DAY_OF_YEAR));
    }
}
