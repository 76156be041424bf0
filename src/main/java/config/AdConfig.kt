package config

import satellite.finder.pro.comptech.PrivacyActivity
import satellite.finder.pro.comptech.activities.BackActivitycom

/** The app's ad settings: the ad unit and the screens that never get the app-open interstitial. */
class AdConfig private constructor(private val unitId: String) {
    fun adUnitId() = unitId

    companion object {
        /**
         * One instance for the app's lifetime; current() always returns it.
         */
        private val current = AdConfig("satellite-finder-interstitial")

        fun current() = current

        /**
         * A new set on each call, holding fully qualified class names.
         */
        fun blockedActivityNames() = setOf(PrivacyActivity::class.java.name, BackActivitycom::class.java.name)
    }
}
