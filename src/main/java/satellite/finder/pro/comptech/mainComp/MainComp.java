/*
 * AR screen that draws a text line and a marker over the camera preview to show where the selected
 * satellite lies relative to the device's heading. onCreate picks the satellite and subscribes
 * this screen to a SatelliteTracker. onResume feeds the tracker compass, accelerometer and
 * location updates, and onPause removes them, so data only arrives while the screen is in front.
 * Each tracker change rewrites the text and moves the marker. The surface callbacks open the
 * camera when the preview surface appears and release it when the surface goes.
 */
package satellite.finder.pro.comptech.mainComp;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import satellite.finder.pro.comptech.BaseActivity;
import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.f.LocationUnavailableException;
import satellite.finder.pro.comptech.h.SatelliteInfo;
import satellite.finder.pro.comptech.h.SatelliteTracker;
import satellite.finder.pro.comptech.i.SatelliteDataListener;
import satellite.finder.pro.comptech.i.SensorEvent;
import satellite.finder.pro.comptech.satChannelComp.SatelliteListLoader;

/**
 * AR display: the camera picture with the selected satellite's direction over it.
 */
public class MainComp extends BaseActivity implements SurfaceHolder.Callback, SatelliteDataListener {
    /** Horizontal offset (px) of the satellite marker from the middle of the picture. */
    public static int markerOffsetX;
    /** Horizontal angle of view taken for the camera picture, degrees. */
    private static final float CAMERA_VIEW_ANGLE = 60f;
    /**
     * Owned by this screen and registered below as both the sensor listener and the location
     * listener. It relays every change to the listeners added to it.
     */
    private final SatelliteTracker tracker = new SatelliteTracker();
    private SensorManager sensorManager;
    private LocationManager locationManager;
    private Camera camera;
    private TextView directionText;
    private View satMarker;

    protected int getLayoutId() {
        return R.layout.activity_main_comp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        directionText = findViewById(R.id.arDirection);
        satMarker = findViewById(R.id.arSatMarker);
        ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder().addCallback(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // setSatellite notifies listeners before this screen is added on the next line, so that
        // first notification never reaches onDataChanged.
        tracker.setSatellite(selectedSatellite());
        tracker.addListener(this);
    }

    /**
     * The satellite last chosen on the finder screen, else the first of the list.
     */
    private SatelliteInfo selectedSatellite() {
        // The stored text must be in SatelliteInfo.toString form for fromString to read it back.
        // For example, "X (5.0°W)" gives name X and longitude -5.0.
        String saved = getSharedPreferences("SatFinderMainActivityComp", MODE_PRIVATE).getString(getString(R.string.last_satellite), null);
        if (saved != null) {
            return SatelliteInfo.fromString(saved);
        }
        SatelliteListLoader loader = new SatelliteListLoader();
        loader.loadFrom(getResources().openRawResource(R.raw.satnew));
        // get(0) needs at least one row; an empty list throws IndexOutOfBoundsException.
        String[] first = loader.getItems().get(0);
        return new SatelliteInfo(first[0], Double.parseDouble(first[1]));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME delivers readings faster than the normal delay, so the heading keeps
        // up as the phone turns.
        sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        // If no location provider is on, the sensors stay registered and headings keep arriving.
        // onDataChanged draws nothing until a position exists, so the error message set below
        // stays on screen.
        try {
            tracker.startLocationUpdates(locationManager);
        } catch (LocationUnavailableException e) {
            directionText.setText(R.string.error_msg_no_pos);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering with only the listener removes it from both sensors at once.
        sensorManager.unregisterListener(tracker);
        locationManager.removeUpdates(tracker);
        super.onPause();
    }

    @Override
    public void onDataChanged(SensorEvent event, SensorEvent.SensorEventType eventType) {
        // Without a position there is no satellite azimuth to compare with the heading, so nothing
        // is redrawn.
        if (tracker.getPosition() == null) {
            return;
        }
        // Example: heading 10 and azimuth 350 give (10 - 350) % 360 = -340, then -340 + 540 = 200,
        // 200 % 360 = 200, and 200 - 180 = 20. A positive 20 selects the nach_links text with 20°.
        int turnAngle = tracker.getTurnAngle();
        // A turn angle within ±1° counts as aligned and shows the perfekt text. Otherwise the
        // direction text is followed by the absolute angle and a degree sign.
        String way = Math.abs(turnAngle) <= 1 ? getString(R.string.perfekt)
                : getString(turnAngle < 0 ? R.string.nach_rechts : R.string.nach_links) + " " + Math.abs(turnAngle) + "\u00B0";
        directionText.setText(getString(R.string.ar_direction, tracker.getSatellite(),
                tracker.getSatelliteAzimuth(), tracker.getSatelliteElevation(), way));
        // Negative turn angle: the satellite is to the right of the picture's middle.
        markerOffsetX = Math.round(-turnAngle * ((View) satMarker.getParent()).getWidth() / CAMERA_VIEW_ANGLE);
        // The offset scales the turn angle by the parent's width for a 60° view. A turn angle of
        // -15 with a 1080 px parent gives 15 × 1080 / 60 = 270 px right of the middle. Before
        // layout the width is 0, so the marker stays centred.
        satMarker.setTranslationX(markerOffsetX);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null if the device has
            // none. A null camera then fails in setPreviewDisplay and is caught as a
            // RuntimeException.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // No camera picture (none, busy or not allowed); the direction is still shown.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview is stopped and the camera released together with the surface, so other
            // apps can open it. The field is then nulled so that a repeated call does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
