/*
 * Tests DRProfiler's network check before calls. Each test fakes the Wi-Fi and mobile states
 * through Robolectric's ConnectivityManager shadow, calls beforeCall, then drains the main looper
 * so any posted toasts appear. setUp starts PersistMainActivity and then HistoryActivity, so the
 * application's current activity is the history screen, which the first test asserts before
 * counting toasts.
 */
package net.dr.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import net.dr.AppHarness;
import net.dr.persist.HistoryActivity;
import net.dr.persist.PersistMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DRProfilerTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice("network-device");
        Robolectric.buildActivity(PersistMainActivity.class).setup();
        Robolectric.buildActivity(HistoryActivity.class).setup();
    }

    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Derives the detailed state from the coarse one so the two agree in the faked
        // NetworkInfo; any state other than CONNECTED or CONNECTING becomes DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    private static void callOnMainThread() {
        new DRProfiler().beforeCall();
        // Toasts may be posted to the main looper rather than shown at once, so the queue is
        // drained before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNetworkShowsBothToastsOnTheCurrentScreen() {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        callOnMainThread();
        assertTrue(DRApplication.getInstance().getActivity() instanceof HistoryActivity);
        // With both networks disconnected, exactly two toasts are expected, both with the texts
        // asserted below.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("亲，网络连了么？"));
        assertTrue(ShadowToast.showedToast("网络失败"));
    }

    @Test
    public void connectedOrConnectingNetworkShowsNoToast() {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        callOnMainThread();
        // One connected or connecting network is enough: in this second case Wi-Fi is down and
        // mobile is only connecting, and still no toast appears.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING);
        callOnMainThread();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
