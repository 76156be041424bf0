package satellite.finder.pro.comptech.utils

import android.content.SharedPreferences

object SubscriptionPolicy {
    private const val SHOWN_COUNT = "subs_screen_shown_count"

    /** True while the subscription screen has been shown fewer than repeatCount times; each true counts one showing. */
    fun shouldShowSubs(prefs: SharedPreferences, repeatCount: Long): Boolean {
        val shown = prefs.getLong(SHOWN_COUNT, 0)
        // A repeatCount of 0 or less never shows; with 3 the first three calls return true.
        if (shown >= repeatCount) return false
        prefs.edit().putLong(SHOWN_COUNT, shown + 1).apply()
        return true
    }
}
