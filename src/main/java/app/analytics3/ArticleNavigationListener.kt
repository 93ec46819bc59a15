/*
 * Callbacks for moving between sections, articles and related items; opening and tapping events
 * carry the NotificationPlacement that triggered them.
 */
package app.analytics3

import app.feed.model.NotificationPlacement

interface ArticleNavigationListener {
    fun onSectionOpened(trigger: NotificationPlacement)
    fun onSectionClosed()

    fun onArticleTapped(trigger: NotificationPlacement)
    fun onBackNavigated()
    fun onSectionTitleShown(sectionTitle: String)
    fun onRelatedTapped(trigger: NotificationPlacement)
}
