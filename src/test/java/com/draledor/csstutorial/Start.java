/*
 * Runs as a single Robolectric test driven by system properties. If title is set, a data message
 * built from title, message and click_action goes through ntfyservice and the resulting
 * notification is printed. Otherwise a launcher intent, carrying click_action as an extra when
 * given, starts MainActivity and the looper runs past the splash delay. Either way, the last
 * started activity is opened through open, and its class and loaded URL are printed. BrowserTest
 * and PushTest reuse open to follow intents.
 */
package com.draledor.csstutorial;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric (the README's start command; the test run leaves it
 * out). It does the launcher's part, or with -Dtitle the push service's part, starts the screen
 * that the app asked for, and prints it with the URL its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This is null when the property is unset, and the launcher branch then adds no extra.
        String url = System.getProperty("click_action");
        if (System.getProperty("title") != null) {
            Bundle data = new Bundle();
            data.putString("title", System.getProperty("title"));
            data.putString("message", System.getProperty("message"));
            data.putString("click_action", url);
            Robolectric.setupService(ntfyservice.class).onMessageReceived(new RemoteMessage(data));
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            // get(0) throws if the service posted nothing, which ends the run with an error.
            Notification n = shadowOf(manager).getAllNotifications().get(0);
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " on channel " + n.getChannelId());
        } else {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            if (url != null) {
                launch.putExtra("click_action", url);
            }
            Robolectric.buildActivity(MainActivity.class, launch).setup();
            // 1200 ms is the same bound that BrowserTest holds the splash to, so its delayed start
            // has run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
        // The recorded start is the next screen from the splash or the service; if there is none,
        // it is null and open throws.
        Activity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView page = screen.findViewById(R.id.wbvw);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + shadowOf(page).getLastLoadedUrl());
    }

    /** Starts the screen that an intent names, as the system does. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The name is resolved by reflection, and asSubclass throws ClassCastException unless it
        // names an Activity. The same intent is passed on so extras such as frm_url reach the
        // screen.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
