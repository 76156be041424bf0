/*
 * Starts the main camera screen with location and camera granted, a saved satellite and a known
 * position, then feeds compass readings and checks the direction text.
 */
package satellite.finder.pro.comptech.mainComp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.h.SatelliteTrackerTest;

@RunWith(RobolectricTestRunner.class)
public class MainCompTest {
    @Test
    public void showsTheSavedSatellitesDirectionFromPositionAndHeading() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // The screen reads the last satellite from this preferences file, keyed by the
        // last_satellite string.
        app.getSharedPreferences("SatFinderMainActivityComp", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.last_satellite), "Astra 1KR (19.2°E)").commit();
        // This is the same Munich point as in SatelliteTrackerTest, where longitude 19.2 gives
        // azimuth 170 and elevation 34.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, SatelliteTrackerTest.at(48.137, 11.575));
        MainComp ar = Robolectric.buildActivity(MainComp.class).setup().get();

        // A heading of 150 leaves 170 − 150 = 20°, which is expected with the nach_rechts string.
        for (SensorEvent event : SatelliteTrackerTest.heading(150)) {
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(event);
        }
        assertEquals("Astra 1KR (19.2°E)\nAzimuth 170°, elevation 34°\n" + ar.getString(R.string.nach_rechts) + " 20°",
                ((TextView) ar.findViewById(R.id.arDirection)).getText().toString());
    }
}
