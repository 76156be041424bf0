// Stand-in for Google Mobile Ads (not served here): every request fills at once with a blank ad,
// and a full-screen ad shows as the blank AdActivity.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader private constructor(private val nativeListener: NativeAd.OnNativeAdLoadedListener?) {
    class Builder(context: Context, adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun build() = AdLoader(nativeListener)
    }

    fun loadAd(request: AdRequest) {
        // Fills at once on the calling thread and never fails; the real loader answers later and
        // can fail.
        nativeListener?.onNativeAdLoaded(NativeAd())
    }
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

/** The blank full-screen ad; leaving it dismisses the ad. */
class AdActivity : Activity() {
    override fun onDestroy() {
        super.onDestroy()
        val shown = InterstitialAd.showing
        InterstitialAd.showing = null
        shown?.fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }
}
