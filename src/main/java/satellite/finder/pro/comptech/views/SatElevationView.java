/*
 * Shows the tracker's satellite elevation as text, formatted with R.string.elevation_value, on
 * each satellite data change.
 */
package satellite.finder.pro.comptech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.i.SatelliteDataListener;
import satellite.finder.pro.comptech.i.SensorEvent;

/**
 * The selected satellite's elevation above the horizon.
 */
public class SatElevationView extends TextView implements SatelliteDataListener {
    public SatElevationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDataChanged(SensorEvent event, SensorEvent.SensorEventType eventType) {
        // Until a satellite is chosen and a position is known, the text is not touched, so
        // whatever it showed before stays.
        if (event.getTracker().getSatellite() != null && event.getTracker().getPosition() != null) {
            setText(getContext().getString(R.string.elevation_value, event.getTracker().getSatelliteElevation()));
        }
    }
}
