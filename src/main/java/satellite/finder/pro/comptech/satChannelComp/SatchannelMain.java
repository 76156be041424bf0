package satellite.finder.pro.comptech.satChannelComp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.mainComp.MainComp;

public class SatchannelMain extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // Resets the AR marker offset on MainComp before leaving; other screens may read it, so it
        // must be cleared on every exit path, including the toolbar Up button, which routes here.
        MainComp.markerOffsetX = 0;
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.listview_comp);
        setTitle(getString(R.string.app_name));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Satellite list is read from the bundled raw resource
        SatelliteListLoader satelliteListLoader = new SatelliteListLoader();
        // Rows come from the raw resource in file order, so the position-to-screen mapping in the
        // click listener depends on that order staying the same.
        satelliteListLoader.loadFrom(getResources().openRawResource(R.raw.satnew));
        ChannelListAdapter satelliteListAdapter = new ChannelListAdapter(getApplicationContext(), R.layout.channelslist_items_comp, satelliteListLoader.getItems());
        ListView listView = findViewById(R.id.SatteliteLS);
        listView.setOnItemClickListener(new ChannelItemClickListener());
        listView.setAdapter(satelliteListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Up is handled as Back so the markerOffsetX reset in onBackPressed also runs for the
        // toolbar arrow.
        onBackPressed();
        return true;
    }

    // Opens the channel list screen for the satellite at the clicked position
    class ChannelItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Only positions 0 to 4 open a screen; clicks on any later row do nothing. Reordering
            // the raw list changes which screen each row opens.
            if (position == 0) {
                SatchannelMain.this.startActivity(new Intent(SatchannelMain.this, Astra1G.class));
            }
            if (position == 1) {
                SatchannelMain.this.startActivity(new Intent(SatchannelMain.this, SatChannelSecondActivity.class));
            }
            if (position == 2) {
                SatchannelMain.this.startActivity(new Intent(SatchannelMain.this, Hotbird.class));
            }
            if (position == 3) {
                SatchannelMain.this.startActivity(new Intent(SatchannelMain.this, SatChannelFourthActivity.class));
            }
            if (position == 4) {
                SatchannelMain.this.startActivity(new Intent(SatchannelMain.this, SatChannelFifthActivity.class));
            }

        }
    }

}
