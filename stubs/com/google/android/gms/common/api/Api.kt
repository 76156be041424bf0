// Stand-in for Google Play services' client API (com.google.android.gms.common.api), which needs the
// Google Play services app of a device: the client connects at once on the main looper and the
// location APIs it serves work on Android's own LocationManager.
package com.google.android.gms.common.api

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult

class Api

class GoogleApiClient private constructor(internal val context: Context, private val callbacks: List<ConnectionCallbacks>) {
    var isConnected = false
        private set

    /** Connects on the main looper, after the caller's current step, then calls back. */
    fun connect() {
        Handler(Looper.getMainLooper()).post {
            isConnected = true
            callbacks.forEach { it.onConnected(null) }
        }
    }

    fun disconnect() {
        isConnected = false
    }

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(private val context: Context) {
        private val callbacks = mutableListOf<ConnectionCallbacks>()

        fun addConnectionCallbacks(listener: ConnectionCallbacks) = apply { callbacks += listener }

        /** Kept by no one: the stand-in never fails to connect. */
        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener) = this

        /**
         * The API is ignored here; the real builder adds it to the client.
         */
        fun addApi(api: Api) = this

        fun build() = GoogleApiClient(context, callbacks)
    }
}

fun interface ResultCallback<R> {
    fun onResult(result: R)
}

/** A result already known, delivered on the main looper as the real one is. */
class PendingResult<R> internal constructor(private val result: R) {
    fun setResultCallback(callback: ResultCallback<R>) {
        Handler(Looper.getMainLooper()).post { callback.onResult(result) }
    }
}

class Status(val statusCode: Int) {
    /** Does nothing, as the real one does for a status without a resolution (no stand-in status has one). */
    @Throws(IntentSender.SendIntentException::class)
    fun startResolutionForResult(activity: Activity, requestCode: Int) {}
}
