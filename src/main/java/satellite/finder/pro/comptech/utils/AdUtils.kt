package satellite.finder.pro.comptech.utils

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import config.AdConfig
import satellite.finder.pro.comptech.BaseActivity.Companion.adRegistry
import satellite.finder.pro.comptech.SplashActivity

/** Loads and shows the app's ads: the registry's splash ads, the app-open interstitial and native ads. */
object AdUtils {
    /**
     * The app-open interstitial; null until a load succeeds and again once it has been shown.
     */
    private var interstitial: InterstitialAd? = null

    private fun load(context: Context, onLoaded: (InterstitialAd) -> Unit) {
        InterstitialAd.load(context, AdConfig.current().adUnitId(), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                // Only success is handled: a failed load leaves the slot or field empty, so the
                // next call requests again.
                override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)
            })
    }

    /** Fills the registry's empty ad slots. */
    fun loadAd(context: Context) {
        for (slot in listOfNotNull(adRegistry.primaryAd(), adRegistry.secondaryAd())) {
            // Slots that already hold an ad are left alone; each empty slot gets its own request.
            if (!slot.isLoaded()) load(context) { slot.ad = it }
        }
    }

    /** Gets the app-open interstitial ready again when the splash comes back to the front. */
    fun resumeAds(activity: Activity) = loadInterstitial(activity)

    fun loadInterstitial(context: Context) {
        if (interstitial == null) load(context) { interstitial = it }
    }

    fun showInterstitial(activity: Activity) {
        interstitial?.show(activity)
        // Cleared even when nothing was loaded, so an interstitial is shown at most once and
        // loadInterstitial must run before the next.
        interstitial = null
    }

    /** Shows the first loaded registry ad and calls onClosed once it is dismissed, or at once without one. */
    fun showAd(activity: Activity, onClosed: () -> Unit) {
        val slot = listOfNotNull(adRegistry.primaryAd(), adRegistry.secondaryAd()).firstOrNull { it.isLoaded() }
        // With no loaded ad, onClosed runs at once, so the caller always goes on.
        val ad = slot?.ad ?: return onClosed()
        // The slot is emptied before showing, so the same ad is never shown twice and loadAd can
        // refill it.
        slot.ad = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onClosed()
        }
        ad.show(activity)
    }

    /** Loads a native ad and shows it in the container. */
    fun showNative(container: ViewGroup) {
        SplashActivity.loadNativeAd(container.context) {
            container.removeAllViews()
            container.addView(TextView(container.context).apply { text = "Ad" })
        }
    }
}
