package app.garlatra

import app.content.TopicSettings
import app.feed.model.ManageTopicsItem

class GarlaTraPresenter(
    private val garlaTraRepository: TopicSettings
) : teaser.infeed.GarlaTraPresenter(garlaTraRepository) {

    /**
     * Records a Registration item so the placement counts as dismissed.
     */
    fun markDismissed() = garlaTraRepository.addType(ManageTopicsItem.Registration())

    /**
     * Read from the repository on every access, so it follows changes made elsewhere.
     */
    val placementType: ManageTopicsItem.RegistrationType
        get() = garlaTraRepository.filter

    fun savePlacementType() = garlaTraRepository.setFilter(placementType)
}
