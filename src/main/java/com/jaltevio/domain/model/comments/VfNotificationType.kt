/*
 * Two kinds only; a when that branches on it must cover both.
 */
package com.jaltevio.domain.model.comments

/** What a comment notification is about: a reply to the user's comment or a vote on it. */
enum class VfNotificationType {
    REPLY,
    VOTE,
}
