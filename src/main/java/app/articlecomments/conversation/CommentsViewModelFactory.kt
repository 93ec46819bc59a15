/*
 * Assisted factory through which Hilt builds ArticleCommentsViewModel from a repository, an event
 * handler and a content UUID that may be null.
 */
package app.articlecomments.conversation

import dagger.assisted.AssistedFactory
import app.comments.ui.ArticleCommentsEventHandler
import comments2.ArticleCommentsRepository

@AssistedFactory
interface CommentsViewModelFactory {
    fun create(
        commentsRepository: ArticleCommentsRepository,
        uiEventHandle: ArticleCommentsEventHandler,
        selectedContentUuid: String?,
    ) : ArticleCommentsViewModel
}
