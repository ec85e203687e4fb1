package net.dr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.avos.avoscloud.AVObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.dr.service.PersistService;

import org.robolectric.RuntimeEnvironment;

/**
 * What the host gives the app in these tests: a device id, an empty cloud and a fresh local store
 * for each test, and time for the app's background threads.
 */
public class AppHarness {

    /** Gives the device an ANDROID_ID, as a real one has, and empties the cloud and local store. */
    public static void freshDevice(String androidId) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        Field store = AVObject.class.getDeclaredField("STORE");
        store.setAccessible(true);
        synchronized (store.get(null)) {
            ((Map<?, ?>) store.get(null)).clear();
        }
        Field service = PersistService.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, null);
    }

    /** Lets background threads run and the main looper handle what they post, until done. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
