/*
 * Robolectric tests of the main check-in screen, run against the in-memory cloud store. Each test
 * starts with AppHarness.freshDevice for DEVICE and may seed a PersistUser with a keep count and
 * last keep time. It then opens the activity and waits until the day text shows the stored count.
 * It drives the launch button with raw touch events and moves the main looper's clock with
 * idleFor, then checks the animation frame, the tips text, the button state and the saved
 * KeepRecord rows. Cloud work is awaited with AppHarness.waitUntil, while animation timing is
 * stepped by the looper.
 */
package net.dr.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import net.dr.AppHarness;
import net.dr.model.KeepRecord;
import net.dr.model.PersistUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistMainActivityTest {

    /**
     * The same name goes to freshDevice and to the KeepRecord filter in records(), so only this
     * device's rows are counted.
     */
    private static final String DEVICE = "main-device";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice(DEVICE);
    }

    /**
     * Saves a user whose last keep time is daysAgo calendar days before now, keeping the current
     * time of day; for example daysAgo 0 means today and daysAgo 3 means three dates back via
     * Calendar.DATE -3.
     */
    private static PersistUser storeUser(String device, int count, int daysAgo) throws Exception {
        PersistUser user = new PersistUser(device);
        user.setKeepCount(count);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        user.setLastKeepTime(calendar.getTime());
        user.save();
        return user;
    }

    /**
     * setup() takes the activity through create, start and resume, but the day text is only
     * checked after waiting, so the test goes on once it reads expectedDay, for example "3".
     */
    private static PersistMainActivity openMain(String expectedDay) throws Exception {
        final PersistMainActivity main = Robolectric.buildActivity(PersistMainActivity.class).setup().get();
        AppHarness.waitUntil(() -> expectedDay.equals(text(main, R.id.day)));
        return main;
    }

    private static String text(PersistMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Sends one MotionEvent with down and event time 0 at point (10, 10) straight to the launch
     * button; action is ACTION_DOWN or ACTION_UP.
     */
    private static void touch(PersistMainActivity main, int action) {
        main.findViewById(R.id.launch_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /**
     * Reads which mipmap resource the ImageView's current drawable was created from, through its
     * Robolectric shadow, so frames are compared by resource id.
     */
    private static int frame(PersistMainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.persist_animation)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Turns the checked AVException into an AssertionError, so records() and the waitUntil
     * conditions can query without declaring it and a failed query still fails the test.
     */
    private static <T extends AVObject> List<T> find(AVQuery<T> query) {
        try {
            return query.find();
        } catch (AVException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * No order is asked for, so rows come back in the order they were first saved.
     */
    private static List<KeepRecord> records() {
        return find(AVQuery.getQuery(KeepRecord.class).whereEqualTo(KeepRecord.DEVICE, DEVICE));
    }

    @Test
    public void newDeviceGetsSavedUserWithDayZero() throws Exception {
        // With no stored user the screen must show day 0, and exactly one user, for this device
        // with count 0, must be saved; the save is awaited on its own after the day text appears.
        openMain("0");
        AppHarness.waitUntil(() -> find(AVQuery.getQuery(PersistUser.class)).size() == 1);
        List<PersistUser> users = AVQuery.getQuery(PersistUser.class).find();
        assertEquals(DEVICE, users.get(0).getDevice());
        assertEquals(0, users.get(0).getKeepCount());
    }

    @Test
    public void existingUserShowsCountRankAndCheckedInTips() throws Exception {
        // Seeds one higher count (9) and one lower (1) around DEVICE's 3, so DEVICE is expected at
        // rank 2; daysAgo 0 means it already checked in today.
        storeUser("other-high", 9, 1);
        storeUser(DEVICE, 3, 0);
        storeUser("other-low", 1, 1);
        PersistMainActivity main = openMain("3");
        assertEquals("2", text(main, R.id.rank));
        assertEquals(main.getString(R.string.hold_tips), text(main, R.id.tips));
        // After two seconds of looper time the tips are expected to switch from hold_tips to
        // lunched_tips, the text for a user who checked in today.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.lunched_tips), text(main, R.id.tips));
    }

    @Test
    public void holdingTheButtonChecksInOncePerDay() throws Exception {
        // The last check-in was yesterday with count 4, so a full hold is expected to continue the
        // streak to 5.
        storeUser(DEVICE, 4, 1);
        PersistMainActivity main = openMain("4");
        touch(main, MotionEvent.ACTION_DOWN);
        // The test expects frame n after n × 10 ms of holding, so 250 ms gives frame 25 and 490 ms
        // gives frame 49.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(R.mipmap.persit_animation25, frame(main));
        assertEquals(main.getString(R.string.launching_tips), text(main, R.id.tips));

        // 300 ms more (550 ms in all) passes the last frame while the finger is still down; the
        // check-in is then saved and the animation is back at frame 00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHarness.waitUntil(() -> "5".equals(text(main, R.id.day)) && records().size() == 1);
        assertEquals(R.mipmap.persit_animation00, frame(main));
        // Releasing after a finished check-in must leave the saved record as a non-break and the
        // user's count at 5.
        touch(main, MotionEvent.ACTION_UP);
        assertFalse(records().get(0).isBreak());
        assertEquals(5, AVQuery.getQuery(PersistUser.class).find().get(0).getKeepCount());

        // A second press the same day is refused.
        touch(main, MotionEvent.ACTION_DOWN);
        // On a second press the same day, the success tips stay after 100 ms and the frame stays
        // at 00, so the animation must not start again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(main.getString(R.string.launch_success_tips), text(main, R.id.tips));
        assertEquals(R.mipmap.persit_animation00, frame(main));
    }

    @Test
    public void checkInAfterAGapIsABreakAndRestartsAtOne() throws Exception {
        // The last check-in was three days ago, more than one day's gap, so the hold is expected
        // to count as a break and restart at day 1 rather than 8.
        storeUser(DEVICE, 7, 3);
        PersistMainActivity main = openMain("7");
        touch(main, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(main.getString(R.string.launching_break), text(main, R.id.tips));
        AppHarness.waitUntil(() -> "1".equals(text(main, R.id.day)) && records().size() == 1);
        assertTrue(records().get(0).isBreak());
    }

    @Test
    public void earlyReleaseRewindsWithButtonDisabledAndSavesNothing() throws Exception {
        storeUser(DEVICE, 2, 1);
        PersistMainActivity main = openMain("2");
        View button = main.findViewById(R.id.launch_button);
        touch(main, MotionEvent.ACTION_DOWN);
        // Releasing at 200 ms is well before the end of the animation, so nothing may be saved and
        // the day must stay at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(main, MotionEvent.ACTION_UP);
        // Two single tasks are enough to see the released state part way through: failed tips,
        // button disabled and a frame not yet back at 00; idle() would run the rewind to its end.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(main.getString(R.string.launching_failed_tips), text(main, R.id.tips));
        assertFalse(button.isEnabled());
        assertNotEquals(R.mipmap.persit_animation00, frame(main));

        // Once the pending tasks have run, the rewind has reached frame 00 and the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertEquals(R.mipmap.persit_animation00, frame(main));
        // The short real sleep gives any background save that had wrongly started time to land
        // before the test checks that no record exists.
        Thread.sleep(100);
        assertEquals(0, records().size());
        assertEquals("2", text(main, R.id.day));
    }

    @Test
    public void releaseJustBeforeTheLastFrameRewindsAndEnablesTheButton() throws Exception {
        storeUser(DEVICE, 2, 1);
        PersistMainActivity main = openMain("2");
        touch(main, MotionEvent.ACTION_DOWN);
        // 490 ms reaches frame 49, one step before the last, so the release still counts as early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(490));
        assertEquals(R.mipmap.persit_animation49, frame(main));
        touch(main, MotionEvent.ACTION_UP);
        // After 100 ms the rewind has finished: frame 00, button enabled, failed tips and no
        // record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(main.getString(R.string.launching_failed_tips), text(main, R.id.tips));
        assertTrue(main.findViewById(R.id.launch_button).isEnabled());
        assertEquals(R.mipmap.persit_animation00, frame(main));
        assertEquals(0, records().size());
    }
}
