/*
 * Startup step that injects its single field through InitializerComponent and then calls
 * initialize on that service. androidx.startup runs it only after the dependency graph, Timber and
 * Realm initializers listed in dependencies.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.content.AppInitializer
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject

class SavedTopicServiceMigrationInitializer : Initializer<Unit> {

    @Inject
    lateinit var savedTopicServiceMigrationService: AppInitializer

    override fun create(context: Context) {
        initializeServices(context)
    }

    private fun initializeServices(application: Context) {
        val injector =
            InitializerComponent.componentFor(application)
        // This must precede the next line, since reading the lateinit field before injection
        // throws.
        injector.injectSavedTopicServiceMigrationInitializer(this)

        savedTopicServiceMigrationService.initialize()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(
            DependencyGraphInitializer::class.java,
            TimberInitializer::class.java,
            RealmInitializer::class.java
        )

}
