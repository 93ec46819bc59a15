/*
 * Startup initializer that injects an AdvertInitializer, starts its initialize(context) on the
 * injected dispatcher without waiting, and returns the helper right away.
 */
package com.solrodor.news.initializer

import ads2.AdvertInitializer
import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdIdHelperInitializer : Initializer<AdvertInitializer> {

    @Inject lateinit var advertisingIdHelper: AdvertInitializer

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context): AdvertInitializer {
        InitializerComponent.from(context).injectAdIdHelperInitializer(this)

        val adIdHelper = advertisingIdHelper

        // The scope has no parent job and is not kept, so create returns before initialization
        // finishes.
        CoroutineScope(ioContext).launch {
            adIdHelper.initialize(context)
        }

        return adIdHelper
    }

    /**
     * Both dependencies are initialized first, so InitializerComponent exists when create injects.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(DependencyGraphInitializer::class.java, TimberInitializer::class.java)
}
