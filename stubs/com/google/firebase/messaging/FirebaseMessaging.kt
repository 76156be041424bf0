// Stand-in for Firebase Cloud Messaging (not served here): it keeps the subscribed topics.
package com.google.firebase.messaging

import android.util.Log

class FirebaseMessaging private constructor() {
    val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String) {
        topics += topic
        Log.i("FirebaseMessaging", "subscribed to $topic")
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
