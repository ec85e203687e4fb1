/*
 * A launch smoke test. It looks up the app's launcher activity through the package manager and
 * starts it under Robolectric, then lets one second of main-looper time pass. It next builds the
 * activity the splash started, waits until that screen's day text is filled in, and prints the
 * day, rank and tips. ANDROID_ID is set first so that code reading the device id gets a value.
 */
package net.dr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import net.dr.persist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the main screen shows.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // idleFor moves the paused main looper's clock ahead by one second and runs any messages
        // posted with a delay up to then. If the splash has started nothing by that point, next is
        // null and the test fails on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        final TextView day = (TextView) main.findViewById(R.id.day);
        AppHarness.waitUntil(() -> day.getText().length() > 0);
        System.out.println("day:  " + day.getText());
        System.out.println("rank: " + ((TextView) main.findViewById(R.id.rank)).getText());
        System.out.println("tips: " + ((TextView) main.findViewById(R.id.tips)).getText());
    }
}
