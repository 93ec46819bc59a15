/*
 * Adds a subscribe action to the in-feed presenter by passing NotificationType2.Subscription to
 * addType on the same TopicSettings given to the parent.
 */
package app.teaser.garlaTra

import app.content.TopicSettings
import app.feed.model.NotificationType2

class GarlaTraPresenter(private val garlaTraRepository: TopicSettings) :
    teaser.infeed.GarlaTraPresenter(garlaTraRepository) {

    fun onSubscribeClicked() {
        garlaTraRepository.addType(NotificationType2.Subscription)
    }
}
