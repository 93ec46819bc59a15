/*
 * Turns capability titles into Capability values, keeping their order and duplicates and dropping
 * unrecognised titles. For example, ["comments", "x", "comments"] gives [COMMENTING, COMMENTING].
 */
package app.features

fun List<String>.parseCapabilities(): List<Capability> =
    map {
        when (it) {
            Capability.COMMENTING.title -> Capability.COMMENTING
            Capability.FOLLOW_TOPICS.title -> Capability.FOLLOW_TOPICS
            Capability.SHARE_SUBSCRIPTION_WEB.title -> Capability.SHARE_SUBSCRIPTION_WEB
            Capability.SHARE_SUBSCRIPTION_APP.title -> Capability.SHARE_SUBSCRIPTION_APP
            Capability.SAVE_ARTICLES.title -> Capability.SAVE_ARTICLES
            else -> null
        }
    }.filterNotNull()
