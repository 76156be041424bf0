/*
 * Drives the satellite finder screen. A SatelliteTracker receives magnetometer, accelerometer and
 * location updates while the screen is resumed, and calls back onDataChanged, which routes each
 * event type to a compass, azimuth, position or accuracy update. Compass headings are unwrapped
 * across north and averaged before the compass view is rotated. The tracker's turn angle picks the
 * direction hint, with vibration and FeedbackPlayer calls once the antenna is within one degree.
 * The chosen satellite is restored from private preferences when the map is ready and saved on
 * pause and destroy. Location permission uses request code 1966, and the selection screen returns
 * its choice under request code 10001.
 */
package satellite.finder.pro.comptech;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.OnMapReadyCallback;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Queue;

import satellite.finder.pro.comptech.activitiescomp.CalibrateActivityNew;
import satellite.finder.pro.comptech.activitiescomp.FeedbackHelper;
import satellite.finder.pro.comptech.f.LocationUnavailableException;
import satellite.finder.pro.comptech.f.PositionException;
import satellite.finder.pro.comptech.g.ScreenFlagUtils;
import satellite.finder.pro.comptech.h.AngleUtils;
import satellite.finder.pro.comptech.h.SatelliteInfo;
import satellite.finder.pro.comptech.h.SatelliteTracker;
import satellite.finder.pro.comptech.i.SatelliteDataListener;
import satellite.finder.pro.comptech.i.SensorEvent;
import satellite.finder.pro.comptech.views.CompassView;
import satellite.finder.pro.comptech.views.FinderMapView;
import satellite.finder.pro.comptech.views.SatAzimuthView;

/**
 * Main satellite finder screen.
 */
public class SatFinderMainActivityComp extends BaseActivity implements OnMapReadyCallback, SatelliteDataListener {
    /**
     * Static, so every instance shares it and it survives recreation of the screen;
     * updateDirection uses it to tell entering alignment (vibrate and start feedback) from staying
     * aligned (continue feedback).
     */
    public static boolean aligned;
    /**
     * Raw heading from the previous updateAngle call, starting at 0; it is compared with the new
     * heading to detect a jump across north.
     */
    Integer lastAngle = 0;
    /**
     * Set only in onMapReady after the tracker has been seeded and the satellite restored; until
     * then updateAccuracy starts no automatic calibration.
     */
    Boolean locationReady = false;
    Vibrator vibrator = null;
    /**
     * Set when an automatic calibration is scheduled and cleared only in onDestroy, so low
     * accuracy opens the calibration screen at most once per instance.
     */
    Boolean calibrationPending = false;
    /**
     * Set when the user refuses fine location; requestLocationPermission then stops asking on
     * later resumes.
     */
    Boolean locationDenied = false;
    TextView turnText;
    TextView instructionText;
    TextView directionText;
    TextView longitudeText;
    TextView latitudeText;
    TextView gradText;
    TextView azimuthValueText;

    TextView debugText;
    Button satSelectButton;
    CompassView compassView;
    RelativeLayout positionLayout;
    TextView positionText;
    TextView errorText;
    ViewGroup calibrateContainer;
    ImageView helpLinkImage;
    TextView calibrateText;
    /**
     * False keeps the debug text hidden and makes appendDebug do nothing; no code in this class
     * changes it.
     */
    boolean debugVisible = false;
    View azimuthView;
    /**
     * Running compass angle before averaging.
     */
    Integer smoothedAngle = null;
    /**
     * Queue of recent compass angles for smoothing.
     */
    Queue<Integer> angleHistory = new LinkedList<>();
    Queue<Integer> recentAngles = new LinkedList<>();
    /**
     * Map control.
     */
    FinderMapView mapView;
    SatAzimuthView satAzimuthView;
    /**
     * Shared source of heading, position, satellite azimuth, turn angle and accuracy; it gets
     * sensor and location callbacks only between onResume and onPause.
     */
    SatelliteTracker tracker;
    SensorManager sensorManager;
    LocationManager locationManager;
    android.hardware.Sensor magneticSensor, accelerometer;
    /**
     * Needs tracker to exist already, because the elevation and azimuth views are added as tracker
     * listeners here; a view that does not implement SatelliteDataListener is not registered.
     */
    private void setupViews() {
        calibrateContainer = findViewById(R.id.calibrateView);
        // Round compass face with a 2 px border
        compassView = findViewById(R.id.comapssView);
        compassView.setShapeCircle(true);
        compassView.setBorderEnabled(true);
        compassView.setBorderWidth(2);

        // Get views
        gradText = findViewById(R.id.txtGrad);
        azimuthValueText = findViewById(R.id.azimuth_value);
        turnText = findViewById(R.id.txtdrehen);
        instructionText = findViewById(R.id.txtAnweisung);
        directionText = findViewById(R.id.txtWohin);
        longitudeText = findViewById(R.id.txtLaengengradVal);
        latitudeText = findViewById(R.id.txtBreitengradVal);
        helpLinkImage = findViewById(R.id.imgHelpHyperlink);
        calibrateText = findViewById(R.id.txtCalibrate);


        debugText = findViewById(R.id.debug);
        // The view is still looked up when hidden, so appendDebug can write to it whenever
        // debugVisible is true.
        if (!debugVisible) {
            debugText.setVisibility(View.GONE);
        }

        // Satellite selection button
        satSelectButton = findViewById(R.id.btnSatSelect);

        // Touching the help link starts the calibration.
        helpLinkImage.setOnTouchListener(new HelpLinkTouchListener());

        // Touching the calibrate text starts the calibration.
        calibrateText.setOnTouchListener(new CalibrateTextTouchListener());
        // Register the elevation and azimuth views for tracker updates.
        View view = findViewById(R.id.elevationView);
        if (view instanceof SatelliteDataListener) {
            tracker.addListener((SatelliteDataListener) view);
        }
        view = findViewById(R.id.azimuthView);
        // onCreate also stores this same view in satAzimuthView, which updateDirection
        // invalidates.
        azimuthView = view;
        if (view instanceof SatelliteDataListener) {
            tracker.addListener((SatelliteDataListener) view);
        }
    }

    /**
     * Select the previously selected satellite, if any.
     */
    private void restoreSatellite() {
        // The stored text is the satellite's toString form written by saveSatellite. With nothing
        // saved, the empty default goes to SatelliteInfo.fromString. Any exception is printed, and
        // the tracker keeps its satellite if parsing throws.
        try {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            String serializedSatellite = prefs.getString(getString(R.string.last_satellite), "");
            SatelliteInfo sat = SatelliteInfo.fromString(serializedSatellite);
            tracker.setSatellite(sat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calculate new value for the compass.
     */
    private void updateAngle() {
        // Headings are unwrapped so that crossing north is a small step. With lastAngle 350 and a
        // new heading of 5, the gap exceeds 40, the old value becomes 350 - 360 = -10, the
        // difference is -10 - 5 = -15 and smoothedAngle rises by 15. Going from 10 to 355, the new
        // value becomes -5, the difference is 15 and smoothedAngle falls by 15.
        try {
            Integer newAngle = tracker.getHeading();
            Integer oldAngle = lastAngle;
            Integer compareAngle = newAngle;
            if (AngleUtils.max(lastAngle, newAngle) - AngleUtils.min(lastAngle, newAngle) > 40) {
                Log.d("Nulldurchgang", "wahr");
                if (Math.abs(oldAngle) < Math.abs(newAngle))
                    compareAngle = Math.abs(newAngle) - 360;
                else
                    oldAngle = Math.abs(oldAngle) - 360;
            }
            Integer differenz = oldAngle - compareAngle;
            Log.d("von:",oldAngle.toString());
            Log.d("nach:",compareAngle.toString());

            Log.d("dif:",differenz.toString());

            // The first call after creation or onPause seeds the running angle with the heading.
            // Later calls add each change, so smoothedAngle can leave the 0 to 360 range.
            if (smoothedAngle == null) {
                smoothedAngle = compareAngle;
            } else {
                smoothedAngle = smoothedAngle - differenz;
            }
            // Trimming before adding keeps at most six entries. Because the values are unwrapped,
            // headings of 359 and 1 are stored as 359 and 361 and average to 360, not 180.
            if (angleHistory.size() > 5) {
                angleHistory.remove();
            }
            angleHistory.add(smoothedAngle);
            Integer summ = 0;
            for (Integer angle : angleHistory) {
                summ += angle;
            }
            if (recentAngles.size() > 5) {
                recentAngles.remove();
            }
            // Integer division truncates, e.g. entries 10, 11 and 12 average to 11, and entries 10
            // and 11 average to 10.
            Integer calculatedAngle = summ / angleHistory.size();
            Log.d("calculatedAngle:",smoothedAngle.toString());
            // The start and end angles are equal, so the compass snaps to the negated average
            // around its centre; setFillAfter keeps that rotation after the 250 ms animation.
            RotateAnimation animation = new RotateAnimation((calculatedAngle * -1), (calculatedAngle * -1),
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(250);
            animation.setFillAfter(true);
            AnimationEndListener listener = new AnimationEndListener();
            animation.setAnimationListener(listener);
            compassView.startAnimation(animation);
            // Only the raw heading is remembered and displayed; the averaged value affects the
            // compass rotation alone.
            lastAngle = newAngle;
            gradText.setText(newAngle.toString() + "\u00B0");
            updateDirection();
        } catch (Exception e) {
            // Errors while updating are ignored.
        }
    }

    /**
     * Update the display of the satellite azimuth angle.
     */
    private void updateAzimuth() {
        // An azimuth of 0 or below leaves the azimuth text and the direction hint unchanged.
        if(tracker.getSatelliteAzimuth()>0) {
            azimuthValueText.setText(tracker.getSatelliteAzimuth().toString() + "\u00B0");
            updateDirection();
        }
    }

    private void showLocationError(Integer resource) {
        // Makes the error text visible and, when the error view exists, sets it to the no-position
        // message.
        setErrorVisible(true);
        TextView message = findViewById(R.id.idErrorText);
        if (message != null) {
            message.setText(R.string.error_msg_no_pos);
        }
    }


    private void requestLocationPermission() {
        // checkSelfPermission returns the negative PERMISSION_DENIED when fine location is not
        // granted. The answer to the request arrives in onRequestPermissionsResult under code
        // 1966.
        Integer accessLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (accessLocation < 0) {
            if (!locationDenied) ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1966);
        } else {
            try {
                // Permission is already granted, so location updates start directly; a
                // LocationUnavailableException shows the error text instead.
                tracker.startLocationUpdates(locationManager);
            } catch (LocationUnavailableException e) {
                showLocationError(R.string.error_msg_no_pos);
            }
        }
    }

    /**
     * Save the currently selected satellite, if any.
     */
    private void saveSatellite() {
        // Nothing is written when no satellite is selected, so an earlier saved choice stays.
        // commit writes synchronously, and any error is swallowed.
        try {
            if (tracker.getSatellite() != null) {
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString(getString(R.string.last_satellite), tracker.getSatellite().toString());
                ed.commit();
            }
        } catch (Exception e) {

        }
    }

    private void updatePosition() {
        // Shows at least one integer digit and three decimals, e.g. latitude 48.13716 becomes
        // 48.137.
        DecimalFormat format = new DecimalFormat("##0.000");
        latitudeText.setText(format.format(tracker.getPosition().getLatitude()));
        longitudeText.setText(format.format(tracker.getPosition().getLongitude()));
    }

    private void updateDirection() {
        // Turn angle bands: below -10 gives nach_rechts in red, -10 to -2 gives
        // lagnsam_nach_rechts in blue, -1 to 1 gives perfekt, 2 to 10 gives langsam_nach_links in
        // blue, and above 10 gives nach_links in red. For example, -4 shows 4° with slow right.
        if(tracker.getSatelliteAzimuth()>0) {
            Integer turnAngle = tracker.getTurnAngle();
            Integer drehen = Math.abs(turnAngle);
            instructionText.setText(R.string.Drehen_Sie_die_Antenne);
            turnText.setText(drehen.toString() + "\u00B0");
            if (turnAngle >= -10) {
                if (turnAngle < -1) {
                    aligned = false;
                    directionText.setText(R.string.lagnsam_nach_rechts);
                    turnText.setTextColor(Color.BLUE);
                } else {
                    if (turnAngle <= 10) {
                        if (turnAngle > 1) {
                            aligned = false;
                            directionText.setText(R.string.langsam_nach_links);
                            turnText.setTextColor(Color.BLUE);
                        } else {
                            // Vibration and startFeedback run only on the transition into the
                            // perfect band; while the antenna stays in it, each update calls
                            // continueFeedback instead.
                            if (!aligned) {
                                satAzimuthView.invalidate();
                                vibrate();
                                FeedbackHelper.FeedbackPlayer.getInstance(this).startFeedback();
                            } else {
                                FeedbackHelper.FeedbackPlayer.getInstance(this).continueFeedback();
                                satAzimuthView.invalidate();
                            }
                            aligned = true;
                            directionText.setText(R.string.perfekt);
                            turnText.setTextColor(Color.BLACK);
                            // Inside the perfect band the degree and instruction texts are
                            // cleared, overriding the values set above.
                            turnText.setText("");
                            instructionText.setText("");
                        }
                    } else {
                        aligned = false;
                        directionText.setText(R.string.nach_links);
                        turnText.setTextColor(Color.RED);
                    }
                }
            } else {
                aligned = false;
                directionText.setText(R.string.nach_rechts);
                turnText.setTextColor(Color.RED);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_sat_finder_main_comp;
    }


    /**
     * Report a data change.  Called by the satellite motion tracker.
     */
    @Override
    public void onDataChanged(SensorEvent event, SensorEvent.SensorEventType eventType) {
        // MageticPosition drives the compass, Satellite drives the azimuth and the button label,
        // Position drives the coordinates and Accuracy drives the calibration check; a type
        // matching none of these does nothing.
        if (eventType == SensorEvent.SensorEventType.MageticPosition) {
            updateAngle();
        } else if (eventType == SensorEvent.SensorEventType.Satellite) {
            updateAzimuth();
            if (tracker != null && tracker.getSatellite() != null) {
                satSelectButton.setText(tracker.getSatellite().toString());
            }
        } else if (eventType == SensorEvent.SensorEventType.Position) {
            updatePosition();
        } else if (eventType == SensorEvent.SensorEventType.Accuracy) {
            updateAccuracy();
        }
    }

    void vibrate() {
        // With no vibrator service there is no pulse; otherwise the pulse lasts 100 ms.
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Update the calibration indicator.
     */
    protected void updateAccuracy() {
        // The container is hidden on every accuracy event. Medium or high accuracy returns early,
        // while no contact, unreliable or low accuracy schedules the automatic calibration, but
        // only once the location is ready.
        calibrateContainer.setVisibility(View.INVISIBLE);
        try {
            Integer accuracy = tracker.getAccuracy();
            if (accuracy != SensorManager.SENSOR_STATUS_NO_CONTACT &&
                    accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE &&
                    accuracy != SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                return;
            }
            if (locationReady && !calibrationPending) {
                calibrationPending = true;
                startCalibrateDelayed(false);
            }
        } catch (Exception e) {
            // Return WITHOUT making the change.
        }
    }


    /**
     * Add text to the debug display.
     * The method itself checks if the display is active and returns immediately if not.
     * Therefore the calling code can run efficiently with or without the debug functions
     * being active.
     */
    void appendDebug(String text) {
        if (debugVisible) {
            String old = debugText.getText().toString();
            StringBuilder builder = new StringBuilder(old);
            builder.append("\r\n");
            builder.append(text);
            debugText.setText(builder.toString());
        }
    }


    /**
     * Opens the satellite selection screen.
     */
    public void selectSatellite() {
        launchSatSelect();
    }


    void setErrorVisible(Boolean isVisible) {
        // Does nothing until onCreate has found the position layout, the position text and the
        // error text; only the error text's visibility changes.
        if (positionLayout != null && positionText != null && errorText != null) {
            if (isVisible) {
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bring up a screen for selecting the satellite.  We pass along our
     * current latitude and longitude.
     */
    public void launchSatSelect() {
        // Passes the tracker's current latitude and longitude; request code 10001 is matched in
        // onActivityResult.
        Intent intent = new Intent(this, SatSelectActivity.class);
        intent.putExtra("MESSAGE_LATITUDE", tracker.getPosition().getLatitude());
        intent.putExtra("MESSAGE_LONGITUDE", tracker.getPosition().getLongitude());
        startActivityForResult(intent, 10001);
    }

    /**
     * Set up a request to restart the calibration activity with a timed delay.
     */
    void startCalibrateDelayed(boolean userInitiated) {
        // The handler posts on the thread that calls this. A user tap opens the calibration screen
        // at once, while an automatic start waits 1000 ms.
        Handler handler = new Handler();
        Runnable task = new CalibrateStartTask();
        Integer interval = userInitiated ? 0 : 1000;
        handler.postDelayed(task, interval);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // This local compass view shadows the field. The last known GPS fix is used, or the
        // network fix if GPS has none, to seed the tracker before the saved satellite is restored.
        CompassView compassView = findViewById(R.id.comapssView);
        if (compassView != null) {
            try {
                compassView.attachMap(googleMap, tracker);
                Location loc = null;
                try {
                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (loc == null) {
                        loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                } catch (SecurityException se) {
                    // Without location permission the last known location is unavailable.
                }
                if (loc != null) {
                    tracker.onLocationChanged(loc);
                }
                restoreSatellite();
                // Reached only when attachMap and seeding succeed; a PositionException skips the
                // restore and leaves locationReady false, so no automatic calibration starts.
                locationReady = true;
            } catch (PositionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when a requested activity returns.  If we are expecting the result
     * of a request for satellite selection, process the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A non-OK result or a null extra leaves the tracker's satellite unchanged.
                    SatelliteInfo result = (SatelliteInfo) data.getSerializableExtra("MESSAGE_SELECTED_SATELLITE");
                    if (result != null) {
                        tracker.setSatellite(result);
                    }
                } else {
                    appendDebug("Do data returned");
                }
            }
        }
    }

    /**
     * Event handler for clicking on compass.
     *
     * @param sender
     */
    public void onClick(View sender) {
        CompassView compassView = findViewById(R.id.comapssView);
        // Opens the selection screen only when the compass view exists in the current layout.
        if (compassView != null) {
            selectSatellite();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(getLayoutId());

        // Order matters: the tracker must exist before setupViews registers listeners on it, and
        // onResume later registers the tracker with these two sensors.
        satAzimuthView = findViewById(R.id.azimuthView);
        tracker = new SatelliteTracker();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        setupViews();

        // mapView and finderMap below refer to the same view; mapView is the one that receives
        // onResume, onPause and onDestroy.
        mapView = findViewById(R.id.satFinderMapView);
        positionLayout = findViewById(R.id.layoutPosition);
        positionText = findViewById(R.id.txtYourPosition);
        errorText = findViewById(R.id.idErrorText);

        if (ScreenFlagUtils.shouldUseHardwareAcceleration()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        com.google.android.gms.maps.MapView finderMap = findViewById(R.id.satFinderMapView);
        if (finderMap != null) {
            // The map view is driven by this activity's lifecycle. It receives the saved state
            // here, is resumed in onResume, paused in onPause and destroyed in onDestroy.
            finderMap.onCreate(savedInstanceState);
            finderMap.getMapAsync(this);
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        View helpView = findViewById(R.id.help_view);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SatFinderMainActivityComp.this, HelpActivity.class));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Saves the selection once more and clears calibrationPending before the map view is
        // destroyed and the superclass runs.
        saveSatellite();
        calibrationPending = false;
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    public void onManualCalibrate(View sender) {
        Intent intent = new Intent(this, CalibrateActivityNew.class);
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        // Stops sensor and location callbacks to the tracker while the screen is not in the
        // foreground.
        sensorManager.unregisterListener(tracker);
        locationManager.removeUpdates(tracker);
        saveSatellite();
        // Clearing it makes the next updateAngle reseed from the current heading instead of adding
        // a change to a stale angle.
        smoothedAngle = null;
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1966) {
            // This is our permission request.
            int i = 0;
            // permissions and grantResults are parallel arrays, walked together with the index i;
            // only fine location is acted on.
            for (String s : permissions) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (s.compareToIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        try {
                            tracker.startLocationUpdates(locationManager);
                        } catch (LocationUnavailableException e) {
                            showLocationError(R.string.error_msg_no_pos);
                        }
                    }
                } else if (s.compareToIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                    // A denial is not asked again on the next resume of this screen.
                    locationDenied = true;
                }
                ++i;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        setErrorVisible(false);
        // Both sensors use the normal delay. Location updates start only once permission is
        // confirmed, and this activity subscribes to the tracker last.
        sensorManager.registerListener(tracker, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(tracker, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        requestLocationPermission();
        tracker.addListener(this);
    }

    /**
     * Starts the calibration activity.
     */
    class CalibrateStartTask implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SatFinderMainActivityComp.this, CalibrateActivityNew.class);
            startActivity(intent);
        }
    }

    // Inner class AnimationEndListener
    class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Called after each 250 ms compass rotation ends.
            compassView.onRotationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do nothing.
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Do nothing.
        }
    }

    class CalibrateTextTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning true for every event consumes ACTION_DOWN, which the view needs in order
            // to be sent the later ACTION_UP; only the release starts calibration, with no delay.
            if (event.getAction() == MotionEvent.ACTION_UP) startCalibrateDelayed(true);
            return true;
        }
    }

    class HelpLinkTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Same as the calibrate text: only the release opens calibration at once.
            if (event.getAction() == MotionEvent.ACTION_UP) startCalibrateDelayed(true);
            return true;
        }
    }
}
