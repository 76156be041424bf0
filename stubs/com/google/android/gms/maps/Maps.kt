// Stand-in for Google Maps (com.google.android.gms.maps), which needs the Google Play services app
// of a device: the views draw nothing of a map, and GoogleMap keeps what the code sets on it.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap internal constructor() {
    var mapType = MAP_TYPE_NORMAL
    var isTrafficEnabled = false
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    /** Stand-in only: the markers added, which the real map keeps to itself. */
    val markers = mutableListOf<Marker>()
    private var markerClickListener: OnMarkerClickListener? = null

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    fun animateCamera(update: CameraUpdate) {
        // Jumps at once; the real map animates and reaches the position later.
        cameraPosition = update.position
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options.position!!, options.title, markers).also { markers += it }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4

        /** The map is handed over on the main looper, after the caller's current step, as the real one is. */
        internal fun handOver(map: GoogleMap, callback: OnMapReadyCallback) {
            Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
        }
    }
}

class UiSettings internal constructor() {
    var isZoomControlsEnabled = false
}

class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(CameraPosition(latLng, zoom))
}

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val map = GoogleMap()

    /** Nothing to create: no map is rendered. */
    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) = GoogleMap.handOver(map, callback)
}

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) = GoogleMap.handOver(map, callback)
}
