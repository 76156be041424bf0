/*
 * Robolectric tests of SubsActivity, fed three plans through its static setters. They check the
 * price line built from each plan's period and trial, choosing another plan, buying through
 * BillingStandIn, and leaving through the finish callback to MainActivityComp.
 */
package com.bratetia.approck.lib.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.BillingStandIn
import model.SubsInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import core.R
import satellite.finder.pro.comptech.MainActivityComp

@RunWith(RobolectricTestRunner::class)
class SubsActivityTest {
    /**
     * The periods feed the price line as the asserts show: P1M with P3D reads "$4.99/month After
     * 3-Day trial", and an empty trial leaves only "$1.99/week".
     */
    private val plans = listOf(
        SubsInfo.Plan("monthly", "P1M", "P3D", "$4.99"),
        SubsInfo.Plan("yearly", "P1Y", "P1W", "$29.99"),
        SubsInfo.Plan("weekly", "P1W", "", "$1.99")
    )

    /**
     * The static data, selection and callback are set before the activity is built, since setup
     * runs its creation.
     */
    private fun open(selectedId: String): SubsActivity {
        val app = RuntimeEnvironment.getApplication()
        SubsActivity.setDetailData(SubsInfo(plans))
        SubsActivity.setSelectedId(selectedId)
        // as SplashActivity.routeToStartScreen sets it
        SubsActivity.setFinishCallback {
            app.startActivity(Intent(app, MainActivityComp::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        val intent = Intent(app, SubsActivity::class.java).putExtra("from_splash", true)
        return Robolectric.buildActivity(SubsActivity::class.java, intent).setup().get()
    }

    private fun text(activity: SubsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsPlansBuysAndLeaves() {
        val activity = open("monthly")
        val list = activity.findViewById<RecyclerView>(R.id.plansRecyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("$4.99/month After 3-Day trial", text(activity, R.id.priceText))

        // The list is shown, measured and laid out by hand so view holders exist; without a layout
        // findViewHolderForAdapterPosition returns null.
        list.visibility = View.VISIBLE
        list.measure(0, 0)
        list.layout(0, 0, 320, 400)
        // Position 2 is the weekly plan, a different plan from the monthly one opened.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Select plan", text(activity, R.id.purchaseButton))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.priceText).visibility)

        activity.findViewById<View>(R.id.purchaseButton).performClick()
        // BillingStandIn records each requested plan id; the last entry is this purchase, and the
        // screen stays open.
        assertEquals("weekly", BillingStandIn.requested.last())
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.backButton).performClick()
        assertEquals(MainActivityComp::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun priceTextFollowsPeriodAndTrial() {
        // Yearly has a P1W trial and reads as 1-week. Weekly has no trial, so nothing follows
        // "/week".
        assertEquals("$29.99/year After 1-week trial", text(open("yearly"), R.id.priceText))
        assertEquals("$1.99/week", text(open("weekly"), R.id.priceText))
    }
}
