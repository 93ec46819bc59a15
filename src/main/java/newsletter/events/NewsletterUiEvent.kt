/*
 * Pairs a SubscribeOutcome with optional data; the default random uuid keeps otherwise-equal
 * events distinct.
 */
package newsletter.events

import java.util.UUID

data class NewsletterUiEvent(
    val eventType: SubscribeOutcome,
    val data: Any? = null,
    val uuid: String = UUID.randomUUID().toString()
)
