/*
 * Creates the navigation action to the single-puzzle destination, putting the nullable url, name
 * and trigger into the arguments Bundle under keys of the same names.
 */
package com.jaltevio.puzzles.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import res.PuzzleIds

class SinglePuzzleActions {
    companion object {
        fun create(url: String?, name: String?, trigger: String?): NavDirections = ActionToSinglePuzzle(url, name, trigger)
    }

    private data class ActionToSinglePuzzle(
        val url: String? = null,
        val name: String? = null,
        val trigger: String? = null
    ) : NavDirections {
        override val actionId: Int = PuzzleIds.actionToSinglePuzzle

        /**
         * The getter builds a new Bundle on each read, and null values are still stored under
         * their keys.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("url", url)
                putString("name", name)
                putString("trigger", trigger)
            }
    }
}
