/*
 * Builds and returns a new AirshipNotificationCenterListener on each provideClient call, holding
 * no state.
 */
package app.di

import notifications2.AirshipNotificationCenterListener

object ProvidersModule {

    fun provideClient (): AirshipNotificationCenterListener {
        return AirshipNotificationCenterListener()

    }
}
