/*
 * Feed item events; Dismiss carries the dismissed item's view and position.
 */
package app.article.ui

import android.view.View

sealed class ItemEvent : FeedEvent() {
    data class Dismiss(
        val view: View,
        override val position: Int) : ItemEvent()
}
