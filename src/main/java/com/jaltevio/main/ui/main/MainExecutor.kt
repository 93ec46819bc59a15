/*
 * Turns each main-screen intent into one call on an injected tracker or display controller, and
 * never changes state or emits labels. processIntent is the single entry point: it dispatches on
 * the intent's subclass to a private helper, and the helper picks one repository method, using the
 * enum or flag the intent carries. No field changes, so intents can arrive in any order and a
 * repeat just repeats the call.
 */
package com.jaltevio.main.ui.main

import app.analytics3.ArticleNavigationListener
import app.analytics3.NavigationAnalytics
import app.analytics3.TopicFollowTracker
import app.analytics3.TopicInteractionTracker
import app.content.DisplayController
import app.feed.model.NotificationPlacement
import mvi.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher

internal class MainExecutor(
    private val topicAnalyticsRepository: TopicInteractionTracker,
    private val shortcutsAnalyticsRepository: TopicFollowTracker,
    private val navigationAnalytics: NavigationAnalytics,
    private val notificationsAnalytics: ArticleNavigationListener,
    private val paywallRepository: DisplayController,
    private val mainContext: CoroutineDispatcher,
    @Suppress("UnusedPrivateMember") private val ioContext: CoroutineDispatcher
): BaseExecutor<MainStore.MainIntent, Unit, MainStore.MainState, Nothing, Any>(mainContext) {

    override fun processIntent(intent: MainStore.MainIntent, getState: () -> MainStore.MainState) {
        // Each MainIntent subclass has its own branch, so a new subclass of the sealed class needs
        // a branch here too.
        when(intent) {
            MainStore.MainIntent.OnCreate -> refreshPaywall()
            MainStore.MainIntent.OnUserInteraction -> trackTopicAnalytics()
            is MainStore.MainIntent.TrackShortcuts -> trackShortcut(intent.shortcutEvent)
            is MainStore.MainIntent.OnNavigationItemSelected -> trackNavigation(intent.navItem)
            is MainStore.MainIntent.TrackNotificationsPermission -> trackNotificationsPermission(intent.trigger, intent.permissionGranted)
        }
    }

    private fun refreshPaywall() {
        paywallRepository.show()
    }

    private fun trackTopicAnalytics() {
        topicAnalyticsRepository.trackInteractionReset()
    }

    private fun trackShortcut(shortcutEvent: MainStore.ShortcutEvent) {
        when(shortcutEvent) {
            // Opening the home feed ends the follow flow and opening edit starts it; for example,
            // EDIT_OPENED then HOME_FEED_OPENED gives trackFollowStart then trackFollowEnd.
            MainStore.ShortcutEvent.HOME_FEED_OPENED -> shortcutsAnalyticsRepository.trackFollowEnd()
            MainStore.ShortcutEvent.EDIT_OPENED -> shortcutsAnalyticsRepository.trackFollowStart()
        }
    }

    private fun trackNavigation(navItem: NavItem) {
        // Each listed NavItem value goes to its own navigationAnalytics method.
        when(navItem) {
            NavItem.HOME -> navigationAnalytics.trackHome()
            NavItem.MY_NEWS -> navigationAnalytics.trackMyNews()
            NavItem.PODCASTS -> navigationAnalytics.trackPodcasts()
            NavItem.PREMIUM -> navigationAnalytics.trackPremium()
            NavItem.PUZZLES -> navigationAnalytics.trackPuzzles()
            NavItem.SETTINGS -> navigationAnalytics.trackSettings()
        }
    }

    private fun trackNotificationsPermission(trigger: NotificationPlacement, permissionGranted: Boolean) {
        // A granted permission is reported through onArticleTapped and a refused one through
        // onRelatedTapped, both with the same placement; for example, (placement, false) calls
        // onRelatedTapped(placement).
        if (permissionGranted) {
            notificationsAnalytics.onArticleTapped(trigger)
        } else {
            notificationsAnalytics.onRelatedTapped(trigger)
        }
    }
}
