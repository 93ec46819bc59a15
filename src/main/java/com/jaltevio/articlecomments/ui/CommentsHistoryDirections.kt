/*
 * Builds navigation directions from the comments history screen: an argument-free action to house
 * rules, and an action to comments history that carries a user UUID.
 */
package com.jaltevio.articlecomments.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.solrodor.news.R

class CommentsHistoryDirections {
    companion object {
        fun actionToHouseRules(): NavDirections = ActionOnlyNavDirections(R.id.actionToHouseRules)
        fun actionToCommentsHistory(userUuid: String): NavDirections = ActionToCommentsHistory(userUuid)
    }

    private data class ActionToCommentsHistory(private val userUuid: String) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read of arguments, with the UUID stored under the
                // key user_uuid.
                result.putString("user_uuid", userUuid)
                return result
            }

        override val actionId: Int = R.id.actionToCommentsHistory
    }
}
