/*
 * Renders the author at a list index with showWriterItem, giving it a click handler bound to that
 * author.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jaltevio.domain.model.Author

internal class AuthorItemContent(
    private val authors: List<Author>,
    private val onAuthorClick: (Author) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val author = authors[index]

        // Remembered per callback and author, so recomposition keeps the same handler until either
        // changes.
        val onClick = remember(onAuthorClick, author) {
            AuthorClickAction(
                onAuthorClick = onAuthorClick,
                author = author
            )
        }

        showWriterItem(author, onClick)
    }
}
