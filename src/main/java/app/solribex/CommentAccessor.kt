/*
 * Supplies comment counts and content container ids for articles, resolving each site's
 * configuration through SiteConfigs by host or app domain. Counts are kept in a TimedCache keyed
 * by article id. fetchContentId fills that cache one article at a time. mapArticlesToContainers
 * fills it from one bulk request. buildCountList and allCountsCached read it so that a fully
 * cached set costs no network call.
 */
package app.solribex

import android.net.Uri
import app.comment.model.BulkCommentCountItem
import app.comment.model.SiteConfigs
import app.comment.model.SiteInfo
import app.time2.TimedCache
import app.galveren.GalverenCommentsRetrofitNetworkDataSource
import auth.SsoConfig
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.domain.model.ArticleUi
import result.Failure
import result.Result
import result.Success
import comments2.CommentAccessorContract

class CommentAccessor(
  private val commentsApi: VfCommentsApiV4,
  private val ssoConfiguration: SsoConfig,
  private val galverenDataSource: GalverenCommentsRetrofitNetworkDataSource,
): CommentAccessorContract {

  private val commentCountCache = TimedCache<Int>()

  private fun buildCountList(
    articleUisToContainerIdsMap: Map<String, ArticleUi>
  ): List<BulkCommentCountItem> {
    // Map keys are container ids and are copied as-is; an article with no cached count gets 0, so
    // {"c1" -> article 7 uncached} yields [("c1", 0)].
    return articleUisToContainerIdsMap.map { (containerId, article) ->
      val commentCount = commentCountCache.get(article.articleId) ?: 0
      BulkCommentCountItem(containerId = containerId, commentCount = commentCount)
    }
  }

  private fun allCountsCached(articleUis: Collection<ArticleUi>): Boolean {
    // An empty collection counts as fully cached, so an empty map returns an empty list without
    // calling the API.
    if(articleUis.isEmpty()) return true

    return articleUis.all { commentCountCache.contains(it.articleId) }
  }

  override suspend fun fetchContentContainerId(contentContainerId: String): Result<String, Throwable> {
    // The site is picked from the configured app domain, not from the content; an unconfigured
    // domain yields a Failure without any request.
    return SiteConfigs.map[ssoConfiguration.appDomainUrl]?.let {
      when (val result = galverenDataSource.getContainerByContentContainerId(
        sectionUuid = it.siteUuid,
        contentContainerUuid = contentContainerId
      )) {
        is Success -> {
          // The third dash-separated segment is taken, so "a-prod-42" gives "42"; an id with fewer
          // than three segments still succeeds with an empty string.
          val articleId = result.value.containerId
            .split('-')
            .let { if(it.size >= 3) it[2] else "" }

          Success(articleId)
        }

        is Failure -> Failure(result.error)
      }
    } ?: Failure(Exception("Galveren config error"))
  }

  override suspend fun fetchContentId(
    articleId: String,
    articleUrl: String,
  ): Result<Int, Throwable> {
    // A URL without a host, or with a host missing from SiteConfigs, succeeds with 0 before the
    // cache or network is touched.
    val siteInfo = Uri.parse(articleUrl).host?.let { SiteConfigs.map[it] }
      ?: return Success(0)

    // A cached count short-circuits both API calls.
    commentCountCache.get(articleId)?.let { cachedValue ->
      return Success(cachedValue)
    }

    // The container key is "<siteUuid>-prod-<articleId>"; any thrown exception becomes a Failure
    // instead of propagating.
    val containerId: Result<String, Throwable> = try {
      Success(
        commentsApi.getCommentsContainer(
          siteId = siteInfo.siteUuid,
          containerId = "${siteInfo.siteUuid}-prod-$articleId"
        ).content_container_uuid
      )
    } catch (e: Throwable) {
      Failure(e)
    }

    val contentContainerId = when (containerId) {
      is Success -> containerId.value
      is Failure -> return Failure(containerId.error)
    }

    val count: Result<Int, Throwable> = try {
      Success(
        commentsApi.getCommentsCount(siteId = siteInfo.siteUuid, containerId = contentContainerId)
          .total
      )
    } catch (e: Throwable) {
      Failure(e)
    }

    // Only successful counts are cached, so a failed lookup is retried on the next call.
    if (count is Success) {
      commentCountCache.put(articleId, count.value)
    }
    return count
  }

  override suspend fun mapArticlesToContainers(
    siteInfo: SiteInfo,
    articleUisToContainerIdsMap: Map<String, ArticleUi>
  ): List<BulkCommentCountItem> {
    // Missing even one article triggers a bulk request for every key in the map.
    if(allCountsCached(articleUisToContainerIdsMap.values)) {
      return buildCountList(articleUisToContainerIdsMap = articleUisToContainerIdsMap)
    }

    val containerIds = articleUisToContainerIdsMap.keys

    // The returned list comes from the response alone, not merged with cached values; articles
    // with a null id are not cached.
    commentsApi.getBulkCommentsCount(
      siteId = siteInfo.siteUuid,
      containerId = containerIds.toList()
    ).map { BulkCommentCountItem(it.containerId, it.commentCount) }.let { counts ->
      counts.map { countItem ->
        // stores each fetched count in the cache under the matching article id
        articleUisToContainerIdsMap[countItem.containerId]?.let { article ->
          article.articleId?.let {
            commentCountCache.put(it, countItem.commentCount)
          }
        }
      }
      return counts
    }
  }

  override fun getSiteInfo(host: String): SiteInfo? = SiteConfigs.map[host]
}
