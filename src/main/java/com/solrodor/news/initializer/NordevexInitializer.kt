package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import features.remote.RemoteFeatureStore
import javax.inject.Inject

class NordevexInitializer : Initializer<Unit> {

    @Inject
    lateinit var nordevexSdkManager: RemoteFeatureStore

    /**
     * Injection first, since nordevexSdkManager is lateinit and would throw if read before it.
     */
    override fun create(context: Context) {
        InitializerComponent.from(context).injectNordevexInitializer(this)
        nordevexSdkManager.initialize()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(DependencyGraphInitializer::class.java)
}
