/*
 * Shows an interstitial each time the whole app returns to the foreground. The init block
 * registers for per-activity callbacks and for the process lifecycle. The activity callbacks keep
 * currentActivity current, and the process ON_START event reads it to decide where to show the ad.
 * Ad screens, blocked activity names, the subscription and splash screens are skipped, as is any
 * moment when a registry ad is already loaded. release undoes both registrations.
 */
package satellite.finder.pro.comptech.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.bratetia.approck.lib.activity.SubsActivity
import config.AdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import satellite.finder.pro.comptech.BaseActivity
import satellite.finder.pro.comptech.SplashActivity

class AppOpenManager(
    private val adUnitId: String,
    private var application: Application,
    private var intent: Intent?
) : Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    companion object {
        /**
         * Kept in the companion, so every instance shares it, and only release clears it.
         */
        private var appOpenAd: AppOpenAd? = null
    }

    private var currentActivity: Activity? = null
    private val ad by lazy { AdLoader(application) }

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // Launched on IO but switched straight to Main, so the 300 ms delay suspends without
            // blocking the UI thread, and the checks run on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    Log.i("onStateChanged: ", "ON_RESUME")

                    delay(300)
                    // After the delay this holds whichever activity was last started or resumed.
                    // If it is null, for example after onActivityDestroyed, nothing is shown.
                    val activity = currentActivity ?: return@withContext

                    if (activity is AdActivity) return@withContext
                    if (AdConfig.blockedActivityNames()
                            .contains(activity::class.java.name)
                    ) return@withContext
                    if (activity is SubsActivity) return@withContext
                    if (activity is SplashActivity) return@withContext

                    if (isAdAvailable()) return@withContext
                    
                    AdUtils.showInterstitial(activity)
                    AdUtils.loadInterstitial(activity)

                }
            }

        }
    }

    fun release() {
        currentActivity = null
        appOpenAd = null
        application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private fun isAdAvailable(): Boolean {
        // A null registry entry counts as not loaded, because only an exact true passes the
        // comparison.
        return BaseActivity.adRegistry.primaryAd()?.isLoaded() == true ||
                BaseActivity.adRegistry.secondaryAd()?.isLoaded() == true
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }
}
