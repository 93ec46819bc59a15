/*
 * Immutable root screen state: the ordered tab list, which defaults to the static menu items.
 */
package com.jaltevio.mynews.ui.root

import app.menu.MenuItem2

data class NewsUiState(
    val tabs: List<MenuItem2> = MenuItem2.items
)
