/*
 * Integer max and min helpers. When the inputs are equal, each returns b.
 */
package satellite.finder.pro.comptech.h;

public class AngleUtils {
    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }
}
