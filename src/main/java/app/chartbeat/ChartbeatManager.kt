/*
 * Thin wrapper over Chartbeat's static Tracker. Every screen helper goes through trackView, which
 * sets authors and sections before the view call, so those two values always belong to the view
 * being sent.
 */
package app.chartbeat

import android.content.Context
import com.chartbeat.androidsdk.Tracker

/**
 * Sends screen views and the user type to Chartbeat. Listing screens are tracked under a fixed
 * view id; topic, tag and author screens under their key.
 */
class ChartbeatManager(private val context: Context) {

    fun trackView(url: String, title: String, authors: List<String>, sections: List<String>) {
        Tracker.setAuthors(authors)
        Tracker.setSections(sections)
        Tracker.trackView(context, url, title)
    }

    /**
     * Takes the same url that the view was tracked with.
     */
    fun stopTrackingView(url: String) = Tracker.userLeftView(url)

    fun trackHomeView() = trackView("home", "Home", emptyList(), listOf("home"))

    fun trackLatestNewsView() = trackView("latest-news", "Latest News", emptyList(), listOf("latest-news"))

    fun trackSavedArticlesView() = trackView("saved-articles", "Saved Articles", emptyList(), listOf("saved-articles"))

    fun trackEditTopicsView() = trackView("edit-topics", "Edit Topics", emptyList(), listOf("edit-topics"))

    fun trackSectionView(sectionKey: String, title: String) = trackView(sectionKey, title, emptyList(), listOf(sectionKey))

    fun trackTagView(tagKey: String, title: String) = trackView(tagKey, title, emptyList(), listOf(tagKey))

    /**
     * Author views put the name in authors and send no section, the reverse of section and tag
     * views.
     */
    fun trackAuthorView(authorKey: String, name: String) = trackView(authorKey, name, listOf(name), emptyList())

    /**
     * Order matters here. A subscribed user counts as paid even when also signed in, so (true,
     * true) gives paid; only (false, false) gives anonymous.
     */
    fun setUserType(isAuthorised: Boolean, isSubscribed: Boolean) = when {
        isSubscribed -> Tracker.setUserPaid()
        isAuthorised -> Tracker.setUserLoggedIn()
        else -> Tracker.setUserAnonymous()
    }

    fun setUserSubscribed() = Tracker.setUserPaid()

    fun resetInteraction() = Tracker.userInteracted()
}
