/*
 * Robolectric tests of the home screen MainActivityComp. Each feature button starts its screen.
 * The AR button asks for location and camera, and opens MainComp only once both are granted. Back
 * shows a dialog whose positive button opens the store page and whose negative button closes the
 * screen.
 */
package satellite.finder.pro.comptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import satellite.finder.pro.comptech.activitiescomp.BissKeyActivityOld;
import satellite.finder.pro.comptech.mainComp.MainComp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCompTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the control and returns the class of the next started activity; it fails with
     * NullPointerException if nothing was started.
     */
    private String opens(MainActivityComp home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachControlOpensItsScreen() {
        MainActivityComp home = Robolectric.buildActivity(MainActivityComp.class).setup().get();
        // Building the screen asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(SatFinderMainActivityComp.class.getName(), opens(home, R.id.sattlite_finder));
        assertEquals(LiveTrafficActivityNew.class.getName(), opens(home, R.id.live_earth_map));
        assertEquals(BissKeyActivityOld.class.getName(), opens(home, R.id.bis_key_finder));
        // The BISS key click is checked through a FirebaseAnalytics log line that starts with
        // "biss_key_opened".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("biss_key_opened")));

        home.findViewById(R.id.ar_display).performClick();
        // Without the permissions, the AR button starts the system permission request instead of a
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // Request code 25 with camera denied shows the toast and starts nothing.
        home.onRequestPermissionsResult(25, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("You Denied Permission..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once both are granted, the same button opens MainComp directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        assertEquals(MainComp.class.getName(), opens(home, R.id.ar_display));
    }

    @Test
    public void backAsksToRateOrExit() {
        MainActivityComp home = Robolectric.buildActivity(MainActivityComp.class).setup().get();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click handling finishes on the main looper, so it is idled before the start
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store URI built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the screen.
        assertTrue(home.isFinishing());
    }
}
