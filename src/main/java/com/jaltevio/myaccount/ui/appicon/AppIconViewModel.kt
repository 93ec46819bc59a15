/*
 * Backs the app icon screen. It reads the icon catalogue from resources, passes through
 * subscription and stored-key lookups, and holds a list of pending UI events. addEvent appends
 * events and removeEvent drops them by uuid, both through state flow updates. The fragment
 * receives the whole pending list on each emission.
 */
package com.jaltevio.myaccount.ui.appicon

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import app.feed.model.AppIcon
import app.subscription4.SubscriptionManager
import auth3.SettingsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import design.R
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AppIconViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionManager,
    private val userPrefs: SettingsStore,
) : ViewModel() {

    private val _events = MutableStateFlow(listOf<AppIconUiEvent>())
    val events = _events.asStateFlow()

    fun setAppIcon(appIconKey: String) {
        userPrefs.removeKey(appIconKey)
    }

    fun getAppIconKey() = userPrefs.getInstallationIdentifier()

    fun isSubscribed(): Boolean = subscriptionRepository.isSubscribed()

    private fun addEvent(event: AppIconEventType, data: Any? = null) {
        // update reruns the lambda if the value changed concurrently, so simultaneous appends are
        // not lost.
        _events.update { events ->
            events + AppIconUiEvent(event, data)
        }
    }

    fun openSubscriptionForm() {
        addEvent(AppIconEventType.OpenSubscriptionForm)
    }

    fun removeEvent(event: AppIconUiEvent) {
        _events.update { events ->
            events.filterNot { it.uuid == event.uuid }
        }
    }

    @SuppressLint("ResourceType")
    fun loadIcons(context: Context): List<AppIcon> {
        val res = context.resources
        val icons = mutableListOf<AppIcon>()

        // Each entry points to a typed array holding title, key and image resource
        val iconsTypedArray = res.obtainTypedArray(R.array.icons_list)

        // Entries with resource id 0 are skipped. An inner array is used only if it has exactly
        // three items, read as title, key and image id by index.
        for (i in 0 until iconsTypedArray.length()) {
            val resId = iconsTypedArray.getResourceId(i, 0)
            if (resId == 0) continue

            val iconTypedArray = res.obtainTypedArray(resId)
            if (iconTypedArray.length() == 3) {
                // A null title or key falls back to an empty string, and a missing image id to 0,
                // so the icon is still added.
                val title = iconTypedArray.getString(0) ?: ""
                val key = iconTypedArray.getString(1) ?: ""
                val imageResId = iconTypedArray.getResourceId(2, 0)

                icons.add(AppIcon(title, key, imageResId))
            }

            // Every inner array is recycled after reading, including ones ignored for having the
            // wrong length.
            iconTypedArray.recycle()
        }

        iconsTypedArray.recycle()
        return icons
    }

}
