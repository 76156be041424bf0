// Stand-in for Google Maps' model types (com.google.android.gms.maps.model), which need the Google
// Play services app of a device: plain values holding what the code gives them.
package com.google.android.gms.maps.model

/**
 * No clamping or wrapping, unlike the real LatLng.
 */
class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class Marker internal constructor(val position: LatLng, val title: String?, private val onMap: MutableList<Marker>) {
    fun remove() {
        onMap.remove(this)
    }
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun title(title: String?) = apply { this.title = title }
}
