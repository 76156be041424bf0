// Stand-in for Google Play services' location APIs (com.google.android.gms.location), which need the
// Google Play services app of a device: the fused provider and the settings check are answered by
// Android's LocationManager from its GPS and network providers.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status

private val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

private fun GoogleApiClient.locationManager() = context.getSystemService(LocationManager::class.java)

private fun GoogleApiClient.enabledProviders() = PROVIDERS.filter { locationManager().isProviderEnabled(it) }

object LocationServices {
    @JvmField val API = Api()
    @JvmField val FusedLocationApi = FusedLocationProviderApi()
    @JvmField val SettingsApi = SettingsApi()
}

fun interface LocationListener {
    fun onLocationChanged(location: Location)
}

class LocationAvailability internal constructor(val isLocationAvailable: Boolean)

@SuppressLint("MissingPermission")
class FusedLocationProviderApi internal constructor() {
    fun getLocationAvailability(client: GoogleApiClient) = LocationAvailability(client.enabledProviders().isNotEmpty())

    /** The newest last known location of the enabled providers. */
    fun getLastLocation(client: GoogleApiClient): Location? =
        client.enabledProviders().mapNotNull { client.locationManager().getLastKnownLocation(it) }.maxByOrNull { it.time }

    /** Listens to each enabled provider; with none enabled, no updates come. */
    fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, listener: LocationListener) {
        for (provider in client.enabledProviders()) {
            // Each enabled provider gets its own listener, so GPS and network fixes both arrive
            // rather than one fused stream.
            client.locationManager().requestLocationUpdates(provider, request.interval, 0f,
                android.location.LocationListener { listener.onLocationChanged(it) }, Looper.getMainLooper())
        }
    }
}

class LocationRequest {
    internal var interval = 3_600_000L

    fun setInterval(millis: Long) = apply { interval = millis }

    /** This and the priority are kept by no one: each enabled provider is asked at the interval. */
    fun setFastestInterval(millis: Long) = this

    fun setPriority(priority: Int) = this

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

class LocationSettingsRequest private constructor() {
    class Builder {
        fun addLocationRequest(request: LocationRequest) = this

        fun build() = LocationSettingsRequest()
    }
}

class LocationSettingsResult internal constructor(val status: Status)

object LocationSettingsStatusCodes {
    const val SUCCESS = 0
    const val RESOLUTION_REQUIRED = 6
    const val SETTINGS_CHANGE_UNAVAILABLE = 8502
}

class SettingsApi internal constructor() {
    /** SUCCESS when the GPS or network provider is on; otherwise nothing the stand-in can offer to fix. */
    fun checkLocationSettings(client: GoogleApiClient, request: LocationSettingsRequest) = PendingResult(
        LocationSettingsResult(Status(
            if (client.enabledProviders().isNotEmpty()) LocationSettingsStatusCodes.SUCCESS
            else LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
}
