package satellite.finder.pro.comptech.g;

import android.os.Build;

public class ScreenFlagUtils {
    /**
     * Hardware acceleration exists from Honeycomb on.
     */
    public static boolean shouldUseHardwareAcceleration() {
        // True on API 11 (Honeycomb) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
