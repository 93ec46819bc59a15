/*
 * Plants a CrashlyticsTree in Timber. It has no dependencies, so initializers that list it get
 * logging set up first.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.logging3.CrashlyticsTree
import timber.log.Timber

class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initializeServices(context)
    }

    private fun initializeServices(application: Context) {
        val crashlyticsTree = CrashlyticsTree()
        Timber.plant(crashlyticsTree)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
