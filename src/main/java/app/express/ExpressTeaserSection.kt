/*
 * Pairs a topic key with its display name for one teaser section.
 */
package app.express

data class ExpressTeaserSection(
    val topicKey: String,
    val topicName: String
)
