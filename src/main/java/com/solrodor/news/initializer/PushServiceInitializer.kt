/*
 * Startup step that runs after DependencyGraphInitializer. It fills its fields through
 * InitializerComponent and initializes the push registry. It then starts a coroutine on the
 * injected dispatcher that saves each notification-received event from the shared event bus to the
 * notification repository.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.content.NotificationRepository
import app.events.AppEvent
import app.events.EventBus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.push2.PushRegistry

class PushServiceInitializer : Initializer<Unit> {

    @Inject
    lateinit var notificationsServiceProvider: PushRegistry

    @Inject
    lateinit var articleNotificationRepository: NotificationRepository

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context) {
        initializeServices(context)
    }

    private fun initializeServices(application: Context) {
        val injector =
            InitializerComponent.componentFor(application)
        // This must come before any field use, because the lateinit fields throw until injection
        // sets them.
        injector.injectPushServiceInitializer(this)

        notificationsServiceProvider.initialize()
        // The new scope is kept nowhere, so nothing in this class can cancel the collector.
        CoroutineScope(ioContext).launch {
            EventBus.sharedEvents.collect {
                if (it is AppEvent.NotificationReceivedEvent) {
                    // A null title is stored as an empty string; other event types are ignored.
                    articleNotificationRepository.addNotification(it.articleId, it.headline, it.title.orEmpty())
                }

            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(DependencyGraphInitializer::class.java)
}
