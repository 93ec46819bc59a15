/*
 * Carries the one boolean navigation argument of the puzzle screen and rebuilds it from a Bundle.
 */
package com.jaltevio.puzzles.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PuzzleFragmentArgs(val didNavigateFromAction: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PuzzleFragmentArgs {
            bundle.classLoader = PuzzleFragmentArgs::class.java.classLoader
            // A missing key yields false, the same as the constructor default.
            val __didNavigateFromAction: Boolean = if (bundle.containsKey("didNavigateFromAction")) bundle.getBoolean("didNavigateFromAction") else false
            return PuzzleFragmentArgs(__didNavigateFromAction)
        }
    }
}
