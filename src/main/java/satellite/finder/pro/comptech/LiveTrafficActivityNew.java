package satellite.finder.pro.comptech;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class LiveTrafficActivityNew extends BaseActivity implements OnMapReadyCallback
        , GoogleApiClient.ConnectionCallbacks , GoogleApiClient.OnConnectionFailedListener
        , GoogleMap.OnMarkerClickListener , LocationListener, View.OnClickListener {

    private GoogleMap map;

    /** Connection to Google Play Services used for the location APIs. */
    private GoogleApiClient apiClient;

    LatLng currentLatLng;
    private Marker currentMarker;

    Boolean trafficEnabled = true;

    Button trafficButton;

    LinearLayout normalButton;

    LinearLayout hybridButton;

    LinearLayout satelliteButton;

    LinearLayout terrainButton;

    /** Last known location of the device. */
    private Location lastLocation;

    /** A request object to store parameters for requests to the FusedLocationProviderApi. */
    private LocationRequest locationRequest;

    private boolean settingsEnabled;


    /**
     * Reverse-geocodes one point to a single string, joining the first result's lines with
     * newlines; returns an empty string when nothing is found or the lookup throws IOException.
     */
    private String getAddress(LatLng latLng) {
        Geocoder geocoder = new Geocoder(this);
        String addressText = "";
        List<Address> addresses = null;
        Address address = null;
        try {
            addresses = geocoder.getFromLocation(latLng.latitude,
                    latLng.longitude,
                    1);
            // Join all address lines of the first result
            if (null != addresses && !addresses.isEmpty()) {
                address = addresses.get(0);
                // The max line index is inclusive, so a result with lines 0..2 gives three
                // iterations and "a\nb\nc".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressText += (i == 0) ?
                            address.getAddressLine(i) : "\n" + address.getAddressLine(i);
                }
            }
        } catch (IOException e) {
        }
        return addressText;
    }

    /**
     * Needs fine location permission; without it this only asks for it (request code 1) and
     * returns, leaving the camera where it was.
     */
    private void moveToCurrentLocation()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            return;
        }

        // map is only set once onMapReady has run, so a connection that arrives before the map is
        // ready ends in the toast instead.
        if(map!=null) {

            map.setMyLocationEnabled(true);

            LocationAvailability locationAvailability = LocationServices.FusedLocationApi
                    .getLocationAvailability(apiClient);
            // getLastLocation is only read when the fused provider reports availability; a null
            // last location leaves the map unchanged.
            if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    currentLatLng = new LatLng(
                            lastLocation.getLatitude(),
                            lastLocation.getLongitude());


                    addCurrentMarker(currentLatLng);
                    // Zoom 16 matches the initial camera in onMapReady, so the view jumps without
                    // a change of scale.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                }
            }
        }
        else{
            Toast.makeText(this,"Network Error",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the update request (10 s interval, 5 s fastest, high accuracy) and asks whether
     * device settings satisfy it; locationRequest must be set here before startLocationUpdates
     * uses it.
     */
    protected void checkLocationSettings() {

        // Begin by creating the location request
        locationRequest = new LocationRequest();
        // Set the desired interval for active location updates, in milliseconds.
        locationRequest.setInterval(10000);
        // Explicitly set the fastest interval for location updates, in milliseconds.
        locationRequest.setFastestInterval(5000);
        // Set the priority of the request
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Build the location settings request object
        LocationSettingsRequest.Builder settingsRequestBuilder =
                new LocationSettingsRequest.Builder();
        settingsRequestBuilder.addLocationRequest(locationRequest);
        LocationSettingsRequest settingsRequest =
                settingsRequestBuilder.build();

        // Check if the location settings are satisfied
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);

        // Register a callback for the response to the location settings request
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                // Check status code
                Status status = locationSettingsResult.getStatus();
                int statusCode = status.getStatusCode();

                switch (statusCode) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // You can initialize location requests here.
                        settingsEnabled = true;
                        startLocationUpdates();
                        break;
                    // Request code 2 must match the check in onActivityResult, where acceptance
                    // sets settingsEnabled and starts updates.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(LiveTrafficActivityNew.this, 2);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    // settingsEnabled stays false here, so onConnected will not start updates.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied, but there is no way to fix the settings
                        // so we won't show the dialog.
                        break;
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.live_traffic_new;
    }

    /**
     * Like addMarker, but replaces the previous current-location marker; the title is the
     * reverse-geocoded address, which runs synchronously on the calling thread.
     */
    protected void addCurrentMarker(LatLng latLng) {
        MarkerOptions marker = new MarkerOptions()
                .position(latLng)
                .title(getAddress(latLng));
        if (currentMarker != null) currentMarker.remove();
        currentMarker = map.addMarker(marker);
    }

    protected void addMarker(LatLng latLng) {
        MarkerOptions marker = new MarkerOptions()
                .position(latLng)
                .title(getAddress(latLng));
        map.addMarker(marker);
    }

    /**
     * Permission is checked again because this can be reached from the settings callback or
     * onResume without going through moveToCurrentLocation.
     */
    protected void startLocationUpdates() {
        // If the user has not granted location permissions then ask for them.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            return;
        }

        // If there is a connection to Google Play Services then we have a request to start location updates
        // so make that request here.
        if (apiClient.isConnected()) {
            // Updates are delivered to onLocationChanged, which only stores the location and does
            // not move the camera.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                    locationRequest, this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click behaviour.
        return false;
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setTrafficEnabled(true);

        // Fixed starting point shown until the device location is known.
        LatLng latLng = new LatLng(33.7294, 73.0931);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);

        map.setOnMarkerClickListener(this);

    }

    /**
     * Code 2 is the location-settings dialog started in checkLocationSettings; code 3 carries a
     * place result whose position gets a marker and a zoom-10 camera move.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Check for the request code to match with the request sent to launch the activity
        if (requestCode == 2) {
            // Check if the user accepted the location settings change.
            if (resultCode == RESULT_OK) {
                // Initialize location requests here.
                settingsEnabled = true;
                startLocationUpdates();
            }
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = com.google.android.gms.location.places.ui.PlacePicker.getPlace(this, intent);
                double lat=  place.getLatLng().latitude;
                double lon=  place.getLatLng().longitude;

                addMarker(place.getLatLng());
                // map is used without a null check, so this assumes onMapReady has already run.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat ,lon) ,10));

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every button is ignored with a toast until the map is ready.
     */
    @Override
    public void onClick(View view) {
        if(map!=null) {
            switch (view.getId()) {
                case R.id.normal:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;

                case R.id.hybrid:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;

                case R.id.terrain:
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;

                case R.id.sett:
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;

                case R.id.trafic:
                    // trafficEnabled starts true, as onMapReady turns the layer on, so the first
                    // tap turns it off and shows the "off" drawable.
                    if (trafficEnabled) {
                        map.setTrafficEnabled(false);

                        trafficButton.setBackgroundResource(R.drawable.signal_btn_off);
                        trafficEnabled = false;

                    } else {
                        map.setTrafficEnabled(true);
                        trafficButton.setBackgroundResource(R.drawable.signal_btn_on);
                        trafficEnabled = true;

                    }
                    break;

            }

        }
        else{
            Toast.makeText(this,"Network Error",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapNew);
        mapFragment.getMapAsync(this);

        normalButton = findViewById(R.id.normal);
        hybridButton = findViewById(R.id.hybrid);
        satelliteButton = findViewById(R.id.sett);
        terrainButton = findViewById(R.id.terrain);
        trafficButton = findViewById(R.id.trafic);


        // Set listeners for button

        normalButton.setOnClickListener(this);
        hybridButton.setOnClickListener(this);
        terrainButton.setOnClickListener(this);
        satelliteButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);


        // apiClient is only built here; if building throws, onStart and onResume will dereference
        // null.
        try {
            if (apiClient == null) {
                GoogleApiClient.Builder apiClientBuilder =
                        new GoogleApiClient.Builder(this);
                // Add callbacks for connection and connection errors
                apiClientBuilder.addConnectionCallbacks(this);
                apiClientBuilder.addOnConnectionFailedListener(this);
                // Add the location API
                apiClientBuilder.addApi(LocationServices.API);
                apiClient = apiClientBuilder.build();

                // The settings check is queued before the client connects in onStart.
                checkLocationSettings();

            }
        }  catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null)
            lastLocation = location;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get the location updates again
        if (apiClient.isConnected() && !settingsEnabled) {
            this.startLocationUpdates();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop; onConnected follows asynchronously.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Runs first so the camera can move to the last known position before continuous
            // updates begin.
            moveToCurrentLocation();
            // If the location settings are satisfied then start the location updates
            if (settingsEnabled) {
                startLocationUpdates();
            }

        }  catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
