/*
 * Supplies Config on demand by reading the config DAO each time, so every get() reflects the DAO's
 * current values.
 */
package app.domains

import app.config.data.AppConfigDao
import javax.inject.Provider

class AppConfigProvider(
    private val appConfigDao: AppConfigDao
) : Provider<Config> {

    override fun get(): Config {
        // A null list URL or id becomes an empty string; the ad ids are copied as given.
        return Config(
            listApiUrl = appConfigDao.listApi ?: "",
            configId = appConfigDao.id ?: "",
            adUnitId = appConfigDao.adId,
            videoAdId = appConfigDao.videoAdId,
        )
    }

}
