/*
 * Keeps the comments section's state in memory: a StateFlow list of active CommentState entries
 * and a StateFlow sort order that starts at Newest. Two SharedFlows carry one-shot UI events and
 * effects. Entries are matched by exact runtime class, so removing or replacing acts on every
 * entry of that class at once.
 */
package app.comments.ui

import app.commentstate.CommentState
import app.commentstate.CommentsEffect
import app.comment.SortOrder
import com.jaltevio.articlecomments.ui.ArticleCommentsUiEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass

class SharedArticleCommentsUiEventsHandler : ArticleCommentsEventHandler {

    private val mutableEvents: MutableStateFlow<List<CommentState>> =
        MutableStateFlow(emptyList())

    override val events: StateFlow<List<CommentState>> = mutableEvents.asStateFlow()

    private val mutableSortOrder: MutableStateFlow<SortOrder> =
        MutableStateFlow(SortOrder.Newest)

    override val sortOrder: StateFlow<SortOrder> = mutableSortOrder.asStateFlow()

    /**
     * With no replay and no buffer, emit waits until every current collector has received the
     * value, and a value emitted with no collector is lost.
     */
    private val mutableUiEvents =
        MutableSharedFlow<ArticleCommentsUiEvent>()

    override val uiEvents: SharedFlow<ArticleCommentsUiEvent> = mutableUiEvents.asSharedFlow()

    private val mutableEffects =
        MutableSharedFlow<CommentsEffect>()

    override val effects: SharedFlow<CommentsEffect> = mutableEffects.asSharedFlow()

    /**
     * Suspends the caller for 1000 ms. It then removes every entry of the same class, including
     * one of that class added during the delay.
     */
    override suspend fun addDismissibleEvent(event: CommentState) {
        addEvent(event)
        delay(1000)
        removeEventsOfType(event::class)
    }

    override fun removeEventsOfType(kClass: KClass<out CommentState>) {
        mutableEvents.update {
            // Uses exact class equality, so entries whose class is a subclass of kClass are kept.
            it.filter { event -> event::class != kClass }
        }
    }

    override suspend fun emitUiEvent(event: ArticleCommentsUiEvent) {
        mutableUiEvents.emit(event)
    }

    override fun addEvent(event: CommentState) {
        mutableEvents.update {
            // Duplicates are allowed; adding the same event twice keeps both copies.
            it + event
        }
    }

    override suspend fun emitEffect(effect: CommentsEffect) {
        mutableEffects.emit(effect)
    }

    override fun <T : CommentState> replaceEvent(kClass: KClass<T>, transform: () -> T) {
        // transform runs once for each matching entry, and may run again if update retries under
        // concurrent writes.
        mutableEvents.update { it.map { event -> if (event::class == kClass) transform() else event } }
    }

    override fun setSortOrder(type: SortOrder) {
        // A StateFlow skips equal values, so setting the current order again emits nothing.
        mutableSortOrder.update { type }
    }
}
