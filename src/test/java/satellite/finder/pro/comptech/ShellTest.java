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
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import satellite.finder.pro.comptech.activities.BackActivitycom;
import satellite.finder.pro.comptech.utils.SubscriptionPolicy;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper in real time until the app starts an activity. */
    private Intent awaitNextActivity(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsPrivacyOnFirstStartThenGoesHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(app.getString(R.string.topic)));
        Intent privacy = awaitNextActivity(5000);
        assertEquals(PrivacyActivity.class.getName(), className(privacy));

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_policy_new.html", shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("privacy_back")));
        assertEquals(MainActivityComp.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivityComp.class.getName(), className(awaitNextActivity(8000)));
    }

    @Test
    public void splashCompGoesHomeAfterItsDelay() {
        Robolectric.buildActivity(SplashActivityComp.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivityComp.class.getName(), className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void helpUpArrowGoesBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNotNull(help.getSupportActionBar());
        MenuItem up = new RoboMenuItem(android.R.id.home);
        help.onOptionsItemSelected(up);
        assertTrue(help.isFinishing());
    }

    @Test
    public void exitScreenRatesAndExits() {
        BackActivitycom exit = Robolectric.buildActivity(BackActivitycom.class).setup().get();
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.admob_native_container)).getChildCount());
        RatingBar rating = exit.findViewById(R.id.rating_bar);

        rating.setRating(2f);
        assertEquals(app.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        rating.setRating(5f);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), review.getDataString());

        exit.findViewById(R.id.no_exit).performClick();
        assertTrue(exit.isFinishing());
        BackActivitycom again = Robolectric.buildActivity(BackActivitycom.class).setup().get();
        again.findViewById(R.id.exit_app).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void returningToTheForegroundShowsTheInterstitial() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        BaseActivity.adRegistry.primaryAd().setAd(null);
        BaseActivity.adRegistry.secondaryAd().setAd(null);
        ActivityController<MainActivityComp> home = Robolectric.buildActivity(MainActivityComp.class).setup();
        assertEquals(null, awaitNextActivity(1000));

        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.start().resume();
        Intent ad = awaitNextActivity(2000);
        assertEquals(AdActivity.class.getName(), className(ad));

    }

    @Test
    public void subscriptionScreenShowsOnlyUpToTheRepeatCount() {
        android.content.SharedPreferences prefs = app.getSharedPreferences("t", Activity.MODE_PRIVATE);
        assertTrue(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertTrue(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertFalse(SubscriptionPolicy.INSTANCE.shouldShowSubs(prefs, 2));
        assertFalse(SubscriptionPolicy.INSTANCE.shouldShowSubs(app.getSharedPreferences("u", Activity.MODE_PRIVATE), 0));
    }
}
