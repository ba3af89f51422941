/*
 * Robolectric tests that drive the app's screens through their views and WebViewClient and check
 * what they load, show and start. Helpers open a screen fully set up, find its WebView by id wbvw
 * and read the WebView's shadow, whose last loaded URL and history record what the screen asked
 * for; no page is fetched. Tests call the client's callbacks by hand to play page finishes and
 * link taps. They advance the main looper clock with idleFor to run delayed work such as the
 * splash handoff and the ad wait.
 */
package com.draledor.csstutorial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Any URL other than the start pages; tests use it as the tapped link and as a finish that is
     * not the start page.
     */
    private static final String LINK = "https://example.org/link";

    private static Activity open(Class<? extends Activity> screen) {
        // setup() runs create, start, post-create, resume and visible, so the screen's onCreate
        // work, including its first loadUrl, has already run.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.wbvw);
    }

    private static WebViewClient client(Activity a) {
        return shadowOf(web(a)).getWebViewClient();
    }

    private static String loaded(Activity a) {
        // This is the last URL the screen passed to loadUrl, or null if it loaded none.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** Taps a link on the start page, and the WebView keeps both pages in its history. */
    private static void followLink(Activity a) {
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), LINK));
        // Pushing the start page and then the link gives the WebView page history, so the screen's
        // back handling calls goBack, as the back tests expect.
        shadowOf(web(a)).pushEntryToHistory(loaded(a));
        shadowOf(web(a)).pushEntryToHistory(LINK);
    }

    private static Intent splash(Intent launch) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Checks the splash timing: nothing has started after 1000 ms, but by 1200 ms the next
        // screen has started and the splash is finishing. The delay must therefore be over 1000 ms
        // and at most 1200 ms; 1300 ms would fail the second check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static String mode() {
        // Reads the mode the screens store under is_ttrl_or_exmpl in myPrefs; it is null when
        // nothing has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getString("is_ttrl_or_exmpl", null);
    }

    @Test
    public void splashOpensTutorialBrowserAfterItsDelay() {
        // With no extras, the splash picks the tutorial browser and records ttrl.
        assertEquals(brwsr_ttrl.class.getName(), splash(null).getComponent().getClassName());
        assertEquals("ttrl", mode());
    }

    @Test
    public void splashWithClickActionOpensNotificationScreenOnItsUrl() {
        // With click_action, the splash forwards the URL as frm_url to the notification screen and
        // records ntfy instead.
        Intent next = splash(new Intent().putExtra("click_action", LINK));
        assertEquals(open_notification.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getStringExtra("frm_url"));
        assertEquals("ntfy", mode());
    }

    @Test
    public void tutorialBrowserShowsStartPageWhenLoadedAndLinksInApp() {
        Activity a = open(brwsr_ttrl.class);
        View panel = a.findViewById(R.id.loadingpanel);
        String start = a.getString(R.string.jnj_ttrl_url);
        assertEquals(start, loaded(a));
        // Until the first page finishes, the WebView stays hidden behind the loading panel.
        assertEquals(View.GONE, web(a).getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        client(a).onPageFinished(web(a), start);
        assertEquals(View.VISIBLE, web(a).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // The client claims the link and the screen loads it itself, so loaded() reports the link
        // and the panel shows again until that page finishes.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), LINK));
        assertEquals(LINK, loaded(a));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void offlineLinkGetsToastAndOfflineReloadGetsAlert() {
        Activity a = open(brwsr_ttrl.class);
        ConnectivityManager network = a.getSystemService(ConnectivityManager.class);
        // With no active network info, the screens treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);

        // Offline, the link is still claimed but not loaded: the last URL stays the start page and
        // only a toast appears.
        assertTrue(client(a).shouldOverrideUrlLoading(web(a), LINK));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.jnj_ttrl_url), loaded(a));

        // The tab button's reload path reacts differently from a link: it shows an alert, puts the
        // message into the loading text and hides the progress bar.
        a.findViewById(R.id.btnttrl).performClick();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("No Internet Connection", text(a, R.id.ldng_txt));
        assertEquals(View.GONE, a.findViewById(R.id.pbr).getVisibility());
    }

    @Test
    public void tutorialTabReloadsStartPage() {
        Activity a = open(brwsr_ttrl.class);
        // Leaves a link loaded and the offline text set, so the tab click must reset both.
        client(a).shouldOverrideUrlLoading(web(a), LINK);
        ((TextView) a.findViewById(R.id.ldng_txt)).setText("No Internet Connection");

        a.findViewById(R.id.btnttrl).performClick();
        assertEquals("Loading...", text(a, R.id.ldng_txt));
        assertEquals(a.getString(R.string.jnj_ttrl_url), loaded(a));
        // The active tab is tinted colorAccent1 and the other one black.
        assertEquals(a.getColor(R.color.colorAccent1), color(a, R.id.btnttrl));
        assertEquals(Color.BLACK, color(a, R.id.btnexmpl));
    }

    @Test
    public void examplesOpenReloadAndReturnByFinishing() throws Exception {
        Activity t = open(brwsr_ttrl.class);
        t.findViewById(R.id.btnexmpl).performClick();
        // Start.open builds the screen from the intent the tutorial browser started, as the system
        // would, so extras reach it.
        Activity e = Start.open(shadowOf(t).getNextStartedActivity());
        String start = e.getString(R.string.jnj_exmpl_url);
        assertTrue(e instanceof brwsr_ttrl_exmpl);
        assertEquals(start, loaded(e));
        assertEquals(e.getColor(R.color.colorAccent1), color(e, R.id.btnexmpl));
        assertEquals(Color.BLACK, color(e, R.id.btnttrl));

        client(e).shouldOverrideUrlLoading(web(e), LINK);
        e.findViewById(R.id.btnexmpl).performClick();
        assertEquals(start, loaded(e));
        assertEquals("Loading...", text(e, R.id.ldng_txt));

        // In the examples screen, the tutorial tab finishes the screen rather than reloading a
        // page.
        e.findViewById(R.id.btnttrl).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void tutorialBackGoesBackInPageThenLeavesAppKeepingBrowser() {
        Activity a = open(brwsr_ttrl.class);
        followLink(a);
        // With page history, back steps the page once and the task stays in front.
        a.onBackPressed();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(shadowOf(a).isTaskMovedToBack());

        // The goBack has used up the history, so this second back finds none and moves the task
        // back without finishing.
        a.findViewById(R.id.imgbck).performClick();
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertFalse(a.isFinishing());
    }

    @Test
    public void examplesBackGoesBackInPageThenFinishes() {
        Activity e = open(brwsr_ttrl_exmpl.class);
        followLink(e);
        // The examples screen reacts the same way to its on-screen back as to the back key: it
        // steps the page first, then finishes when there is no history.
        e.findViewById(R.id.imgbck).performClick();
        assertEquals(1, shadowOf(web(e)).getGoBackInvocations());
        assertFalse(e.isFinishing());

        e.onBackPressed();
        assertTrue(e.isFinishing());
    }

    @Test
    public void aboutAndPrivacyBackCloseThem() {
        for (Class<? extends Activity> screen : Arrays.asList(about.class, privacy.class)) {
            Activity a = open(screen);
            a.findViewById(R.id.imgbck).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void menuItemsOpenAboutAndPrivacy() {
        Activity a = open(brwsr_ttrl.class);
        // vdts is the button that popupmenu wires. The popup's shadow exposes the item listener,
        // so items can be chosen without a touch.
        a.findViewById(R.id.vdts).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // Item order follows the menu resource: About first, Privacy Policy second.
        assertEquals("About", popup.getMenu().getItem(0).getTitle());
        listener.onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(about.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Privacy Policy", popup.getMenu().getItem(1).getTitle());
        listener.onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals(privacy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenRequestsItsBanner() {
        for (Class<? extends Activity> screen : Arrays.asList(brwsr_ttrl.class, brwsr_ttrl_exmpl.class, about.class, privacy.class)) {
            // The AdView class in stubs paints a background only in loadAd, so a non-null
            // background shows that the screen requested its banner.
            assertTrue(screen.getSimpleName(), open(screen).findViewById(R.id.adView).getBackground() != null);
        }
    }

    @Test
    public void interstitialOnThirdAndNinthStartPageFinishOfEachBrowser() {
        for (Class<? extends Activity> screen : Arrays.asList(brwsr_ttrl.class, brwsr_ttrl_exmpl.class)) {
            Activity a = open(screen);
            String start = loaded(a);
            // The latest dialog is tracked across the whole run, so it is captured for comparison
            // rather than assumed to be null.
            Dialog before = ShadowDialog.getLatestDialog();
            // A finish on a page other than the start page is not counted; only the two start-page
            // finishes after it are, and they show nothing.
            client(a).onPageFinished(web(a), LINK);
            client(a).onPageFinished(web(a), start);
            client(a).onPageFinished(web(a), start);
            assertSame(before, ShadowDialog.getLatestDialog());

            // The third start-page finish opens a progress dialog while the ad waits.
            client(a).onPageFinished(web(a), start);
            ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertNotSame(before, wait);
            assertTrue(wait.isShowing());
            assertEquals("Please wait, Loading Ads...", shadowOf(wait).getMessage());
            client(a).onPageFinished(web(a), start);
            assertSame(wait, ShadowDialog.getLatestDialog());

            int toasts = ShadowToast.shownToastCount();
            // After two seconds the wait dialog closes, and the interstitial's show() adds exactly
            // one toast.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(wait.isShowing());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());

            // Finishes five to eight show nothing; the ninth, below, opens a new wait dialog.
            for (int finish = 5; finish < 9; finish++) {
                client(a).onPageFinished(web(a), start);
            }
            assertSame(wait, ShadowDialog.getLatestDialog());
            client(a).onPageFinished(web(a), start);
            assertNotSame(wait, ShadowDialog.getLatestDialog());
            // Lets the second wait run out so the first screen's pending ad does not run during
            // the next screen's checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void interstitialWaitEndsWhenTutorialBrowserIsDestroyed() {
        // The controller is kept so the screen can be destroyed while its wait is pending.
        ActivityController<brwsr_ttrl> controller = Robolectric.buildActivity(brwsr_ttrl.class).setup();
        Activity a = controller.get();
        String start = loaded(a);
        for (int finish = 0; finish < 3; finish++) {
            client(a).onPageFinished(web(a), start);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the screen during the wait must cancel the pending ad: no toast appears after
        // the delay.
        controller.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
