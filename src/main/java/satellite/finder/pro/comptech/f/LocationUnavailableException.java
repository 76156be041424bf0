package satellite.finder.pro.comptech.f;

/**
 * No location provider (GPS or network) is turned on.
 */
public class LocationUnavailableException extends Exception {
}
