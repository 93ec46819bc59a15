/*
 * Stores MantisDbo records: delete all, look up by article id, save a list.
 */
package mantis

import com.jaltevio.data.news.db.mantis.MantisDbo

interface MantisDao {

  suspend fun deleteAll()

  fun findByArticleId(mantisArticleId: String): MantisDbo?

  suspend fun saveMantisData(mantisDboList: List<MantisDbo>)
}
