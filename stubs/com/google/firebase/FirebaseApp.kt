// Stand-in for Firebase's app object (not served here): it holds the application context.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context) = FirebaseApp(context.applicationContext).also { instance = it }

        @JvmStatic
        fun getInstance() = instance!!
    }
}
