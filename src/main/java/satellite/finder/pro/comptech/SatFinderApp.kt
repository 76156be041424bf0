/*
 * Application class that runs once per process in onCreate. It initialises Firebase and starts the
 * app-open ad manager for the configured unit. It also wires SubsBridge's purchase listener to
 * BillingStandIn, so a paid purchase leaves the plans screen. onTerminate releases the ad manager.
 */
package satellite.finder.pro.comptech

import android.app.Application
import billing.BillingStandIn
import com.google.firebase.FirebaseApp
import config.AdConfig
import core.SubsBridge
import satellite.finder.pro.comptech.utils.AppOpenManager

/** Starts the services every screen relies on: Firebase, the app-open ad and purchases. */
class SatFinderApp : Application() {
    private lateinit var appOpenManager: AppOpenManager

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        appOpenManager = AppOpenManager(AdConfig.current().adUnitId(), this, null)
        SubsBridge.purchaseListener = { id ->
            BillingStandIn.purchase(id) { paid -> if (paid) SubsBridge.onPurchaseCompleted() }
        }
    }

    override fun onTerminate() {
        appOpenManager.release()
        super.onTerminate()
    }
}
