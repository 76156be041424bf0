// Stand-in for Firebase Remote Config (not served here): it serves the in-app defaults, read from
// the app's defaults XML (<defaultsMap><entry><key/><value/></entry></defaultsMap>).
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, String>()

    /**
     * Parses before returning, unlike Firebase's version, which returns a Task.
     */
    fun setDefaultsAsync(resourceId: Int) {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var tag = ""
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") values[key] = parser.text
                XmlPullParser.END_TAG -> tag = ""
            }
        }
    }

    /**
     * Only "true" counts as true here; Firebase also accepts 1, t, yes, y and on.
     */
    fun getBoolean(key: String) = values[key].toBoolean()

    fun getLong(key: String) = values[key]?.toLongOrNull() ?: 0L

    fun getString(key: String) = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
