/*
 * Two values, carried by NewsletterUiEvent, marking whether subscribing succeeded or not.
 */
package newsletter.events

enum class SubscribeOutcome {
    SubscribeSuccessful,
    SubscribeUnsuccessful
}
