package satellite.finder.pro.comptech.i;

import satellite.finder.pro.comptech.h.SatelliteTracker;

/**
 * A change in the tracker, which the event carries.
 */
public class SensorEvent {
    public enum SensorEventType {MageticPosition, Satellite, Position, Accuracy}

    /**
     * No snapshot: the tracker's getters return its values at the time they are read.
     */
    private final SatelliteTracker tracker;

    public SensorEvent(SatelliteTracker tracker) {
        this.tracker = tracker;
    }

    public SatelliteTracker getTracker() {
        return tracker;
    }
}
