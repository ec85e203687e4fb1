/*
 * Covers the screens behind the main screen's "more" popup. Each menu item must close the popup
 * and start its screen, the about screen must show the app name, and feedback must be refused when
 * empty and otherwise saved to the cloud. A local AVObject subclass registered for the "Feedback"
 * class lets the test query back what FackbackActivity saved, in the cloud store that setUp
 * empties.
 */
package net.dr.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.List;

import net.dr.AppHarness;
import net.dr.feedback.FackbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /** How this test reads the app's "Feedback" objects back from the cloud. */
    @AVClassName("Feedback")
    public static class Feedback extends AVObject {
    }

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice("more-device");
        // Registering ties the class name to this subclass, so AVQuery.getQuery(Feedback.class)
        // returns the objects saved under that name.
        AVObject.registerSubclass(Feedback.class);
    }

    @Test
    public void moreMenuItemsOpenTheirScreensAndClose() {
        PersistMainActivity main = Robolectric.buildActivity(PersistMainActivity.class).setup().get();
        int[] items = {R.id.about, R.id.feedback, R.id.sms};
        // This array runs parallel to items; null marks the SMS item, which starts an intent by
        // action and data rather than by activity class.
        String[] opened = {AboutActivity.class.getName(), FackbackActivity.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again on each pass because clicking an item dismisses it.
            main.findViewById(R.id.more).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(items[i]).performClick();
            assertFalse(popup.isShowing());
            Intent started = shadowOf(main).getNextStartedActivity();
            if (opened[i] != null) {
                assertEquals(opened[i], started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_SENDTO, started.getAction());
                assertEquals("smsto:", started.getDataString());
                assertEquals(main.getString(R.string.sms_body), started.getStringExtra("sms_body"));
            }
        }
    }

    @Test
    public void aboutShowsAppNameAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The content frame's first child is the layout root, and the test expects that root's
        // second child to be the title text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) screen.getChildAt(1)).getText().toString());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsSavedWithDeviceIdAndEmptyTextRefused() throws Exception {
        final FackbackActivity activity = Robolectric.buildActivity(FackbackActivity.class).setup().get();
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        // An empty send only shows a toast and leaves the screen open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.content)).setText("很好用");
        activity.findViewById(R.id.send).performClick();
        // The save runs on a worker thread, so the test waits for finish, which is called only
        // after a successful save.
        AppHarness.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        List<Feedback> saved = AVQuery.getQuery(Feedback.class).find();
        assertEquals(1, saved.size());
        assertEquals("很好用", saved.get(0).getString("content"));
        assertEquals("more-device", saved.get(0).getString("device"));
    }
}
