/*
 * Static helpers that each log one fixed analytics event with no parameters through the given
 * activity's logEvent. There is one event name for each home-screen destination: satellite finder,
 * live map, AR and BISS key.
 */
package app.common.screen.hooks;

import satellite.finder.pro.comptech.BaseActivity;

/**
 * Records, through the app's analytics, which screen the home screen opened.
 */
public final class ScreenHooks {
    public static void onSatelliteFinderOpened(BaseActivity activity) {
        activity.logEvent("satellite_finder_opened");
    }

    public static void onLiveMapOpened(BaseActivity activity) {
        activity.logEvent("live_map_opened");
    }

    public static void onArOpened(BaseActivity activity) {
        activity.logEvent("ar_opened");
    }

    public static void onBissKeyOpened(BaseActivity activity) {
        activity.logEvent("biss_key_opened");
    }
}
