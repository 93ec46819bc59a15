/*
 * Pairs a topic's display name with the key used for repository calls.
 */
package com.jaltevio.edit.ui.manage

data class ManageTopicsItem(
    val topicName: String,
    val topicKey: String
)
