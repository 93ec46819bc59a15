/*
 * Builds the ShortcutsManager that androidx.startup keeps as this initializer's result. After
 * injection, it wires a topic-backed shortcuts repository into the manager, along with the IO
 * dispatcher; the repository gets the font provider, the followed-topic store and SplashActivity
 * as its activity. It runs after the dependency graph, Timber and Realm initializers.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.jaltevio.main.ui.splash.SplashActivity
import app.content.FontProvider
import app.content.TopicProgressStore
import app.shortcuts.ShortcutsRepositoryTopicsImpl
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import shortcuts.ShortcutsManager

class ShortcutsInitializer : Initializer<ShortcutsManager> {

    @Inject
    lateinit var fontRepository: FontProvider

    @Inject
    lateinit var userFollowedTopicsRepository: TopicProgressStore

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context): ShortcutsManager {
        val injector =
            InitializerComponent.componentFor(context)
        // Fills the three lateinit fields read below; reading them earlier would throw.
        injector.injectShortcutsInitializer(this)

        return ShortcutsManager(
            context = context,
            repository = ShortcutsRepositoryTopicsImpl(
                appContext = context,
                fontRepository = fontRepository,
                userFollowedTopicsRepository = userFollowedTopicsRepository,
                activity = SplashActivity::class.java
            ),
            ioContext = ioContext
        ).apply {
            // Both calls run on the new manager, clear first and then refresh, before it is
            // returned to androidx.startup.
            clearShortcuts()
            refreshShortcuts()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java,
        TimberInitializer::class.java,
        RealmInitializer::class.java
    )
}
