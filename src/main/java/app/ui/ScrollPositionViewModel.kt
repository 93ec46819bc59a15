/*
 * Keeps scroll positions and toolbar offsets for several screens and mirrors every write into a
 * SavedStateHandle. Each property setter writes both its backing field and its own handle key.
 * Topic positions live in one map stored under a single key. The init block runs after the
 * property initializers, reads each key back with 0 as the default, and so writes the restored
 * value to the handle again through the setters.
 */
package app.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ScrollPositionViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {
    /**
     * Setters store null as given; only the restore in init turns a missing or null value into 0.
     */
    var discoverScrollPosition: Int? = 0
        set(value) {
            field = value
            savedStateHandle["discoverScrollPosition"] = value
        }

    var homeFeedScrollPosition: Int? = 0
        set(value) {
            field = value
            savedStateHandle["homeFeedScrollPosition"] = value
        }

    var homeFeedToolbarOffset: Int? = 0
        set(value) {
            field = value
            savedStateHandle["homeFeedToolbarOffset"] = value
        }

    var homeFeedToolbarScrollRange: Int? = 0
        set(value) {
            field = value
            savedStateHandle["homeFeedToolbarScrollRange"] = value
        }

    var latestNewsScrollPosition: Int? = 0
        set(value) {
            field = value
            savedStateHandle["latestNewsScrollPosition"] = value
        }
    var settingsScrollPosition: Int? = 0
        set(value) {
            field = value
            savedStateHandle["settingsScrollPosition"] = value
        }
    var savedArticlesNewsScrollPosition: Int? = 0
        set(value) {
            field = value
            savedStateHandle["savedArticlesNewsScrollPosition"] = value
        }

    private var topicScrollPositions: MutableMap<String, Int?> = mutableMapOf()

    /**
     * A null key finds no entry, since only non-null keys are ever set; an absent key and a stored
     * null both read as null.
     */
    fun getTopicScrollPosition(topicKey: String?): Int? {
        return topicScrollPositions[topicKey]
    }

    fun setTopicScrollPosition(topicKey: String, scrollPosition: Int?) {
        topicScrollPositions[topicKey] = scrollPosition
        // The whole map is put under one key on every change, so the handle holds all topic
        // positions together.
        savedStateHandle["topicScrollPositions"] = topicScrollPositions
    }

    init {
        // Starts with an empty map on first creation; later sets change this map and store it
        // again.
        topicScrollPositions = (savedStateHandle.get<MutableMap<String, Int?>>("topicScrollPositions") ?: mutableMapOf())
        // With no saved value the property becomes 0, and the setter writes 0 under its key.
        discoverScrollPosition = savedStateHandle["discoverScrollPosition"] ?: 0
        homeFeedScrollPosition = savedStateHandle["homeFeedScrollPosition"] ?: 0
        homeFeedToolbarOffset = savedStateHandle["homeFeedToolbarOffset"] ?: 0
        homeFeedToolbarScrollRange = savedStateHandle["homeFeedToolbarScrollRange"] ?: 0
        latestNewsScrollPosition = savedStateHandle["latestNewsScrollPosition"] ?: 0
        savedArticlesNewsScrollPosition = savedStateHandle["savedArticlesNewsScrollPosition"] ?: 0
        settingsScrollPosition = savedStateHandle["settingsScrollPosition"] ?: 0
    }

    companion object {

    }
}
