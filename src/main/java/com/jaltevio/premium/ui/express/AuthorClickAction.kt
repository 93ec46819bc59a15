/*
 * Binds one author to the shared author-click callback so it can be passed as a no-argument click
 * handler.
 */
package com.jaltevio.premium.ui.express

import com.jaltevio.domain.model.Author

internal class AuthorClickAction(
    private val onAuthorClick: (Author) -> Unit,
    private val author: Author
) : Function0<Unit> {
    override fun invoke() = onClick()

    fun onClick() {
        onAuthorClick(author)
    }
}
