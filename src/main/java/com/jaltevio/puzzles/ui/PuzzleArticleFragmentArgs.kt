/*
 * Carries three optional navigation strings and rebuilds them from a Bundle.
 */
package com.jaltevio.puzzles.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PuzzleArticleFragmentArgs(
    val url: String? = null,
    val name: String? = null,
    val trigger: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PuzzleArticleFragmentArgs {
            bundle.classLoader = PuzzleArticleFragmentArgs::class.java.classLoader
            // Each key is read only if present, and an absent key gives null, matching the
            // constructor default, so bundles with any subset of keys are accepted.
            val __url = if (bundle.containsKey("url")) bundle.getString("url") else null
            val __name = if (bundle.containsKey("name")) bundle.getString("name") else null
            val __trigger = if (bundle.containsKey("trigger")) bundle.getString("trigger") else null
            return PuzzleArticleFragmentArgs(__url, __name, __trigger)
        }
    }
}
