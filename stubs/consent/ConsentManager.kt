// Stand-in for the ad-consent service (not served here): it answers as the service does where no
// consent form is required: consent given, no dialog shown.
package consent

import android.app.Activity
import android.app.Dialog

object ConsentManager {
    var currentDialog: Dialog? = null

    fun checkConsent(activity: Activity, onResult: (Boolean) -> Unit) = onResult(true)

    fun requestConsentForm(activity: Activity, onFinish: () -> Unit) = onFinish()
}
