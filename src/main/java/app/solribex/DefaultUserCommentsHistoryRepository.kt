/*
 * Loads a user's recent comment activity for the site matching the configured app domain and wraps
 * it as CommentsHistory. The site key comes from SiteConfigs' host lookup. An unconfigured domain
 * gives a Failure without a request. Remote failures are passed through unchanged.
 */
package app.solribex

import app.comment.model.CommentsHistory
import app.comment.model.SiteConfigs
import app.comments.api.GalverenCommentsApi2
import auth.SsoConfig
import comments.CommentMapper.toComment
import comments2.UserCommentsHistoryRepository
import result.Failure
import result.Result
import result.Success

class DefaultUserCommentsHistoryRepository(
  private val ssoConfig: SsoConfig,
  private val commentsRemoteDataSource: GalverenCommentsApi2,
) :
  UserCommentsHistoryRepository {

  /**
   * Null when the app domain has no SiteInfo, which sends getUserProfile to its config-error
   * Failure.
   */
  private fun getSiteKey(): String? = ssoConfig.appDomainUrl.let(SiteConfigs.siteInfoByHost()::get)?.siteKey()

  override suspend fun getUserProfile(userId: String): Result<CommentsHistory, Throwable> =
    getSiteKey()
      ?.let {
        when (val result =
          commentsRemoteDataSource.getUserRecentActivity(
            sectionUuid = it,
            userUuid = userId
          )) {
          is Success -> {
            // Pairs the mapped comments with the response's moreAvailable flag; the inner contents
            // on the next line is the raw response list.
            val contents = with(result.value) {
              val contents = contents.map { comment -> toComment(comment) }
              contents to moreAvailable
            }
            Success(
              CommentsHistory(
                userUuid = userId,
                comments =  contents.first,
                moreAvailable = contents.second
              )
            )
          }

          is Failure -> Failure(result.error)
        }
      }
      ?: Failure(Exception("Galveren config error"))
}
