package satellite.finder.pro.comptech.h;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import satellite.finder.pro.comptech.f.LocationUnavailableException;
import satellite.finder.pro.comptech.i.SatelliteDataListener;
import satellite.finder.pro.comptech.i.SensorEvent;
import satellite.finder.pro.comptech.i.SensorEvent.SensorEventType;

/**
 * Follows the device's heading (magnetic and gravity sensors) and position, and works out where
 * the selected geostationary satellite is seen from there.
 */
public class SatelliteTracker implements SensorEventListener, LocationListener {
    /** Mean equatorial radius of the earth, km. */
    static final double EARTH_RADIUS = 6378.137;
    /** Radius of the geostationary orbit, km. */
    static final double ORBIT_RADIUS = 42164.0;

    /**
     * A listener added twice is notified once. Iteration runs on a snapshot, so listeners may be
     * added during a callback.
     */
    private final Set<SatelliteDataListener> listeners = new CopyOnWriteArraySet<>();
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * Heading stays 0 until both sensors have reported. Accuracy stays null until the magnetic
     * sensor reports one.
     */
    private Integer heading = 0;
    private Integer accuracy;
    private Location position;
    private SatelliteInfo satellite;

    public void addListener(SatelliteDataListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(SensorEventType type) {
        // One event per notification, carrying the tracker itself. Listeners read current values
        // through it.
        SensorEvent event = new SensorEvent(this);
        for (SatelliteDataListener listener : listeners) {
            listener.onDataChanged(event, type);
        }
    }

    /**
     * Azimuth (degrees clockwise from north) and elevation (degrees above the horizon) of a
     * geostationary satellite at satLongitude, seen from latitude/longitude: the vector from the
     * observer to the satellite (earth-centred coordinates) projected on east, north and up.
     */
    public static double[] lookAngles(double latitude, double longitude, double satLongitude) {
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude);
        double satLon = Math.toRadians(satLongitude);
        // Earth-centred axes: x toward latitude 0, longitude 0; y toward 90°E; z north. The
        // observer sits at sea level on a spherical earth.
        double dx = ORBIT_RADIUS * Math.cos(satLon) - EARTH_RADIUS * Math.cos(lat) * Math.cos(lon);
        double dy = ORBIT_RADIUS * Math.sin(satLon) - EARTH_RADIUS * Math.cos(lat) * Math.sin(lon);
        // The satellite lies in the equatorial plane, so only the observer adds a z component.
        double dz = -EARTH_RADIUS * Math.sin(lat);
        // Rotates the difference vector into the observer's local east, north and up.
        double east = -Math.sin(lon) * dx + Math.cos(lon) * dy;
        double north = -Math.sin(lat) * Math.cos(lon) * dx - Math.sin(lat) * Math.sin(lon) * dy + Math.cos(lat) * dz;
        double up = Math.cos(lat) * Math.cos(lon) * dx + Math.cos(lat) * Math.sin(lon) * dy + Math.sin(lat) * dz;
        // atan2 gives -180..180; adding 360 and taking % 360 maps it to 0..360.
        double azimuth = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
        // Negative means below the horizon. Example: observer at latitude 0 under the satellite
        // gives up = 35786 km, east = north = 0, elevation 90.
        double elevation = Math.toDegrees(Math.atan2(up, Math.hypot(east, north)));
        return new double[]{azimuth, elevation};
    }

    private double[] satelliteLookAngles() {
        if (satellite == null || position == null) {
            return null;
        }
        return lookAngles(position.getLatitude(), position.getLongitude(), satellite.getLongitude());
    }

    /** Satellite azimuth in whole degrees, 0 while no satellite or position is known. */
    public Integer getSatelliteAzimuth() {
        double[] angles = satelliteLookAngles();
        // Rounding first, then % 360, turns 359.6 into 0 rather than 360.
        return angles == null ? 0 : (int) Math.round(angles[0]) % 360;
    }

    /** Satellite elevation in whole degrees, 0 while no satellite or position is known. */
    public Integer getSatelliteElevation() {
        double[] angles = satelliteLookAngles();
        return angles == null ? 0 : (int) Math.round(angles[1]);
    }

    /**
     * Heading minus satellite azimuth, wrapped to -180..179: negative means turn right.
     */
    public Integer getTurnAngle() {
        // The inner % keeps Java's negative remainder above -360, so adding 540 stays positive.
        // Example: heading 10, azimuth 350 gives (-340 + 540) % 360 - 180 = 20, turn left 20°.
        return ((getHeading() - getSatelliteAzimuth()) % 360 + 540) % 360 - 180;
    }

    public Integer getHeading() {
        return heading;
    }

    public Integer getAccuracy() {
        return accuracy;
    }

    public Location getPosition() {
        return position;
    }

    public SatelliteInfo getSatellite() {
        return satellite;
    }

    public void setSatellite(SatelliteInfo satellite) {
        this.satellite = satellite;
        // Listeners are notified even while no position is known yet.
        notifyListeners(SensorEventType.Satellite);
    }

    /**
     * Registers for updates from every provider that is on, and takes the first last known
     * location (GPS before network) as the position until a fresh one comes.
     */
    public void startLocationUpdates(LocationManager locationManager) throws LocationUnavailableException {
        boolean started = false;
        // Location permission is required; without it these calls throw SecurityException.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Updates come at most every 1000 ms and after at least 1 m of movement.
                locationManager.requestLocationUpdates(provider, 1000, 1, this);
                Location last = locationManager.getLastKnownLocation(provider);
                // GPS's last fix wins over network's. A position already set by an earlier call is
                // not replaced by a stale one.
                if (last != null && position == null) {
                    onLocationChanged(last);
                }
                // At least one provider being on counts as started, even with no last known
                // location.
                started = true;
            }
        }
        if (!started) {
            // Reached only when neither provider is on, so no updates were registered.
            throw new LocationUnavailableException();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        position = location;
        notifyListeners(SensorEventType.Position);
    }

    @Override
    public void onSensorChanged(android.hardware.SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Needs a reading from both sensors. getRotationMatrix returns false when it cannot
        // compute a matrix; heading then keeps its last value.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is -π..π radians. Example: -90° becomes 270.
            heading = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
            notifyListeners(SensorEventType.MageticPosition);
        }
    }

    /** Only the magnetic sensor's accuracy matters: a low one means the compass needs calibrating. */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            this.accuracy = accuracy;
            notifyListeners(SensorEventType.Accuracy);
        }
    }
}
