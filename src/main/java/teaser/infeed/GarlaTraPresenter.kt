/*
 * Thin wrapper over `TopicSettings`: `placements` reads `getSubscription()`, `showPlacement` calls
 * `toggleType`, and `dismissPlacement` calls `removeType`.
 */
package teaser.infeed

import app.feed.model.NotificationType2
import app.features.Audience
import app.content.TopicSettings

open class GarlaTraPresenter(
    private val garlaTraRepository: TopicSettings,
) {
    val placements: Audience
        get() = garlaTraRepository.getSubscription()

    fun showPlacement(type: NotificationType2) {
        garlaTraRepository.toggleType(type)
    }

    fun dismissPlacement(type: NotificationType2) {
        garlaTraRepository.removeType(type)
    }
}
