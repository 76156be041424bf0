/*
 * Tests the tracker's look-angle math and its turn angle, and supplies helpers that the screen
 * tests reuse: at builds a GPS Location from coordinates, and heading builds sensor readings for a
 * chosen compass heading.
 */
package satellite.finder.pro.comptech.h;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SatelliteTrackerTest {
    /**
     * Only latitude and longitude are set; the time stays 0.
     */
    public static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Gravity and magnetic readings of a phone lying flat, its top pointing at heading degrees. */
    public static SensorEvent[] heading(int degrees) {
        // Gravity lies along +z, as for a phone face up; the horizontal field is (-20 sin h, 20
        // cos h), so 0 points it along the top edge and 90 turns it to -x, as when the top faces
        // east.
        double h = Math.toRadians(degrees);
        return new SensorEvent[]{
                SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{0, 0, 9.81f}).build(),
                SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD),
                        new float[]{(float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40}).build()};
    }

    @Test
    public void satelliteLiesSouthEastFromWestOfItAndSouthWestFromEastOfIt() {
        double[] west = SatelliteTracker.lookAngles(48.137, 11.575, 19.2);
        double[] east = SatelliteTracker.lookAngles(48.137, 26.825, 19.2);
        // Both sites share Munich's latitude and sit 7.625° west and east of longitude 19.2, so
        // their azimuths mirror about south (170 and 190) and their elevations match.
        assertEquals(170, west[0], 1);
        assertEquals(34, west[1], 1);
        assertEquals(360 - west[0], east[0], 0.001);
        assertEquals(west[1], east[1], 0.001);
    }

    @Test
    public void turnAngleWrapsAcrossNorth() {
        SatelliteTracker tracker = new SatelliteTracker();
        tracker.onLocationChanged(at(-33.87, 151.21));
        tracker.setSatellite(new SatelliteInfo("Optus", 140));
        int azimuth = tracker.getSatelliteAzimuth();
        for (SensorEvent event : heading(10)) {
            tracker.onSensorChanged(event);
        }
        assertEquals(10, (int) tracker.getHeading());
        // From Sydney a satellite at 140 lies west of north, so heading 10 minus the azimuth is
        // negative and is expected wrapped by 360, giving 370 − azimuth.
        assertEquals(370 - azimuth, (int) tracker.getTurnAngle());
    }
}
