// Stand-in for the Places API's PlacePicker (com.google.android.gms.location.places.ui), which needs
// the Google Play services app of a device: its picking screen is Google's, so nothing here shows
// it; getPlace reads the place from the result intent's extras (name, address, latitude, longitude).
package com.google.android.gms.location.places.ui

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.places.Place
import com.google.android.gms.maps.model.LatLng

object PlacePicker {
    @JvmStatic
    fun getPlace(context: Context, intent: Intent): Place = object : Place {
        override val name: CharSequence = intent.getStringExtra("name").orEmpty()
        override val address: CharSequence = intent.getStringExtra("address").orEmpty()
        override val latLng = LatLng(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0))
    }
}
