/*
 * Robolectric tests of application start-up. The application object must expose a typeface, an
 * open SQLite helper named "Persist" and an initialised cloud store with PersistUser registered.
 * The launcher intent must resolve to SplashActivity, which starts PersistMainActivity after about
 * one second and finishes; leaving the splash early must start nothing.
 */
package net.dr.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.avos.avoscloud.AVQuery;

import java.time.Duration;

import net.dr.AppHarness;
import net.dr.model.PersistUser;
import net.dr.network.DRApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice("start-device");
    }

    @Test
    public void applicationStartsCloudFontAndDatabase() throws Exception {
        // Robolectric builds the application declared in the manifest, so the cast also checks
        // that DRApplication is that class.
        DRApplication app = (DRApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getTypeFace());
        assertEquals("Persist", app.helper.getDatabaseName());
        assertTrue(app.helper.getWritableDatabase().isOpen());
        // Initialised and registered: a saved user comes back as a PersistUser.
        new PersistUser("start-device").save();
        // get(0) relies on this save being the only PersistUser in the store after freshDevice.
        PersistUser found = AVQuery.getQuery(PersistUser.class).find().get(0);
        assertEquals("start-device", found.getDevice());
    }

    @Test
    public void launcherSplashOpensMainScreenAfterOneSecond() {
        // The launcher intent is resolved from the manifest of package net.dr.persist, which pins
        // the splash screen as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.dr.persist");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Stepping 900 ms and then 200 ms brackets the delay: nothing is started at 0.9 s, and the
        // main screen is started by 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PersistMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before the delay runs, then letting two seconds pass, checks that
        // the pending start is dropped when the splash is left, while the splash still finishes.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
