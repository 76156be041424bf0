/*
 * Shows the splash screen, waits for ads and the consent result, and then sends the user to
 * PrivacyActivity, SubsActivity or MainActivityComp. onCreate clears the registry's splash and
 * subscription details and calls awaitAds, whose completion sets navigationReady and opens the
 * consent check. onSplashReady starts resumeActivityFlow, which loads ads and checks once a second
 * until the screen can move on, then hands off to awaitNextScreenFor. The companion object holds
 * the native ad, the adShown flag and two jobs shared by every instance, and onPause cancels both
 * jobs.
 */
package satellite.finder.pro.comptech

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import consent.ConsentManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.bratetia.approck.lib.activity.SubsActivity
import config.AdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import satellite.finder.pro.comptech.utils.AdUtils
import satellite.finder.pro.comptech.utils.SubscriptionPolicy

class SplashActivity : BaseActivity()
{

    /**
     * Calling finishAffinity after the default back handling closes every activity in this task's
     * affinity, so backing out of the splash does not reveal any screen beneath it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
    private var analytics: FirebaseAnalytics? = null

    protected fun getLayoutId(): Int {
        return R.layout.splash_screen_comp
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Set both by the awaitAds completion and by onSplashReady; the polling loop in
     * resumeActivityFlow cannot take either exit until this is true.
     */
    private var navigationReady = false

    /**
     * These values live on the class, not the instance, so a recreated SplashActivity sees the
     * same ad, flag and jobs; onCreate resets adShown to false.
     */
    companion object {
        private var adShown: Boolean = false
        private var nativeAd: NativeAd? = null
        private var resumeJob: Job? = null
        private var adJob: Job? = null
        fun setAdShown(isShown: Boolean){
            adShown=isShown
        }
        fun isAdShown():Boolean{
            return adShown
        }
        fun getNativeAd():NativeAd?{
            return nativeAd
        }
        fun setNativeAd(loadedAd: NativeAd?){
            nativeAd=loadedAd
        }
        /**
         * Stores the ad before invoking the callback, so the callback can already read it through
         * getNativeAd.
         */
        private fun notifyAdLoaded(callback: (() -> Unit)?, loadedAd: NativeAd) {
            setNativeAd(loadedAd)
            callback?.invoke()

        }
        /**
         * Sends an asynchronous request for the current AdConfig unit; only a forNativeAd handler
         * is attached, so the callback runs only when an ad arrives and nativeAd is otherwise left
         * as it was.
         */
        fun loadNativeAd(context: Context, onAdLoadedCallback: (() -> Unit)?){
            val adLoader = AdLoader.Builder(context, AdConfig.current().adUnitId())
                .forNativeAd { loadedAd -> // Handle the loaded native ad
                    notifyAdLoaded(onAdLoadedCallback,loadedAd)

                }
                .build()

            adLoader.loadAd(AdRequest.Builder().build())
        }

    }

    /**
     * Priority of the when below: a first launch always goes to PrivacyActivity; next, subs_screen
     * false opens MainActivityComp at once; next, SubscriptionPolicy decides using
     * subs_screen_visibility_count; otherwise MainActivityComp opens. Example: not first launch,
     * subs_screen true, policy true gives SubsActivity with from_splash set.
     */
    private fun routeToStartScreen()
    {
        val showSubs = firebaseRemoteConfig.getBoolean("subs_screen")
        val repeatCount = firebaseRemoteConfig.getLong("subs_screen_visibility_count")

        val subsData = adRegistry.subsDetail()
        SubsActivity.setDetailData(subsData?.pages)
        SubsActivity.setSelectedId(firebaseRemoteConfig.getString("selected_subs"))
        // Whenever SubsActivity invokes this callback, MainActivityComp starts using this activity
        // as its context.
        SubsActivity.setFinishCallback {
            startActivity(Intent(this, MainActivityComp::class.java))
        }

        val nextIntent = when {
            launchPrefs?.isFirstLaunch() == true ->
                Intent(this, PrivacyActivity::class.java).putExtra("isSplash", true)
            // The also block starts the activity and then returns from routeToStartScreen, so this
            // branch never yields a value and the final startActivity and finishAffinity are
            // skipped.
            !showSubs -> Intent(this, MainActivityComp::class.java).also {
                startActivity(it)
                finishAffinity()
                return
            }
            SubscriptionPolicy.shouldShowSubs(preferences(), repeatCount) ->
                Intent(this, SubsActivity::class.java).putExtra("from_splash", true)
            else -> Intent(this, MainActivityComp::class.java)
        }

        startActivity(nextIntent)
        finishAffinity()
    }

    /**
     * Waits three seconds off the main thread, then navigates on Main. With true, the ad step is
     * skipped. With false, an ad is shown only if adRegistry is ready, and routing happens in its
     * completion; if the registry is not ready, nothing navigates here.
     */
    private suspend fun awaitNextScreenFor(isPremium: Boolean) {
        withContext(Dispatchers.Default) {
            delay(3000)
        }
        withContext(Dispatchers.Main) {
            if (isPremium) {
                if (launchPrefs?.isFirstLaunch() == true) {
                    startActivity(
                        Intent(
                            this@SplashActivity,
                            PrivacyActivity::class.java
                        ).putExtra("isSplash", true)
                    )
                    finishAffinity()
                } else {
                    startActivity(Intent(this@SplashActivity, MainActivityComp::class.java))
                    finishAffinity()
                }
            } else {
                if (adRegistry.isReady()) {
                    AdUtils.showAd(this@SplashActivity) {
                        routeToStartScreen()
                    }
                }
            }
        }
    }

    private fun resumeActivityFlow() {
        // Cancelling first keeps repeated calls from running two polling loops at once.
        resumeJob?.cancel() // cancel any existing job
        resumeJob = null
        resumeJob = CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.Main) {
                AdUtils.loadAd(this@SplashActivity)
                AdUtils.resumeAds(this@SplashActivity)
            }
            delay(1000)
            // Wait until activity is in front and dialog is dismissed
            while (true) {
                if (isForeground() && navigationReady &&
                    (ConsentManager.currentDialog == null || ConsentManager.currentDialog?.isShowing == false)
                ) {
                    if (launchPrefs?.isFirstLaunch() == true) {
                        val intent = Intent(this@SplashActivity, PrivacyActivity::class.java)
                        // SINGLE_TOP reuses a PrivacyActivity that is already at the top of the
                        // stack instead of stacking a second copy.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        intent.putExtra("isSplash", true)
                        startActivity(intent)
                        finishAffinity()
                        return@launch
                    }
                    awaitNextScreenFor(true)
                    return@launch
                }
                if (adRegistry.subsDetail()!=null && navigationReady )
                {
                    delay(1000)
                    break
                }
                delay(1000)
            }
            // Reached only through the break, so subsDetail was non-null. The argument passed
            // below is isForeground(), so a splash that is no longer in front takes the ad path in
            // awaitNextScreenFor.
            if (launchPrefs?.isFirstLaunch() == true) {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        PrivacyActivity::class.java
                    ).putExtra("isSplash", true)
                )
                finishAffinity()
            } else {
                awaitNextScreenFor(
                    isForeground()
                )
            }
        }
        adJob?.cancel()
        adJob = null
        // Sets adShown to true after five seconds on Main, independently of the polling loop; if
        // onPause cancels it first, the flag stays false.
        adJob = CoroutineScope(Dispatchers.Default).launch {
            delay(5000)
            withContext(Dispatchers.Main) {
                setAdShown(true)
            }
        }
    }

    override fun onSplashReady() {
        // Set before the flow starts so the first polling pass can already meet its
        // navigationReady condition.
        navigationReady=true
        resumeActivityFlow()
    }
    private fun showConsentForm()
    {
                // When the result is true, the shared dialog is dismissed and its reference
                // cleared, which satisfies the polling loop's dialog check, and then
                // onConsentGranted takes over. When it is false, Android 12 and later navigate at
                // once, while older versions first request the consent form and navigate when it
                // finishes; in every case a first launch goes to PrivacyActivity and any other
                // launch to MainActivityComp.
                ConsentManager.checkConsent(this, onResult = {
                    if(it)
                    {
                        ConsentManager.currentDialog?.dismiss()
                        ConsentManager.currentDialog=null

                        onConsentGranted()
                    }
                    else
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (launchPrefs?.isFirstLaunch() == true)
                            {
                                startActivity(Intent(this, PrivacyActivity::class.java).putExtra("isSplash", true))
                                finishAffinity()
                            }
                            else
                            {
                                startActivity(Intent(this, MainActivityComp::class.java))
                                finishAffinity()
                            }
                        } else {
                            ConsentManager.requestConsentForm(this, onFinish = {
                                if (launchPrefs?.isFirstLaunch() == true) {
                                    startActivity(Intent(this, PrivacyActivity::class.java).putExtra("isSplash", true))
                                    finishAffinity()
                                }
                                else
                                {
                                    startActivity(Intent(this, MainActivityComp::class.java) )
                                    finishAffinity()
                                }

                            })
                        }



                    }
                })


    }

    private var splashAnimation: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The AndroidX splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        adShown=false

        logScreen(this@SplashActivity,"splash_screen")
        // Clearing both details makes subsDetail() null until it is loaded again, so the polling
        // loop's second exit cannot fire on data from an earlier launch.
        with(adRegistry){
            splashDetail()?.clear()
            setSplashDetail(null)
            subsDetail()?.clear()
            setSubsDetail(null)
        }
        // The completion switches to Main before changing navigationReady and showing consent UI,
        // since those steps touch the activity.
        awaitAds(onFinish = {
            CoroutineScope(Dispatchers.Default).launch {
                withContext(Dispatchers.Main)
                {
                    navigationReady=true
                    showConsentForm()
                }

            }
        })

        splashAnimation = findViewById(R.id.lottie_anim)
        splashAnimation?.visibility = View.VISIBLE

        analytics = FirebaseAnalytics.getInstance(this)

        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
        val zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        val zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        // When zoomIn ends, its listener restarts the same animation on the continue button, so
        // the button keeps pulsing for as long as the view exists.
        zoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                val continueButton = findViewById<Button>(R.id.continueButton)
                continueButton.clearAnimation()
                continueButton.startAnimation(zoomIn)
            }

        })
        zoomOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                val continueButton = findViewById<Button>(R.id.continueButton)
                continueButton.clearAnimation()
                continueButton.startAnimation(zoomOut)
            }

        })
        findViewById<Button>(R.id.continueButton).startAnimation(zoomIn)

    }







    override fun onDestroy() {
        super.onDestroy()

        // splashAnimation is assigned in onCreate, and the Lottie animation is stopped only if it
        // is still running.
        if(splashAnimation!!.isAnimating)
            splashAnimation!!.cancelAnimation()
    }
    override fun onPause() {
        super.onPause()
        // Stops the polling loop and the delayed adShown update when the splash leaves the
        // foreground; they run again only when resumeActivityFlow is called again.
        resumeJob?.cancel()
        resumeJob=null
        adJob?.cancel()
        adJob=null
        if(splashAnimation!!.isAnimating)
            splashAnimation!!.cancelAnimation()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // For request 101, an empty result, such as a cancelled request, or a denial finishes the
        // splash; a grant does nothing here. Every request still reaches super.
        if (requestCode == 101) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else
            {
                finish()
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }




}
