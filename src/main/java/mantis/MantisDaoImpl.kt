/*
 * Implements MantisDao on a Realm database. Deletion and saving run inside realm.write
 * transactions, while findByArticleId queries without one. Saving opens a separate transaction for
 * each list item, so an item already written stays stored even if a later one fails.
 */
package mantis

import com.jaltevio.data.news.db.mantis.MantisDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults

internal class MantisDaoImpl(
    private val realm: Realm,
) : MantisDao {

    override suspend fun deleteAll() {
        realm.write {
            // TRUEPREDICATE matches every object, so the whole MantisDbo table is removed. The
            // query runs inside the write block, so delete receives objects from that transaction.
            val objectsToDelete = this.query<MantisDbo>(query = "TRUEPREDICATE").find()
            timber.log.Timber.d("Mantis Data deleted size : " + objectsToDelete.size)
            delete(objectsToDelete)
            timber.log.Timber.d("Mantis Data deleted")
        }
    }

    private fun queryByArticleId(mantisArticleId: String): RealmResults<MantisDbo>{
        return realm.query<MantisDbo>("id == $0", mantisArticleId).find()
    }

    // Stores the item only when no item with the same id exists; write errors are ignored.
    private suspend fun insert(mantisDbo: MantisDbo)  {
        runCatching {
            realm.write {
                // An item whose id is already stored is skipped, so existing rows stay unchanged
                // even though UpdatePolicy.ALL is passed.
                if(queryByArticleId(mantisDbo.id).isEmpty()){
                    copyToRealm(mantisDbo, UpdatePolicy.ALL)
                }
            }
        }
    }

    override fun findByArticleId(mantisArticleId: String): MantisDbo? {
        // Yields the first object whose id matches, or null when none does.
        return realm.query<MantisDbo>("id == $0", mantisArticleId).first().find()
    }

    override suspend fun saveMantisData(mantisDboList: List<MantisDbo>) {
        // Items are written one at a time in list order; an empty list writes nothing.
        mantisDboList.forEach{mantisItem ->
            insert(mantisItem)
        }
    }
}
