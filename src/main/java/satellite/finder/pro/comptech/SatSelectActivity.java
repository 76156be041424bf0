/*
 * Reads the satellite list from the raw satnew file. For each satellite it computes the azimuth
 * and elevation seen from the latitude and longitude passed in the intent, and shows them as rows.
 * The satellites list and the rows list are filled in the same order, so a clicked position
 * indexes the matching SatelliteInfo. That satellite is returned to the caller as a Serializable
 * extra before the screen closes.
 */
package satellite.finder.pro.comptech;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import satellite.finder.pro.comptech.h.SatelliteInfo;
import satellite.finder.pro.comptech.h.SatelliteTracker;
import satellite.finder.pro.comptech.satChannelComp.ChannelListAdapter;
import satellite.finder.pro.comptech.satChannelComp.SatelliteListLoader;

/**
 * Lists the satellites with their azimuth and elevation from the caller's position and returns
 * the one picked as MESSAGE_SELECTED_SATELLITE.
 */
public class SatSelectActivity extends BaseActivity {
    private final List<SatelliteInfo> satellites = new ArrayList<>();

    protected int getLayoutId() {
        return R.layout.listview_comp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupActionBar();
        // Missing extras default to 0, so the angles are then computed for latitude 0, longitude
        // 0.
        double latitude = getIntent().getDoubleExtra("MESSAGE_LATITUDE", 0);
        double longitude = getIntent().getDoubleExtra("MESSAGE_LONGITUDE", 0);

        SatelliteListLoader loader = new SatelliteListLoader();
        loader.loadFrom(getResources().openRawResource(R.raw.satnew));
        List<String[]> rows = new ArrayList<>();
        for (String[] item : loader.getItems()) {
            // Each row needs a name followed by a decimal longitude. A non-numeric longitude
            // throws NumberFormatException and aborts onCreate.
            SatelliteInfo satellite = new SatelliteInfo(item[0], Double.parseDouble(item[1]));
            double[] angles = SatelliteTracker.lookAngles(latitude, longitude, satellite.getLongitude());
            satellites.add(satellite);
            rows.add(new String[]{satellite.toString(),
                    getString(R.string.azimuth_elevation, Math.round(angles[0]) % 360, Math.round(angles[1]))});
        }
        ListView listView = findViewById(R.id.SatteliteLS);
        listView.setAdapter(new ChannelListAdapter(this, R.layout.channelslist_items_comp, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole SatelliteInfo travels in the intent, which works because it implements
                // Serializable.
                setResult(RESULT_OK, new Intent().putExtra("MESSAGE_SELECTED_SATELLITE", satellites.get(position)));
                finish();
            }
        });
    }
}
