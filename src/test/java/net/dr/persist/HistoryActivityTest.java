/*
 * Drives HistoryActivity against records saved straight to the cloud for DEVICE and for another
 * device, then waits for its list to fill. row reads each entry back through the adapter's getView
 * and joins its start, end, end label and day count with '|', so one string comparison checks all
 * four fields. The tests expect only DEVICE's records, split at breaks with the newest segment
 * first, and the empty view when DEVICE has no records.
 */
package net.dr.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.dr.AppHarness;
import net.dr.model.KeepRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static final String DEVICE = "history-device";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice(DEVICE);
    }

    private static Date hoursAgo(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        return calendar.getTime();
    }

    private static KeepRecord record(String device, Date time, boolean isBreak) throws Exception {
        KeepRecord record = new KeepRecord();
        record.setDevice(device);
        record.setKeepTime(time);
        record.setBreak(isBreak);
        record.save();
        Thread.sleep(2);
        return record;
    }

    private static String row(View row) {
        int[] ids = {R.id.start_time, R.id.end_time, R.id.end_label, R.id.count};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void showsThisDevicesSegmentsNewestFirst() throws Exception {
        // The extra hour puts a more than three whole days before b, and the closed segment shows
        // that as 4 days; the running segment from b, two days back, shows 3.
        Date a = hoursAgo(5 * 24 + 1);
        Date b = hoursAgo(2 * 24);
        record(DEVICE, a, false);
        // This record is older than all the others but belongs to another device, so it must not
        // open a segment of its own.
        record("other-device", hoursAgo(30 * 24), false);
        record(DEVICE, b, true);
        record(DEVICE, hoursAgo(24), false);

        final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.list);
        AppHarness.waitUntil(() -> list.getAdapter().getCount() == 2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Newest first: the running segment begins at break b and has no end date.
        assertEquals(day.format(b) + "|至今|坚持中...|3天|", row(list.getAdapter().getView(0, null, list)));
        assertEquals(day.format(a) + "|" + day.format(b) + "|结束|4天|", row(list.getAdapter().getView(1, null, list)));
        assertEquals(View.INVISIBLE, history.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void noRecordsShowsEmptyViewAndBackCloses() throws Exception {
        record("other-device", hoursAgo(24), false);
        final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        AppHarness.waitUntil(() -> history.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // The other device's record is filtered out, which leaves the adapter empty.
        assertEquals(0, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
        history.findViewById(R.id.back).performClick();
        assertTrue(history.isFinishing());
    }
}
