/*
 * Robolectric tests of SatFinderMainActivityComp, driven through the shadowed sensor and location
 * managers. The main test picks a satellite through SatSelectActivity, then sends compass headings
 * and checks each turn hint. It then rebuilds the screen to see that the choice is kept, and that
 * low magnetic accuracy opens calibration. The other tests cover one tap on calibrate, a denied
 * location permission, and no location provider.
 */
package satellite.finder.pro.comptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import satellite.finder.pro.comptech.activitiescomp.CalibrateActivityNew;
import satellite.finder.pro.comptech.h.SatelliteTrackerTest;

@RunWith(RobolectricTestRunner.class)
public class SatFinderMainActivityCompTest {
    /**
     * Both shadows are taken in setUp from the application's services, so each test can set fixes
     * and send sensor events.
     */
    private ShadowSensorManager sensors;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted by default; the denied-permission test revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private static String text(SatFinderMainActivityComp activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guidesTheDishToTheChosenSatellite() {
        // SatelliteTrackerTest.at builds the fix; its latitude is what the screen shows below.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, SatelliteTrackerTest.at(48.137, 11.575));
        ActivityController<SatFinderMainActivityComp> controller = Robolectric.buildActivity(SatFinderMainActivityComp.class).setup();
        SatFinderMainActivityComp activity = controller.get();
        assertEquals("48.137", text(activity, R.id.txtBreitengradVal));

        activity.findViewById(R.id.btnSatSelect).performClick();
        // The select button starts SatSelectActivity. Its intent is used to build that screen and
        // to send the result back.
        Intent select = shadowOf(activity).getNextStartedActivity();
        SatSelectActivity list = Robolectric.buildActivity(SatSelectActivity.class, select).setup().get();
        ((ListView) list.findViewById(R.id.SatteliteLS)).performItemClick(null, 1, 1); // Astra 1KR;19.2
        // Feeding the result back under the same intent lets the screen match it to its request.
        shadowOf(activity).receiveResult(select, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Astra 1KR (19.2°E)", text(activity, R.id.btnSatSelect));
        // For this site and 19.2°E, the screen shows azimuth 170° and elevation 34°.
        assertEquals("170°", text(activity, R.id.azimuth_value));
        assertEquals("Elevation 34°", text(activity, R.id.elevationView));

        // Headings 40 and 5 below the 170° azimuth, equal to it, and 5 and 40 above it map in
        // order to the five hint strings in bands.
        int[] headings = {130, 165, 170, 175, 210};
        int[] bands = {R.string.nach_rechts, R.string.lagnsam_nach_rechts, R.string.perfekt,
                R.string.langsam_nach_links, R.string.nach_links};
        for (int i = 0; i < headings.length; i++) {
            // Every event built for a heading is sent before the hint is read.
            for (SensorEvent event : SatelliteTrackerTest.heading(headings[i])) {
                sensors.sendSensorEventToListeners(event);
            }
            assertEquals(activity.getString(bands[i]), text(activity, R.id.txtWohin));
        }

        // The first screen is fully torn down, yet the new one shows the same satellite, so the
        // choice outlives the activity.
        controller.pause().stop().destroy();
        SatFinderMainActivityComp again = Robolectric.buildActivity(SatFinderMainActivityComp.class).setup().get();
        assertEquals("Astra 1KR (19.2°E)", text(again, R.id.btnSatSelect));
        // Low accuracy from the magnetic sensor is reported to every registered listener.
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onAccuracyChanged(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        }
        // A second of idling runs delayed main-looper work before the calibration start is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CalibrateActivityNew.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneTapOnCalibrateOpensOneCalibration() {
        SatFinderMainActivityComp activity = Robolectric.buildActivity(SatFinderMainActivityComp.class).setup().get();
        View calibrate = activity.findViewById(R.id.txtCalibrate);
        // A down, move and up at the same point make up one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            calibrate.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalibrateActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The null shows that the gesture started calibration exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedLocationIsNotAskedAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SatFinderMainActivityComp> controller = Robolectric.buildActivity(SatFinderMainActivityComp.class).setup();
        // Setup's permission request shows up as a started activity; it is answered as denied.
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // A pause and resume after the denial must not ask again.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutLocationProviderShowsPositionError() {
        // With both providers off, setup shows the error text with R.string.error_msg_no_pos.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SatFinderMainActivityComp activity = Robolectric.buildActivity(SatFinderMainActivityComp.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idErrorText).getVisibility());
        assertEquals(activity.getString(R.string.error_msg_no_pos), text(activity, R.id.idErrorText));
    }
}
