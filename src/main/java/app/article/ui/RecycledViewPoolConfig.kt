/*
 * Pairs a TeaserStyle view type with the most views of that type to keep pooled.
 */
package app.article.ui

data class RecycledViewPoolConfig(val viewType: TeaserStyle, val maxViews: Int)
