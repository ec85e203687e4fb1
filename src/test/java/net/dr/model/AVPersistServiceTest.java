/*
 * Tests AVPersistService against a cloud store that AppHarness.freshDevice empties before each
 * test. Fixtures are saved directly with PersistUser and KeepRecord, then read back through the
 * service's asynchronous query, queryRecord, updateUser and saveRecord. await turns their
 * listeners into blocking calls with a five-second limit. The tests fix the rules for world rank
 * by keep count, for splitting a device's records into segments at breaks, and for writes being
 * visible to later reads.
 */
package net.dr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.dr.AppHarness;
import net.dr.persist.PersistAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AVPersistServiceTest {

    private final AVPersistService service = AVPersistService.getInstance();

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice("cloud-device");
    }

    /** Runs a service call and waits for its listener, which runs on the call's own thread. */
    private static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        // The list carries the value out of the lambda, which can only capture effectively final
        // locals, and the latch makes that write visible once await returns.
        final List<T> result = new ArrayList<>();
        call.accept(value -> {
            result.add(value);
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return result.get(0);
    }

    private PersistUser query(String device) throws InterruptedException {
        return AVPersistServiceTest.<PersistUser>await(done -> service.query(device, done::accept));
    }

    private List<PersistAdapter.RecordHistory> queryRecord(String device) throws InterruptedException {
        return AVPersistServiceTest.<List<PersistAdapter.RecordHistory>>await(done -> service.queryRecord(device, done::accept));
    }

    private static PersistUser user(String device, int count) throws Exception {
        PersistUser user = new PersistUser(device);
        user.setKeepCount(count);
        user.save();
        return user;
    }

    private static KeepRecord record(String device, int daysAgo, boolean isBreak) throws Exception {
        KeepRecord record = new KeepRecord();
        record.setDevice(device);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        record.setKeepTime(calendar.getTime());
        record.setBreak(isBreak);
        record.save();
        // The short sleep keeps records saved one after another from sharing a millisecond
        // timestamp.
        Thread.sleep(2);
        return record;
    }

    @Test
    public void queryRanksByKeepCountOneBased() throws Exception {
        user("a", 2);
        user("b", 8);
        user("cloud-device", 5);
        user("d", 5);
        PersistUser found = query("cloud-device");
        assertEquals(5, found.getKeepCount());
        // The rank is one plus the number of users with a strictly higher keep count. For 5, only
        // b's 8 is higher, so the rank is 2, and d's tie at 5 does not push it down. For a, with
        // 2, three users are higher (8, 5, 5), so its rank is 4.
        assertEquals(2, found.getWorldRank());
        assertEquals(1, query("b").getWorldRank());
        assertEquals(4, query("a").getWorldRank());
        assertNull(query("unknown"));
    }

    @Test
    public void queryRecordSegmentsOnlyThisDevice() throws Exception {
        Date a = record("cloud-device", 3, false).getKeepTime();
        record("other", 3, true);
        record("cloud-device", 2, false);
        record("other", 2, true);
        record("cloud-device", 1, false);
        List<PersistAdapter.RecordHistory> running = queryRecord("cloud-device");
        // The other device's break records are ignored, so the three records of this device form
        // one running segment that starts at the earliest and has no end.
        assertEquals(1, running.size());
        assertEquals(a, running.get(0).start.getKeepTime());
        assertNull(running.get(0).end);

        AppHarness.freshDevice("cloud-device");
        record("cloud-device", 3, false);
        Date b = record("cloud-device", 2, true).getKeepTime();
        record("cloud-device", 1, false);
        List<PersistAdapter.RecordHistory> broken = queryRecord("cloud-device");
        // A break splits the history: the newest segment starts at break b and is still running,
        // and the older one ends at b, so b is both a start and an end.
        assertEquals(2, broken.size());
        assertEquals(b, broken.get(0).start.getKeepTime());
        assertNull(broken.get(0).end);
        assertEquals(b, broken.get(1).end.getKeepTime());
        assertEquals(0, queryRecord("nobody").size());
    }

    @Test
    public void updatedUserAndSavedRecordAreSeenLater() throws Exception {
        PersistUser user = user("cloud-device", 1);
        user.incrementKeepCount();
        await(done -> service.updateUser(user, () -> done.accept(null)));
        assertEquals(2, query("cloud-device").getKeepCount());

        KeepRecord record = new KeepRecord();
        record.setDevice("cloud-device");
        record.setKeepTime(new Date());
        // saveRecord takes no listener, so the test polls queryRecord until the record shows up.
        service.saveRecord(record);
        AppHarness.waitUntil(() -> {
            try {
                return queryRecord("cloud-device").size() == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }
}
