/*
 * Robolectric tests that drive the app's screens through their lifecycles and check what each one
 * starts, shows or logs. They cover the first-launch path from splash to privacy to home, the
 * timed splash, help's up arrow, the exit screen's rating and buttons, the interstitial on a
 * return to the foreground, and the subscription screen's show count. Started activities are read
 * from the shadow of the one Application. Asynchronous hand-offs are awaited by awaitNextActivity,
 * which moves the main looper's clock in step with real time while animation frames stay paused.
 */
package satellite.finder.pro.comptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import satellite.finder.pro.comptech.activities.BackActivitycom;
import satellite.finder.pro.comptech.utils.SubscriptionPolicy;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * One Application per test; its shadow queues the activities started through it, and
     * getNextStartedActivity takes them off in order, so each call returns a start not seen
     * before.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash's animations never end: frames run only as the clock moves, or idle() never returns. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper in real time until the app starts an activity. */
    private Intent awaitNextActivity(long millis) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and then sleeps 50 ms, so work on other
        // threads gets wall-clock time and what it posts runs in a later round; 5000 allows 100
        // rounds, and null means nothing started in time.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static String className(Intent intent) {
        // A null intent, as from a timed-out wait, throws here rather than failing an assertion.
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsPrivacyOnFirstStartThenGoesHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The messaging stub only records topics, so this checks that the splash subscribed to the
        // resource's topic during setup.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(app.getString(R.string.topic)));
        Intent privacy = awaitNextActivity(5000);
        assertEquals(PrivacyActivity.class.getName(), className(privacy));

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_policy_new.html", shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        // The analytics stub logs each event under this tag as its name followed by its
        // parameters, so a prefix match finds the event by name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("privacy_back")));
        assertEquals(MainActivityComp.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        // A second launch in the same test, with what the first run stored still present, is
        // expected to go straight home within 8000 ms.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivityComp.class.getName(), className(awaitNextActivity(8000)));
    }

    @Test
    public void splashCompGoesHomeAfterItsDelay() {
        Robolectric.buildActivity(SplashActivityComp.class).setup();
        // No start at 1900 ms but one by 2100 ms puts the splash's delay between the two; idleFor
        // moves the clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivityComp.class.getName(), className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void helpUpArrowGoesBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNotNull(help.getSupportActionBar());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void exitScreenRatesAndExits() {
        BackActivitycom exit = Robolectric.buildActivity(BackActivitycom.class).setup().get();
        // The ads stub fills every native request at once, so exactly one view is expected in the
        // container after setup.
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.admob_native_container)).getChildCount());
        RatingBar rating = exit.findViewById(R.id.rating_bar);

        // A rating of 2 gives only a thanks toast and starts nothing, while 5 below opens the
        // store listing for this package.
        rating.setRating(2f);
        assertEquals(app.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        rating.setRating(5f);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), review.getDataString());

        // Both buttons are expected to finish the screen; a second instance is built because the
        // first is already finishing.
        exit.findViewById(R.id.no_exit).performClick();
        assertTrue(exit.isFinishing());
        BackActivitycom again = Robolectric.buildActivity(BackActivitycom.class).setup().get();
        again.findViewById(R.id.exit_app).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void returningToTheForegroundShowsTheInterstitial() throws Exception {
        // The process lifecycle is driven by hand: its owner is a singleton that outlives each test's app.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Robolectric.buildActivity(HelpActivity.class).setup();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        awaitNextActivity(1000); // the first start shows an interstitial only if one was already loaded
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Both held ads are emptied, so the AdActivity awaited next has to come from the second
        // start; the stub's loads fill at once and show() starts AdActivity.
        BaseActivity.adRegistry.primaryAd().setAd(null);
        BaseActivity.adRegistry.secondaryAd().setAd(null);

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Intent ad = awaitNextActivity(2000);
        // Stopped before asserting, so the shared process lifecycle is left stopped even when the
        // check throws.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(AdActivity.class.getName(), className(ad));
    }

    @Test
    public void subscriptionScreenShowsOnlyUpToTheRepeatCount() {
        android.content.SharedPreferences prefs = app.getSharedPreferences("t", Activity.MODE_PRIVATE);
        // With a count of 2, the first two calls on one store say show and the third says not; a
        // fresh store with count 0 says not at once, and separate store names keep the counts
        // apart.
        assertTrue(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertTrue(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertFalse(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertFalse(SubscriptionPolicy.INSTANCE.shouldShowSubs(app.getSharedPreferences("u", Activity.MODE_PRIVATE), 0));
    }
}
