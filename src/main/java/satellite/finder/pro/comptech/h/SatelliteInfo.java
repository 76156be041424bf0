package satellite.finder.pro.comptech.h;

import java.io.Serializable;
import java.util.Locale;

/**
 * A geostationary satellite: its name and orbital longitude in degrees, east positive.
 */
public class SatelliteInfo implements Serializable {
    private final String name;
    private final double longitude;

    public SatelliteInfo(String name, double longitude) {
        this.name = name;
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Reads back what toString wrote, e.g. "Astra 1KR (19.2°E)".
     */
    public static SatelliteInfo fromString(String text) {
        int open = text.lastIndexOf(" (");
        // For "Astra 1KR (19.2°E)" this takes the text between " (" and the final "°E)", i.e.
        // "19.2". Only text in toString's format parses.
        double longitude = Double.parseDouble(text.substring(open + 2, text.length() - 3));
        return new SatelliteInfo(text.substring(0, open), text.endsWith("W)") ? -longitude : longitude);
    }

    @Override
    public String toString() {
        // Locale.US keeps "." as the decimal mark so fromString can parse it back. With one
        // decimal place, 19.25 reads back rounded.
        return String.format(Locale.US, "%s (%.1f°%s)", name, Math.abs(longitude), longitude < 0 ? "W" : "E");
    }
}
