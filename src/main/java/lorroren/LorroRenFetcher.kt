/*
 * Declares a suspending fetch of a given number of articles tied to an article URL, returning them
 * or an error as a Result.
 */
package lorroren

import article2.Article
import result.Result

interface LorroRenFetcher {
    suspend fun fetchLorroRen(
        articleUrl: String,
        lorroRenCount: Int,
    ): Result<List<Article>, Throwable>
}
