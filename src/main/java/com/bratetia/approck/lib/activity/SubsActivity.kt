/*
 * Shows a list of subscription plans and a price line for the chosen one, using plan data, a
 * preselected id and list visibility held in companion-object state set before launch. onCreate
 * fills a PlansAdapter from detailData, keeps the chosen plan's id in the shared selectedId and
 * builds the price text with bindPriceFor. The purchase button hands selectedId to
 * SubsBridge.purchaseListener. The back button and a SubsBridge back callback, registered in
 * onCreate and cleared in onDestroy, both leave through exitScreen.
 */
package com.bratetia.approck.lib.activity

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import core.R
import core.SubsBridge
import adapter.PlansAdapter
import databinding.ActivitySubsBinding
import model.SubsInfo

/** @suppress */
class SubsActivity : AppCompatActivity() {

    /**
     * Process-wide state shared by every instance; onCreate reads it only once, so the setters
     * must run before the activity is created.
     */
    companion object {
        private var selectedId: String = ""
        private var detailData: SubsInfo? = null
        private var listVisible: Boolean = false
        private var finishCallback: (() -> Unit)? = null

        fun setFinishCallback(callback: (() -> Unit)?) {
            finishCallback = callback
        }

        fun setDetailData(data: SubsInfo?) {
            detailData = data
        }

        fun setSelectedId(id: String) {
            selectedId = id
        }
    }

    private lateinit var binding: ActivitySubsBinding
    private lateinit var adapter: PlansAdapter
    private var selectedItem: SubsInfo.Plan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.descriptionText.movementMethod = ScrollingMovementMethod()

        val plansList = detailData?.plans
        adapter = PlansAdapter()
        binding.plansRecyclerView.adapter = adapter
        if (plansList != null) {
            adapter.setItems(plansList)
        }
        // Tapping a plan stores its id (a null id becomes "null" via toString). A freeTrial other
        // than "", including null, shows the price; an empty one hides it and sets the select_plan
        // label.
        adapter.setSelectionListener { pos
            ->
            setSelectedId(plansList?.get(pos)?.id.toString())
            if (plansList?.get(pos)?.freeTrial != "") {
                binding.priceText.visibility = View.VISIBLE
                bindPriceFor(plansList?.get(pos))
            } else {
                binding.priceText.visibility = View.INVISIBLE
                binding.purchaseButton.text =
                    resources.getString(R.string.select_plan)
            }
        }
        bindPurchaseButton()

        var shouldSetDefault = true
        // Looks for the preset id; only a match whose freeTrial is not "" keeps its price and
        // skips the fallback below.
        if (!plansList.isNullOrEmpty()) {
            for (i in plansList.indices) {
                if (plansList[i].id == selectedId) {
                    selectedItem = plansList[i]
                    selectedId = selectedItem?.id.toString()
                    if (plansList[i].freeTrial != "") {
                        binding.priceText.visibility = View.VISIBLE
                        bindPriceFor(plansList[i])
                        shouldSetDefault = false
                    } else {
                        binding.priceText.visibility = View.INVISIBLE
                        binding.purchaseButton.text =
                            resources.getString(R.string.select_plan)
                    }
                }
            }
        }
        // Fallback runs when no plan matched, passing a null selectedItem, and also when the
        // matched plan's trial is empty, which makes the price visible again with that plan's
        // text.
        if (shouldSetDefault && !plansList.isNullOrEmpty()) {
            binding.priceText.visibility = View.VISIBLE
            bindPriceFor(selectedItem)
        }
        binding.plansRecyclerView.visibility = if (listVisible) View.VISIBLE else View.GONE

        SubsBridge.setBackCallback {
            exitScreen()
        }
    }

    /** If opened from the splash screen, run the finish callback and close the task; otherwise just go back. */
    private fun exitScreen() {
        // A missing intent or extra counts as not opened from the splash screen.
        val fromSplash = intent?.getBooleanExtra("from_splash", false) == true
        if (fromSplash) {
            // finish lambda if set
            finishCallback?.invoke()

            // close the entire task
            finishAffinity()
        } else {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Clear the global back callback
        SubsBridge.setBackCallback(null)
        super.onDestroy()
    }

    private fun bindPurchaseButton() {
        binding.purchaseButton.setOnClickListener { v -> onPurchaseClick(v) }
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        exitScreen()
    }

    private fun onPurchaseClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Sends either the preset id or the last one stored by the selection listener.
        SubsBridge.purchaseListener?.invoke(selectedId)
    }

    private fun bindPriceFor(plan: SubsInfo.Plan?) {
        // Takes the period from index 2 on, so "P1M" gives "M" (month) and "P1W" gives "W" (week).
        // Any other value, or a null plan or period, falls back to year.
        val periodText = when (plan?.period?.substring(2)) {
            "M" -> getString(R.string.month)

            "W" -> getString(R.string.week)

            else -> getString(R.string.year)
        }

        var trialString = ""
        val trial = plan?.freeTrial
        // A trial like "P3D" gives "D" (day); an unknown unit leaves trialString empty, so the
        // plain price form is used.
        if (!trial.isNullOrEmpty() && trial != "") {
            trialString =
                when (trial.substring(2)) {
                    "D" -> getString(R.string.day)
                    "W" -> getString(R.string.week)
                    else -> ""
                }
        }

        val price = if (trialString == "") {
            "${plan?.price}/${periodText}"
        } else {
            // e.g. "$4.99/month After 1-Day trial"
            val after = resources.getString(R.string.after_free)
            val trialText = resources.getString(R.string.trial)
            // Takes only the character at index 1, so "P3D" gives "3". With price "4.99", period
            // "P1M" and trial "P3D" the text reads "4.99/<month> <after> 3-<day> <trial>".
            val trialCount = plan?.freeTrial?.substring(1, 2)
            "${plan?.price}/${periodText} $after $trialCount-$trialString $trialText"
        }
        binding.priceText.text = price
    }
}
