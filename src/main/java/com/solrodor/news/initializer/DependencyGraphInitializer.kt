/*
 * Creates or fetches InitializerComponent for the context during startup, so initializers that
 * depend on this one can inject from it.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer

class DependencyGraphInitializer : Initializer<Unit> {
    private fun initialize(context: Context) {
        InitializerComponent.from(context)
    }

    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        emptyList()
}
