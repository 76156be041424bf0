/*
 * Shows the back/exit screen in portrait, with a rating bar, buttons to go back or leave the app,
 * and a native ad in its frame. One to three stars show a thanks toast, while four or five call
 * requestReview. The layout comes from getLayoutId, so setContentView must run before any
 * findViewById lookup.
 */
package satellite.finder.pro.comptech.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import satellite.finder.pro.comptech.BaseActivity
import satellite.finder.pro.comptech.R
import satellite.finder.pro.comptech.utils.AdUtils

class BackActivitycom : BaseActivity() {


    /**
     * Nullable because it is only looked up after setContentView in onCreate.
     */
    private  var  ratingBar:RatingBar?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(getLayoutId())
        val container = findViewById<ConstraintLayout>(R.id.native_container)
        val nativeContainer = findViewById<FrameLayout>(R.id.admob_native_container)
        ratingBar = findViewById<RatingBar>(R.id.rating_bar)

        ratingBar?.setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            val rate = ratingBar.rating
            // Float.toString gives text such as 4.0, so each whole-star rating matches exactly one
            // branch. A half-star value such as 3.5, or a cleared 0.0, matches none, and nothing
            // happens.
            val output = rate.toString()
            println("Rate for Module is$output")
            when {
                output.contains("1.0") -> {
                    Toast.makeText(this@BackActivitycom, getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show()
                }
                output.contains("2.0") -> {
                    Toast.makeText(this@BackActivitycom, getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show()
                }
                output.contains("3.0") -> {
                    Toast.makeText(this@BackActivitycom, getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show()
                }
                output.contains("4.0") -> {
                    requestReview()
                }
                output.contains("5.0") -> {
                    requestReview()
                }
            }
        })

        findViewById<View>(R.id.no_exit).setOnClickListener { view: View? ->
            onBackPressed()
        }

        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }

        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, while the two buttons above only go back.
        findViewById<View>(R.id.exit_app).setOnClickListener {
            finishAffinity()
        }

        AdUtils.showNative(nativeContainer)
    }

    protected fun getLayoutId(): Int {
        return R.layout.activity_back
    }
}
