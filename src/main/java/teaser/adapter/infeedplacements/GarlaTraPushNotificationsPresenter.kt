/*
 * Backs the push-notification in-feed card with a TopicSettings repository. Requesting permission
 * adds the PushNotification type, enabling runs in a coroutine, and the enabled and prompt checks
 * read the repository's dirty and loaded flags.
 */
package teaser.adapter.infeedplacements

import app.content.TopicSettings
import app.feed.model.NotificationType2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import teaser.infeed.GarlaTraPresenter

class GarlaTraPushNotificationsPresenter(
    private val garlaTraRepository: TopicSettings,
) : GarlaTraPresenter(garlaTraRepository) {

    fun requestPushPermission() {
        garlaTraRepository.addType(NotificationType2.PushNotification)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        // The launch is dispatched, so setEnabled runs after this method returns.
        CoroutineScope(Dispatchers.Main).launch { garlaTraRepository.setEnabled(enabled) }
    }

    fun isNotificationsEnabled(): Boolean {
        return garlaTraRepository.isDirty()
    }

    fun canShowPrompt(): Boolean {
        return garlaTraRepository.isLoaded()
    }
}
