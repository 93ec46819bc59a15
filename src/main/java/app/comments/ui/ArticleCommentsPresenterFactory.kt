/*
 * Builds an ArticleCommentsPresenter from a comments repository, the shared event handler and a
 * Compose snapshot list holding the thread.
 */
package app.comments.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import comments2.ArticleCommentsRepository

interface ArticleCommentsPresenterFactory {

    fun create(
        commentsRepository: ArticleCommentsRepository,
        uiEventHandle: ArticleCommentsEventHandler,
        thread: SnapshotStateList<UiComment>
    ): ArticleCommentsPresenter

}
