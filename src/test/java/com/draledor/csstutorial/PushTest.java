/*
 * Robolectric tests for the push path. They check that ntfyservice turns a data message into a
 * notification and a started open_notification screen, and how that screen loads, goes back and
 * copes without a network. openNotification stores a mode under the key the splash writes, then
 * opens the screen with frm_url set, as the splash hands it over.
 */
package com.draledor.csstutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String URL = "https://example.org/news";

    /**
     * Robolectric gives each test a fresh application, so preferences and notifications do not
     * carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity openNotification(String mode) {
        // commit() writes at once, so the mode is in place before the screen reads it.
        app.getSharedPreferences("myPrefs", 0).edit().putString("is_ttrl_or_exmpl", mode).commit();
        Intent intent = new Intent(app, open_notification.class).putExtra("frm_url", URL);
        return Robolectric.buildActivity(open_notification.class, intent).setup().get();
    }

    @Test
    public void dataMessagePostsNotificationOnDefaultAndOpensItsPage() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "New lesson");
        data.putString("message", "Flexbox");
        data.putString("click_action", URL);
        // title, message and click_action travel as data fields of the message, and the
        // notification's title and text are taken from them.
        Robolectric.setupService(ntfyservice.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The service creates the Default channel itself before posting on it.
        assertNotNull(manager.getNotificationChannel("Default"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New lesson", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Flexbox", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Default", n.getChannelId());

        // The activity start recorded by now is opened as the system would; it must be
        // open_notification on the click_action URL.
        Activity a = Start.open(shadowOf(app).getNextStartedActivity());
        WebView web = a.findViewById(R.id.wbvw);
        View panel = a.findViewById(R.id.loadingpanel);
        assertTrue(a instanceof open_notification);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(a.findViewById(R.id.adView).getBackground());
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void backOpensTutorialOnlyInNotificationMode() {
        Activity a = openNotification("ntfy");
        // In ntfy mode, back starts the tutorial browser and resets the mode to ttrl before
        // finishing.
        a.onBackPressed();
        assertEquals(brwsr_ttrl.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ttrl", app.getSharedPreferences("myPrefs", 0).getString("is_ttrl_or_exmpl", null));
        assertTrue(a.isFinishing());

        // In any other mode, back only finishes and starts nothing.
        Activity b = openNotification("ttrl");
        b.findViewById(R.id.imgbck).performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }

    @Test
    public void offlineShowsAlertAndLoadsNothing() {
        // Offline is set before the screen opens, so its first load is skipped and the WebView
        // never gets a URL.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity a = openNotification("ntfy");
        assertNull(shadowOf((WebView) a.findViewById(R.id.wbvw)).getLastLoadedUrl());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("No Internet Connection", ((TextView) a.findViewById(R.id.ldng_txt)).getText().toString());
    }
}
