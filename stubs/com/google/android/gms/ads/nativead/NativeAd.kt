// Stand-in for Google Mobile Ads' native ad (not served here): a blank ad.
package com.google.android.gms.ads.nativead

class NativeAd {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
