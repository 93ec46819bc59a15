/*
 * Stand-in for Marfeel Compass's CompassTracking (com.marfeel.compass.tracker; not served): keeps
 * the account, the current page or screen and the user type, and logs each call; nothing is sent.
 */
package com.marfeel.compass.tracker

import android.content.Context
import android.util.Log
import com.marfeel.compass.core.model.compass.UserType

interface CompassTracking {
    fun trackNewPage(url: String)
    fun trackScreen(name: String)
    fun setUserType(userType: UserType)

    companion object {
        private var instance: Tracker? = null

        fun initialize(context: Context, accountId: String) {
            instance = Tracker(accountId)
        }

        fun getInstance(): CompassTracking =
            instance ?: throw IllegalStateException("CompassTracking.initialize must be called first")
    }

    private class Tracker(val accountId: String) : CompassTracking {
        var current: String? = null
        var currentUserType: UserType = UserType.Anonymous

        override fun trackNewPage(url: String) {
            current = url
            Log.i("Marfeel", "[$accountId] page $url ($currentUserType)")
        }

        override fun trackScreen(name: String) {
            current = name
            Log.i("Marfeel", "[$accountId] screen $name ($currentUserType)")
        }

        override fun setUserType(userType: UserType) {
            currentUserType = userType
        }
    }
}
