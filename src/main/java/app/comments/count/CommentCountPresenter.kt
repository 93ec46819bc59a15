/*
 * Loads an article's comment count and shows it on a CommentCountView, or tells the view that
 * comments are off. The view shows 0 from construction. bind records the article's id and share
 * URL and starts the fetch in the given scope. resumeLoad runs when the view is attached and
 * starts a fetch only if no job has been recorded yet.
 */
package app.comments.count

import comments2.CommentAccessorContract
import relay.EventRelay
import app.logging.Logger
import result.Failure
import result.Success
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import viewmodel.ArticleEvent

class CommentCountPresenter(
    private val view: CommentCountView,
    private val commentsEnabled: Boolean,
    private val commentsRepository: CommentAccessorContract,
    private val lifecycleScope: CoroutineScope
) {
    private var loadJob: Job? = null
    private var contentId: String? = null
    private var contentUrl: String? = null
    /**
     * When this is null, comment clicks are dropped.
     */
    var clicksSubject: EventRelay<ArticleEvent>? = null

    init {
        showCommentCount(0)
    }

    private fun loadCommentsCount(contentId: String, contentUrl: String) {
        // Success shows the fetched count. Any other result keeps the count already shown, and a
        // Failure is also reported.
        loadJob = lifecycleScope.launch {
            val result = commentsRepository.fetchContentId(contentId, contentUrl)
            when (result) {
                is Success -> showCommentCount(result.value)
                else -> Unit
            }
            (result as? Failure)?.let { Logger.report(it.error) }
        }
    }

    private fun showCommentCount(counter: Int) {
        view.setCommentCount(counter)
    }

    /**
     * Reading this before bind throws.
     */
    lateinit var article: ArticleUi

    fun isCommentsEnabled() = commentsEnabled

    fun bind(articleUi: ArticleUi) {
        article = articleUi
        when (commentsEnabled) {
            true -> {
                // The also block runs before the assignment, so contentUrl is set and the load is
                // launched before contentId is stored; null ids and URLs are sent as empty
                // strings.
                this.contentId = articleUi.articleId.also { newId ->
                    this.contentUrl = articleUi.shareUrl
                    loadCommentsCount(newId.orEmpty(), contentUrl.orEmpty())
                }
            }
            else -> view.showCommentsDisabled()
        }
    }

    fun resumeLoad() {
        if(loadJob == null && contentId != null && commentsEnabled) {
            loadCommentsCount(contentId as String, contentUrl as String)
        }
    }

    fun onCommentsClicked() {
        clicksSubject?.onNext(ArticleEvent.CommentsClicked)
    }
}
