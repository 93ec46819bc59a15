/*
 * Lets androidx.startup initializers get their @Inject fields filled. Each initializer calls
 * componentFor with its context, which resolves this interface through Hilt from the application
 * context. The initializer then passes itself to its matching inject method before it reads any
 * injected field.
 */
package com.solrodor.news.initializer

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

interface InitializerComponent {
    companion object {
        fun componentFor(context: Context): InitializerComponent {
            // The !! throws if the context returns no application context.
            val appContext = context.applicationContext!!
            return EntryPointAccessors.fromApplication(appContext, InitializerComponent::class.java)
        }

        /**
         * Only delegates to componentFor, so both give the same result.
         */
        fun from(context: Context): InitializerComponent = componentFor(context)
    }

    fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer)
    fun injectPushServiceInitializer(pushServiceInitializer: PushServiceInitializer)
    fun injectMediaInitializer(mediaInitializer: MediaInitializer)
    fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer)
    fun injectSavedTopicServiceMigrationInitializer(
        ixdaVioMigrationServiceInitializer: SavedTopicServiceMigrationInitializer
    )

    fun injectUserIdInitializer(userIdInitializer: UserIdInitializer)
    fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer)
    fun injectNordevexInitializer(nordevexInitializer: NordevexInitializer)
}
