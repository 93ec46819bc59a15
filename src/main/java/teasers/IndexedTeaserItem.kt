/*
 * Pairs a teaser item with its index and is visible only within this file.
 */
package teasers

import app.express.TeaserItem

private data class IndexedTeaserItem(
    val index: Int,
    val item: TeaserItem
)
