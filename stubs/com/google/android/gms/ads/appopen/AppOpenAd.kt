// Stand-in for Google Mobile Ads' app-open ad (not served here): only the type is used.
package com.google.android.gms.ads.appopen

abstract class AppOpenAd
