/*
 * Models menu entries as a sealed hierarchy, each with an optional label resource, a default and a
 * selected icon resource, and a selection flag. LatestNews and SavedArticles supply fixed string
 * and drawable IDs. Topic passes none of these, so its resource fields stay null and its label
 * comes from name. The companion supplies the starting list.
 */
package app.menu

import app.resources.ids.DrawableResources
import app.resources.ids.StringResources

sealed class MenuItem2(
    val nameRes: Int? = null,
    val defaultIconRes: Int? = null,
    val selectedIconRes: Int? = null,
    open val isSelected: Boolean = false,
) {
    companion object {
        /**
         * This is a getter, so every read builds a new list, with only LatestNews selected.
         */
        val items: List<MenuItem2>
            get() = listOf(
                LatestNews(isSelected = true),
                SavedArticles()
            )
    }

    data class Topic(val topicKey: String, val name: String, override val isSelected: Boolean = false) : MenuItem2(
        isSelected = isSelected
    )

    data class LatestNews(override val isSelected: Boolean = false) : MenuItem2(
        nameRes = StringResources.latest_news,
        defaultIconRes = DrawableResources.ic_latest_news_default,
        selectedIconRes = DrawableResources.ic_latest_news_selected,
        isSelected = isSelected
    )

    data class SavedArticles(override val isSelected: Boolean = false) : MenuItem2(
        nameRes = StringResources.saved_articles,
        defaultIconRes = DrawableResources.ic_saved_articles_default,
        selectedIconRes = DrawableResources.ic_saved_articles_selected,
        isSelected = isSelected
    )
}
