/*
 * Renders a lazy-list row of writer cards from a fixed author list and reads no state. A tapped
 * author goes to the view model's onWriterClick.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jaltevio.domain.model.Author

class ExpressPremiumWriterListItem(
    private val authors: List<Author>,
    private val viewModel: ExpressPremiumViewModel
) {
    @Composable
    fun LazyItemScope.renderItem() {
        ExpressPremiumWriterCard(
            authors = authors,
            onAuthorClicked = { author -> viewModel.onWriterClick(author) },
        )
    }
}
