/*
 * Robolectric tests that launch MainActivity through the launcher intent and check its behaviour.
 * They expect an untitled fullscreen window whose JavaScript-enabled WebView loads the site with
 * the installation id after openid=, links that stay in that WebView, and back presses that step
 * through history. Analytics and update calls are checked through the log lines written by the
 * stub SDKs. Each test builds its activities with launch(), and the helpers read the WebView's
 * last loaded URL through its Robolectric shadow. Preferences outlive an activity within one test,
 * so a relaunch can compare ids.
 */
package net.synetor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import net.synetor.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String WEB_URL = "http://localhost:8080/?from=app";
    /**
     * The site URL up to where the id starts; openid() requires the loaded URL to begin with this
     * and treats the rest as the id.
     */
    private static final String URL_BEFORE_OPENID = WEB_URL + "&openid=";

    @Before
    public void printLog() {
        // Copies android.util.Log output to stdout so the stubs' log lines appear in test output.
        ShadowLog.stream = System.out;
    }

    // Starts MainActivity from the intent that the launcher uses.
    private ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry points at another activity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so launch-time work
        // is done before the test looks.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.main_web_view);
    }

    private static String openid(MainActivity activity) {
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith(URL_BEFORE_OPENID));
        return url.substring(URL_BEFORE_OPENID.length());
    }

    @Test
    public void startShowsSiteFullscreenWithInstallationId() {
        MainActivity activity = launch().get();

        // The update stub logs under this tag on every update() call, so any entry shows the
        // activity asked for an update check at launch.
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertFalse(openid(activity).isEmpty());
    }

    @Test
    public void installationIdStaysUntilAppDataIsCleared() {
        String first = openid(launch().get());
        // A second launch reads the stored id rather than making a new one.
        assertEquals(first, openid(launch().get()));

        // Empties the preferences file UUIDUtil keeps the id in, as clearing app data would, so
        // the next launch must generate a fresh UUID.
        RuntimeEnvironment.getApplication().getSharedPreferences("uuid", Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(first, openid(launch().get()));
    }

    @Test
    public void linkIsLoadedInSameWebView() {
        WebView webView = webView(launch().get());
        ShadowWebView shadow = shadowOf(webView);

        // True means the client handled the link itself, and the last loaded URL shows it was
        // loaded in this same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost:8080/next"));
        assertEquals("http://localhost:8080/next", shadow.getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenClosesActivity() {
        MainActivity activity = launch().get();
        ShadowWebView shadow = shadowOf(webView(activity));
        // Two entries allow exactly one step back, after which there is no earlier page.
        shadow.pushEntryToHistory(WEB_URL);
        shadow.pushEntryToHistory("http://localhost:8080/next");

        pressBack(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // Still 1: with no history left, the second back finishes the activity instead of calling
        // goBack.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(MainActivity activity) {
        // Both halves of the key press are sent, since back handling may act on either the down or
        // the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pauseEndsAnalyticsSession() {
        launch().pause();

        // The analytics stub logs once per onPause, so one entry shows pausing ended the session
        // exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
