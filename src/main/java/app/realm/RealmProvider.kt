package app.realm

import app.subscription.AppConfig

/**
 * Supplies the app configuration that the content migration reads its default tag name from.
 */
interface RealmProvider {
    fun getAppConfig(): AppConfig
}
