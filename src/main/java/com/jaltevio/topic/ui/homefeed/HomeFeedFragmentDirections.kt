/*
 * Builds the navigation directions out of the home feed: the message center action carries no
 * arguments, while the puzzles action packs one boolean into a fresh Bundle each time arguments is
 * read.
 */
package com.jaltevio.topic.ui.homefeed

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.topic.R

class HomeFeedFragmentDirections private constructor() {
  private data class ActionPuzzles(
    private val didNavigateFromAction: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.actionPuzzles

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This key string is the argument name the bundle exposes; renaming it changes what a
        // receiver must look up.
        result.putBoolean("didNavigateFromAction", this.didNavigateFromAction)
        return result
      }
  }

  companion object {
    fun actionMessageCenter(): NavDirections = ActionOnlyNavDirections(R.id.actionMessageCenter)

    /**
     * The private data class stays hidden behind the NavDirections return type.
     */
    fun actionPuzzles(didNavigateFromAction: Boolean): NavDirections =
        ActionPuzzles(didNavigateFromAction)
  }
}
