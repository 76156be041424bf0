/*
 * Robolectric tests of LiveTrafficActivityNew, with a geocoder shadow whose results the test
 * fills. One test gives a GPS fix and an address. It checks the marker, camera, location requests,
 * the map-type buttons and the traffic toggle. The other turns every provider off. It checks that
 * the map keeps its start position and asks for no updates until GPS is on and the screen is
 * paused and resumed.
 */
package satellite.finder.pro.comptech;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveTrafficActivityNewTest.DeviceGeocoder.class)
public class LiveTrafficActivityNewTest {

    /** The device's geocoder. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static and never cleared here, so an address added by one test is still returned in
         * later tests in the same JVM.
         */
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored; every lookup gets this same list.
            return addresses;
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test drives a fresh activity controller.
     */
    private final ActivityController<LiveTrafficActivityNew> controller = Robolectric.buildActivity(LiveTrafficActivityNew.class);
    private final LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    private GoogleMap map;

    /**
     * Network is always off, so the gps flag alone decides whether any provider is on.
     */
    private void location(boolean gps) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, gps);
        shadowOf(locationManager).setProviderEnabled(NETWORK_PROVIDER, false);
    }

    private LiveTrafficActivityNew open() {
        // The controller must already be created; both tests call create before open.
        LiveTrafficActivityNew activity = controller.start().postCreate(null).resume().visible().get();
        // Runs posted work from the lifecycle so the map fragment is attached before the map is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapNew)).getMapAsync(m -> map = m);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mapGoesToTheDeviceAndItsButtonsSwitchIt() {
        location(true);
        Location here = new Location(GPS_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        shadowOf(locationManager).setLastKnownLocation(GPS_PROVIDER, here);
        Address address = new Address(Locale.FRANCE);
        address.setAddressLine(0, "Champ de Mars");
        address.setAddressLine(1, "Paris");
        DeviceGeocoder.addresses.add(address);

        // Clicking a map-type button right after create, before the map is ready, shows a "Network
        // Error" toast.
        controller.create().get().findViewById(R.id.hybrid).performClick();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());

        LiveTrafficActivityNew activity = open();
        // The geocoded address lines are joined with a newline to make the marker title.
        assertEquals("Champ de Mars\nParis", map.getMarkers().get(0).getTitle());
        assertEquals(48.8584, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(2.2945, map.getCameraPosition().target.longitude, 0);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        // Exactly one GPS update request is made once the fix is known.
        assertEquals(1, shadowOf(locationManager).getLocationRequests(GPS_PROVIDER).size());

        // Each pair is a button id and the map type it must set; the loop clicks them in this
        // order.
        int[][] types = {{R.id.hybrid, GoogleMap.MAP_TYPE_HYBRID}, {R.id.terrain, GoogleMap.MAP_TYPE_TERRAIN},
                {R.id.sett, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.normal, GoogleMap.MAP_TYPE_NORMAL}};
        for (int[] type : types) {
            activity.findViewById(type[0]).performClick();
            assertEquals(type[1], map.getMapType());
        }

        View traffic = activity.findViewById(R.id.trafic);
        // Traffic starts on, as the other test shows, so the first click turns it off with the off
        // drawable, and the second turns it back on.
        traffic.performClick();
        assertEquals(false, map.isTrafficEnabled());
        assertEquals(R.drawable.signal_btn_off, shadowOf(traffic.getBackground()).getCreatedFromResId());
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.drawable.signal_btn_on, shadowOf(traffic.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withNoProviderTheMapStaysAtItsStartUntilOneIsOn() {
        location(false);
        controller.create();
        open();
        assertTrue(map.getMarkers().isEmpty());
        // With no fix, the camera stays at the start target, latitude 33.7294, and no marker is
        // added.
        assertEquals(33.7294, map.getCameraPosition().target.latitude, 0);
        assertTrue(map.isTrafficEnabled());
        assertTrue(shadowOf(locationManager).getLocationRequests(GPS_PROVIDER).isEmpty());

        // The settings were not satisfied, so coming back with GPS on starts the updates.
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
        // The resume after a pause rechecks the providers and makes one GPS request.
        controller.pause().resume();
        assertEquals(1, shadowOf(locationManager).getLocationRequests(GPS_PROVIDER).size());
    }
}
