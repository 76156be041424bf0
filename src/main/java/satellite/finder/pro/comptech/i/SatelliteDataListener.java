/*
 * Receives each SatelliteTracker change as an event that carries the tracker, together with the
 * kind of change.
 */
package satellite.finder.pro.comptech.i;

public interface SatelliteDataListener {
    void onDataChanged(SensorEvent event, SensorEvent.SensorEventType eventType);
}
