package app.comments.ui

import app.comment.SortOrder
import app.commentstate.CommentState
import app.commentstate.CommentsEffect
import com.jaltevio.articlecomments.ui.ArticleCommentsUiEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

/**
 * Interface modeling the UI events (some ephemeral, some state-full) emitted by the article comments section.
 */
interface ArticleCommentsEventHandler {

    /**
     * An hot flow which contains the last ephemeral UI events emitted by the comments section.
     */
    val uiEvents: SharedFlow<ArticleCommentsUiEvent>

    /**
     * Hot flow of one-off comment effects, delivered separately from the stateful [events].
     */
    val effects: SharedFlow<CommentsEffect>

    /**
     * An hot state flow which contains all the current events impacting the comments section.
     * Individual event acquire and release are handled through [addEvent] and [removeEventsOfType].
     */
    val events: StateFlow<List<CommentState>>

    /**
     * The sort order used to sort the comments.
     */
    val sortOrder: StateFlow<SortOrder>

    /**
     * Adds the [event] to the [events] flow and removes all events of its type after 1 second.
     */
    suspend fun addDismissibleEvent(event: CommentState)

    /**
     * Removes all the events of type [kClass] from the [events] flow.
     */
    fun removeEventsOfType(kClass: KClass<out CommentState>)

    /**
     * Emits the given [event] to [uiEvents].
     */
    suspend fun emitUiEvent(event: ArticleCommentsUiEvent)

    /**
     * Adds the given [event] to the [events] flow.
     */
    fun addEvent(event: CommentState)

    /**
     * Emits the given [effect] to [effects].
     */
    suspend fun emitEffect(effect: CommentsEffect)

    /**
     * Replaces all the events of type [kClass] in the [events] flow with the result of [transform] invocation.
     */
    fun <T : CommentState> replaceEvent(kClass: KClass<T>, transform: () -> T)

    /**
     * Set current sort order for comments list
     */
    fun setSortOrder(type: SortOrder)
}
