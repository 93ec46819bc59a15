/*
 * Events the main screen handles: a bottom-nav selection, any user interaction, and tracking of
 * notification permission results and shortcut use.
 */
package com.jaltevio.main.ui.main

import app.feed.model.NotificationPlacement

sealed class MainEvent {
    data class OnNavigationItemSelected(val navItem: NavItem) : MainEvent()
    data object OnUserInteraction : MainEvent()

    data class TrackNotificationsPermission(val trigger: NotificationPlacement, val permissionGranted: Boolean) : MainEvent()
    data class TrackShortcuts(val shortcutEvent: MainStore.ShortcutEvent) : MainEvent()
}
