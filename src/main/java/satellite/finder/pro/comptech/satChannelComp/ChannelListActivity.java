/*
 * The list is built once, in onCreate: SatelliteListLoader reads the subclass's raw resource, and
 * ChannelListAdapter shows the resulting string rows in the listview_comp layout's list.
 */
package satellite.finder.pro.comptech.satChannelComp;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import satellite.finder.pro.comptech.R;

// Lists the rows of one raw data file; each subclass only names its file.
public abstract class ChannelListActivity extends AppCompatActivity {
    /**
     * Set in the constructor because the system creates each subclass through its no-argument
     * constructor, which passes in the subclass's own file.
     */
    private final int rawId;

    protected ChannelListActivity(int rawId) {
        this.rawId = rawId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.listview_comp);
        SatelliteListLoader loader = new SatelliteListLoader();
        // The raw file is read synchronously on the main thread while onCreate runs.
        loader.loadFrom(getResources().openRawResource(rawId));
        ListView listView = findViewById(R.id.SatteliteLS);
        listView.setAdapter(new ChannelListAdapter(this, R.layout.channelslist_items_comp, loader.getItems()));
    }
}
