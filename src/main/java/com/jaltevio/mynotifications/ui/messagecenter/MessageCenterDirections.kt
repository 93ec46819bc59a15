/*
 * Builds the navigation step from the message center to an article's comments. The companion
 * factory wraps the two ids in a private NavDirections. Its action id comes from ActionIds, and
 * its Bundle is rebuilt on each read.
 */
package com.jaltevio.mynotifications.ui.messagecenter

import android.os.Bundle
import androidx.navigation.NavDirections
import res.ActionIds

class MessageCenterDirections private constructor() {
    private data class ActionToArticleComments(
        val articleId: String,
        val contentUuid: String?
    ) : NavDirections {
        override val actionId: Int = ActionIds.actionToArticleComments

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleId", this.articleId)
                // contentUuid may be null, and putString then stores null under that key, so the
                // destination must handle a missing uuid.
                result.putString("contentUuid", this.contentUuid)
                return result
            }
    }

    companion object {
        fun actionToArticleComments(articleId: String, contentUuid: String?): NavDirections =
            ActionToArticleComments(articleId, contentUuid)
    }
}
