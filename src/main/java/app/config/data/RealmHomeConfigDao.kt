/*
 * Keeps the home config in Realm; reads return the items of the first stored record.
 */
package app.config.data

import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class RealmHomeConfigDao(private val realm: Realm) : HomeConfigDao {
    /**
     * With no stored record, find() gives null and the result is an empty list.
     */
    override suspend fun fetchHomeConfigItems(): List<HomeConfigItemDbo> =
        realm.query(HomeConfigDbo::class, "TRUEPREDICATE").first().find()?.homeConfigItems ?: emptyList()

    override suspend fun saveHomeConfig(homeConfigDbo: HomeConfigDbo) {
        realm.write {
            // UpdatePolicy.ALL overwrites an object already stored under the same primary key
            // instead of failing.
            copyToRealm(homeConfigDbo, UpdatePolicy.ALL)
        }
    }
}
