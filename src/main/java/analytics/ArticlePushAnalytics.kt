/*
 * Turns article, heading and topic interactions reported through ContentTracker into named
 * analytics events, each carrying its identifiers in a Bundle built with BundleBuilder and passed
 * to the injected AnalyticsRepository. Failures are also sent to Timber as error logs, wrapped in
 * a different exception type for each case, before the event is logged.
 */
package analytics

import app.article.push.ArticlePushFailedException
import app.article.push.CauseWrapperException
import app.article.push.NestedThrowableException
import app.article.push.ThrowableCauseException
import app.article.push.ThrowableWrapperException
import app.article.push.WrappedThrowableException
import app.format.BundleBuilder
import app.analytics3.ContentTracker
import java.net.UnknownHostException
import timber.log.Timber

class ArticlePushAnalytics(private val firebaseAnalyticsRepository: AnalyticsRepository) : ContentTracker {
  override fun trackArticleLinkClicked(articleId: String?, url: String?) {
    // A null url skips the error log; the event is still logged.
    url?.let { Timber.e(ArticlePushFailedException(it)) }

    firebaseAnalyticsRepository.logEvent(
        "apps_article_push_invalid_url",
        BundleBuilder()
            .putString("article_id", articleId)
            .putString("url", url)
            .build()
    )
  }

  override fun trackArticleView(articleId: String?) {
    firebaseAnalyticsRepository.logEvent(
        "apps_article_push_offline",
        BundleBuilder()
            .putString("article_id", articleId)
            .build()
    )
  }

  override fun trackHeadingView(heading: String?) {
    firebaseAnalyticsRepository.logEvent(
        "apps_puzzle_open",
        BundleBuilder()
            .putString("item_title", heading)
            .build()
    )
  }

  override fun trackArticleError(articleId: String?, throwable: Throwable?, httpStatusCode: Int?) {
    // The event is chosen by HTTP status. Null means there was no response, so the throwable's
    // type decides. For example, 404 falls in 400..499 and logs apps_article_push_error_4xx, and
    // 503 logs the 5xx event. Any other code, such as 302, 0 or a negative, reaches else.
    when (httpStatusCode) {
      null -> {
        if (throwable is UnknownHostException) {
          Timber.e(WrappedThrowableException(throwable))
          logArticleEvent(articleId, "apps_article_push_unknown_host")
        } else {
          // throwable!! throws a NullPointerException when both status and throwable are null, and
          // the same applies in the status branches below.
          Timber.e(ThrowableCauseException(throwable!!))
          logArticleEvent(articleId, "apps_article_push_error_unknown")
        }
      }

      in 400..499 -> {
        Timber.e(ThrowableWrapperException(throwable!!))
        logArticleEvent(articleId, "apps_article_push_error_4xx")
      }

      in 500..Int.MAX_VALUE -> {
        Timber.e(CauseWrapperException(throwable!!))
        logArticleEvent(articleId, "apps_article_push_error_5xx")
      }

      else -> {
        Timber.e(NestedThrowableException(throwable!!))
        logArticleEvent(articleId, "apps_article_push_error_http")
      }
    }
  }

  /**
   * Shared by every trackArticleError branch, so each of those events carries only article_id.
   */
  private fun logArticleEvent(articleId: String?, name: String) {
    firebaseAnalyticsRepository.logEvent(
        name,
        BundleBuilder()
            .putString("article_id", articleId)
            .build()
    )
  }

  override fun trackTopicOpened(topicName: String?, orderInParent: Int) {
    firebaseAnalyticsRepository.logEvent(
        "apps_gallery_open",
        BundleBuilder()
            .putString("topic_name", topicName)
            .putInt("item_position", orderInParent)
            .build()
    )
  }
}
