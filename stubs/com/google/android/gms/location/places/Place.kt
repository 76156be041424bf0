// Stand-in for the Places API's Place (com.google.android.gms.location.places), which needs the
// Google Play services app of a device.
package com.google.android.gms.location.places

import com.google.android.gms.maps.model.LatLng

interface Place {
    val name: CharSequence
    val address: CharSequence
    val latLng: LatLng
}
