package satellite.finder.pro.comptech.f;

/**
 * The device's position is not known yet.
 */
public class PositionException extends Exception {
}
