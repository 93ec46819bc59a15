/*
 * Presenter for the WhatsApp card: it reads the group link from, and records consumption in, the
 * TopicSettings it shares with its parent.
 */
package app.teaser.whatsapp

import app.content.TopicSettings
import app.feed.model.NotificationType2

class WhatsAppPresenter(private val garlaTraRepository: TopicSettings) :
    teaser.infeed.GarlaTraPresenter(garlaTraRepository) {

    /**
     * The group link from the app config (the settings' selected topic key holds it).
     */
    val groupUrl: String
        get() = garlaTraRepository.getSelectTopicKey().orEmpty()

    /**
     * Records the WhatsApp placement as consumed, the same way the other cards record theirs.
     */
    fun onJoinClicked() {
        // WhatsAppViewHolder calls this both when the user joins and when they dismiss.
        garlaTraRepository.addType(NotificationType2.WhatsApp)
    }
}
