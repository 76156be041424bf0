/*
 * Base activity for the screens' shared services. It holds a static AdRegistry of loaded
 * interstitials and plan details, the remote config instance and a first-launch flag in private
 * preferences. A foreground flag is kept by onResume and onPause, and helpers handle analytics and
 * the store page. awaitAds runs on the caller's stack: it sets config defaults, asks AdUtils to
 * load ads, copies BillingStandIn's products into the registry as plans, and then calls onFinish.
 */
package satellite.finder.pro.comptech

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import billing.BillingStandIn
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import model.SubsInfo
import satellite.finder.pro.comptech.utils.AdUtils

/**
 * Base of every screen: the shared ad registry, remote config, launch preferences, analytics and
 * the store page. Each subclass supplies its own getLayoutId().
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        @JvmField
        val adRegistry = AdRegistry()
    }

    /** Ads and details loaded for the splash, shared by every screen. */
    class AdRegistry {
        /** A loaded full-screen ad; empty again once the ad is shown. */
        class Slot {
            var ad: InterstitialAd? = null
            /**
             * A slot counts as loaded exactly while it holds an ad, so isReady is true once either
             * slot has one.
             */
            fun isLoaded() = ad != null
        }

        /**
         * pages is mutable, and clear drops it to null while the Detail object itself stays
         * registered.
         */
        class Detail(var pages: SubsInfo?) {
            fun clear() {
                pages = null
            }
        }

        private val primary = Slot()
        private val secondary = Slot()
        private var subs: Detail? = null
        private var splash: Detail? = null

        /**
         * Typed as nullable, but both getters return the slots created above, which are never
         * null.
         */
        fun primaryAd(): Slot? = primary
        fun secondaryAd(): Slot? = secondary
        fun isReady() = primary.isLoaded() || secondary.isLoaded()
        fun subsDetail() = subs
        fun setSubsDetail(detail: Detail?) {
            subs = detail
        }
        fun splashDetail() = splash
        fun setSplashDetail(detail: Detail?) {
            splash = detail
        }
    }

    class LaunchPrefs(private val prefs: SharedPreferences) {
        /**
         * The default is true, so a fresh install with no stored key counts as a first launch.
         */
        fun isFirstLaunch() = prefs.getBoolean("first_launch", true)
        /**
         * apply updates the in-memory value at once and writes to disk in the background.
         */
        fun setFirstLaunch(firstLaunch: Boolean) = prefs.edit().putBoolean("first_launch", firstLaunch).apply()
    }

    /**
     * A getter, not a stored field, so each read asks the library for its singleton.
     */
    val firebaseRemoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()
    /**
     * lazy defers getSharedPreferences until first use, when the activity already has its context
     * attached.
     */
    val launchPrefs by lazy { LaunchPrefs(preferences()) }

    /**
     * Volatile so that a read from another thread sees the latest lifecycle value.
     */
    @Volatile
    private var foreground = false

    fun preferences(): SharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)

    fun isForeground() = foreground

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun onPause() {
        foreground = false
        super.onPause()
    }

    /** Loads the remote config defaults, the ads and the plans into adRegistry, then calls onFinish. */
    fun awaitAds(onFinish: () -> Unit) {
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        AdUtils.loadAd(this)
        // Each product is copied field by field into a Plan, in the same order as the product
        // list.
        val plans = BillingStandIn.products.map { SubsInfo.Plan(it.id, it.period, it.freeTrial, it.price) }
        adRegistry.setSubsDetail(AdRegistry.Detail(SubsInfo(plans)))
        onFinish()
    }

    open fun onSplashReady() {}

    open fun onConsentGranted() {
        onSplashReady()
    }

    fun logScreen(activity: Activity, name: String) {
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", Bundle().apply { putString("screen_name", name) })
    }

    fun logEvent(name: String) {
        FirebaseAnalytics.getInstance(this).logEvent(name, null)
    }

    /** Opens this app's page in the store. */
    fun rateApp() {
        // A market: URI for this package. If no app handles it, startActivity throws
        // ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    /**
     * Same effect as rateApp: the store page opens.
     */
    fun requestReview() = rateApp()

    /**
     * Also just opens the store page through rateApp.
     */
    fun openDownloadPage() = rateApp()

    fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation closes this screen, and returning true marks the event as handled.
        finish()
        return true
    }
}
