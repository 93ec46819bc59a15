/*
 * Starts the advert, push and navigation SDK components by handing them to one
 * CompositeInitializer and initializing it. Nothing happens until initializeSdks is called.
 */
package com.jaltevio.main.ui.splash.initialization

import ads2.AdvertContract
import app.navigation.contract.NavigationContract
import app.push2.PushRegistry
import app.util.CompositeInitializer

class SdkInitializer(
    private val ozoneSdkManager: AdvertContract,
    private val zallavanSdkManager: NavigationContract,
    private val notificationProvider: PushRegistry
) {

    fun initializeSdks() {
        CompositeInitializer(
            components = listOf(
                ozoneSdkManager,
                notificationProvider,
                zallavanSdkManager,
            )
        ).initialize()
    }
}
