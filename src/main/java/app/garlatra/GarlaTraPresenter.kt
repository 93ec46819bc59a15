/*
 * Registration placement presenter backed by TopicSettings: it records a Registration dismissal,
 * reads the placement type from getFilter and writes that value back through setFilter.
 */
package app.garlatra

import app.content.TopicSettings
import app.feed.model.NotificationType2

class GarlaTraRegistrationPresenter(
    private val garlaTraRepository: TopicSettings
) : teaser.infeed.GarlaTraPresenter(garlaTraRepository) {

    fun markDismissed() = garlaTraRepository.addType(NotificationType2.Registration())

    val placementType: NotificationType2.RegistrationType
        get() = garlaTraRepository.getFilter()

    fun savePlacementType() = garlaTraRepository.setFilter(placementType)
}
