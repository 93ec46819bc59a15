/*
 * Declares the main screen's store contract: the intents it accepts, the shortcut events they
 * carry and an empty state type, with labels typed as Any.
 */
package com.jaltevio.main.ui.main

import app.feed.model.NotificationPlacement
import com.arkivanov.mvikotlin.core.store.Store as Mvi

interface MainStore : Mvi<MainStore.MainIntent, MainStore.MainState, Any> {


    sealed class MainIntent {

        data object OnCreate : MainIntent()

        data object OnUserInteraction : MainIntent()

        data class OnNavigationItemSelected(val navItem: NavItem) : MainIntent()

        data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : MainIntent()

        data class TrackNotificationsPermission(val trigger: NotificationPlacement, val permissionGranted: Boolean) : MainIntent()
    }

    enum class ShortcutEvent {
        HOME_FEED_OPENED,
        EDIT_OPENED
    }

    /**
     * MainState has no properties, so the store holds no data of its own.
     */
    class MainState

}
