/*
 * Supplies a comments event handler and an empty Compose snapshot list of comments, and every call
 * builds a new instance.
 */
package app.di5

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import app.comments.ui.ArticleCommentsEventHandler
import app.comments.ui.SharedArticleCommentsUiEventsHandler

object StateProvider {

    fun provideRepository(): ArticleCommentsEventHandler = SharedArticleCommentsUiEventsHandler()


    /**
     * A snapshot state list, so Compose readers recompose when items are added or removed.
     */
    fun provideItems(): SnapshotStateList<UiComment> =
        mutableStateListOf()
}
