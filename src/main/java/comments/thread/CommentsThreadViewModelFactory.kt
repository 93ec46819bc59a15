/*
 * Defines the creation contract that the thread screen uses to build its view model from a shared
 * repository and event handler.
 */
package comments.thread

import app.comments.ui.ArticleCommentsEventHandler
import comments2.ArticleCommentsRepository

interface CommentsThreadViewModelFactory {
    fun create(
        commentsRepository: ArticleCommentsRepository,
        uiEventHandle: ArticleCommentsEventHandler
    ): CommentsThreadViewModel
}
