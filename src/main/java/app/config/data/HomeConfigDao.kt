/*
 * Stores a home config record and reads back its items, both as suspending calls.
 */
package app.config.data

import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo

interface HomeConfigDao {
    suspend fun saveHomeConfig(homeConfigDbo: HomeConfigDbo)
    suspend fun fetchHomeConfigItems(): List<HomeConfigItemDbo>
}
