/*
 * Backs the notifications settings screen by turning switch and section taps into calls on the
 * messaging controller, the settings store, the comment notification repository and analytics.
 * When the OS permission is missing, it queues a one-off UI event instead of acting. The screen
 * reads queued events from getEvents, handles each one and then passes it to removeEvent. Every
 * getSections call takes the controller's messages and recomputes their subscribed state from the
 * controller's tags.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import app.analytics3.ArticleNavigationListener
import android.app.Activity
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.feed.model.NotificationPlacement
import app.feed.model.TopicNotificationSection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import comments2.UserNotificationsRepository
import auth3.SettingsStore
import app.push2.MessagingController
import app.push2.Tag

class MyNotificationsViewModel(
    private val notificationsRepository: MessagingController,
    private val userNotificationsRepository: UserNotificationsRepository,
    private val analytics: ArticleNavigationListener,
    private val userPrefs: SettingsStore,
) : ViewModel() {

    private val eventsState = MutableStateFlow(listOf<NotificationsUiEvent>())

    private val events: StateFlow<List<NotificationsUiEvent>> = eventsState.asStateFlow()

    private fun emitEvent(
        eventType: NotificationsEventType,
        data: Any? = null,
    ) {
        // Appending through update keeps concurrent emissions from being lost; events stay queued
        // until removeEvent drops them.
        eventsState.update { events ->
            val event = NotificationsUiEvent(eventType, data)
            events + event
        }
    }

    // Marks each section as subscribed when its push key is among the given tags
    private fun applyTags(
        sections: List<TopicNotificationSection>,
        tags: List<Tag>?,
    ): List<TopicNotificationSection> {
        // Null tags count as no tags, so every section then shows as unsubscribed. onEach changes
        // and returns the same list, replacing each section's state holder; for example, tags
        // [news] mark only the section whose pushSection is news.
        val keys = tags?.map { it.key }?.toSet() ?: emptySet()
        return sections.onEach { section ->
            section.isSubscribed = mutableStateOf(keys.contains(section.pushSection))
        }
    }

    fun isUserOptedIn() = userPrefs.hasPendingSync()

    fun isServiceAvailable() = notificationsRepository.service != null

    fun hasPermission() = notificationsRepository.isDisplayed()

    fun isServiceEnabled() = notificationsRepository.isReady()

    fun getSections() = applyTags(notificationsRepository.messages, notificationsRepository.tags)

    fun getEvents() = events

    /**
     * Matches by uuid, so only this event is removed even when another has the same type and data.
     */
    fun removeEvent(event: NotificationsUiEvent) {
        eventsState.update { list ->
            list.filter {
                it.uuid != event.uuid
            }
        }
    }

    fun isSubscribed() = notificationsRepository.isSubscribed()

    fun isNativePushEnabled() = hasPermission() && isSubscribed()

    fun registerDevice(activity: Activity) {
        notificationsRepository.init(activity)
    }

    suspend fun setOptIn(isChecked: Boolean) {
        userPrefs.setBiometricEnabled(isChecked)
        userNotificationsRepository.setCommentNotificationsEnabled(isChecked)
    }

    fun toggleSection(section: TopicNotificationSection) {
        val subscribed = section.isSubscribed.value
        // Without permission, the tap only asks for it. Below API 33 there is no runtime
        // notification permission, so the user is sent to system settings instead.
        if (!hasPermission()) {
            val eventType = if (Build.VERSION.SDK_INT < 33) {
                NotificationsEventType.OpenNotificationsSystemSettings
            } else {
                NotificationsEventType.RequestNotificationsPermission
            }
            emitEvent(eventType)
            return
        }
        if (!isServiceAvailable()) return
        // Adds the tag when the section's current state is subscribed and removes it otherwise.
        if (subscribed) notificationsRepository.service?.addTag2(section.pushSection ?: "")
        else notificationsRepository.service?.removeTag(section.pushSection ?: "")
    }

    /**
     * Turning off never needs permission. Turning on without it emits the same permission event as
     * toggleSection and leaves tracking unchanged.
     */
    fun setNotificationsEnabled(isChecked: Boolean) {
        if (isChecked && !hasPermission()) {
            val eventType = if (Build.VERSION.SDK_INT < 33) {
                NotificationsEventType.OpenNotificationsSystemSettings
            } else {
                NotificationsEventType.RequestNotificationsPermission
            }
            emitEvent(eventType)
        } else {
            if (isChecked) {
                analytics.onSectionOpened(NotificationPlacement.MY_NOTIFICATIONS)
            }
            notificationsRepository.setTrackingEnabled(isChecked)
        }
    }

    fun trackSectionView(sectionTitle: String) {
        analytics.onSectionTitleShown(sectionTitle)
    }
}
